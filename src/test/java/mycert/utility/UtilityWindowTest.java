/*
 * Checks that building a UtilityWindow recomputes the static CONFIG_MTOKEN, so its library line
 * names the 64-bit library when os.arch is amd64 and the 32-bit one when it is x86. Each folder
 * layout tried is checked. The test creates and removes those folders and overrides os.arch,
 * restoring both in finally.
 */
package mycert.utility;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;

// On Linux these Windows paths are plain names in the working folder (target/, set by surefire).
class UtilityWindowTest {

    @Test
    @Timeout(value = 20, threadMode = Timeout.ThreadMode.SEPARATE_THREAD)
    void picksMTokenLibraryForRunningJava() {
        File x86 = new File("C:\\Program Files (x86)");
        File x86Java = new File("C:\\Program Files (x86)\\Java");
        File java = new File("C:\\Program Files\\Java");
        String arch = System.getProperty("os.arch");
        // The expected line is built from the working folder and a backslash lib folder, and the
        // checks include the trailing newline, so the whole line must match.
        String lib = "library = " + System.getProperty("user.dir") + "\\lib\\";
        try {
            x86.mkdir();
            x86Java.mkdir();
            java.mkdir();
            // First case: a 64-bit architecture with all three folders present.
            System.setProperty("os.arch", "amd64");
            new UtilityWindow();
            assertTrue(UtilityWindow.CONFIG_MTOKEN.contains(lib + "CryptoIDA_pkcs11.dll\n"), UtilityWindow.CONFIG_MTOKEN);
            // runtimes in other folders, on a 64-bit system, then on a 32-bit one
            x86Java.delete();
            java.delete();
            new UtilityWindow();
            assertTrue(UtilityWindow.CONFIG_MTOKEN.contains(lib + "CryptoIDA_pkcs11.dll\n"), UtilityWindow.CONFIG_MTOKEN);
            // The same x86 folder, now with a 32-bit architecture, must switch to the _32 library.
            System.setProperty("os.arch", "x86");
            new UtilityWindow();
            assertTrue(UtilityWindow.CONFIG_MTOKEN.contains(lib + "CryptoIDA_pkcs11_32.dll\n"), UtilityWindow.CONFIG_MTOKEN);
            // This delete only succeeds because the Java folder inside it was removed earlier;
            // File.delete does not remove a non-empty folder.
            x86.delete();
            new UtilityWindow();
            assertTrue(UtilityWindow.CONFIG_MTOKEN.contains(lib + "CryptoIDA_pkcs11_32.dll\n"), UtilityWindow.CONFIG_MTOKEN);
        } finally {
            // Restores the real architecture so later tests in the same JVM see it; the deletes
            // run child before parent for the same reason as above.
            System.setProperty("os.arch", arch);
            x86Java.delete();
            java.delete();
            x86.delete();
        }
    }
}
