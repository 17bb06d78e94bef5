/*
 * Drives the About dialog through DialogTester. The test shows the dialog and presses Version,
 * whose message box must open with the component's text. It then checks that both the Close button
 * and Escape hide the dialog again.
 */
package welverio;

import static org.junit.jupiter.api.Assertions.assertTrue;
import static welverio.DialogTester.click;
import static welverio.DialogTester.closeMessage;
import static welverio.DialogTester.field;
import static welverio.DialogTester.onEdt;
import static welverio.DialogTester.pressEscape;
import static welverio.DialogTester.show;
import static welverio.DialogTester.waitUntil;

import java.awt.Component;

import org.junit.jupiter.api.Test;

class AboutDialogTest {

    @Test
    void versionButtonOpensTheComponentsBoxAndCloseAndEscapeHideIt() throws Exception {
        AboutDialog about = onEdt(() -> new AboutDialog(null, true));
        // setVisible returns nothing, so the supplier returns true only to give show a value.
        show(about, () -> {
            about.setVisible(true);
            return true;
        });
        click(about, "jButtonVersion");
        assertTrue(closeMessage().startsWith("Query builder component (stand-in)"));
        click(about, "jButtonClose");
        waitUntil(() -> !about.isVisible());

        show(about, () -> {
            about.setVisible(true);
            return true;
        });
        pressEscape((Component) field(about, "jButtonClose"));
        waitUntil(() -> !about.isVisible());
    }
}
