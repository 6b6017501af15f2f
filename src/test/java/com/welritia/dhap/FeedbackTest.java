/*
 * Fills the feedback form field by field and uses the error each field shows after a Send tap to
 * confirm the device-side checks run in order: name, then email present, email format, then
 * comment. No FDBK request may reach the server until all of them pass. The comment is sent with
 * surrounding spaces, and the server's stored feedback is checked for the trimmed text.
 */
package com.welritia.dhap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import org.junit.Test;

/** Feedback: name, a valid email and a comment are required on the device; Send → FDBK and Dashboard shows the server's answer. */
public class FeedbackTest extends AppTestBase {
    @Test
    public void feedbackIsSentOnlyWhenCompleteAndDashboardShowsTheAnswer() throws Exception {
        host.toDashboardInFront();
        host.tap(R.id.settings);
        assertTrue(host.runUntil(() -> host.showing(SettingScreen.class), 20000));
        host.tap(R.id.feedback_text);
        assertTrue(host.runUntil(() -> host.showing(Feedback.class), 20000));

        // The name field starts filled with the player's name, so it is cleared to raise the first
        // error.
        assertEquals(host.me().name, field(R.id.name).getText().toString());
        field(R.id.name).setText("");
        assertEquals("Please enter your name", send(R.id.name));
        field(R.id.name).setText("Ann");
        assertEquals("Please enter your email.", send(R.id.email));
        // An address with no domain suffix must be refused as invalid.
        field(R.id.email).setText("ann@example");
        assertEquals("Please enter valid email.", send(R.id.email));
        field(R.id.email).setText("ann@example.com");
        assertEquals("Please enter your comment", send(R.id.comment));
        assertTrue(host.server.received.stream().noneMatch(r -> r.path("en").asText().equals("FDBK")));

        field(R.id.comment).setText("  Great game!  ");
        send(R.id.comment);
        String answer = "Thank you for your feedback, " + host.me().name + "!";
        assertTrue(host.runUntil(() -> host.showing(Dashboard.class) && AppHost.dialogTexts().contains(answer), 20000));
        assertEquals("Great game!", host.server.state.feedback.get(0));
    }

    private EditText field(int id) {
        return host.current().findViewById(id);
    }

    /** Taps Send (a second apart, as the screen takes) and returns the error the field then shows. */
    private String send(int field) throws InterruptedException {
        // A 1.1 s wait keeps consecutive Send taps more than a second apart.
        host.runFor(1100);
        host.tap(R.id.send_now);
        CharSequence error = field(field).getError();
        // Null means the field shows no error.
        return error == null ? null : error.toString();
    }
}
