/*
 * Builds a demo window with a query builder component and two buttons, each of which clears the
 * builder's SQL and metadata and then loads a small made-up schema in a different way. The first
 * button attaches an event-driven metadata provider whose listener makes up object names, columns
 * and relations on request, then asks the builder to refresh. The second switches the builder to
 * offline mode with no provider and writes two tables and a relation straight into its metadata
 * container, bracketed by beginUpdate and endUpdate. Both handlers share the single queryBuilder1
 * field, so whichever button was pressed last decides what the builder shows.
 */
package lanladex;

import com.adbs.ast.MetadataField;
import com.adbs.ast.MetadataObject;
import com.adbs.ast.MetadataRelation;
import com.adbs.ast.MetadataTable;
import com.adbs.metadata.EventMetadataProvider;
import com.adbs.metadata.GetFieldsEvent;
import com.adbs.metadata.GetObjectNamesEvent;
import com.adbs.metadata.GetObjectsNamesAdapter;
import com.adbs.metadata.GetRelationsEvent;
import com.adbs.querybuilder.MetadataTreeOptions;
import com.adbs.querybuilder.ObjectsGroupingType;
import com.adbs.querybuilder.ObjectsSortingType;
import com.adbs.querybuilder.QueryBuilder;
import com.adbs.syntax.UniversalSyntaxProvider;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Font;
import java.awt.Insets;
import java.awt.SystemColor;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.LayoutStyle;

/**
 * Main form of the application
 */
public class MainFrame extends javax.swing.JFrame {

    private static final long serialVersionUID = 1L;
    
    /**
     * Sets up the Swing widgets first, because queryBuilder1 is created inside initComponents and
     * is still null before that call returns. The syntax provider and tree options are then set
     * once, so both fill buttons show their objects grouped by database and schema and sorted by
     * schema, type and name.
     */
    public MainFrame() {
        initComponents();
        setLocationRelativeTo(null);
        
        queryBuilder1.setSyntaxProvider(new UniversalSyntaxProvider());
        MetadataTreeOptions mto = queryBuilder1.getMetadataTreeOptions();
        
        mto.setGroupingType(ObjectsGroupingType.DatabaseSchema);
        mto.setSortingType(ObjectsSortingType.SchemaTypeName);
    }

    /**
     * This method is called from within the constructor to initialize the form.
     */
    private void initComponents() {

        // Every component is created before any property or listener is set, so the anonymous
        // listeners and the layout below never see a null field.
        queryBuilder1 = new QueryBuilder();
        jButtonFillUsingEvents = new JButton();
        jButtonDirectFilling = new JButton();
        jScrollPane1 = new JScrollPane();
        jTextArea1 = new JTextArea();
        jScrollPane2 = new JScrollPane();
        jTextArea2 = new JTextArea();
        jScrollPane3 = new JScrollPane();
        jTextArea3 = new JTextArea();

        setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
        setTitle("Fill Metadata Demo");

        // The button captions and the help texts under them describe the two loading paths, so
        // keep each pair in step if a handler changes.
        jButtonFillUsingEvents.setText("Fill metadata using special event");
        jButtonFillUsingEvents.setActionCommand("Fill metadata using event");
        jButtonFillUsingEvents.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jButtonFillUsingEventsActionPerformed(evt);
            }
        });

        jButtonDirectFilling.setText("Direct filling of MetadataContainer");
        jButtonDirectFilling.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jButtonDirectFillingActionPerformed(evt);
            }
        });

        jTextArea1.setBackground(SystemColor.info);
        jTextArea1.setColumns(20);
        jTextArea1.setEditable(false);
        jTextArea1.setFont(new Font("SansSerif", Font.PLAIN, 11));
        jTextArea1.setLineWrap(true);
        jTextArea1.setRows(2);
        jTextArea1.setText("This method demonstrates manual filling of metadata structure "
                + "using GetObjectsNamesEvent event of the EventMetadataProvider.");
        jTextArea1.setWrapStyleWord(true);
        jTextArea1.setMargin(new Insets(2, 5, 2, 2));
        jScrollPane1.setViewportView(jTextArea1);

        jTextArea2.setBackground(SystemColor.info);
        jTextArea2.setColumns(20);
        jTextArea2.setEditable(false);
        jTextArea2.setFont(new Font("SansSerif", Font.PLAIN, 11));
        jTextArea2.setLineWrap(true);
        jTextArea2.setRows(2);
        jTextArea2.setText("This method demonstrates the direct access to the internal matadata objects collection (MetadataContainer).");
        jTextArea2.setWrapStyleWord(true);
        jTextArea2.setMargin(new Insets(2, 5, 2, 2));
        jScrollPane2.setViewportView(jTextArea2);

        // The pinkish banner across the top has no line wrap or column count, unlike the two help
        // areas; it relies on its scroll pane for long text.
        jTextArea3.setBackground(new Color(255, 236, 236));
        jTextArea3.setEditable(false);
        jTextArea3.setFont(new Font("SansSerif", Font.PLAIN, 11));
        jTextArea3.setRows(2);
        jTextArea3.setText("This sample demonstrates loading of metadata if the standard way (see WelveRio) "
                + "is not suitable for some reason.");
        jTextArea3.setMargin(new Insets(2, 5, 2, 2));
        jScrollPane3.setViewportView(jTextArea3);

        GroupLayout layout = new GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        // Horizontally, the banner and the query builder take the full width, with a preferred 680
        // pixels that may grow without limit. Below them, the buttons (preferred 197) sit beside
        // their help texts (preferred 477), and RELATED puts the standard small gap between the
        // two columns.
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.TRAILING)
                    .addComponent(jScrollPane3, GroupLayout.Alignment.LEADING, GroupLayout.DEFAULT_SIZE, 680, Short.MAX_VALUE)
                    .addComponent(queryBuilder1, GroupLayout.DEFAULT_SIZE, 680, Short.MAX_VALUE)
                    .addGroup(GroupLayout.Alignment.LEADING, layout.createSequentialGroup()
                        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                            .addComponent(jButtonFillUsingEvents, GroupLayout.DEFAULT_SIZE, 197, Short.MAX_VALUE)
                            .addComponent(jButtonDirectFilling, GroupLayout.Alignment.TRAILING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.TRAILING)
                            .addComponent(jScrollPane1, GroupLayout.DEFAULT_SIZE, 477, Short.MAX_VALUE)
                            .addComponent(jScrollPane2, GroupLayout.DEFAULT_SIZE, 477, Short.MAX_VALUE))))
                .addContainerGap())
        );
        // Vertically, the banner is fixed at 36 pixels and each button row is only as tall as its
        // help text, because those groups are non-resizable. The query builder gets a preferred
        // 384 pixels and absorbs all extra height, so enlarging the window only grows the builder.
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(jScrollPane3, GroupLayout.PREFERRED_SIZE, 36, GroupLayout.PREFERRED_SIZE)
                .addGap(18, 18, 18)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
                    .addComponent(jButtonFillUsingEvents, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addComponent(jScrollPane1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
                    .addComponent(jButtonDirectFilling, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addComponent(jScrollPane2, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addGap(18, 18, 18)
                .addComponent(queryBuilder1, GroupLayout.DEFAULT_SIZE, 384, Short.MAX_VALUE)
                .addContainerGap())
        );

        // pack sizes the frame from the preferred sizes above, and the constructor must call it
        // before setLocationRelativeTo, or centring would use a zero size.
        pack();
    }

    /**
     * Filling metadata using special event
     */
    private void jButtonFillUsingEventsActionPerformed(java.awt.event.ActionEvent evt) {

        // The old SQL and the cached metadata are cleared first, so objects loaded by the other
        // button don't linger next to the generated ones.
        queryBuilder1.setSQL("");
        queryBuilder1.getMetadataContainer().clear();

        try {
            setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));

            EventMetadataProvider ep = new EventMetadataProvider();

            // The builder calls back into this listener to ask for object names, fields and
            // relations. Each name callback adds five qualified names, for example db.sch.Table_0
            // to db.sch.Table_4, giving twenty objects across the four kinds.
            ep.addGetObjectsNamesEventListener(new GetObjectsNamesAdapter() {
                @Override
                public void getTables(GetObjectNamesEvent event) {
                    for (int i = 0; i < 5; i++) {
                        event.databaseObjects.add("db.sch.Table_" + String.valueOf(i));
                    }
                }

                @Override
                public void getViews(GetObjectNamesEvent event) {
                    for (int i = 0; i < 5; i++) {
                        event.databaseObjects.add("db.sch.View_" + String.valueOf(i));
                    }
                }

                @Override
                public void getProcedures(GetObjectNamesEvent event) {
                    for (int i = 0; i < 5; i++) {
                        event.databaseObjects.add("db.sch.Procedure_" + String.valueOf(i));
                    }
                }

                @Override
                public void getSynonyms(GetObjectNamesEvent event) {
                    for (int i = 0; i < 5; i++) {
                        event.databaseObjects.add("db.sch.Synonym_" + String.valueOf(i));
                    }
                }

                // Called once for each object whose columns are needed. It adds five columns named
                // after the object's bare name and marks only index 0 as the primary key, so
                // Table_2 gets Table_2_col_0 (key) to Table_2_col_4.
                @Override
                public void getFields(GetFieldsEvent event) {
                    for (int i = 0; i < 5; i++) {
                        MetadataObject mo = event.metadataObject;
                        MetadataField mf = mo.getFields().addField(mo.getNameStr() + "_col_" + String.valueOf(i));

                        if (i == 0) {
                            mf.setPrimaryKey(true);
                        }
                    }
                }

                // The check uses the bare name, with no db.sch prefix. It links Table_1_col_1 to
                // Table_2_col_1 and Table_3_col_2 to Table_2_col_2, so Table_2 is the child in
                // both relations. These column names only match because getFields builds columns
                // from the same bare name. Every other object gets no relations.
                @Override
                public void getRelations(GetRelationsEvent event) {
                    if (event.metadataObject.getNameStr().equals("Table_1")) {
                        MetadataRelation r = event.metadataObject.getRelations().add();
                        r.getKeyFields().addField("Table_1_col_1");
                        r.getChildTable().parse("db.sch.Table_2");
                        r.getChildFields().addField("Table_2_col_1");
                    }
                    if (event.metadataObject.getNameStr().equals("Table_3")) {
                        MetadataRelation r = event.metadataObject.getRelations().add();
                        r.getKeyFields().addField("Table_3_col_2");
                        r.getChildTable().parse("db.sch.Table_2");
                        r.getChildFields().addField("Table_2_col_2");
                    }
                }
            });

            // Offline mode is turned off so the builder fetches metadata through the provider.
            // refreshMetadata is what actually fires the listener above, so it must come after
            // setMetadataProvider.
            queryBuilder1.setOfflineMode(false);
            queryBuilder1.setMetadataProvider(ep);

            queryBuilder1.refreshMetadata();

        } catch (Exception ex) {
            // Any failure during the refresh is logged at SEVERE and shown in a message box. The
            // finally block restores the normal cursor whether or not loading failed.
            Logger.getLogger(this.getClass().getName()).log(Level.SEVERE, null, ex);
            JOptionPane.showMessageDialog(this, ex.getMessage());

        } finally {
            setCursor(Cursor.getDefaultCursor());
        }
    }

    /**
     * Direct filling of MetadataContainer
     */
    private void jButtonDirectFillingActionPerformed(java.awt.event.ActionEvent evt) {
        // As in the event path, the SQL and metadata are cleared first, so the two demos never mix
        // their objects.
        queryBuilder1.setSQL("");
        queryBuilder1.getMetadataContainer().clear();

        setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
        
        // Offline mode with a null provider stops the builder from fetching anything itself, so
        // the container holds only what this method writes.
        queryBuilder1.setOfflineMode(true);
        queryBuilder1.setMetadataProvider(null);
        
        // beginUpdate is paired with endUpdate in the finally block, which runs even if adding a
        // table throws, so the container is never left in update mode.
        queryBuilder1.getMetadataContainer().beginUpdate();

        try {
            // Orders has two fields and one relation whose key OrderId points at dbo."Order
            // Details".OrderId. The child table is named by its schema and name strings, and that
            // table is added a few lines later.
            MetadataTable t = queryBuilder1.getMetadataContainer().addTable("dbo", "Orders", false, null);
            t.getFields().addField("OrderId");
            t.getFields().addField("CustomerId");

            MetadataRelation r = t.getRelations().add();
            r.getKeyFields().add("OrderId");
            r.setChildSchemaStr("dbo");
            r.setChildNameStr("Order Details");
            r.getChildFields().add("OrderId");

            // The same variable t is reused for the child table, which has to carry an OrderId
            // field to match the relation's child field.
            t = queryBuilder1.getMetadataContainer().addTable("dbo", "Order Details", false, null);
            t.getFields().addField("OrderId");
            t.getFields().addField("ProductId");

        } catch (Exception ex) {
            Logger.getLogger(this.getClass().getName()).log(Level.SEVERE, null, ex);
            JOptionPane.showMessageDialog(this, ex.getMessage());

        } finally {
            queryBuilder1.getMetadataContainer().endUpdate();
            setCursor(Cursor.getDefaultCursor());
        }
    }

    /**
     * @param args the command line arguments
     */
    public static void main(String args[]) {
        // The frame is built on the event dispatch thread, where Swing components are meant to be
        // created and shown.
        java.awt.EventQueue.invokeLater(new Runnable() {
            public void run() {
                new MainFrame().setVisible(true);
            }
        });
    }

    // Variables declaration
    private JButton jButtonDirectFilling;
    private JButton jButtonFillUsingEvents;
    private JScrollPane jScrollPane1;
    private JScrollPane jScrollPane2;
    private JScrollPane jScrollPane3;
    private JTextArea jTextArea1;
    private JTextArea jTextArea2;
    private JTextArea jTextArea3;
    /**
     * This is the single query builder that both handlers reset and fill, and the layout places it
     * as the large bottom area.
     */
    private QueryBuilder queryBuilder1;
    // End of variables declaration
}
