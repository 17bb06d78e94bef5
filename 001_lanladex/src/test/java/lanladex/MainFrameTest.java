/*
 * Checks the main frame through its private Swing parts, read by reflection, with all work done on
 * the event thread. Each test clicks one of the frame's fill buttons and renders the query
 * builder's metadata tree as nested text. It then adds objects to the active union subquery and
 * compares the SQL that results. Filling by events twice must give one copy of the objects, and
 * direct filling must replace that metadata and clear the query.
 */
package lanladex;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.adbs.querybuilder.QueryBuilder;
import com.adbs.querybuilder.UnionSubQuery;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.tree.TreeNode;

import org.junit.jupiter.api.Test;

class MainFrameTest {

    /**
     * Finds only fields declared by the owner's own runtime class, not inherited ones. The result
     * is cast to whatever type the caller assigns it to, so a wrong type fails only where the
     * value is used.
     */
    @SuppressWarnings("unchecked")
    private static <T> T field(Object owner, String name) throws Exception {
        Field field = owner.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return (T) field.get(owner);
    }

    // The metadata tree below its hidden root, as "group(object(field,...),...)".
    private static String tree(QueryBuilder queryBuilder) throws Exception {
        TreeNode root = (TreeNode) ((JTree) field(queryBuilder, "metadataTree")).getModel().getRoot();
        return children(root);
    }

    /**
     * Joins the children's labels with commas and no spaces, and puts each child's own children in
     * parentheses. A leaf gets no parentheses, so an object with one column reads
     * "object(column)".
     */
    private static String children(TreeNode node) {
        List<String> children = new ArrayList<>();
        for (int i = 0; i < node.getChildCount(); i++) {
            TreeNode child = node.getChildAt(i);
            children.add(child + (child.getChildCount() > 0 ? "(" + children(child) + ")" : ""));
        }
        return String.join(",", children);
    }

    @Test
    void eventFillingGroupsSortsAndRelatesTheObjectsAndGivesTheSameTreeTwice() throws Exception {
        // Any exception or failed assertion inside reaches the test thread through invokeAndWait;
        // checked exceptions are first wrapped below because the Runnable cannot throw them.
        SwingUtilities.invokeAndWait(() -> {
            try {
                MainFrame frame = new MainFrame();
                QueryBuilder queryBuilder = field(frame, "queryBuilder1");
                JButton fill = field(frame, "jButtonFillUsingEvents");
                fill.doClick();
                // The second click must leave the tree exactly as the first one did, with no
                // duplicated objects.
                fill.doClick();

                List<String> objects = new ArrayList<>();
                // The kinds are listed in the order the tree sorts them, with five objects of five
                // columns each, and only col_0 is a key. For Table and i = 1 this gives
                // Table_1(Table_1_col_0 (PK),Table_1_col_1,...,Table_1_col_4).
                for (String kind : new String[]{"Table", "View", "Procedure", "Synonym"}) {
                    for (int i = 0; i < 5; i++) {
                        String name = kind + "_" + i;
                        objects.add(name + "(" + name + "_col_0 (PK)," + name + "_col_1," + name + "_col_2,"
                                + name + "_col_3," + name + "_col_4)");
                    }
                }
                assertEquals("db(sch(" + String.join(",", objects) + "))", tree(queryBuilder));

                UnionSubQuery query = queryBuilder.getActiveSubquery().getActiveUnionSubquery();
                // Each added object is joined to one already in the query. Table_2 joins Table_1
                // on col_1 and Table_3 joins Table_2 on col_2, as the expected SQL spells out.
                query.addObjectWithFK("db.sch.Table_1", "");
                query.addObjectWithFK("db.sch.Table_2", "");
                query.addObjectWithFK("db.sch.Table_3", "");
                assertEquals("Select * From db.sch.Table_1"
                        + " Inner Join db.sch.Table_2 On db.sch.Table_1.Table_1_col_1 = db.sch.Table_2.Table_2_col_1"
                        + " Inner Join db.sch.Table_3 On db.sch.Table_3.Table_3_col_2 = db.sch.Table_2.Table_2_col_2",
                        queryBuilder.getSQL());
                frame.dispose();
            } catch (Exception ex) {
                throw new RuntimeException(ex);
            }
        });
    }

    @Test
    void directFillingReplacesTheMetadataAndEmptiesTheQuery() throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            try {
                MainFrame frame = new MainFrame();
                QueryBuilder queryBuilder = field(frame, "queryBuilder1");
                // This subquery is taken before the refill and used after it, so it must still be
                // the active one after direct filling.
                UnionSubQuery query = queryBuilder.getActiveSubquery().getActiveUnionSubquery();
                ((JButton) field(frame, "jButtonFillUsingEvents")).doClick();
                query.addObjectWithFK("db.sch.Table_1", "");

                ((JButton) field(frame, "jButtonDirectFilling")).doClick();
                assertEquals("", queryBuilder.getSQL());
                // The new metadata starts at the schema with no database level, and Order Details
                // sorts before Orders.
                assertEquals("dbo(Order Details(OrderId,ProductId),Orders(OrderId,CustomerId))", tree(queryBuilder));

                query.addObjectWithFK("dbo.Orders", "");
                query.addObjectWithFK("dbo.Order Details", "");
                // The name that holds a space comes back quoted.
                assertEquals("Select * From dbo.Orders Inner Join dbo.\"Order Details\""
                        + " On dbo.Orders.OrderId = dbo.\"Order Details\".OrderId", queryBuilder.getSQL());
                frame.dispose();
            } catch (Exception ex) {
                throw new RuntimeException(ex);
            }
        });
    }
}
