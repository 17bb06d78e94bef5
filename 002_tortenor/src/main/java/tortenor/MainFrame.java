/*
 * Builds a Swing window with a custom tree of three table names on the left and a QueryBuilder on
 * the right. The constructor loads offline metadata from a bundled XML resource into the builder,
 * hides the builder's own trees and installs its own small tree. Double-clicking a node adds that
 * table to the active union subquery, and dragging selected nodes exports their names as
 * newline-separated text. initComponents must run before the constructor touches any field, and
 * main creates the frame on the event dispatch thread.
 */
package tortenor;

import com.adbs.querybuilder.QueryBuilder;
import com.adbs.querybuilder.UnionSubQuery;
import com.adbs.syntax.MySQLSyntaxProvider;

import java.awt.datatransfer.StringSelection;
import java.awt.datatransfer.Transferable;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;

import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTree;
import javax.swing.TransferHandler;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;

public class MainFrame extends JFrame{

    public MainFrame() {
        // Creates all four fields, so every later line in the constructor depends on this running
        // first.
        initComponents();
        setLocationRelativeTo(null);
        
        queryBuilder1.getMetadataTreeOptions().setTreeVisible(false);
        queryBuilder1.getQueryStructureTreeOptions().setTreeVisible(false);
        queryBuilder1.setSyntaxProvider(new MySQLSyntaxProvider());
        
        //load metadata
        try {
            //read to string
            InputStream stream = MainFrame.class.getResourceAsStream("sakila.xml");
            // getResourceAsStream returns null when the resource is missing, and the reader then
            // throws a NullPointerException, which the catch below turns into a dialog.
            BufferedReader br = new BufferedReader(new InputStreamReader(stream));
            StringBuilder sb = new StringBuilder();
            String line;
            while ((line = br.readLine()) != null) {
                // readLine strips line terminators, so each line gets a newline back and the text
                // ends with one.
                sb.append(line).append("\n");
            }
            br.close();
            //load into container
            queryBuilder1.setOfflineMode(true);
            queryBuilder1.getMetadataContainer().loadFromXML(sb.toString());
        } catch (Exception ex) {
            // Any failure lands here; the frame still opens, but without the loaded metadata.
            JOptionPane.showMessageDialog(this, ex.getMessage());
        }
        
        //clear custom metadata tree and create user's custom structure
        DefaultMutableTreeNode rootNode = new DefaultMutableTreeNode("root");
        // Each node's user object is a plain String in schema.table form, and both handlers below
        // cast getUserObject to String, so any node added here must hold a String.
        rootNode.add(new DefaultMutableTreeNode("sakila.film"));
        rootNode.add(new DefaultMutableTreeNode("sakila.film_category"));
        rootNode.add(new DefaultMutableTreeNode("sakila.film_actor"));
        metadataTree.setModel(new DefaultTreeModel(rootNode));
        // With the root hidden, the three tables show as top-level entries.
        metadataTree.setRootVisible(false);
        metadataTree.setDragEnabled(true);
        
        //dblclick handler - add table to unionsubquery
        metadataTree.addMouseListener(new MouseAdapter(){
            public void mouseClicked(MouseEvent e){
                if (e.getClickCount() == 2){
                    final TreePath selectedPath = metadataTree.getPathForLocation(e.getX(), e.getY());
                    // A double click on empty space hits no node.
                    if (selectedPath == null) return;
                    
                    final DefaultMutableTreeNode
                            selectedNode = (DefaultMutableTreeNode)
                            selectedPath.getLastPathComponent();
                    
                    final String objectName = (String) selectedNode.getUserObject();
                    
                    UnionSubQuery unionSubQuery = queryBuilder1.getActiveSubquery().getActiveUnionSubquery();
                    // Each double click adds the object again, because this handler does not check
                    // whether the table is already present.
                    unionSubQuery.addObjectWithFK(objectName, "");
                }
            }
        });
        
        //set drag-n-drop source
        metadataTree.setTransferHandler(new TransferHandler(){
            @Override
            public boolean canImport(TransferHandler.TransferSupport support) {
                // Refusing every import makes the tree a drag source only, so nothing can be
                // dropped onto it.
                return false;
            }

            @Override
            public int getSourceActions(JComponent c) {
                // Only LINK is offered, so a drop target must accept the link action to receive
                // the text.
                return LINK;
            }

            @Override
            protected Transferable createTransferable(JComponent c) {
                //get selection
                final TreePath[] selectedPaths = metadataTree.getSelectionPaths();
                
                //create stringbuild
                if (selectedPaths != null && selectedPaths.length > 0){
                    // Selecting sakila.film and sakila.film_actor gives
                    // "sakila.film\nsakila.film_actor\n", one name per line with a trailing
                    // newline.
                    StringBuilder stringBuilder = new StringBuilder();
                    
                    //fill command text
                    for (TreePath path : selectedPaths){
                        final DefaultMutableTreeNode selectedNode = (DefaultMutableTreeNode)path.getLastPathComponent();
                        String objectName = (String)selectedNode.getUserObject();
                        stringBuilder.append(objectName);
                        stringBuilder.append("\n");
                    }
                    
                    return new StringSelection(stringBuilder.toString());
                }
                // Returning null when nothing is selected means no drag starts.
                return null;
            }
        });
        
        
    }

    private void initComponents() {
        jSplitPane1 = new JSplitPane();
        queryBuilder1 = new QueryBuilder();
        jScrollPane1 = new JScrollPane();
        metadataTree = new JTree();

        setDefaultCloseOperation(javax.swing.WindowConstants.EXIT_ON_CLOSE);
        setTitle("Events Demo");

        jSplitPane1.setDividerLocation(250);
        // A resize weight of 1.0 gives all extra width to the left tree pane, while the builder
        // keeps its size.
        jSplitPane1.setResizeWeight(1.0);
        jSplitPane1.setRightComponent(queryBuilder1);

        jScrollPane1.setViewportView(metadataTree);

        jSplitPane1.setLeftComponent(jScrollPane1);

        getContentPane().add(jSplitPane1, java.awt.BorderLayout.CENTER);

        // pack sizes the frame to its preferred size before the constructor centres it on screen.
        pack();
    }

    /**
     * @param args the command line arguments
     */
    public static void main(String args[]) {
        // Swing components are created and shown on the event dispatch thread.
        java.awt.EventQueue.invokeLater(new Runnable() {
            public void run() {
                new MainFrame().setVisible(true);
            }
        });
    }

    /**
     * All four fields are assigned only in initComponents.
     */
    private JScrollPane jScrollPane1;
    private JSplitPane jSplitPane1;
    private JTree metadataTree;
    private QueryBuilder queryBuilder1;

}
