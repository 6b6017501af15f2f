package com.welritia.dhap;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quanevel.utils.SocketManager;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

import standin.server.GameServer;

/**
 * Plays Android's part under Robolectric: launches the app as the launcher does, starts each Activity
 * the app starts, plays its sounds, and runs the main looper while the app talks to the stand-in server.
 */
public class AppHost {
    public final GameServer server = new GameServer();
    public final List<Activity> opened = new ArrayList<>();
    private final List<ActivityController<? extends Activity>> controllers = new ArrayList<>();
    private final List<ActivityController<? extends Activity>> stopped = new ArrayList<>();
    public boolean print;

    /** Starts the stand-in server and points the app's server setting at it. */
    public AppHost start() throws Exception {
        SocketManager.serverUrl = server.start();
        return this;
    }

    public void stop() {
        for (ActivityController<? extends Activity> c : controllers) {
            if (!c.get().isDestroyed()) {
                try {
                    c.pause().stop().destroy();
                } catch (RuntimeException e) {
                    // the app's own teardown may fail once the test is over; the process ends anyway
                }
            }
        }
        if (SocketManager.socket != null) {
            SocketManager.socket.disconnect();
        }
        server.stop();
    }

    /** Launches the app from its launcher intent, the phone-state permission granted as a user's 'allow'. */
    public Activity launch() {
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(300, 0));
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        return open(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
    }

    /** Starts an Activity as Android does: the one below is paused and stopped. */
    @SuppressWarnings("unchecked")
    public Activity open(Intent intent) {
        try {
            Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            ActivityController<? extends Activity> below = top();
            ActivityController<? extends Activity> c = Robolectric.buildActivity(type, intent);
            controllers.add(c);
            if (below != null && !below.get().isFinishing()) {
                below.pause();
            }
            c.setup();
            if (below != null && !below.get().isFinishing()) {
                below.stop();
                stopped.add(below);
            }
            opened.add(c.get());
            if (print) {
                System.out.println("== " + type.getSimpleName() + ": " + texts(c.get()));
            }
            return c.get();
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    private ActivityController<? extends Activity> top() {
        for (int i = controllers.size() - 1; i >= 0; i--) {
            if (!controllers.get(i).get().isDestroyed()) {
                return controllers.get(i);
            }
        }
        return null;
    }

    /** Destroys finished Activities and resumes the one that comes back to the front, as Android does. */
    private void settle() {
        ActivityController<? extends Activity> t = top();
        while (t != null && t.get().isFinishing()) {
            if (!stopped.remove(t)) {
                t.pause().stop();
            }
            t.destroy();
            t = top();
        }
        if (t != null && stopped.remove(t)) {
            t.restart().resume();
            if (print) {
                System.out.println("== back to " + t.get().getClass().getSimpleName() + ": " + texts(t.get()));
            }
        }
    }

    /** Launches the app and runs it until Dashboard shows (the start), or fails. */
    public Dashboard toDashboard() throws InterruptedException {
        launch();
        if (!runUntil(() -> showing(Dashboard.class), 30000)) {
            throw new AssertionError("Dashboard did not show; opened: " + opened);
        }
        runFor(500);
        return (Dashboard) current();
    }

    /** Taps a view of the current screen, as a user's tap does. */
    public void tap(int id) {
        View view = current().findViewById(id);
        if (view == null) {
            throw new AssertionError("no view " + current().getResources().getResourceEntryName(id) + " on " + current());
        }
        tap(view);
    }

    public void tap(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps a view of the dialog shown last. */
    public void tapInDialog(int id) {
        tap(ShadowDialog.getLatestDialog().findViewById(id));
    }

    /** Runs the app for millis of real time (the main looper's clock moves as fast). */
    public void runFor(long millis) throws InterruptedException {
        runUntil(() -> false, millis);
    }

    /** The Activity in front. */
    public Activity current() {
        ActivityController<? extends Activity> t = top();
        return t == null ? null : t.get();
    }

    /** Runs the main looper, opening what the app starts, until done holds or millis of real time pass. */
    public boolean runUntil(BooleanSupplier done, long millis) throws InterruptedException {
        Application app = RuntimeEnvironment.getApplication();
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Intent next = shadowOf(app).getNextStartedActivity();
            if (next != null && next.getComponent() != null
                    && next.getComponent().getPackageName().equals(app.getPackageName())) {
                open(next);
            }
            settle();
            if (done.getAsBoolean()) {
                return true;
            }
            Thread.sleep(20);
        }
        return done.getAsBoolean();
    }

    public boolean showing(Class<? extends Activity> type) {
        Activity a = current();
        return a != null && type.isInstance(a) && !a.isFinishing();
    }

    /** The texts of the visible text views of a screen, in layout order. */
    public static List<String> texts(Activity activity) {
        List<String> out = new ArrayList<>();
        collect(activity.getWindow().getDecorView(), out);
        return out;
    }

    /** The texts of the dialog shown last, or an empty list when none is showing. */
    public static List<String> dialogTexts() {
        List<String> out = new ArrayList<>();
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            collect(dialog.getWindow().getDecorView(), out);
        }
        return out;
    }

    private static void collect(View view, List<String> out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            String text = ((TextView) view).getText().toString().trim();
            if (!text.isEmpty()) {
                out.add(text);
            }
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }
}
