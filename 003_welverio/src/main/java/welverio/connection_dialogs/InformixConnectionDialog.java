/*
 * Shows a modal dialog that collects an Informix server name, host, port, database, user and
 * password, tests them with one JDBC connection that is opened and closed at once, and exposes the
 * accepted values through the public url, user and password fields. The constructor builds the
 * form via initComponents and fills it from the per-user preferences node for this package.
 * showDialog blocks until Connect, Cancel or Escape hides the window, then returns dialogResult.
 * Connect (only on success) and Cancel both store the non-password fields under informix: keys and
 * delete the stored password key. Escape hides the dialog without changing either.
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

/**
 * Dialog for connecting to an Informix database.
 */
public class InformixConnectionDialog extends JDialog {

  private static final long serialVersionUID = 1L;
  /**
   * True only after a successful test connection and false after Cancel; Escape leaves it as it
   * was.
   */
  private boolean dialogResult = false;
  /**
   * Assigned at each Connect click before the test, so a failed attempt also leaves the tried
   * values here; they are meaningful to callers only when showDialog returned true.
   */
  public String url;
  public String user;
  public String password;
  private JButton bCancel;
  private JButton bConnect;
  private JLabel jLabel1;
  private JLabel jLabel2;
  private JLabel jLabel3;
  private JLabel jLabel4;
  private JLabel jLabel5;
  private JLabel jLabel6;
  private JTextField tfDatabase;
  private JTextField tfHost;
  private JTextField tfPassword;
  private JTextField tfPort;
  private JTextField tfServer;
  private JTextField tfUser;

  /**
   * Creates the dialog and fills the fields from the stored preferences.
   */
  public InformixConnectionDialog() {
    // The modal flag with a null owner makes the setVisible(true) call in showDialog wait until
    // the dialog is hidden.
    super((Frame) null, true);
    initComponents();
    setLocationRelativeTo(null);
    Preferences prefs = Preferences.userNodeForPackage(InformixConnectionDialog.class);
    tfServer.setText(prefs.get("informix:server", ""));
    tfHost.setText(prefs.get("informix:host", ""));
    // Every field defaults to empty when nothing is stored, including the port, which is still
    // inserted into the URL as it is.
    tfPort.setText(prefs.get("informix:port", ""));
    tfDatabase.setText(prefs.get("informix:database", ""));
    tfUser.setText(prefs.get("informix:user", ""));
    tfPassword.setText(prefs.get("informix:password", ""));
    // Pressing Enter triggers Connect wherever the focus is.
    this.getRootPane().setDefaultButton(bConnect);
    // Hide dialog when escape is pressed.
    AbstractAction escape = new AbstractAction() {
      @Override
      public void actionPerformed(ActionEvent actionEvent) {
        setVisible(false);
      }
    };
    // The window-wide Escape binding hides the dialog and skips the preference writes that both
    // buttons perform.
    this.getRootPane().getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), "ESCAPE");
    this.rootPane.getActionMap().put("ESCAPE", escape);
  }

  /**
   * Returns the value dialogResult holds once the modal dialog is hidden.
   */
  public boolean showDialog() {
    this.setVisible(true);
    return dialogResult;
  }

  /**
   * This method is called from within the constructor to initialize the form.
   */
  @SuppressWarnings("unchecked")
  private void initComponents() {

    jLabel1 = new JLabel();
    tfDatabase = new JTextField();
    jLabel2 = new JLabel();
    tfUser = new JTextField();
    jLabel3 = new JLabel();
    // Declared as a JTextField but created as a JPasswordField, so typing is masked while getText
    // returns the plain string.
    tfPassword = new JPasswordField();
    bCancel = new JButton();
    bConnect = new JButton();
    tfServer = new JTextField();
    jLabel4 = new JLabel();
    tfHost = new JTextField();
    jLabel5 = new JLabel();
    tfPort = new JTextField();
    jLabel6 = new JLabel();

    setTitle("Connect to Informix database");
    setModal(true);

    jLabel1.setText("Database");

    jLabel2.setText("User");

    jLabel3.setText("Password");

    bCancel.setText("Cancel");
    bCancel.addActionListener(new ActionListener() {
      @Override
      public void actionPerformed(ActionEvent evt) {
        bCancelActionPerformed(evt);
      }
    });

    bConnect.setText("Connect");
    bConnect.addActionListener(new ActionListener() {
      @Override
      public void actionPerformed(ActionEvent evt) {
        bConnectActionPerformed(evt);
      }
    });

    jLabel4.setText("Server");

    jLabel5.setText("Host");

    jLabel6.setText("Port");

    // Horizontally the server, host, port and database labels share one column, with their fields
    // to the right. The user label and the password row sit outside that column: the password
    // field follows its label directly and is tied to the user field's width by linkSize. Host,
    // server and database stretch, while user and port keep fixed widths.
    GroupLayout layout = new GroupLayout(getContentPane());
    getContentPane().setLayout(layout);
    layout.setHorizontalGroup(
        layout.createParallelGroup(GroupLayout.Alignment.LEADING)
        .addGroup(layout.createSequentialGroup()
        .addContainerGap()
        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
        .addGroup(GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
        .addComponent(bConnect, GroupLayout.PREFERRED_SIZE, 81, GroupLayout.PREFERRED_SIZE)
        .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
        .addComponent(bCancel, GroupLayout.PREFERRED_SIZE, 77, GroupLayout.PREFERRED_SIZE))
        .addGroup(layout.createSequentialGroup()
        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
        .addComponent(jLabel1)
        .addComponent(jLabel4)
        .addComponent(jLabel5)
        .addComponent(jLabel6))
        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
        .addComponent(tfHost, GroupLayout.DEFAULT_SIZE, 222, Short.MAX_VALUE)
        .addComponent(tfServer, GroupLayout.DEFAULT_SIZE, 222, Short.MAX_VALUE)
        .addComponent(tfDatabase, GroupLayout.DEFAULT_SIZE, 222, Short.MAX_VALUE)
        .addComponent(tfUser, GroupLayout.PREFERRED_SIZE, 103, GroupLayout.PREFERRED_SIZE)
        .addComponent(tfPort, GroupLayout.PREFERRED_SIZE, 102, GroupLayout.PREFERRED_SIZE)))
        .addComponent(jLabel2)
        .addGroup(layout.createSequentialGroup()
        .addComponent(jLabel3)
        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
        .addComponent(tfPassword, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)))
        .addContainerGap())
        );
    layout.linkSize(SwingConstants.HORIZONTAL, new Component[] { bCancel, bConnect });
    layout.linkSize(SwingConstants.HORIZONTAL, new Component[] { tfPassword, tfUser });
    // Vertically the rows run server, host, port, database, user and password, each aligned on its
    // baseline. A flexible gap of at least 23 pixels keeps the buttons at the bottom.
    layout.setVerticalGroup(
        layout.createParallelGroup(GroupLayout.Alignment.LEADING)
        .addGroup(layout.createSequentialGroup()
        .addContainerGap()
        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
        .addComponent(tfServer, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
        .addComponent(jLabel4))
        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
        .addComponent(tfHost, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
        .addComponent(jLabel5))
        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
        .addComponent(tfPort, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
        .addComponent(jLabel6))
        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
        .addComponent(tfDatabase, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
        .addComponent(jLabel1))
        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
        .addComponent(jLabel2)
        .addComponent(tfUser, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
        .addComponent(jLabel3)
        .addComponent(tfPassword, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, 23, Short.MAX_VALUE)
        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
        .addComponent(bConnect)
        .addComponent(bCancel))
        .addContainerGap())
        );

    pack();
  }

  private void bConnectActionPerformed(ActionEvent evt) {
    url = "jdbc:informix-sqli://" + tfHost.getText();
    url += ":" + tfPort.getText();
    url += "/" + tfDatabase.getText();
    url += ":INFORMIXSERVER=" + tfServer.getText();
    user = tfUser.getText();
    password = tfPassword.getText();
    try {
      // The wait cursor stays until the finally block resets it on every path.
      this.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
      // Loading the driver class lets DriverManager find it. Without the driver on the classpath
      // this throws ClassNotFoundException, which is reported separately below.
      Class.forName("com.informix.jdbc.IfxDriver");
      // This is only a connectivity check: the connection is closed immediately and callers
      // reconnect using url, user and password.
      Connection connection = DriverManager.getConnection(url, user, password);
      connection.close();
      // Reached only when the connection worked, so failed attempts never overwrite the stored
      // settings.
      Preferences prefs = Preferences.userNodeForPackage(InformixConnectionDialog.class);
      prefs.put("informix:server", tfServer.getText());
      prefs.put("informix:host", tfHost.getText());
      prefs.put("informix:port", tfPort.getText());
      prefs.put("informix:database", tfDatabase.getText());
      prefs.put("informix:user", tfUser.getText());
      // The password is not saved, and any previously stored one is deleted.
      prefs.remove("informix:password");
      dialogResult = true;
      setVisible(false);
    } catch (ClassNotFoundException ex) {
      Logger.getLogger(getClass().getName()).log(Level.SEVERE, null, ex);
      JOptionPane.showMessageDialog(this, "Failed to load driver: \n" + ex.getMessage());
    } catch (Exception ex) {
      Logger.getLogger(getClass().getName()).log(Level.SEVERE, null, ex);
      JOptionPane.showMessageDialog(this, ex.getMessage());
    } finally {
      this.setCursor(Cursor.getDefaultCursor());
    }
  }

  /**
   * Stores the entries as Connect would, although they are untested, then hides the dialog with a
   * false result.
   */
  private void bCancelActionPerformed(ActionEvent evt) {
    Preferences prefs = Preferences.userNodeForPackage(InformixConnectionDialog.class);
    prefs.put("informix:server", tfServer.getText());
    prefs.put("informix:host", tfHost.getText());
    prefs.put("informix:port", tfPort.getText());
    prefs.put("informix:database", tfDatabase.getText());
    prefs.put("informix:user", tfUser.getText());
    prefs.remove("informix:password");
    dialogResult = false;
    setVisible(false);
  }
}
