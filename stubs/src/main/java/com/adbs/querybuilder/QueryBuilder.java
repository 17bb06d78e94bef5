// Stand-in for the query-builder component, written from the project's calls: a plain Swing panel
// that shows its metadata tree, the structure of its query and the query's SQL.
package com.adbs.querybuilder;

import com.adbs.ast.MetadataField;
import com.adbs.ast.MetadataObject;
import com.adbs.metadata.EventMetadataProvider;
import com.adbs.metadata.MetadataContainer;
import com.adbs.syntax.SyntaxProvider;
import com.adbs.syntax.UniversalSyntaxProvider;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTree;
import javax.swing.TransferHandler;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;

/**
 * The query builder: its metadata tree on the left, the query's datasources and its SQL on the
 * right. A double-click on an object of the tree adds it to the query, and so does a drop of
 * text that names objects, one qualified name a line.
 */
public class QueryBuilder extends JPanel {

    private static final long serialVersionUID = 1L;
    private static final String VERSION = "1.0";

    private final JTree metadataTree = new JTree(new DefaultMutableTreeNode());
    private final JTree queryStructureTree = new JTree(new DefaultMutableTreeNode("Query"));
    private final JTextArea sqlText = new JTextArea();
    private final JScrollPane metadataScrollPane = new JScrollPane(metadataTree);
    private final JScrollPane queryStructureScrollPane = new JScrollPane(queryStructureTree);
    private final MetadataTreeOptions metadataTreeOptions;
    private final TreeOptions queryStructureTreeOptions = new TreeOptions(queryStructureScrollPane);
    private final transient MetadataContainer metadataContainer;
    private final transient SubQuery activeSubquery = new SubQuery(this);
    private transient SyntaxProvider syntaxProvider = new UniversalSyntaxProvider();
    private transient EventMetadataProvider metadataProvider;
    private boolean offlineMode;

    public QueryBuilder() {
        super(new BorderLayout());
        Runnable rebuild = new Runnable() {
            @Override
            public void run() {
                rebuildMetadataTree();
            }
        };
        metadataTreeOptions = new MetadataTreeOptions(metadataScrollPane, rebuild);
        metadataContainer = new MetadataContainer(rebuild);

        metadataTree.setRootVisible(false);
        metadataTree.setShowsRootHandles(true);
        metadataTree.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent e) {
                TreePath path = metadataTree.getPathForLocation(e.getX(), e.getY());
                if (e.getClickCount() == 2 && path != null) {
                    Object node = ((DefaultMutableTreeNode) path.getLastPathComponent()).getUserObject();
                    if (node instanceof MetadataObject) {
                        activeSubquery.getActiveUnionSubquery().addObjectWithFK((MetadataObject) node, "");
                    }
                }
            }
        });
        sqlText.setEditable(false);
        sqlText.setLineWrap(true);
        sqlText.setWrapStyleWord(true);

        metadataScrollPane.setPreferredSize(new Dimension(220, 300));
        queryStructureScrollPane.setPreferredSize(new Dimension(300, 110));
        JPanel queryPanel = new JPanel(new BorderLayout());
        queryPanel.add(queryStructureScrollPane, BorderLayout.NORTH);
        queryPanel.add(new JScrollPane(sqlText), BorderLayout.CENTER);
        add(metadataScrollPane, BorderLayout.WEST);
        add(queryPanel, BorderLayout.CENTER);

        // The whole panel is the drop target: its parts give up their own.
        setTransferHandler(new TransferHandler() {
            @Override
            public boolean canImport(TransferHandler.TransferSupport support) {
                if (!support.isDataFlavorSupported(DataFlavor.stringFlavor)
                        || (support.getSourceDropActions() & LINK) == 0) {
                    return false;
                }
                support.setDropAction(LINK);
                return true;
            }

            @Override
            public boolean importData(TransferHandler.TransferSupport support) {
                try {
                    String names = (String) support.getTransferable().getTransferData(DataFlavor.stringFlavor);
                    for (String name : names.split("\n")) {
                        if (!name.trim().isEmpty()) {
                            activeSubquery.getActiveUnionSubquery().addObjectWithFK(name.trim(), "");
                        }
                    }
                    return true;
                } catch (UnsupportedFlavorException | IOException ex) {
                    return false;
                }
            }
        });
        metadataTree.setDropTarget(null);
        queryStructureTree.setDropTarget(null);
        sqlText.setDropTarget(null);
    }

    public static void showAboutDialog(Component parent) {
        JOptionPane.showMessageDialog(parent, "Query builder component (stand-in)\nVersion " + VERSION,
                "About", JOptionPane.INFORMATION_MESSAGE);
    }

    public MetadataTreeOptions getMetadataTreeOptions() {
        return metadataTreeOptions;
    }

    public TreeOptions getQueryStructureTreeOptions() {
        return queryStructureTreeOptions;
    }

    public MetadataContainer getMetadataContainer() {
        return metadataContainer;
    }

    public SubQuery getActiveSubquery() {
        return activeSubquery;
    }

    public void setSyntaxProvider(SyntaxProvider syntaxProvider) {
        this.syntaxProvider = syntaxProvider;
        queryChanged();
    }

    public void setOfflineMode(boolean offlineMode) {
        this.offlineMode = offlineMode;
    }

    public void setMetadataProvider(EventMetadataProvider metadataProvider) {
        this.metadataProvider = metadataProvider;
    }

    /**
     * Loads the container anew from the metadata provider; offline, or with no provider, the
     * container stays as it is.
     */
    public void refreshMetadata() {
        if (offlineMode || metadataProvider == null) {
            return;
        }
        metadataContainer.beginUpdate();
        try {
            metadataContainer.clear();
            metadataProvider.loadMetadata(metadataContainer);
        } finally {
            metadataContainer.endUpdate();
        }
    }

    public String getSQL() {
        return activeSubquery.getActiveUnionSubquery().getSQL(syntaxProvider);
    }

    /**
     * The stand-in parses no SQL: only an empty text is taken, which empties the query.
     */
    public void setSQL(String sql) {
        if (!sql.isEmpty()) {
            throw new IllegalArgumentException("The query builder stand-in parses no SQL");
        }
        activeSubquery.getActiveUnionSubquery().clear();
    }

    void queryChanged() {
        sqlText.setText(getSQL());
        DefaultMutableTreeNode root = new DefaultMutableTreeNode("Query");
        activeSubquery.getActiveUnionSubquery().addStructureNodes(root, syntaxProvider);
        queryStructureTree.setModel(new DefaultTreeModel(root));
    }

    private void rebuildMetadataTree() {
        List<MetadataObject> objects = new ArrayList<>(metadataContainer.getObjects());
        if (metadataTreeOptions.getSortingType() == ObjectsSortingType.SchemaTypeName) {
            objects.sort(Comparator.comparing((MetadataObject o) -> o.getName().getSchemaStr())
                    .thenComparing(MetadataObject::getKind).thenComparing(MetadataObject::getNameStr));
        }
        DefaultMutableTreeNode root = new DefaultMutableTreeNode();
        for (MetadataObject object : objects) {
            DefaultMutableTreeNode parent = root;
            if (metadataTreeOptions.getGroupingType() == ObjectsGroupingType.DatabaseSchema) {
                parent = group(group(root, object.getName().getDatabaseStr()), object.getName().getSchemaStr());
            }
            DefaultMutableTreeNode node = new DefaultMutableTreeNode(object);
            for (MetadataField field : object.getFields()) {
                node.add(new DefaultMutableTreeNode(field.getNameStr() + (field.isPrimaryKey() ? " (PK)" : "")));
            }
            parent.add(node);
        }
        metadataTree.setModel(new DefaultTreeModel(root));
        // Groups open, objects closed.
        for (int row = 0; row < metadataTree.getRowCount(); row++) {
            if (!(((DefaultMutableTreeNode) metadataTree.getPathForRow(row).getLastPathComponent()).getUserObject() instanceof MetadataObject)) {
                metadataTree.expandRow(row);
            }
        }
    }

    private static DefaultMutableTreeNode group(DefaultMutableTreeNode parent, String name) {
        if (name.isEmpty()) {
            return parent;
        }
        for (int i = 0; i < parent.getChildCount(); i++) {
            DefaultMutableTreeNode child = (DefaultMutableTreeNode) parent.getChildAt(i);
            if (name.equals(child.getUserObject())) {
                return child;
            }
        }
        DefaultMutableTreeNode group = new DefaultMutableTreeNode(name);
        parent.add(group);
        return group;
    }
}
