/*
 * Opens the main frame before each test and disposes of it after, then checks the frame's own
 * metadata tree against the embedded query builder. The tests read the frame's private tree and
 * builder by reflection. They act on the tree with synthetic double clicks or a drag transfer and
 * compare the builder's SQL. The builder's own metadata and query structure trees must stay hidden
 * while the frame's tree shows the three loaded tables.
 */
package tortenor;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.adbs.ast.MetadataObject;
import com.adbs.querybuilder.QueryBuilder;

import java.awt.Rectangle;
import java.awt.datatransfer.Transferable;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.TransferHandler;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class MainFrameTest {

    /**
     * This is the expected SQL once film and film_actor are both in the query, joined on film_id.
     */
    private static final String FILM_AND_FILM_ACTOR = "Select * From sakila.film"
            + " Inner Join sakila.film_actor On sakila.film.film_id = sakila.film_actor.film_id";

    private MainFrame frame;
    private JTree tree;
    private QueryBuilder queryBuilder;

    /**
     * Reads a field that MainFrame itself declares, from the current frame, so start must have set
     * frame first.
     */
    @SuppressWarnings("unchecked")
    private <T> T field(String name) throws Exception {
        Field field = MainFrame.class.getDeclaredField(name);
        field.setAccessible(true);
        return (T) field.get(frame);
    }

    @BeforeEach
    void start() throws Exception {
        // The frame is created and shown on the event thread, and the fields are read only after
        // invokeAndWait has returned.
        SwingUtilities.invokeAndWait(() -> {
            frame = new MainFrame();
            frame.setVisible(true);
        });
        tree = field("metadataTree");
        queryBuilder = field("queryBuilder1");
    }

    @AfterEach
    void close() throws Exception {
        SwingUtilities.invokeAndWait(() -> frame.dispose());
    }

    private void doubleClick(int x, int y) throws Exception {
        // Sends one MOUSE_CLICKED with the left button at x, y in the tree's own coordinates. Its
        // click count of 2 is what marks it as a double click.
        SwingUtilities.invokeAndWait(() -> tree.dispatchEvent(new MouseEvent(tree, MouseEvent.MOUSE_CLICKED,
                System.currentTimeMillis(), InputEvent.BUTTON1_DOWN_MASK, x, y, 2, false, MouseEvent.BUTTON1)));
    }

    private void doubleClickRow(int row) throws Exception {
        // Aims 5 pixels in from the row's left edge at half its height, so the point falls inside
        // the row. The row is also selected, as a real first click would do.
        Rectangle bounds = tree.getRowBounds(row);
        tree.setSelectionRow(row);
        doubleClick(bounds.x + 5, bounds.y + bounds.height / 2);
    }

    @Test
    void startLoadsSakilaIntoTheComponentAndShowsOnlyItsOwnTree() throws Exception {
        List<String> names = new ArrayList<>();
        for (int row = 0; row < tree.getRowCount(); row++) {
            names.add(tree.getPathForRow(row).getLastPathComponent().toString());
        }
        assertEquals(List.of("sakila.film", "sakila.film_category", "sakila.film_actor"), names);

        List<String> loaded = new ArrayList<>();
        for (MetadataObject object : queryBuilder.getMetadataContainer().getObjects()) {
            loaded.add(object.getName().getSchemaStr() + "." + object.getNameStr() + ":" + object.getFields().size());
        }
        assertEquals(List.of("sakila.film:13", "sakila.film_category:3", "sakila.film_actor:3"), loaded);

        // These fields are private to QueryBuilder itself, so they are looked up on that class
        // rather than on the builder's runtime class.
        for (String componentTree : new String[]{"metadataTree", "queryStructureTree"}) {
            Field field = QueryBuilder.class.getDeclaredField(componentTree);
            field.setAccessible(true);
            assertFalse(((JTree) field.get(queryBuilder)).isShowing(), componentTree);
        }
        assertTrue(tree.isShowing());
    }

    @Test
    void doubleClickAddsTheTableJoinedToTheQueryAndEmptySpaceAddsNothing() throws Exception {
        doubleClickRow(0);
        assertEquals("Select * From sakila.film", queryBuilder.getSQL());
        doubleClickRow(2);
        assertEquals(FILM_AND_FILM_ACTOR, queryBuilder.getSQL());

        // With a row height of 20, the click lands 60 pixels below the last row's top, which is 40
        // pixels past its end where no row is. The query must not change.
        Rectangle last = tree.getRowBounds(2);
        doubleClick(last.x + 5, last.y + last.height * 3);
        assertEquals(FILM_AND_FILM_ACTOR, queryBuilder.getSQL());
    }

    @Test
    void droppingTheSelectedTablesAddsEachJoined() throws Exception {
        tree.setSelectionRows(new int[]{0, 2});
        TransferHandler treeHandler = tree.getTransferHandler();
        assertEquals(TransferHandler.LINK, treeHandler.getSourceActions(tree));
        // createTransferable is protected in TransferHandler. getDeclaredMethod finds it only
        // because the tree's handler class declares its own, and setAccessible lets the test call
        // it.
        Method createTransferable = treeHandler.getClass().getDeclaredMethod("createTransferable", JComponent.class);
        createTransferable.setAccessible(true);
        Transferable dragged = (Transferable) createTransferable.invoke(treeHandler, tree);

        // The drop runs on the event thread and must report the import as accepted; both selected
        // tables then join just as double clicks would.
        SwingUtilities.invokeAndWait(() -> assertTrue(queryBuilder.getTransferHandler()
                .importData(new TransferHandler.TransferSupport(queryBuilder, dragged))));
        assertEquals(FILM_AND_FILM_ACTOR, queryBuilder.getSQL());
    }
}
