package com.welritia.dhap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Edit name: 1 to 15 characters, an unchanged name sends nothing; the new name (EN) shows on the profile and on Dashboard. */
public class EditNameTest extends AppTestBase {
    @Test
    public void newNameShowsOnProfileAndDashboardAndRefusedNamesAreNotSent() throws Exception {
        Dashboard dashboard = host.toDashboardInFront();
        String oldName = host.me().name;
        host.tap(R.id.profileFrame);
        assertTrue(host.runUntil(() -> host.showing(ProfileScreen.class) && title().equals(oldName), 20000));
        host.runFor(1500);
        host.tap(R.id.change_name);

        enter("");
        assertEquals("Please enter valid name", ShadowToast.getTextOfLatestToast());
        // Sixteen letters, one over the 15-character limit.
        enter("ABCDEFGHIJKLMNOP");
        assertEquals("Character length excceds maximum limit of 15 characters.", ShadowToast.getTextOfLatestToast());
        // An unchanged name must close the dialog without any EN request reaching the server.
        enter(oldName);
        host.runFor(2100);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertTrue(host.server.received.stream().noneMatch(r -> r.path("en").asText().equals("EN")));

        // The dialog closed above, so change name is tapped again to open a fresh one.
        host.tap(R.id.change_name);
        enter("Neo");
        assertTrue(host.runUntil(() -> title().equals("Neo"), 20000));
        assertEquals("Neo", host.me().name);
        host.runFor(1500);
        host.tap(R.id.close);
        assertTrue(host.runUntil(() -> host.showing(Dashboard.class), 20000));
        assertEquals("Neo", ((TextView) dashboard.findViewById(R.id.name)).getText().toString());
    }

    /**
     * Reads the title view of whichever activity is in front; on the profile screen it holds the
     * player's name.
     */
    private String title() {
        return ((TextView) host.current().findViewById(R.id.title)).getText().toString();
    }

    /** Types the name in the edit-name dialog and taps OK (the dialog takes a tap 2 s after the last one). */
    private void enter(String name) throws InterruptedException {
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.edit_name)).setText(name);
        host.runFor(2100);
        host.tapInDialog(R.id.button1);
    }
}
