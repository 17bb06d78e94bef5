/*
 * Drives Swing dialogs from a test thread. Modal calls are queued with invokeLater, so they can
 * block the event thread's task while the test keeps going. Waiting is done by polling, with a 60
 * second limit. Private members are reached by reflection, and typing and key presses run on the
 * event thread and are waited for.
 */
package welverio;

import static org.junit.jupiter.api.Assertions.fail;

import java.awt.Component;
import java.awt.Window;
import java.awt.event.KeyEvent;
import java.lang.reflect.Field;
import java.util.concurrent.CompletableFuture;
import java.util.function.BooleanSupplier;
import java.util.function.Supplier;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

/**
 * Drives a modal dialog from a test: it is shown on the event thread, and its fields and buttons
 * are used there.
 */
public final class DialogTester {

    private DialogTester() {
    }

    /**
     * Reflection errors become an unchecked exception, so this can be called inside lambdas that
     * may not throw checked ones.
     */
    @SuppressWarnings("unchecked")
    public static <T> T field(Object owner, String name) {
        try {
            Field field = owner.getClass().getDeclaredField(name);
            field.setAccessible(true);
            return (T) field.get(owner);
        } catch (ReflectiveOperationException ex) {
            throw new IllegalStateException(ex);
        }
    }

    public static <T> T onEdt(Supplier<T> supplier) throws Exception {
        CompletableFuture<T> result = new CompletableFuture<>();
        // If the supplier throws, invokeAndWait throws before result.get is reached.
        SwingUtilities.invokeAndWait(() -> result.complete(supplier.get()));
        return result.get();
    }

    /**
     * Shows the dialog, which blocks the event thread's caller until it is hidden; the result
     * comes then.
     */
    public static <T> CompletableFuture<T> show(JDialog dialog, Supplier<T> showDialog) {
        CompletableFuture<T> result = new CompletableFuture<>();
        SwingUtilities.invokeLater(() -> result.complete(showDialog.get()));
        // Waiting until the dialog shows lets the caller's next clicks reach it. The returned
        // future stays incomplete until the modal call returns.
        waitUntil(() -> dialog.isShowing());
        return result;
    }

    public static void type(Object dialog, String textField, String text) throws Exception {
        SwingUtilities.invokeAndWait(() -> ((JTextField) field(dialog, textField)).setText(text));
    }

    public static String text(Object dialog, String textField) {
        return ((JTextField) field(dialog, textField)).getText();
    }

    /**
     * Clicks later: the click may open a message box, which blocks until it is closed.
     */
    public static void click(Object dialog, String button) {
        // invokeAndWait would not return while a message box was open, and the test could then
        // never close it.
        SwingUtilities.invokeLater(() -> ((JButton) field(dialog, button)).doClick());
    }

    public static void pressEscape(Component inDialog) throws Exception {
        SwingUtilities.invokeAndWait(() -> inDialog.dispatchEvent(new KeyEvent(inDialog, KeyEvent.KEY_PRESSED,
                System.currentTimeMillis(), 0, KeyEvent.VK_ESCAPE, KeyEvent.CHAR_UNDEFINED)));
    }

    /**
     * Waits for a message box, closes it and returns its text.
     */
    public static String closeMessage() throws Exception {
        // Polls all windows every 100 ms for up to 60 seconds.
        long end = System.currentTimeMillis() + 60_000;
        while (System.currentTimeMillis() < end) {
            for (Window window : Window.getWindows()) {
                if (window.isShowing() && window instanceof JDialog
                        && ((JDialog) window).getContentPane().getComponent(0) instanceof JOptionPane) {
                    JOptionPane pane = (JOptionPane) ((JDialog) window).getContentPane().getComponent(0);
                    // Setting the option pane's value closes its dialog as pressing OK would; the
                    // message is read afterwards.
                    SwingUtilities.invokeAndWait(() -> pane.setValue(JOptionPane.OK_OPTION));
                    return String.valueOf(pane.getMessage());
                }
            }
            Thread.sleep(100);
        }
        // fail throws, and its generic return type lets it stand in a return statement.
        return fail("no message box was shown");
    }

    public static void waitUntil(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 60_000;
        // The condition is checked before the clock, so one that already holds returns with no
        // sleep.
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out");
            }
            try {
                Thread.sleep(50);
            } catch (InterruptedException ex) {
                throw new IllegalStateException(ex);
            }
        }
    }
}
