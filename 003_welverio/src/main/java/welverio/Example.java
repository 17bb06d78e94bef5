/*
 * Shows one dialog, chosen by the first command-line argument, on the event thread. The About
 * dialog is modal, so setVisible returns only when it is hidden. When a connection dialog's
 * showDialog returns true, its connection details are printed to standard output. Every dialog is
 * disposed of once it returns, and an unknown or missing argument prints the usage line.
 */
package welverio;

import welverio.connection_dialogs.AccessConnectionDialog;
import welverio.connection_dialogs.DB2ConnectionDialog;
import welverio.connection_dialogs.FirebirdConnectionDialog;
import welverio.connection_dialogs.InformixConnectionDialog;

/**
 * Opens the dialog named on the command line: about, access, db2, firebird or informix.
 */
public class Example {

    /**
     * @param args the command line arguments
     */
    public static void main(final String args[]) {
        // All Swing work is queued to the event thread, and main itself returns at once.
        java.awt.EventQueue.invokeLater(new Runnable() {
            public void run() {
                // With no arguments the name is empty, which matches no branch and falls through
                // to the usage line.
                String name = args.length > 0 ? args[0] : "";
                if (name.equals("about")) {
                    AboutDialog dialog = new AboutDialog(null, true);
                    dialog.setVisible(true);
                    dialog.dispose();
                } else if (name.equals("access")) {
                    AccessConnectionDialog dialog = new AccessConnectionDialog();
                    if (dialog.showDialog()) {
                        System.out.println(dialog.url + " as " + dialog.user);
                    }
                    dialog.dispose();
                } else if (name.equals("db2")) {
                    DB2ConnectionDialog dialog = new DB2ConnectionDialog();
                    if (dialog.showDialog()) {
                        // The DB2 dialog keeps server, port and database as separate values, not
                        // as a single URL.
                        System.out.println(dialog.server + ":" + dialog.port + "/" + dialog.database + " as " + dialog.user);
                    }
                    dialog.dispose();
                } else if (name.equals("firebird")) {
                    FirebirdConnectionDialog dialog = new FirebirdConnectionDialog();
                    if (dialog.showDialog()) {
                        System.out.println(dialog.url + " as " + dialog.user);
                    }
                    dialog.dispose();
                } else if (name.equals("informix")) {
                    InformixConnectionDialog dialog = new InformixConnectionDialog();
                    if (dialog.showDialog()) {
                        System.out.println(dialog.url + " as " + dialog.user);
                    }
                    dialog.dispose();
                } else {
                    System.out.println("Usage: Example about|access|db2|firebird|informix");
                }
            }
        });
    }
}
