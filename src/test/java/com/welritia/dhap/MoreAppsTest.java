package com.welritia.dhap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;

import com.quanevel.utils.GameConfig;

import java.time.Duration;
import java.util.List;

import org.junit.Test;

/** More games: the config asks for them, the list comes from the more-games address at the server's base; a tile opens the store. */
public class MoreAppsTest extends AppTestBase {
    @Test
    public void theStartListsTheOtherGamesAndATileOpensTheStore() throws Exception {
        host.launch();
        // Dashboard shows the list only if it has come when Dashboard first resumes: until then only the main looper runs, no screen opens
        long end = System.currentTimeMillis() + 30000;
        while (GameConfig.getInstance().purchaseList.isEmpty() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
        assertTrue(host.runUntil(() -> host.opened.stream().anyMatch(MoreApps.class::isInstance), 30000));
        // the bonus, offer and winners screens that the start opens after it come over it: closed as a user does
        host.closeAbove(host.opened.stream().filter(MoreApps.class::isInstance).findFirst().orElseThrow());
        assertTrue(host.showing(MoreApps.class));
        assertTrue(AppHost.texts(host.current()).containsAll(List.of("Teen Patti", "Rummy", "Ludo")));
        host.tap(AppHost.inRow((ViewGroup) host.current().findViewById(R.id.hsl_btn_layout), "Rummy", R.id.main_linear));
        Intent store;
        do {
            store = shadowOf(host.current()).getNextStartedActivity();
        } while (!Intent.ACTION_VIEW.equals(store.getAction()));
        assertEquals("market://details?id=com.welritia.rummy", store.getDataString());
    }
}
