/*
 * Shows a small non-modal "Please Wait..." dialog with an endless progress bar, centred on its
 * parent, while other work runs.
 */
package mycert.view;

import java.awt.Frame;

import javax.swing.JDialog;
import javax.swing.JProgressBar;

public class ProgressDialog extends JDialog {

    public ProgressDialog(Frame parent) {
        super(parent, "Please Wait...", false);
        JProgressBar jProgressBar1 = new JProgressBar();
        jProgressBar1.setIndeterminate(true);
        add(jProgressBar1);
        setSize(300, 70);
        setLocationRelativeTo(parent);
    }
}
