/*
 * Opens help from settings and reads every row the list adapter can build. It then looks for the
 * multiplier line, computed from the server's extra-card points with Java integer division.
 */
package com.welritia.dhap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

/** Help: settings → HelpInfo shows the rules with the configured extra-card points. */
public class HelpTest extends AppTestBase {
    @Test
    public void helpShowsTheRulesWithTheConfiguredPoints() throws Exception {
        host.toDashboardInFront();
        host.tap(R.id.settings);
        assertTrue(host.runUntil(() -> host.showing(SettingScreen.class), 20000));
        host.tap(R.id.help_text);
        assertTrue(host.runUntil(() -> host.showing(HelpInfo.class), 20000));
        assertEquals("Help", ((TextView) host.current().findViewById(R.id.title)).getText().toString());
        int points = host.server.state.extraCardPoint;
        // For example, 30 points expects the row 'Multiplier = 500 / 30 = 16', since 500 / 30
        // truncates.
        assertTrue(rows().contains("Multiplier = 500 / " + points + " = " + 500 / points));
    }

    private List<String> rows() {
        ListView list = host.current().findViewById(R.id.list_view);
        ListAdapter adapter = list.getAdapter();
        List<String> rows = new ArrayList<>();
        // Rows are built through the adapter rather than read from the ListView's children, which
        // exist only for rows on screen.
        for (int i = 0; i < adapter.getCount(); i++) {
            rows.add(((TextView) adapter.getView(i, null, list).findViewById(R.id.text)).getText().toString());
        }
        return rows;
    }
}
