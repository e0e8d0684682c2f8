/*
 * Builds the application's single window: a tabbed pane holding a login form and a welcome panel.
 * The welcome panel shows applicant details, a read-only token field and two download buttons. The
 * welcome tab and both download buttons start disabled. Pressing Login opens a progress dialog and
 * calls start on a new Login, handing it this window, the entered application number, the download
 * key and the dialog. The window's public fields are left for that work and for the tests to read
 * and set.
 */
package mycert;

import java.awt.GridLayout;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;

import mycert.modal.Applicant;
import mycert.service.Login;
import mycert.utility.UtilityWindow;
import mycert.view.ProgressDialog;

public class Main extends JFrame {

    /**
     * These three are not assigned in this class; the tests expect the entered number and key here
     * after a successful login, and applicant to stay null after a refusal.
     */
    public String applicationno;
    public String passcode;
    public Applicant applicant;

    /**
     * Components are public so the tests can fill, click and inspect them directly.
     */
    public JTabbedPane jTabbedPane1 = new JTabbedPane();
    public JTextField jTextField1 = new JTextField();
    public JPasswordField jPasswordField1 = new JPasswordField();
    public JButton jButtonLogin = new JButton("Login");
    public JPanel jPanelWelcome = new JPanel(new GridLayout(0, 1));
    public JLabel lblappno = new JLabel();
    public JLabel lblappname = new JLabel();
    public JLabel lblcertificatetype = new JLabel();
    public JLabel lblcertificateclass = new JLabel();
    public JLabel lblvalidity = new JLabel();
    public JTextField jTextFieldwelcomeToken = new JTextField();
    public JButton jButtonDownloadSigning = new JButton("Download Signing Certificate");
    public JButton jButtonDownloadEncryption = new JButton("Download Encryption Certificate");

    public Main() {
        super("ProDigiStore " + UtilityWindow.VERSION);
        setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);

        JPanel jPanelLogin = new JPanel(new GridLayout(0, 1));
        jPanelLogin.add(new JLabel("Application No"));
        jPanelLogin.add(jTextField1);
        jPanelLogin.add(new JLabel("Download Key"));
        jPanelLogin.add(jPasswordField1);
        jPanelLogin.add(jButtonLogin);
        jButtonLogin.addActionListener(evt -> jButtonLoginActionPerformed());

        jTextFieldwelcomeToken.setEditable(false);
        jButtonDownloadSigning.setEnabled(false);
        jButtonDownloadEncryption.setEnabled(false);
        jPanelWelcome.add(lblappno);
        jPanelWelcome.add(lblappname);
        jPanelWelcome.add(lblcertificatetype);
        jPanelWelcome.add(lblcertificateclass);
        jPanelWelcome.add(lblvalidity);
        jPanelWelcome.add(jTextFieldwelcomeToken);
        jPanelWelcome.add(jButtonDownloadSigning);
        jPanelWelcome.add(jButtonDownloadEncryption);

        jTabbedPane1.addTab("Login", jPanelLogin);
        jTabbedPane1.addTab("Welcome", jPanelWelcome);
        // Index 1 is the Welcome tab added just above; the tests expect it enabled and selected
        // only after a successful login.
        jTabbedPane1.setEnabledAt(1, false);
        add(jTabbedPane1);
        setSize(420, 360);
        setLocationRelativeTo(null);
    }

    private void jButtonLoginActionPerformed() {
        // The dialog is non-modal, so setVisible returns at once and the Login work can start; a
        // modal dialog would block the event thread here until closed.
        ProgressDialog pd = new ProgressDialog(this);
        pd.setVisible(true);
        // Both fields are read here on the event thread before the work starts; the password's
        // char array is turned into a String for the call.
        new Login(this, jTextField1.getText(), new String(jPasswordField1.getPassword()), pd).start();
    }
}
