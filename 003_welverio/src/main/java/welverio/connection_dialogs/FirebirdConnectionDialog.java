/*
 * Shows a modal dialog that collects a Firebird server, port, database path, user and password,
 * tests them by opening and closing one JDBC connection, and exposes the accepted values through
 * the public url, user and password fields. The constructor builds the form through initComponents
 * and then fills it from the per-user preferences node for this package. showDialog blocks until a
 * button handler or Escape hides the window, then returns dialogResult. Connect and Cancel both
 * write the non-password fields back under the firebird: keys and remove the stored password key.
 * Escape hides the dialog without touching preferences or dialogResult.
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
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPasswordField;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.LayoutStyle;
import javax.swing.SwingConstants;
import javax.swing.filechooser.FileNameExtensionFilter;

/**
 * Dialog for connecting to a Firebird database.
 */
public class FirebirdConnectionDialog extends JDialog {

  private static final long serialVersionUID = 1L;
  /**
   * Set to true only by a successful test connection and to false by Cancel; showDialog reads it
   * once the modal window is hidden.
   */
  private boolean dialogResult = false;
  /**
   * Assigned in bConnectActionPerformed before the test connection, so after a failed attempt url,
   * user and password still hold the values that were just tried; they are meaningful to callers
   * only when showDialog returned true.
   */
  public String url;
  public String user;
  public String password;
  private JButton bBrowse;
  private JButton bCancel;
  private JButton bConnect;
  private JLabel jLabel1;
  private JLabel jLabel2;
  private JLabel jLabel3;
  private JLabel jLabel4;
  private JLabel jLabel5;
  private JTextField tfDatabase;
  private JTextField tfPassword;
  private JTextField tfPort;
  private JTextField tfServer;
  private JTextField tfUser;

  /**
   * Creates the dialog and fills the fields from the stored preferences.
   */
  public FirebirdConnectionDialog() {
    // A null owner frame with modal set to true makes setVisible(true) in showDialog block the
    // calling thread until the dialog is hidden.
    super((Frame) null, true);
    initComponents();
    // Centering runs after initComponents has called pack, because the position depends on the
    // packed size.
    setLocationRelativeTo(null);
    Preferences prefs = Preferences.userNodeForPackage(FirebirdConnectionDialog.class);
    tfServer.setText(prefs.get("firebird:server", ""));
    // Defaults apply only when nothing is stored, here port 3050 and user SYSDBA; Connect and
    // Cancel both remove the password key, so after either one the password falls back to empty.
    tfPort.setText(prefs.get("firebird:port", "3050"));
    tfDatabase.setText(prefs.get("firebird:database", ""));
    tfUser.setText(prefs.get("firebird:user", "SYSDBA"));
    tfPassword.setText(prefs.get("firebird:password", ""));
    // Pressing Enter anywhere in the dialog triggers Connect.
    this.getRootPane().setDefaultButton(bConnect);
    // Hide dialog when escape is pressed.
    AbstractAction escape = new AbstractAction() {
      @Override
      public void actionPerformed(ActionEvent actionEvent) {
        setVisible(false);
      }
    };
    // Escape is bound for the whole focused window, so it works whichever field has focus.
    this.getRootPane().getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), "ESCAPE");
    this.rootPane.getActionMap().put("ESCAPE", escape);
  }

  /**
   * Blocks because the dialog is modal, then returns whatever dialogResult holds: true after a
   * successful Connect, false after Cancel, and unchanged after Escape.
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
    // tfPassword is declared as a JTextField but built as a JPasswordField, so input is masked
    // while getText still reads it as a plain string.
    tfPassword = new JPasswordField();
    bCancel = new JButton();
    bConnect = new JButton();
    tfServer = new JTextField();
    jLabel4 = new JLabel();
    tfPort = new JTextField();
    jLabel5 = new JLabel();
    bBrowse = new JButton();

    setTitle("Connect to Firebird database");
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

    jLabel5.setText("Port");

    bBrowse.setText("...");
    bBrowse.addActionListener(new ActionListener() {
      @Override
      public void actionPerformed(ActionEvent evt) {
        bBrowseActionPerformed(evt);
      }
    });

    // Horizontally the five labels form one column, the fields a second column 7 pixels to the
    // right and the browse button a third, with the Connect and Cancel pair right-aligned below.
    // Server and database fields stretch with the window, while user, password and port keep fixed
    // widths.
    GroupLayout layout = new GroupLayout(getContentPane());
    getContentPane().setLayout(layout);
    layout.setHorizontalGroup(
        layout.createParallelGroup(GroupLayout.Alignment.LEADING)
        .addGroup(layout.createSequentialGroup()
        .addContainerGap()
        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
        .addGroup(layout.createSequentialGroup()
        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
        .addComponent(jLabel4)
        .addComponent(jLabel5)
        .addComponent(jLabel1)
        .addComponent(jLabel2)
        .addComponent(jLabel3))
        .addGap(7, 7, 7)
        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
        .addComponent(tfUser, GroupLayout.PREFERRED_SIZE, 103, GroupLayout.PREFERRED_SIZE)
        .addComponent(tfPassword, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
        .addComponent(tfDatabase, GroupLayout.DEFAULT_SIZE, 204, Short.MAX_VALUE)
        .addComponent(tfServer, GroupLayout.DEFAULT_SIZE, 204, Short.MAX_VALUE)
        .addComponent(tfPort, GroupLayout.PREFERRED_SIZE, 75, GroupLayout.PREFERRED_SIZE))
        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
        .addComponent(bBrowse, GroupLayout.PREFERRED_SIZE, 26, GroupLayout.PREFERRED_SIZE))
        .addGroup(GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
        .addComponent(bConnect, GroupLayout.PREFERRED_SIZE, 81, GroupLayout.PREFERRED_SIZE)
        .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
        .addComponent(bCancel, GroupLayout.PREFERRED_SIZE, 77, GroupLayout.PREFERRED_SIZE)))
        .addContainerGap())
        );
    // Gives Connect and Cancel one shared width, and does the same for user and password.
    layout.linkSize(SwingConstants.HORIZONTAL, new Component[] { bCancel, bConnect });
    layout.linkSize(SwingConstants.HORIZONTAL, new Component[] { tfPassword, tfUser });
    // Vertically each label sits on its field's baseline and the browse button shares the database
    // row. A flexible gap of at least 28 pixels pushes the buttons to the bottom when the window
    // grows.
    layout.setVerticalGroup(
        layout.createParallelGroup(GroupLayout.Alignment.LEADING)
        .addGroup(layout.createSequentialGroup()
        .addContainerGap()
        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
        .addComponent(tfServer, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
        .addComponent(jLabel4))
        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
        .addComponent(tfPort, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
        .addComponent(jLabel5))
        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
        .addComponent(tfDatabase, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
        .addComponent(jLabel1)
        .addComponent(bBrowse))
        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
        .addComponent(jLabel2)
        .addComponent(tfUser, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
        .addComponent(tfPassword, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
        .addComponent(jLabel3))
        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, 28, Short.MAX_VALUE)
        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
        .addComponent(bConnect)
        .addComponent(bCancel))
        .addContainerGap())
        );

    pack();
  }

  private void bConnectActionPerformed(ActionEvent evt) {
    // Worked example: server localhost, port 3050 and database /data/x.fdb give
    // jdbc:firebirdsql:localhost/3050:/data/x.fdb. With an empty port the /port part is left out,
    // giving jdbc:firebirdsql:localhost:/data/x.fdb.
    url = "jdbc:firebirdsql:";
    url += tfServer.getText();
    if (tfPort.getText().length() > 0) {
      url += "/" + tfPort.getText();
    }
    url += ":" + tfDatabase.getText();
    user = tfUser.getText();
    password = tfPassword.getText();
    try {
      // The wait cursor stays until the finally block restores it, whether the connection succeeds
      // or throws.
      this.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
      // Loading the driver class makes it available to DriverManager. If the driver is not on the
      // classpath this throws ClassNotFoundException, which is caught below with its own message.
      Class.forName("org.firebirdsql.jdbc.FBDriver");
      // The connection only proves that the settings work and is closed at once; callers open
      // their own connection from url, user and password.
      Connection connection = DriverManager.getConnection(url, user, password);
      connection.close();
      // Preferences are written only after the test connection succeeded, so a failed attempt
      // leaves the stored values unchanged.
      Preferences prefs = Preferences.userNodeForPackage(FirebirdConnectionDialog.class);
      prefs.put("firebird:server", tfServer.getText());
      prefs.put("firebird:port", tfPort.getText());
      prefs.put("firebird:database", tfDatabase.getText());
      prefs.put("firebird:user", tfUser.getText());
      // The password is never persisted, and removing the key also clears any value stored
      // earlier.
      prefs.remove("firebird:password");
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
   * Saves the current entries the same way a successful Connect does, although they were never
   * tested, then reports false.
   */
  private void bCancelActionPerformed(ActionEvent evt) {
    Preferences prefs = Preferences.userNodeForPackage(FirebirdConnectionDialog.class);
    prefs.put("firebird:server", tfServer.getText());
    prefs.put("firebird:port", tfPort.getText());
    prefs.put("firebird:database", tfDatabase.getText());
    prefs.put("firebird:user", tfUser.getText());
    prefs.remove("firebird:password");
    dialogResult = false;
    setVisible(false);
  }

  /**
   * Only fills the database field; the path is used when Connect builds the URL.
   */
  private void bBrowseActionPerformed(ActionEvent evt) {
    JFileChooser fileChooser = new JFileChooser();
    fileChooser.setDialogType(JFileChooser.OPEN_DIALOG);
    fileChooser.setDialogTitle("Select Firebird database file");
    fileChooser.setAcceptAllFileFilterUsed(true);
    // The FDB filter is preselected while the all-files filter stays available, so files with
    // other extensions can still be chosen.
    fileChooser.setFileFilter(new FileNameExtensionFilter("FDB files", "fdb"));
    // On cancel or error the database field keeps its previous text.
    if (fileChooser.showOpenDialog(this) == JFileChooser.APPROVE_OPTION) {
      tfDatabase.setText(fileChooser.getSelectedFile().getPath());
    }
  }
}
