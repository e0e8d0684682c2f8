package mycert.utility;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;

import org.junit.jupiter.api.Test;

// On Linux these Windows paths are plain names in the working folder (target/, set by surefire).
class UtilityWindowTest {

    @Test
    void picksMTokenLibraryForJavaFolder() {
        File x86 = new File("C:\\Program Files (x86)");
        File x86Java = new File("C:\\Program Files (x86)\\Java");
        File java = new File("C:\\Program Files\\Java");
        String lib = "library = " + System.getProperty("user.dir") + "\\lib\\";
        try {
            x86.mkdir();
            x86Java.mkdir();
            new UtilityWindow();
            assertTrue(UtilityWindow.CONFIG_MTOKEN.contains(lib + "CryptoIDA_pkcs11_32.dll\n"), UtilityWindow.CONFIG_MTOKEN);
            x86Java.delete();
            java.mkdir();
            new UtilityWindow();
            assertTrue(UtilityWindow.CONFIG_MTOKEN.contains(lib + "CryptoIDA_pkcs11.dll\n"), UtilityWindow.CONFIG_MTOKEN);
        } finally {
            x86Java.delete();
            java.delete();
            x86.delete();
        }
    }
}
