/*
 * Entry point that builds and shows the main window on the Swing event dispatch thread.
 */
package mycert;

import java.util.logging.Logger;

import javax.swing.SwingUtilities;

public class ProDigiStore {

    public static Logger log = Logger.getLogger(ProDigiStore.class.getName());

    public static void main(String[] args) {
        SwingUtilities.invokeLater(() -> new Main().setVisible(true));
    }
}
