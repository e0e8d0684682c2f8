/*
 * Holds the PKCS#11 provider configuration strings for three token families, together with the
 * server endpoints and fixed constants used by the client. The static finals are built when the
 * class loads, while libpath, pkcs11nativeLibraryMToken and CONFIG_MTOKEN stay empty until an
 * instance is constructed, so a UtilityWindow must be created before CONFIG_MTOKEN is read.
 */
package mycert.utility;

import java.io.File;

import javax.swing.JOptionPane;

public class UtilityWindow {

    public static String libpath = "";
    public static String pkcs11nativeLibraryMToken="";
    public static String CONFIG_MTOKEN = "";

    // Picks the mToken PKCS#11 library that matches the running Java runtime.
    public UtilityWindow() {
        // The presence of "C:\Program Files (x86)" is taken as the sign of a 64-bit Windows. On
        // that system a JVM whose os.arch lacks "64" gets the _32 library, for example user.dir
        // C:\app giving C:\app\lib\..._32.dll. On a system without it, the _32 library is always
        // chosen. If the java.home directory is missing, a dialog is shown and the process exits.
        libpath = System.getProperty("user.dir");
        boolean is64bit = false;
        if (new File("C:\\Program Files (x86)").exists()) {
            is64bit = true;
        }
        if (is64bit) {
            if (!System.getProperty("os.arch").contains("64")) {
                libpath = libpath + "\\lib\\CryptoIDA_pkcs11_32.dll";
            } else if (new File(System.getProperty("java.home")).exists()) {
                libpath = libpath + "\\lib\\CryptoIDA_pkcs11.dll";
            } else {
                JOptionPane.showMessageDialog(null, "Java Runtime not installed in your system,\nKindly download java runtime from downloads.example", "Java Runtime not found error", JOptionPane.ERROR_MESSAGE);
                System.exit(0);
            }
        } else {           
            if (new File(System.getProperty("java.home")).exists()) {
                libpath = libpath + "\\lib\\CryptoIDA_pkcs11_32.dll";
            } else {               
               libpath = libpath + "\\lib\\CryptoIDA_pkcs11_32.dll";

                JOptionPane.showMessageDialog(null, "Java Runtime not installed in your system,\nKindly download java runtime from downloads.example", "Java Runtime not found error", JOptionPane.ERROR_MESSAGE);
                System.exit(0);
            }
        }

        pkcs11nativeLibraryMToken=libpath;

        // This is the only configuration here that pins slot 0.
        CONFIG_MTOKEN = "name=mToken\n"
                + "library = " + pkcs11nativeLibraryMToken + "\nattributes = compatibility\n"
                + "attributes(*, *, *) = {\nCKA_TOKEN = true\nCKA_LABEL=true\n}\n"
                + "showInfo=true\n"
                + "slot=0";
    }
    /**
     * If SystemRoot is not set, string concatenation makes the library paths below begin with the
     * text "null".
     */
    public static String SystemRootDir = System.getenv("SystemRoot");

    public static final String pkcs11nativeLibraryProxKey = SystemRootDir + "\\System32\\Watchdata\\PROXKey CSP India V3.0\\wdpkcs.dll";
    public static final String pkcs11nativeLibraryEpass = SystemRootDir + "\\System32\\eps2003csp11v2.dll";
    
    public static final String CONFIG_PROXKEY = "name=Watchdata\n"
            + "library=" + pkcs11nativeLibraryProxKey + "\nattributes = compatibility\n"
            + "attributes(*, *, *) = {\nCKA_TOKEN = true\nCKA_LABEL=true\n}\n"
            + "showInfo=true";
    public static final String CONFIG_EPASS = "name=ePass2003\n"
            + "library=" + pkcs11nativeLibraryEpass + "\nattributes = compatibility\n"
            + "attributes(*,*,*)=\n{\nCKA_TOKEN=true\n}\nshowInfo=true";
    /**
     * The base URL can be replaced with the mycert.baseUrl system property, which must be set
     * before this class loads, because every endpoint below is fixed at that point.
     */
    public static final String BASE_URL=System.getProperty("mycert.baseUrl", "https://api.example/");
    public static final String LOGIN_URL = BASE_URL+"Application/GetSignedData";
    /**
     * This constant and DOWNLOAD_URL_PFX point to the same path.
     */
    public static final String DOWNLOAD_URL = BASE_URL+"Application/SaveCsrRequest";
    public static final String DOWNLOAD_URL_PFX = BASE_URL+"Application/SaveCsrRequest";
    public static final String CHECK_VERSION = BASE_URL+"Application/checkversion";
    public static final String SIGNINGCERTIFICATE = "xDoc Signing Token Procedure";
    public static final String ENCRYPTIONCERTIFICATE = "xdd Encryption Token Procedure";
    public static final String VERSION = "1.2";
    public static final String SR_PROXKEY = "WD";
    public static final String SR_EPASS = "HS";
    public static final String SR_MTOKEN = "CL";
    public static final String DEF_PROXKEY_PASS = "123456";
    public static final String DEF_EPASS_PASS = "12345678";
    public static final String DEF_MTOKEN_PASS = "12345678";
}
