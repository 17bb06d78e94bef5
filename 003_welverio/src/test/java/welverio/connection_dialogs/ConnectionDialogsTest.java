/*
 * Tests the four connection dialogs against real databases: a new Access file, a Derby network
 * server started for the test, a local Firebird server, and an Informix address where no server
 * answers. Each test types into the dialog's private fields, shows it modally through
 * DialogTester, clicks Connect or Cancel, and reads any error box. A first attempt fails on
 * purpose and its message is checked. Then a second attempt succeeds or the dialog is dismissed,
 * and the test compares showDialog's result, the built URL or parts, and the values a new dialog
 * starts with.
 */
package welverio.connection_dialogs;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static welverio.DialogTester.click;
import static welverio.DialogTester.closeMessage;
import static welverio.DialogTester.field;
import static welverio.DialogTester.onEdt;
import static welverio.DialogTester.pressEscape;
import static welverio.DialogTester.show;
import static welverio.DialogTester.text;
import static welverio.DialogTester.type;

import db2server.DB2Server;

import java.awt.Component;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.sql.DriverManager;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

import javax.swing.JPasswordField;

import org.apache.derby.drda.NetworkServerControl;
import org.junit.jupiter.api.Test;

class ConnectionDialogsTest {

    // Made by .ci/run, as the README says, on Debian's Firebird server.
    private static final String FIREBIRD_DATABASE = "/var/lib/firebird/3.0/data/welverio.fdb";

    /**
     * Takes the first line that starts with ISC_PASSWORD=, drops that prefix and every double
     * quote, so ISC_PASSWORD="pw" gives pw. If there is no such line, it throws.
     */
    private static String firebirdPassword() throws Exception {
        for (String line : Files.readAllLines(Paths.get("/etc/firebird/3.0/SYSDBA.password"))) {
            if (line.startsWith("ISC_PASSWORD=")) {
                return line.substring("ISC_PASSWORD=".length()).replace("\"", "");
            }
        }
        throw new IllegalStateException("no SYSDBA password");
    }

    @Test
    void accessConnectsToAnMdbFileAndShowsTheErrorOfAMissingOne() throws Exception {
        Path mdb = Paths.get("target", "welverio.mdb").toAbsolutePath();
        // Deleting the file first makes every run create a new, empty database. The connection is
        // opened only to create it and is closed at once.
        Files.deleteIfExists(mdb);
        DriverManager.getConnection("jdbc:ucanaccess://" + mdb + ";newDatabaseVersion=V2000").close();

        AccessConnectionDialog dialog = onEdt(() -> new AccessConnectionDialog());
        // A path that does not exist must make Connect fail with a message naming it. The dialog
        // stays open for the second try.
        type(dialog, "tfDatabase", mdb + ".missing");
        CompletableFuture<Boolean> shown = show(dialog, () -> dialog.showDialog());
        click(dialog, "bConnect");
        assertTrue(closeMessage().contains("welverio.mdb.missing"));

        type(dialog, "tfDatabase", mdb.toString());
        type(dialog, "tfPassword", "secret");
        click(dialog, "bConnect");
        assertTrue(shown.get(60, TimeUnit.SECONDS));
        // The URL is built from the path alone, and the user is Admin although none was typed.
        assertEquals("jdbc:odbc:Driver={Microsoft Access Driver (*.mdb)};DBQ=" + mdb, dialog.url);
        assertEquals("Admin", dialog.user);
        // A new dialog starts with the last database path but an empty password, in a password
        // field.
        AccessConnectionDialog next = onEdt(() -> new AccessConnectionDialog());
        assertEquals(mdb.toString(), text(next, "tfDatabase"));
        assertEquals("", text(next, "tfPassword"));
        assertTrue(field(next, "tfPassword") instanceof JPasswordField);
    }

    @Test
    void db2ConnectsToTheServerAndShowsTheErrorOfAWrongPassword() throws Exception {
        NetworkServerControl server = DB2Server.start(new File("target/db2"));
        // The server is shut down in finally, so a failed assertion does not leave it running.
        try {
            DB2ConnectionDialog dialog = onEdt(() -> new DB2ConnectionDialog());
            type(dialog, "tfServer", "localhost");
            type(dialog, "tfPort", String.valueOf(DB2Server.PORT));
            type(dialog, "tfDatabase", DB2Server.DATABASE);
            type(dialog, "tfUser", "db2admin");
            type(dialog, "tfPassword", "wrong");
            CompletableFuture<Boolean> shown = show(dialog, () -> dialog.showDialog());
            click(dialog, "bConnect");
            // A wrong password must fail with the server's authorization error before the right
            // one is tried.
            assertTrue(closeMessage().contains("authorization failure"));

            type(dialog, "tfPassword", "db2admin");
            click(dialog, "bConnect");
            assertTrue(shown.get(60, TimeUnit.SECONDS));
            assertEquals("localhost", dialog.server);
            assertEquals(DB2Server.PORT, dialog.port);
            assertEquals(DB2Server.DATABASE, dialog.database);
            assertEquals("db2admin", dialog.user);
            DB2ConnectionDialog next = onEdt(() -> new DB2ConnectionDialog());
            assertEquals("", text(next, "tfPassword"));
            assertTrue(field(next, "tfPassword") instanceof JPasswordField);
        } finally {
            server.shutdown();
        }
    }

    @Test
    void firebirdConnectsToTheServerAndShowsTheErrorOfAWrongPassword() throws Exception {
        FirebirdConnectionDialog dialog = onEdt(() -> new FirebirdConnectionDialog());
        type(dialog, "tfServer", "localhost");
        type(dialog, "tfPort", "3050");
        type(dialog, "tfDatabase", FIREBIRD_DATABASE);
        type(dialog, "tfUser", "SYSDBA");
        type(dialog, "tfPassword", "wrong");
        CompletableFuture<Boolean> shown = show(dialog, () -> dialog.showDialog());
        click(dialog, "bConnect");
        assertTrue(closeMessage().contains("password"));

        // The real password is read from the server's own file, so the second try can succeed.
        type(dialog, "tfPassword", firebirdPassword());
        click(dialog, "bConnect");
        assertTrue(shown.get(60, TimeUnit.SECONDS));
        assertEquals("jdbc:firebirdsql:localhost/3050:" + FIREBIRD_DATABASE, dialog.url);
        assertEquals("SYSDBA", dialog.user);
        FirebirdConnectionDialog next = onEdt(() -> new FirebirdConnectionDialog());
        assertEquals("", text(next, "tfPassword"));
        assertTrue(field(next, "tfPassword") instanceof JPasswordField);
    }

    @Test
    void informixShowsTheDriversErrorWithNoServerAndEscapeHidesTheDialog() throws Exception {
        InformixConnectionDialog dialog = onEdt(() -> new InformixConnectionDialog());
        type(dialog, "tfServer", "ol_informix");
        type(dialog, "tfHost", "localhost");
        type(dialog, "tfPort", "9088");
        type(dialog, "tfDatabase", "stores");
        type(dialog, "tfUser", "informix");
        assertTrue(field(dialog, "tfPassword") instanceof JPasswordField);
        CompletableFuture<Boolean> shown = show(dialog, () -> dialog.showDialog());
        click(dialog, "bConnect");
        // The error box must carry the driver's socket failure text. The URL must already be built
        // from host, port, database and server name even though connecting failed.
        assertTrue(closeMessage().startsWith("Socket connection to server (ol_informix@localhost:9088) failed."));
        assertEquals("jdbc:informix-sqli://localhost:9088/stores:INFORMIXSERVER=ol_informix", dialog.url);

        // Escape ends the dialog with a false result, as Cancel does.
        pressEscape((Component) field(dialog, "tfServer"));
        assertFalse(shown.get(60, TimeUnit.SECONDS));
    }

    @Test
    void cancelRemembersTheTypedFieldsButThePasswordForTheNextDialog() throws Exception {
        FirebirdConnectionDialog dialog = onEdt(() -> new FirebirdConnectionDialog());
        // Every field but the password is typed and then looked for in a new dialog.
        String[][] typed = {{"tfServer", "db.example"}, {"tfPort", "3051"}, {"tfDatabase", "/data/other.fdb"},
            {"tfUser", "reader"}};
        for (String[] field : typed) {
            type(dialog, field[0], field[1]);
        }
        type(dialog, "tfPassword", "secret");
        CompletableFuture<Boolean> shown = show(dialog, () -> dialog.showDialog());
        // Cancel must still keep the typed values, minus the password, for the next dialog.
        click(dialog, "bCancel");
        assertFalse(shown.get(60, TimeUnit.SECONDS));

        FirebirdConnectionDialog next = onEdt(() -> new FirebirdConnectionDialog());
        for (String[] field : typed) {
            assertEquals(field[1], text(next, field[0]));
        }
        assertEquals("", text(next, "tfPassword"));
    }
}
