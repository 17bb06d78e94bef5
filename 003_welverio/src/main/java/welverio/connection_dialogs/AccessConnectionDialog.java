/*
 * Asks for an .mdb file path, user and password, builds a JDBC-ODBC URL from the path, and checks
 * the values by opening and closing a connection through DriverManager. Stored preferences prefill
 * the fields in the constructor; Connect on success and Cancel write the path and user back and
 * delete any stored password. showDialog blocks because the dialog is modal and returns true only
 * after a successful test, with url, user and password left in public fields. Escape hides the
 * dialog without saving or changing the result.
 */
package welverio.connection_dialogs;

import java.awt.Component;
import java.awt.Cursor;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.sql.Connection;
import java.sql.DriverManager;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.prefs.Preferences;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPasswordField;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.LayoutStyle;
import javax.swing.SwingConstants;
import javax.swing.filechooser.FileNameExtensionFilter;

public class AccessConnectionDialog extends JDialog {

    private static final long serialVersionUID = 1L;
    /**
     * Set true only after a successful test connection and false by Cancel; showDialog returns it
     * once the modal dialog is hidden.
     */
    private boolean dialogResult = false;
    /**
     * Filled in each time Connect is pressed, even if the test then fails, so they are meaningful
     * only after showDialog returns true.
     */
    public String url;
    public String user;
    public String password;

    /**
     * Creates new form AccessConnectionDialog
     */
    public AccessConnectionDialog() {
        // A null owner with modal true makes showDialog block its caller until a handler hides the
        // dialog.
        super((Frame) null, true);
        initComponents();

        // Center the dialog
        setLocationRelativeTo(null);

        Preferences prefs = Preferences.userNodeForPackage(AccessConnectionDialog.class);
        // Each key falls back to a default when nothing is stored; user defaults to Admin,
        // matching the text set in initComponents. Because Connect and Cancel remove the password
        // key, the password field usually starts empty.
        tfDatabase.setText(prefs.get("access:database", ""));
        tfUser.setText(prefs.get("access:user", "Admin"));
        tfPassword.setText(prefs.get("access:password", ""));

        // Enter anywhere in the dialog presses Connect.
        getRootPane().setDefaultButton(bConnect);

        // Close dialog by Escape key
        Action escape = new AbstractAction() {

            @Override
            public void actionPerformed(ActionEvent actionEvent) {
                setVisible(false);
            }
        };
        // Escape is bound for the whole focused window and only hides the dialog, so unlike Cancel
        // it saves no preferences and leaves dialogResult as it was.
        getRootPane().getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), "ESCAPE");
        rootPane.getActionMap().put("ESCAPE", escape);
    }

    public boolean showDialog() {
        // For a modal dialog setVisible blocks here until a handler hides it, so dialogResult is
        // read only after the user has finished.
        setVisible(true);
        return dialogResult;
    }

    /**
     * This method is called from within the constructor to initialize the form.
     */
    // <editor-fold defaultstate="collapsed" desc="Generated Code">
    private void initComponents() {

        jLabel1 = new JLabel();
        bBrowse = new JButton();
        tfDatabase = new JTextField();
        jLabel2 = new JLabel();
        tfUser = new JTextField();
        jLabel3 = new JLabel();
        tfPassword = new JPasswordField();
        bCancel = new JButton();
        bConnect = new JButton();

        setTitle("Connect to Access database");
        setModal(true);

        jLabel1.setText("Database");

        bBrowse.setText("...");
        bBrowse.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent evt) {
                bBrowseActionPerformed(evt);
            }
        });

        jLabel2.setText("User");

        tfUser.setText("Admin");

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

        GroupLayout layout = new GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        // The database field takes any extra width from a preferred 232 pixels, with the browse
        // button fixed at 26 to its right; the user and password fields share one non-resizable
        // column, and Connect and Cancel are right-aligned below.
        layout.setHorizontalGroup(
                layout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(layout.createSequentialGroup().addContainerGap().addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(layout.createSequentialGroup().addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING).addComponent(jLabel1).addComponent(jLabel2).addComponent(jLabel3)).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(layout.createSequentialGroup().addComponent(tfDatabase, GroupLayout.DEFAULT_SIZE, 232, Short.MAX_VALUE).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addComponent(bBrowse, GroupLayout.PREFERRED_SIZE, 26, GroupLayout.PREFERRED_SIZE)).addGroup(layout.createParallelGroup(GroupLayout.Alignment.TRAILING, false).addComponent(tfPassword, GroupLayout.Alignment.LEADING).addComponent(tfUser, GroupLayout.Alignment.LEADING, GroupLayout.DEFAULT_SIZE, 133, Short.MAX_VALUE)))).addGroup(GroupLayout.Alignment.TRAILING, layout.createSequentialGroup().addComponent(bConnect, GroupLayout.PREFERRED_SIZE, 81, GroupLayout.PREFERRED_SIZE).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addComponent(bCancel, GroupLayout.PREFERRED_SIZE, 77, GroupLayout.PREFERRED_SIZE))).addContainerGap()));

        // Gives both buttons the width of the wider one.
        layout.linkSize(SwingConstants.HORIZONTAL, new Component[]{bCancel, bConnect});

        layout.setVerticalGroup(
                layout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(layout.createSequentialGroup().addContainerGap().addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(jLabel1).addComponent(tfDatabase, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE).addComponent(bBrowse)).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(tfUser, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE).addComponent(jLabel2)).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(tfPassword, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE).addComponent(jLabel3)).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, 52, Short.MAX_VALUE).addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(bCancel).addComponent(bConnect)).addContainerGap()));

        pack();
    }// </editor-fold>//GEN-END:initComponents

    private void bConnectActionPerformed(ActionEvent evt) {//GEN-FIRST:event_bConnectActionPerformed
        // The chosen path follows DBQ= as typed, so a path such as C:\data\sales.mdb gives a URL
        // ending in DBQ=C:\data\sales.mdb.
        url = "jdbc:odbc:Driver={Microsoft Access Driver (*.mdb)};DBQ=" + tfDatabase.getText();
        user = tfUser.getText();
        password = tfPassword.getText();

        try {
            // Set inside try so the finally block restores the default cursor on every path,
            // including the returns from the catch blocks.
            this.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));

            // Load the JDBC driver
            Class.forName("sun.jdbc.odbc.JdbcOdbcDriver");
            // Attempt to connect to it
            Connection connection = DriverManager.getConnection(url, user, password);
            // The connection only proves the values work and is closed at once, so nothing stays
            // open once the dialog is hidden.
            connection.close();

            Preferences prefs = Preferences.userNodeForPackage(AccessConnectionDialog.class);
            prefs.put("access:database", tfDatabase.getText());
            prefs.put("access:user", tfUser.getText());
            // The password is deleted rather than saved, so only the path and user carry over
            // between runs.
            prefs.remove("access:password");

            // Reached only when loading the driver and connecting both succeeded; hiding the
            // dialog lets showDialog return true.
            dialogResult = true;
            setVisible(false);
        } catch (ClassNotFoundException ex) {
            Logger.getLogger(getClass().getName()).log(Level.SEVERE, null, ex);
            // A driver that cannot be loaded gets its own message prefix; the dialog stays open
            // for another try.
            JOptionPane.showMessageDialog(this, "Failed to load driver: \n" + ex.getMessage());
            return;
        } catch (Exception ex) {
            Logger.getLogger(getClass().getName()).log(Level.SEVERE, null, ex);
            // Any other exception, such as a bad path or a rejected login, is logged and its
            // message shown as is, leaving the dialog open.
            JOptionPane.showMessageDialog(this, ex.getMessage());
            return;
        } finally {
            this.setCursor(Cursor.getDefaultCursor());
        }
    }//GEN-LAST:event_bConnectActionPerformed

    private void bCancelActionPerformed(ActionEvent evt) {//GEN-FIRST:event_bCancelActionPerformed
        // Cancel saves the path and user just as a successful Connect does, so edits are kept even
        // when the user backs out.
        Preferences prefs = Preferences.userNodeForPackage(AccessConnectionDialog.class);
        prefs.put("access:database", tfDatabase.getText());
        prefs.put("access:user", tfUser.getText());
        prefs.remove("access:password");

        dialogResult = false;
        setVisible(false);
    }//GEN-LAST:event_bCancelActionPerformed

    private void bBrowseActionPerformed(ActionEvent evt) {//GEN-FIRST:event_bBrowseActionPerformed
        JFileChooser fileChooser = new JFileChooser();
        fileChooser.setDialogType(JFileChooser.OPEN_DIALOG);
        fileChooser.setDialogTitle("Select .mdb file");
        fileChooser.setFileFilter(new FileNameExtensionFilter("MDB files", "mdb"));
        // Only names ending in .mdb are listed, and removing the all-files filter stops the user
        // switching to other files.
        fileChooser.setAcceptAllFileFilterUsed(false);

        if (fileChooser.showOpenDialog(this) == JFileChooser.APPROVE_OPTION) {
            // The field changes only when a file is approved; cancelling the chooser keeps the old
            // path.
            tfDatabase.setText(fileChooser.getSelectedFile().getPath());
        }
    }//GEN-LAST:event_bBrowseActionPerformed
    // Variables declaration - do not modify//GEN-BEGIN:variables
    private JButton bBrowse;
    private JButton bCancel;
    private JButton bConnect;
    private JLabel jLabel1;
    private JLabel jLabel2;
    private JLabel jLabel3;
    private JTextField tfDatabase;
    /**
     * Declared as a plain text field but built as a JPasswordField in initComponents, so typed
     * characters are masked.
     */
    private JTextField tfPassword;
    private JTextField tfUser;
    // End of variables declaration//GEN-END:variables
}
