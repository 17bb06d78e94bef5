/*
 * Collects server, port, database, user and password, tests them by opening and closing a
 * connection through a type 4 DB2SimpleDataSource, and leaves the values in public fields. The
 * constructor prefills the fields from stored preferences, with the port defaulting to 50000.
 * showDialog blocks on the modal dialog and returns true only after a successful test. Connect on
 * success and Cancel both store server, port, database and user and remove any stored password,
 * while Escape just hides the dialog.
 */
package welverio.connection_dialogs;

import com.ibm.db2.jcc.DB2SimpleDataSource;

import java.awt.Component;
import java.awt.Cursor;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.sql.Connection;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.prefs.Preferences;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPasswordField;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.LayoutStyle;
import javax.swing.SwingConstants;

public class DB2ConnectionDialog extends JDialog {

    private static final long serialVersionUID = 1L;
    /**
     * Becomes true only on the success path of Connect and false on Cancel; showDialog reports it
     * after the dialog is hidden.
     */
    private boolean dialogResult = false;
    public String server;
    /**
     * Parsed from the port field on Connect; if parsing fails it keeps its previous value, which
     * is 0 before any successful parse.
     */
    public int port;
    public String database;
    public String user;
    public String password;

    /**
     * Creates new form DB2ConnectionDialog
     */
    public DB2ConnectionDialog() {
        super((Frame) null, true);
        initComponents();

        // Center the dialog
        setLocationRelativeTo(null);

        // The node is per package, shared with the other connection dialog in this package, and
        // the db2: prefix keeps these keys apart from its keys.
        Preferences prefs = Preferences.userNodeForPackage(DB2ConnectionDialog.class);
        tfServer.setText(prefs.get("db2:server", ""));
        tfPort.setText(prefs.get("db2:port", "50000"));
        tfDatabase.setText(prefs.get("db2:database", ""));
        tfUser.setText(prefs.get("db2:user", ""));
        tfPassword.setText(prefs.get("db2:password", ""));

        // Enter presses Connect from any field.
        getRootPane().setDefaultButton(bConnect);

        // Close dialog by Escape key
        Action escape = new AbstractAction() {

            @Override
            public void actionPerformed(ActionEvent actionEvent) {
                setVisible(false);
            }
        };
        // Escape hides the dialog through the window-wide binding without saving preferences or
        // touching dialogResult.
        getRootPane().getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), "ESCAPE");
        rootPane.getActionMap().put("ESCAPE", escape);
    }

    public boolean showDialog() {
        // Blocks until Connect succeeds, Cancel or Escape is pressed, or the window is closed,
        // then returns the flag.
        setVisible(true);
        return dialogResult;
    }

    /**
     * This method is called from within the constructor to initialize the form.
     */
    // <editor-fold defaultstate="collapsed" desc="Generated Code">
    private void initComponents() {

        jLabel1 = new JLabel();
        tfDatabase = new JTextField();
        jLabel2 = new JLabel();
        tfUser = new JTextField();
        jLabel3 = new JLabel();
        tfPassword = new JPasswordField();
        bCancel = new JButton();
        bConnect = new JButton();
        tfServer = new JTextField();
        jLabel4 = new JLabel();
        tfPort = new JTextField();
        jLabel5 = new JLabel();

        setTitle("Connect to DB2 database");
        setModal(true);

        jLabel1.setText("Database");

        jLabel2.setText("User");

        jLabel3.setText("Password");

        bCancel.setText("Cancel");
        bCancel.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent evt) {
                bCancelActionPerformed(evt);
            }
        });

        bConnect.setText("Connect");
        bConnect.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent evt) {
                bConnectActionPerformed(evt);
            }
        });

        jLabel4.setText("Server");

        jLabel5.setText("Port");

        GroupLayout layout = new GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        // Labels form a left column and the fields a second column after a fixed 7-pixel gap;
        // Connect and Cancel sit at the right, pushed there by a container gap that starts at 127
        // pixels and grows.
        layout.setHorizontalGroup(
                layout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(layout.createSequentialGroup().addContainerGap().addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING).addComponent(jLabel4).addComponent(jLabel5).addComponent(jLabel1).addComponent(jLabel2).addComponent(jLabel3)).addGap(7, 7, 7).addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING, false).addComponent(tfUser, GroupLayout.PREFERRED_SIZE, 103, GroupLayout.PREFERRED_SIZE).addComponent(tfPort, GroupLayout.PREFERRED_SIZE, 134, GroupLayout.PREFERRED_SIZE).addComponent(tfPassword, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE).addComponent(tfDatabase, GroupLayout.DEFAULT_SIZE, 221, Short.MAX_VALUE).addComponent(tfServer)).addContainerGap(25, Short.MAX_VALUE)).addGroup(GroupLayout.Alignment.TRAILING, layout.createSequentialGroup().addContainerGap(127, Short.MAX_VALUE).addComponent(bConnect, GroupLayout.PREFERRED_SIZE, 81, GroupLayout.PREFERRED_SIZE).addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED).addComponent(bCancel, GroupLayout.PREFERRED_SIZE, 77, GroupLayout.PREFERRED_SIZE).addContainerGap()));

        layout.linkSize(SwingConstants.HORIZONTAL, new Component[]{bCancel, bConnect});

        // The three linked fields take the width of the widest, so with preferred widths of 103
        // for user and 134 for port, the user and password fields grow to at least 134.
        layout.linkSize(SwingConstants.HORIZONTAL, new Component[]{tfPassword, tfPort, tfUser});

        layout.setVerticalGroup(
                layout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(layout.createSequentialGroup().addContainerGap().addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(tfServer, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE).addComponent(jLabel4)).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(tfPort, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE).addComponent(jLabel5)).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(tfDatabase, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE).addComponent(jLabel1)).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(jLabel2).addComponent(tfUser, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(tfPassword, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE).addComponent(jLabel3)).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, 31, Short.MAX_VALUE).addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(bConnect).addComponent(bCancel)).addContainerGap()));

        pack();
    }// </editor-fold>//GEN-END:initComponents

    private void bConnectActionPerformed(ActionEvent evt) {//GEN-FIRST:event_bConnectActionPerformed
        // The text values are copied before the try, so these fields are set even if the port then
        // fails to parse.
        server = tfServer.getText();
        database = tfDatabase.getText();
        user = tfUser.getText();
        password = tfPassword.getText();

        try {
            // Parses the port text, so "50000" gives 50000 while "" or "5a" throws
            // NumberFormatException, which the catch below shows as a message; this happens before
            // the wait cursor is set.
            port = Integer.valueOf(tfPort.getText());
            this.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));

            DB2SimpleDataSource ds = new DB2SimpleDataSource();
            ds.setServerName(server);
            ds.setPortNumber(port);
            ds.setDatabaseName(database);
            // Driver type 4 makes the data source connect straight over the network to the given
            // server and port.
            ds.setDriverType(4);

            // The connection only proves the settings work and is closed at once.
            Connection connection = ds.getConnection(user, password);
            connection.close();

            Preferences prefs = Preferences.userNodeForPackage(DB2ConnectionDialog.class);
            prefs.put("db2:server", tfServer.getText());
            prefs.put("db2:port", tfPort.getText());
            prefs.put("db2:database", tfDatabase.getText());
            prefs.put("db2:user", tfUser.getText());
            // Only the password is dropped, so it has to be typed again on the next showing.
            prefs.remove("db2:password");

            dialogResult = true;
            setVisible(false);
        } catch (Exception ex) {
            // Any exception, from a bad port to an unreachable host or a rejected login, is logged
            // and its message shown, and the dialog stays open for another try.
            Logger.getLogger(getClass().getName()).log(Level.SEVERE, null, ex);
            JOptionPane.showMessageDialog(this, ex.getMessage());
            return;
        } finally {
            // Restores the cursor on success, failure and the early return alike.
            this.setCursor(Cursor.getDefaultCursor());
        }
    }//GEN-LAST:event_bConnectActionPerformed

    private void bCancelActionPerformed(ActionEvent evt) {//GEN-FIRST:event_bCancelActionPerformed
        // Cancel keeps the edited server, port, database and user for next time, even though they
        // were never tested.
        Preferences prefs = Preferences.userNodeForPackage(DB2ConnectionDialog.class);
        prefs.put("db2:server", tfServer.getText());
        prefs.put("db2:port", tfPort.getText());
        prefs.put("db2:database", tfDatabase.getText());
        prefs.put("db2:user", tfUser.getText());
        prefs.remove("db2:password");

        dialogResult = false;
        setVisible(false);
    }//GEN-LAST:event_bCancelActionPerformed
    // Variables declaration - do not modify//GEN-BEGIN:variables
    private JButton bCancel;
    private JButton bConnect;
    private JLabel jLabel1;
    private JLabel jLabel2;
    private JLabel jLabel3;
    private JLabel jLabel4;
    private JLabel jLabel5;
    private JTextField tfDatabase;
    private JTextField tfPassword;
    /**
     * Held as text so any input can be typed and stored; it becomes a number only when Connect
     * parses it.
     */
    private JTextField tfPort;
    private JTextField tfServer;
    private JTextField tfUser;
    // End of variables declaration//GEN-END:variables
}
