/*
 * Tests the login window end to end against a local HTTP host. Before each test a server answers
 * every request on the signed-data path with the current answer and stores the posted body in
 * request. After each test the server stops and the last window is disposed. The login helper
 * builds a fresh window, fills the fields, clicks Login, and collects and closes each message
 * dialog until no progress dialog is showing. Cases cover the initial tab state, successful logins
 * for both certificate types, and the messages for each refusal, an unreadable reply and an
 * unreachable host.
 */
package mycert;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.Frame;
import java.awt.Window;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import com.sun.net.httpserver.HttpServer;

import mycert.view.ProgressDialog;

import org.json.JSONObject;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

// Drives the main window against an application host started here; surefire sets mycert.baseUrl to it.
class MainTest {

    /**
     * Every refusal except busy is followed by this text, and it is the only message for an
     * unreadable reply.
     */
    static final String PROBLEM = "Connection Problem with Server.";

    HttpServer server;
    /**
     * Volatile because the handler reads answer and writes request on a server thread while the
     * test thread does the opposite.
     */
    volatile String answer;
    volatile String request;
    Main form;

    @BeforeEach
    void startHost() throws Exception {
        // Binds to loopback on the port taken from the property; a URL without an explicit port
        // gives -1, which InetSocketAddress rejects.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", URI.create(System.getProperty("mycert.baseUrl")).getPort()), 0);
        server.createContext("/Application/GetSignedData", exchange -> {
            request = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            byte[] reply = answer.getBytes(StandardCharsets.UTF_8);
            // The length is taken from the UTF-8 bytes, not the string's characters; an empty
            // answer gives 0, which makes the server send a chunked body that close ends.
            exchange.sendResponseHeaders(200, reply.length);
            exchange.getResponseBody().write(reply);
            exchange.close();
        });
        server.start();
    }

    @AfterEach
    void stopHost() throws Exception {
        server.stop(0);
        // Disposal runs on the event thread; every test must leave form set, or this throws.
        SwingUtilities.invokeAndWait(() -> form.dispose());
    }

    @Test
    void startOpensLoginTab() throws Exception {
        // main only queues the window on the event thread and returns, so the loop polls up to 100
        // times at 100 ms for a showing Main frame.
        ProDigiStore.main(new String[0]);
        for (int i = 0; i < 100 && form == null; i++) {
            Thread.sleep(100);
            for (Frame frame : Frame.getFrames()) {
                // isShowing skips frames disposed by earlier tests, which getFrames can still
                // list.
                if (frame instanceof Main main && main.isShowing()) {
                    form = main;
                }
            }
        }
        assertNotNull(form);
        assertTrue(form.jTabbedPane1.isEnabledAt(0));
        assertFalse(form.jTabbedPane1.isEnabledAt(1));
        assertFalse(form.jButtonDownloadSigning.isEnabled());
        assertFalse(form.jButtonDownloadEncryption.isEnabled());
    }

    @Test
    void loginShowsWelcomeForCertificateType() throws Exception {
        // An empty list means no message dialog appeared; the labels show the application number,
        // name and class upper-cased while the type is kept as sent.
        assertEquals(List.of(), login("app7", success("signing", "{\"orgName\":\"Acme\"}")));
        JSONObject sent = new JSONObject(request);
        assertEquals("app7", sent.getString("applicationNo"));
        assertEquals("key7", sent.getString("downloadKey"));
        assertEquals("PID : APP7", form.lblappno.getText());
        assertEquals("NAME : RAVI KUMAR", form.lblappname.getText());
        assertEquals("TYPE : signing", form.lblcertificatetype.getText());
        assertEquals("CLASS : CLASS 3", form.lblcertificateclass.getText());
        assertEquals("Validity : 2 YEARS", form.lblvalidity.getText());
        assertEquals("app7", form.jTextFieldwelcomeToken.getText());
        assertFalse(form.jTabbedPane1.isEnabledAt(0));
        assertTrue(form.jTabbedPane1.isEnabledAt(1));
        assertEquals(1, form.jTabbedPane1.getSelectedIndex());
        assertTrue(form.jButtonDownloadSigning.isEnabled());
        assertFalse(form.jButtonDownloadEncryption.isVisible());
        assertEquals("app7", form.applicationno);
        assertEquals("key7", form.passcode);
        // The window is disposed here because the next login replaces form and the after-each step
        // disposes only the last one.
        SwingUtilities.invokeAndWait(() -> form.dispose());

        // The literal null checks that a JSON null for the organisation details still logs in.
        assertEquals(List.of(), login("app8", success("encryption", "null")));
        assertFalse(form.jButtonDownloadSigning.isVisible());
        assertTrue(form.jButtonDownloadEncryption.isEnabled());
        assertEquals("TYPE : encryption", form.lblcertificatetype.getText());
    }

    @Test
    void refusalsShowTheirOwnMessage() throws Exception {
        // An empty application number is still posted, as the request check on the next line
        // shows.
        assertEquals(List.of("Order Id not found...", PROBLEM), login("", "{\"message\":\"not-found\"}"));
        assertEquals("", new JSONObject(request).getString("applicationNo"));
        assertEquals(List.of("Wrong Password", PROBLEM), login("app7", "{\"message\":\"Fail\"}"));
        assertEquals(List.of("Signature download not pending.", PROBLEM), login("app7", "{\"message\":\"already\"}"));
        assertEquals(List.of("Signature not ready for download the DSC", PROBLEM), login("app7", "{\"message\":\"not-download\"}"));
        assertEquals(List.of("Key expired on 2026-01-01", PROBLEM), login("app7", "{\"message\":\"expired\",\"text\":\"Key expired on 2026-01-01\"}"));
        assertEquals(List.of("Application Host Error Contact To Admin", PROBLEM), login("app7", "{\"message\":\"error\"}"));
        // busy is the only refusal with no follow-up connection message.
        assertEquals(List.of("busy ! "), login("app7", "{\"message\":\"busy\"}"));
        assertEquals(List.of(PROBLEM), login("app7", "not json"));
        // With the host stopped, the next request cannot connect, so the empty answer is never
        // served.
        server.stop(0);
        assertEquals(List.of("Not Connecting with Host \n check your Internet Connection.", PROBLEM), login("app7", ""));
        assertNull(form.applicant);
    }

    /**
     * type and org are spliced in raw, so org must be a JSON literal such as null or an object,
     * and type must contain no quotes.
     */
    static String success(String type, String org) {
        return "{\"message\":\"Success\",\"data\":{\"applicationNo\":\"app7\",\"fullName\":\"Ravi Kumar\",\"certificateClass\":\"class 3\","
                + "\"certificateType\":\"" + type + "\",\"validity\":2,\"orgDetails\":" + org + "}}";
    }

    // Logs in through a new window and returns the messages shown, each closed, until the progress dialog closes.
    List<String> login(String applicationNo, String hostAnswer) throws Exception {
        // Set before the click so the handler serves this reply to the request that follows.
        answer = hostAnswer;
        // doClick runs the listener synchronously here, so when this returns the progress dialog
        // is already showing and the Login work has been started.
        SwingUtilities.invokeAndWait(() -> {
            form = new Main();
            form.jTextField1.setText(applicationNo);
            form.jPasswordField1.setText("key7");
            form.jButtonLogin.doClick();
        });
        List<String> messages = new ArrayList<>();
        // At most 200 passes of 50 ms, about ten seconds, before giving up.
        for (int i = 0; i < 200; i++) {
            boolean waiting = false;
            for (Window window : Window.getWindows()) {
                // Message boxes are recognised by a JOptionPane as the first component of a
                // dialog's content pane.
                if (window.isShowing() && window instanceof JDialog dialog
                        && dialog.getContentPane().getComponent(0) instanceof JOptionPane pane) {
                    messages.add(pane.getMessage().toString());
                    // Setting the value on the event thread closes that message dialog, as a click
                    // on OK would.
                    SwingUtilities.invokeAndWait(() -> pane.setValue(JOptionPane.OK_OPTION));
                }
                // The pass always checks every window, so messages and the progress dialog are
                // both seen in the same pass.
                waiting |= window.isShowing() && window instanceof ProgressDialog;
            }
            if (!waiting) {
                return messages;
            }
            Thread.sleep(50);
        }
        throw new AssertionError("progress dialog still open after " + messages);
    }
}
