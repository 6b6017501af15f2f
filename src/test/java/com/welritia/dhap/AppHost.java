package com.welritia.dhap;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.os.SystemClock;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.vending.billing.StandInBillingService;
import com.quanevel.utils.AesCipher;
import com.quanevel.utils.PreferenceManager;
import com.quanevel.utils.SocketManager;

import java.lang.reflect.Method;
import java.security.Permission;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.function.BooleanSupplier;

import io.socket.client.IO;
import io.socket.client.Socket;

import org.json.JSONException;
import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

import standin.server.GameServer;
import standin.server.Player;

/**
 * Plays Android's part under Robolectric: launches the app as the launcher does, starts each Activity
 * the app starts, plays its sounds, and runs the main looper while the app talks to the stand-in server.
 */
public class AppHost {
    public final GameServer server = new GameServer();
    public final List<Activity> opened = new ArrayList<>();
    private final List<ActivityController<? extends Activity>> controllers = new ArrayList<>();
    private final List<ActivityController<? extends Activity>> stopped = new ArrayList<>();
    /** The sockets of players signed in on other devices, by player id. */
    private final Map<String, Socket> devices = new HashMap<>();
    /** Activities started for a result (the Play purchase screen, the picture cropper), and whom they answer. */
    private final Map<Activity, Caller> callers = new HashMap<>();
    private final List<ShadowActivity.IntentSenderRequest> answered = new ArrayList<>();
    public boolean print;
    /** Set once the app ends its process (System.exit), after catchExit(). */
    public volatile boolean exited;

    /** What System.exit throws after catchExit(), so the test's JVM outlives the app's process end. */
    public static class ProcessEnd extends SecurityException {
    }

    private record Caller(Activity activity, int requestCode) {
    }

    /** Starts the stand-in server and points the app's server setting at it. */
    public AppHost start() throws Exception {
        SocketManager.serverUrl = server.start();
        listProcess(ActivityManager.RunningAppProcessInfo.IMPORTANCE_SERVICE);
        return this;
    }

    /** Lists the app's process with this importance, as Android does (its services run before a screen shows). */
    private static void listProcess(int importance) {
        Application app = RuntimeEnvironment.getApplication();
        ActivityManager.RunningAppProcessInfo process = new ActivityManager.RunningAppProcessInfo(app.getPackageName(), android.os.Process.myPid(), null);
        process.importance = importance;
        shadowOf(app.getSystemService(ActivityManager.class)).setProcesses(List.of(process));
    }

    /** Turns the app's System.exit into a ProcessEnd thrown where it is called, marking exited. */
    public void catchExit() {
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkPermission(Permission perm, Object context) {
            }

            @Override
            public void checkExit(int status) {
                exited = true;
                throw new ProcessEnd();
            }
        });
    }

    public void stop() {
        if (System.getSecurityManager() != null) {
            System.setSecurityManager(null);
        }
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

    /**
     * Launches the app from its launcher intent, the phone-state permission granted as a user's 'allow', the phone
     * giving its device id (IMEI) as a phone does, with the Play app installed (its billing service answers through
     * the stand-in) and the app's process listed in the foreground, as Android lists it while a screen of it shows.
     */
    public Activity launch() {
        Application app = RuntimeEnvironment.getApplication();
        return launch(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
    }

    /** Launches the app from this intent (a link to it, say), as launch() does from the launcher's. */
    public Activity launch(Intent intent) {
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(300, 0));
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        shadowOf(app.getSystemService(TelephonyManager.class)).setDeviceId("358240051111110");
        listProcess(ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND);
        Intent billing = new Intent("com.android.vending.billing.InAppBillingService.BIND").setPackage("com.android.vending");
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(billing, new ComponentName(app, StandInBillingService.class),
                Robolectric.setupService(StandInBillingService.class).onBind(billing));
        return open(intent);
    }

    /**
     * Starts an Activity as Android does: the one below is paused and stopped; or, where the manifest's launch mode
     * or the intent's flags say so, brings the one already in the task to the front (toFront).
     */
    @SuppressWarnings("unchecked")
    public Activity open(Intent intent) {
        try {
            Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            ActivityController<? extends Activity> front = toFront(intent, type);
            if (front != null) {
                return front.get();
            }
            ActivityController<? extends Activity> below = top();
            ActivityController<? extends Activity> c = Robolectric.buildActivity(type, intent);
            controllers.add(c);
            ShadowActivity.IntentSenderRequest request = below == null ? null : shadowOf(below.get()).getLastIntentSenderRequest();
            if (request != null && !answered.contains(request)) {
                answered.add(request);
                callers.put(c.get(), new Caller(below.get(), request.requestCode));
            }
            for (ShadowActivity.IntentForResult r; below != null && (r = shadowOf(below.get()).getNextStartedActivityForResult()) != null; ) {
                if (r.intent.filterEquals(intent)) {
                    callers.put(c.get(), new Caller(below.get(), r.requestCode));
                }
            }
            if (below != null && !below.get().isFinishing()) {
                below.pause();
            }
            // Android runs a screen's start up to its resume in one go, before it handles a reply to what it asked for
            // on the way (the reply then finds the handler onResume registers): the stand-in waits meanwhile.
            synchronized (server.state) {
                c.setup();
            }
            if (below != null && !below.get().isFinishing()) {
                below.stop();
                stopped.add(below);
            }
            opened.add(c.get());
            if (print) {
                System.out.println("== " + type.getSimpleName() + ": " + texts(c.get()));
            }
            return c.get();
        } catch (ClassNotFoundException | PackageManager.NameNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * The task's part of a start, as Android does it: NEW_TASK with CLEAR_TASK finishes every activity of the task.
     * Else, for an instance of the type already in the task that CLEAR_TOP or the singleTask launch mode names (or
     * SINGLE_TOP or the singleTop mode, when it is in front), the activities above it finish; it then gets the intent in
     * onNewIntent (paused for it when it is resumed), and restarts and resumes once those are gone (settle), unless only
     * CLEAR_TOP names a standard activity: that one finishes too and is made anew. Returns the one brought to the
     * front, or null.
     */
    private ActivityController<? extends Activity> toFront(Intent intent, Class<? extends Activity> type) throws PackageManager.NameNotFoundException {
        int flags = intent.getFlags();
        if ((flags & Intent.FLAG_ACTIVITY_NEW_TASK) != 0 && (flags & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0) {
            controllers.stream().filter(c -> !c.get().isDestroyed()).forEach(c -> c.get().finish());
            return null;
        }
        int mode = RuntimeEnvironment.getApplication().getPackageManager().getActivityInfo(intent.getComponent(), 0).launchMode;
        boolean singleTask = mode == ActivityInfo.LAUNCH_SINGLE_TASK || mode == ActivityInfo.LAUNCH_SINGLE_INSTANCE;
        boolean clearTop = singleTask || (flags & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0;
        boolean singleTop = mode != ActivityInfo.LAUNCH_MULTIPLE || (flags & Intent.FLAG_ACTIVITY_SINGLE_TOP) != 0;
        ActivityController<? extends Activity> found = null, front = null;
        for (ActivityController<? extends Activity> c : controllers) {
            if (!c.get().isFinishing() && !c.get().isDestroyed()) {
                front = c;
                if (c.get().getClass() == type) {
                    found = c;
                }
            }
        }
        if (found == null || !clearTop && !(singleTop && found == front)) {
            return null;
        }
        for (ActivityController<? extends Activity> c : controllers.subList(controllers.indexOf(found) + 1, controllers.size())) {
            if (!c.get().isDestroyed()) {
                c.get().finish();
            }
        }
        if (!singleTop) {
            found.get().finish();
            return null;
        }
        if (stopped.contains(found)) {
            found.newIntent(intent);
        } else {
            found.pause().newIntent(intent).resume();
        }
        return found;
    }

    private ActivityController<? extends Activity> top() {
        for (int i = controllers.size() - 1; i >= 0; i--) {
            if (!controllers.get(i).get().isDestroyed()) {
                return controllers.get(i);
            }
        }
        return null;
    }

    /** Destroys finished Activities, from the front down, and resumes the one that comes back to the front, as Android does. */
    private void settle() {
        for (int i = controllers.size() - 1; i >= 0; i--) {
            ActivityController<? extends Activity> c = controllers.get(i);
            if (c.get().isFinishing() && !c.get().isDestroyed()) {
                if (!stopped.remove(c)) {
                    c.pause().stop();
                }
                c.destroy();
                answer(c.get());
            }
        }
        ActivityController<? extends Activity> t = top();
        if (t != null && stopped.remove(t)) {
            t.restart().resume();
            if (print) {
                System.out.println("== back to " + t.get().getClass().getSimpleName() + ": " + texts(t.get()));
            }
        }
    }

    /** Hands a finished activity's result to the one that started it for a result, as Android does. */
    private void answer(Activity finished) {
        Caller caller = callers.remove(finished);
        if (caller == null) {
            return;
        }
        try {
            Method onActivityResult = Activity.class.getDeclaredMethod("onActivityResult", int.class, int.class, Intent.class);
            onActivityResult.setAccessible(true);
            onActivityResult.invoke(caller.activity, caller.requestCode, shadowOf(finished).getResultCode(), shadowOf(finished).getResultIntent());
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Launches the app and runs it until Dashboard shows (the start), or fails. */
    public Dashboard toDashboard() throws InterruptedException {
        launch();
        if (!runUntil(() -> showing(Dashboard.class), 60000)) {
            throw new AssertionError("Dashboard did not show; opened: " + opened + ", showing " + texts(current()) + dialogTexts()
                    + ", the stand-in received " + server.received.stream().map(r -> r.path("en").asText()).toList());
        }
        runFor(500);
        return (Dashboard) opened.stream().filter(Dashboard.class::isInstance).reduce((a, b) -> b).orElseThrow();
    }

    /** Launches to Dashboard and closes what the start opens over it (bonus, offer, winners, more games), as a user does, until Dashboard stays in front for 3 s. */
    public Dashboard toDashboardInFront() throws InterruptedException {
        Dashboard dashboard = toDashboard();
        closeAbove(dashboard);
        return dashboard;
    }

    /** Closes what opens over a screen, as a user does, until it stays in front for 3 s. */
    public void closeAbove(Activity screen) throws InterruptedException {
        long[] since = {0};
        runUntil(() -> {
            if (current() != screen) {
                current().finish();
                since[0] = 0;
            } else if (since[0] == 0) {
                since[0] = System.currentTimeMillis();
            }
            return since[0] > 0 && System.currentTimeMillis() - since[0] > 3000;
        }, 30000);
    }

    /** From Dashboard, taps Play Now and runs until the card table shows. */
    public PlayingScreen playNow() throws InterruptedException {
        tap(R.id.playnow);
        if (!runUntil(() -> showing(PlayingScreen.class), 20000)) {
            throw new AssertionError("the table did not open; opened: " + opened);
        }
        return (PlayingScreen) current();
    }

    /** With the stand-in's shuffle seeded so the player moves first: Play Now, then run until it is the player's turn. */
    public PlayingScreen toFirstTurn() throws InterruptedException {
        server.state.random = new Random(3);
        toDashboardInFront();
        PlayingScreen table = playNow();
        if (!runUntil(() -> table.activeSeatId == table.mySeat && table.actionButton7.getVisibility() == View.VISIBLE, 30000)) {
            throw new AssertionError("the player's turn did not come");
        }
        return table;
    }

    /** Throws the first card of the hand, claiming 9 from the series menu. */
    public void throwFirstCardAsNine(PlayingScreen table) throws InterruptedException {
        tap(table.cardViews.get(0));
        tap(table.actionButton7);
        runFor(1600);
        tap(table.card9Button);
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

    /**
     * Taps a view of the current screen until a screen of the given type shows, tapping again every 2.5 s of the app's
     * clock while nothing opens (screens ignore taps for a while after they open and between taps).
     */
    public boolean tapUntil(int id, Class<? extends Activity> opens) throws InterruptedException {
        Activity from = current();
        long[] last = {Long.MIN_VALUE / 2};
        return runUntil(() -> {
            if (current() == from && SystemClock.elapsedRealtime() - last[0] >= 2500) {
                last[0] = SystemClock.elapsedRealtime();
                tap(id);
            }
            return showing(opens);
        }, 30000);
    }

    /** Runs until done holds, pressing Back whenever a screen of the given type is in front (More Games, which the start opens over Dashboard, say). */
    public boolean runClosing(Class<? extends Activity> type, BooleanSupplier done, long millis) throws InterruptedException {
        return runUntil(() -> {
            if (showing(type)) {
                current().onBackPressed();
            }
            return done.getAsBoolean();
        }, millis);
    }

    /** Runs the app for millis of real time (the main looper's clock moves as fast). */
    public void runFor(long millis) throws InterruptedException {
        runUntil(() -> false, millis);
    }

    /** Turns the phone: Android makes the screen in front anew in the other orientation, unless its manifest entry handles the change. */
    public Activity turn() {
        ActivityController<? extends Activity> c = top();
        Configuration turned = new Configuration(c.get().getResources().getConfiguration());
        turned.orientation = turned.orientation == Configuration.ORIENTATION_PORTRAIT ? Configuration.ORIENTATION_LANDSCAPE : Configuration.ORIENTATION_PORTRAIT;
        synchronized (server.state) {
            c.configurationChange(turned);
        }
        opened.add(c.get());
        return c.get();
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
            // Robolectric hands the last one started first; Android starts them in the order the app started them
            List<Intent> started = new ArrayList<>();
            for (Intent next; (next = shadowOf(app).getNextStartedActivity()) != null; ) {
                started.add(0, next);
            }
            for (Intent next : started) {
                if (next.getComponent() != null && next.getComponent().getPackageName().equals(app.getPackageName())) {
                    open(next);
                }
            }
            settle();
            if (done.getAsBoolean()) {
                return true;
            }
            Thread.sleep(20);
        }
        return done.getAsBoolean();
    }

    /** The view with this id in the smallest part of a list (a row) that shows the text; null when none does. */
    public static View inRow(View list, String text, int id) {
        for (int i = 0; list instanceof ViewGroup && i < ((ViewGroup) list).getChildCount(); i++) {
            View found = inRow(((ViewGroup) list).getChildAt(i), text, id);
            if (found != null) {
                return found;
            }
        }
        List<String> texts = new ArrayList<>();
        collect(list, texts);
        return texts.contains(text) ? list.findViewById(id) : null;
    }

    /** Signs a player in from another device (a socket.io client of its own); what the server sends it lands in received. */
    public Player otherDevice(String deviceId, List<JSONObject> received) throws Exception {
        Socket socket = IO.socket(server.socketUrl());
        socket.on("res", args -> {
            try {
                byte[] text = AesCipher.decrypt(new byte[16], server.encKey().getBytes(StandardCharsets.UTF_8), Base64.getDecoder().decode((String) args[0]));
                received.add(new JSONObject(new String(text, StandardCharsets.UTF_8)));
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        });
        socket.connect();
        if (!runUntil(socket::connected, 10000)) {
            throw new AssertionError("the other device did not connect");
        }
        String signUp = new JSONObject().put("en", "SP").put("data", new JSONObject().put("dids", deviceId)).toString();
        socket.emit("req", signUp);
        if (!runUntil(() -> !received.isEmpty(), 20000)) {
            throw new AssertionError("the other device was not signed in (connected: " + socket.connected() + ")");
        }
        Player player = server.player(received.get(0).getJSONObject("data").getString("_id"));
        devices.put(player.id, socket);
        return player;
    }

    /** Signs a player of this name in from another device, a buddy of the app's player both ways. */
    public Player buddyOnOtherDevice(String name, List<JSONObject> received) throws Exception {
        Player me = me(), buddy = otherDevice(name.toLowerCase() + "-phone", received);
        synchronized (server.state) {
            buddy.name = name;
            me.buddies.add(buddy.id);
            buddy.buddies.add(me.id);
        }
        return buddy;
    }

    /** Sends a request from a player's other device, as the app there would. */
    public void sendFrom(Player player, String en, JSONObject data) throws JSONException {
        devices.get(player.id).emit("req", new JSONObject().put("en", en).put("data", data).toString());
    }

    /** The stand-in's account of the player the app signed in as. */
    public Player me() {
        return server.player(PreferenceManager.getUserID());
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

    /** The texts of every dialog still showing, the last shown first. */
    public static List<String> shownDialogTexts() {
        List<String> out = new ArrayList<>();
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        for (int i = shown.size() - 1; i >= 0; i--) {
            if (shown.get(i).isShowing()) {
                collect(shown.get(i).getWindow().getDecorView(), out);
            }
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
