/*
 * Shows a modal about box with fixed text labels, a button that opens the query-builder library's
 * own about dialog, and a Close button. The constructor builds and packs the components first,
 * then centres the window and wires Enter and Escape, so the packed size is known when it is
 * positioned. Close, Enter and Escape hide the dialog, while the window's close box disposes it.
 */
package welverio;

import com.adbs.querybuilder.QueryBuilder;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.KeyStroke;
import javax.swing.LayoutStyle;
import javax.swing.SwingConstants;
import javax.swing.WindowConstants;

public class AboutDialog extends JDialog {
    
    private static final long serialVersionUID = 1L;
    // Variables declaration - do not modify
    private JButton jButtonClose;
    private JButton jButtonVersion;
    private JLabel jLabel1;
    private JLabel jLabel2;
    private JLabel jLabel3;
    private JLabel jLabel4;
    private JLabel jLabel5;
    private JLabel jLabel6;
    // End of variables declaration

    public AboutDialog(Frame parent, boolean modal) {
        super(parent, modal);
        initComponents();

        // Center the dialog
        setLocationRelativeTo(null);

        // Focus jButtonClose and make it the default button pressed by ENTER
        jButtonClose.requestFocus();
        // Enter presses jButtonClose from anywhere in the dialog, which runs the same hide step as
        // clicking it.
        getRootPane().setDefaultButton(jButtonClose);

        // Close window by pressing "Escape" button
        Action escape = new AbstractAction() {

            @Override
            public void actionPerformed(ActionEvent actionEvent) {
                setVisible(false);
            }
        };
        // WHEN_IN_FOCUSED_WINDOW catches Escape whichever child has focus; the "ESCAPE" key links
        // this input-map entry to the action registered on the next line, so both must use the
        // same string.
        getRootPane().getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), "ESCAPE");
        rootPane.getActionMap().put("ESCAPE", escape);
    }

    private void initComponents() {
        jLabel1 = new JLabel();
        jLabel2 = new JLabel();
        jLabel3 = new JLabel();
        jLabel4 = new JLabel();
        jButtonVersion = new JButton();
        jButtonClose = new JButton();
        jLabel5 = new JLabel();
        jLabel6 = new JLabel();

        // Closing through the window frame disposes the dialog, whereas Close and Escape only hide
        // it so the same instance can be shown again.
        setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
        setModal(true);

        jLabel1.setFont(new Font("SansSerif", Font.BOLD, 16));
        jLabel1.setText("Active Query Builder for Java");

        jLabel2.setText("Version 1.0");

        jLabel3.setFont(new Font("SansSerif", Font.BOLD, 14));
        jLabel3.setText("Demo Application");

        jLabel4.setText("Copyright © 2008-2009 Sample Vendor Corp. All rights reserved.");


        jButtonVersion.setFont(new Font("Tahoma", Font.BOLD, 11));
        jButtonVersion.setForeground(new Color(128, 0, 0));
        jButtonVersion.setText("Version of Active Query Builder component...");
        jButtonVersion.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent evt) {
                jButtonVersionActionPerformed(evt);
            }
        });

        jButtonClose.setText("Close");
        jButtonClose.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent evt) {
                jButtonCloseActionPerformed(evt);
            }
        });

        jLabel5.setFont(new Font("SansSerif", Font.PLAIN, 10));
        jLabel5.setHorizontalAlignment(SwingConstants.LEFT);
        jLabel5.setText("Icons by Jane Doe (icons.example)");
        jLabel5.setHorizontalTextPosition(SwingConstants.CENTER);
        jLabel5.setMinimumSize(new Dimension(190, 24));
        jLabel5.setOpaque(true);
        jLabel5.setPreferredSize(new Dimension(190, 24));

        jLabel6.setText("http://www.vendor.example/");

        GroupLayout layout = new GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        // All components sit in one left-aligned column; on the bottom row the credit label takes
        // all extra width, then a fixed 78-pixel gap, then the Close button held at 82 pixels, so
        // widening the dialog only widens the label.
        layout.setHorizontalGroup(
                layout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(layout.createSequentialGroup().addContainerGap().addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING).addComponent(jLabel1).addComponent(jLabel3).addComponent(jLabel2).addGroup(GroupLayout.Alignment.TRAILING, layout.createSequentialGroup().addComponent(jLabel5, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE).addGap(78, 78, 78).addComponent(jButtonClose, GroupLayout.PREFERRED_SIZE, 82, GroupLayout.PREFERRED_SIZE)).addComponent(jLabel4).addComponent(jButtonVersion).addComponent(jLabel6)).addContainerGap()));
        // Rows stack top to bottom with small gaps, and the 56-pixel gap before the bottom row can
        // grow, so extra height pushes Close and the baseline-aligned credit label to the bottom
        // edge.
        layout.setVerticalGroup(
                layout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(layout.createSequentialGroup().addContainerGap().addComponent(jLabel1).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addComponent(jLabel3).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addComponent(jLabel2).addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED).addComponent(jButtonVersion).addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED).addComponent(jLabel4).addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED).addComponent(jLabel6).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, 56, Short.MAX_VALUE).addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(jButtonClose).addComponent(jLabel5, GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)).addContainerGap()));
        // pack sizes the dialog from these preferred sizes; it runs before setLocationRelativeTo
        // in the constructor so that centring uses the real size.
        pack();
    }

    private void jButtonVersionActionPerformed(ActionEvent evt) {
        // Passes this dialog as the owner so the library's about window opens over it.
        QueryBuilder.showAboutDialog(this);
    }

    private void jButtonCloseActionPerformed(ActionEvent evt) {
        setVisible(false);
    }
}
