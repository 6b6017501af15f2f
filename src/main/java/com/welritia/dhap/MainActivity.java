/*
 * Drives the launch screen from first draw to the Dashboard hand-off. It sizes views from the
 * screen, shows a brand layout once, gets the phone-state permission, asks the chooseServer
 * endpoint for a socket address, then walks the replies through a chain of message codes on the
 * static responseHandler. Each step raises a progress target that animateProgress eases toward in
 * 5 ms ticks, while results land in the GameConfig singleton, GlobalState statics and
 * PreferenceManager. Follow-up replies gather in loginParams, and once enough have arrived a copy
 * travels in the intent that opens Dashboard. The no-network, permission and update dialogs share
 * one alert layout and one set of sizing rules.
 */
package com.welritia.dhap;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.AlarmManager;
import android.app.Dialog;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import bolts.AppLinks;

import com.quanevel.utils.GameConfig;
import com.quanevel.utils.FontLoader;
import com.quanevel.utils.HttpRequestTask;
import com.quanevel.utils.Logger;
import com.quanevel.utils.MacAddressHelper;
import com.quanevel.utils.NotifyUser;
import com.quanevel.utils.PreferenceManager;
import com.quanevel.utils.BetService;
import com.quanevel.utils.SocketManager;
import com.quanevel.utils.SoundManager;
import com.quanevel.utils.StatusCodes;
import com.quanevel.utils.StringDecoder;
import com.quanevel.utils.TrackingEvents;
import com.facebook.FacebookSdk;
import com.google.firebase.iid.FirebaseInstanceId;

import java.lang.ref.WeakReference;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The annotation only silences lint for calls above the minimum SDK; it adds no runtime check, so
 * the SDK_INT tests below still gate the permission code.
 */
@TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
public class MainActivity extends BaseActivity {
    /**
     * Process-wide settings object; this screen writes designHeight, enabled, offset, consumed,
     * lastSku and other values into it.
     */
    GameConfig myData = GameConfig.getInstance();
    /**
     * Created in onCreate; onResume registers this activity and the current handler on it, and the
     * 2000 branch asks it whether its own dialog is up.
     */
    SocketManager connectionManager;
    Dialog permissionDialog;
    /**
     * Gathers follow-up reply bodies under the keys ww, db, so and RJT; its size decides when
     * Dashboard opens, and it is emptied both before those requests go out and after the hand-off.
     */
    HashMap<String, String> loginParams = new HashMap<>();
    /**
     * Static so code outside this class can post to it; HttpRequestTask receives it for reply
     * codes 2011 and 1063, and onResume hands it to connectionManager. timerHandler runs the
     * brand-screen delay.
     */
    public static Handler responseHandler, timerHandler;
    /**
     * Remembers the handler this instance made, so onDestroy nulls the static only while it still
     * holds this instance's handler and leaves a newer instance's alone.
     */
    private Handler mResponseHandler;
    /**
     * Reused retry dialog; showNewVersionDialog and showMessageDialog build locals of the same
     * name, so onDestroy and the hand-off never dismiss those.
     */
    private Dialog mConnectionDialog;
    /**
     * Progress image whose level runs from 0 to 10000; animateProgress moves it.
     */
    private ImageView mProgressBar;
    private TextView mStatusText;
    //progress related variables
    private int mTargetProgress = 0;
    /**
     * Set by setProgressTarget so the next animateProgress pass recomputes mStep for the new gap.
     */
    private boolean mIsAnimating = false;
    /**
     * Current level in image-level units, 0 to 10000, so 45 percent shows as 4500.
     */
    private int mCurrentProgress = 0;
    /**
     * Level added per 5 ms tick, sized so each new gap closes in roughly 200 ticks.
     */
    private float mStep = ((float) 0);
    /**
     * Firebase token, filled in asynchronously by the listener in onCreate.
     */
    private String token;

    /**
     * Registers a repeating broadcast to NotifyUser that starts at 11:00:00 today and repeats
     * every half day, so it lands near 11:00 and 23:00. The FLAG_NO_CREATE lookup returns null
     * only when no matching PendingIntent with request code 0 exists, so a later launch leaves an
     * existing alarm as it is. If 11:00 has already passed today, AlarmManager delivers the first
     * alarm right away. RTC does not wake a sleeping device; the alarm is delivered when it next
     * wakes.
     */
    private void scheduleDailyNotification() {

        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(System.currentTimeMillis());
        calendar.set(Calendar.HOUR_OF_DAY, 11);
        calendar.set(Calendar.MINUTE, 00);
        calendar.set(Calendar.SECOND, 00);

        Intent intent = new Intent(this, NotifyUser.class);
        boolean alarmUp = (PendingIntent.getBroadcast(this, 0,
                intent, PendingIntent.FLAG_NO_CREATE) != null);
        if (!alarmUp) {

            // Flags 0 create the PendingIntent that the FLAG_NO_CREATE lookup finds on the next
            // launch.
            PendingIntent pendingIntent = PendingIntent.getBroadcast(this, 0, intent, 0);
            AlarmManager alarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);

            alarmManager.setRepeating(AlarmManager.RTC, calendar.getTimeInMillis(), AlarmManager.INTERVAL_HALF_DAY, pendingIntent);
        }
    }

    private void showBrandLayout() {
        brandLayout = (FrameLayout) findViewById(R.id.welritia_layout);
        // The brand screen shows at most once per process because the flag is cleared on both
        // paths. The permission check follows the 2 second display, or comes at once when the
        // brand screen has already shown.
        if (myData.enabled) {
            brandLayout.setVisibility(View.VISIBLE);
            myData.enabled = false;
            hideLayoutDelayed();
        } else {
            brandLayout.setVisibility(View.GONE);
            myData.enabled = false;
            checkPermissionAndRequest();
        }
    }

    /**
     * Shows dialog allowing user to retry network connection.
     */
    private void showNoInternetDialog() {
        // Returning here keeps a second retry dialog from stacking over one that is visible.
        if (mConnectionDialog != null && mConnectionDialog.isShowing()) {
            return;
        }
        Message m = new Message();
        m.what = 2010;

        // Built once per activity and reused; the texts, fonts and sizes below are applied again
        // on every call.
        if (mConnectionDialog == null) {
            mConnectionDialog = new Dialog(MainActivity.this, R.style.Theme_Transparent);

            mConnectionDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            mConnectionDialog.setContentView(R.layout.alert_dialog);
            mConnectionDialog.setCancelable(false);
        }

        FrameLayout main_frame = (FrameLayout) mConnectionDialog.findViewById(R.id.main_frame);
        LinearLayout main_linear = (LinearLayout) mConnectionDialog.findViewById(R.id.main_linear);
        TextView title = (TextView) mConnectionDialog.findViewById(R.id.title);
        ImageView line = (ImageView) mConnectionDialog.findViewById(R.id.line);
        TextView message = (TextView) mConnectionDialog.findViewById(R.id.message);
        Button btnOK = (Button) mConnectionDialog.findViewById(R.id.button1);

        // Text sizes are raw pixels from myData.scaleToHeight, so they follow the screen and not
        // the user's font scale.
        title.setTextSize(TypedValue.COMPLEX_UNIT_PX, myData.scaleToHeight(40));
        message.setTextSize(TypedValue.COMPLEX_UNIT_PX, myData.scaleToHeight(30));
        btnOK.setTextSize(TypedValue.COMPLEX_UNIT_PX, myData.scaleToHeight(30));

        // Set the custum font to the AlertDialog Buttons and Title.
        new FontLoader(getApplicationContext());
        title.setTypeface(FontLoader.typeface);
        message.setTypeface(FontLoader.typeface);
        btnOK.setTypeface(FontLoader.typeface);


        title.setText("Not connected to internet");
        message.setText("Please make sure your device connected to the internet and try again.");
        btnOK.setText("Ok");

        // Multiplying and dividing by the same number leaves the values unchanged. designHeight
        // holds the long side and designWidth the short one, as onCreate arranges, so on a
        // 1920x1080 screen the frame is 1920 by 1080.
        int width = (myData.designHeight * 1280) / 1280;
        int height = (GameConfig.designWidth * 720) / 720;
        FrameLayout.LayoutParams parmas = new FrameLayout.LayoutParams(width, height, Gravity.CENTER);
        main_frame.setLayoutParams(parmas);

        // The content column takes 650/1280 of the long side, 975 px on a 1920 px side.
        width = (myData.designHeight * 650) / 1280;
        FrameLayout.LayoutParams parmas1 = new FrameLayout.LayoutParams(width, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER);
        main_linear.setLayoutParams(parmas1);

        // The divider takes 160/1280 of the long side with a 160:6 shape: 1920 gives 240 by 9 px.
        width = (myData.designHeight * 160) / 1280;
        height = (width * 6) / 160;
        LinearLayout.LayoutParams parmas2 = new LinearLayout.LayoutParams(width, height);
        // Divider margins stay at a fixed 15 px and do not scale.
        parmas2.bottomMargin = 15;
        parmas2.topMargin = 15;
        line.setLayoutParams(parmas2);

        width = LinearLayout.LayoutParams.WRAP_CONTENT;
        height = LinearLayout.LayoutParams.WRAP_CONTENT;
        LinearLayout.LayoutParams params3 = new LinearLayout.LayoutParams(
                width, height);
        // Message margins are 15/720 of the short side, truncated: 1080 gives 22 px.
        int mar = (GameConfig.designWidth * 15) / 720;
        params3.topMargin = params3.bottomMargin = mar;
        message.setLayoutParams(params3);

        // The button keeps a 167:77 shape: 1920 gives 250 by 115 px, with a 23 px top margin.
        width = (myData.designHeight * 167) / 1280;
        height = (width * 77) / 167;
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, height);
        params.topMargin = height / 5;
        btnOK.setLayoutParams(params);

        // While the network is still down the tap does nothing and the dialog stays. Once it is
        // back, the dialog closes and restartActivity relaunches the same intent, so onCreate runs
        // the whole startup again.
        btnOK.setOnClickListener(view -> {

            try {
                if (SocketManager.isNetworkAvailable(getApplicationContext())) {


                    SocketManager.dismissDialogSafely(mConnectionDialog);
                    restartActivity();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        });

        // Showing a window for a finishing activity fails, so the dialog is skipped then; other
        // failures are printed and ignored.
        if (!isFinishing()) {
            try {
                SocketManager.showDialogFullscreen(mConnectionDialog, MainActivity.this);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Offers an optional update with Download and Not Now buttons. The dialog is a local, not the
     * field, so onDestroy does not dismiss it. Not Now continues exactly as an up-to-date install
     * would: a socket connect and a 30 percent target.
     */
    private void showNewVersionDialog() {
        Dialog mConnectionDialog = new Dialog(MainActivity.this, R.style.Theme_Transparent);

        mConnectionDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mConnectionDialog.setContentView(R.layout.alert_dialog);
        mConnectionDialog.setCancelable(false);

        FrameLayout main_frame = (FrameLayout) mConnectionDialog.findViewById(R.id.main_frame);
        LinearLayout main_linear = (LinearLayout) mConnectionDialog.findViewById(R.id.main_linear);
        TextView title = (TextView) mConnectionDialog.findViewById(R.id.title);
        ImageView line = (ImageView) mConnectionDialog.findViewById(R.id.line);
        TextView message = (TextView) mConnectionDialog.findViewById(R.id.message);
        Button btnDownload = (Button) mConnectionDialog.findViewById(R.id.button1);
        Button btnSkip = (Button) mConnectionDialog.findViewById(R.id.button2);

        title.setTextSize(TypedValue.COMPLEX_UNIT_PX, myData.scaleToHeight(40));
        message.setTextSize(TypedValue.COMPLEX_UNIT_PX, myData.scaleToHeight(30));
        btnDownload.setTextSize(TypedValue.COMPLEX_UNIT_PX, myData.scaleToHeight(30));

        // Set the custum font to the AlertDialog Buttons and Title.
        title.setTypeface(FontLoader.typeface);
        message.setTypeface(FontLoader.typeface);
        btnDownload.setTypeface(FontLoader.typeface);
        btnSkip.setTypeface(FontLoader.typeface);

        title.setText("New Version Available");
        message.setText("New version is available! Please download to have more fun with awesome features added.");
        btnDownload.setText("Download Now");
        btnSkip.setText("Not Now");
        // These button sizes replace the 30 px value set above for the download button.
        btnDownload.setTextSize(TypedValue.COMPLEX_UNIT_PX, myData.scaleToHeight(25));
        btnSkip.setTextSize(TypedValue.COMPLEX_UNIT_PX, myData.scaleToHeight(25));
        int width = (myData.designHeight * 1280) / 1280;
        int height = (GameConfig.designWidth * 720) / 720;
        FrameLayout.LayoutParams parmas = new FrameLayout.LayoutParams(width, height, Gravity.CENTER);
        main_frame.setLayoutParams(parmas);

        width = (myData.designHeight * 650) / 1280;
        FrameLayout.LayoutParams parmas1 = new FrameLayout.LayoutParams(width, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER);
        main_linear.setLayoutParams(parmas1);

        width = (myData.designHeight * 160) / 1280;
        height = (width * 6) / 160;
        LinearLayout.LayoutParams parmas2 = new LinearLayout.LayoutParams(width, height);
        parmas2.bottomMargin = 15;
        parmas2.topMargin = 15;
        line.setLayoutParams(parmas2);

        width = LinearLayout.LayoutParams.WRAP_CONTENT;
        height = LinearLayout.LayoutParams.WRAP_CONTENT;
        LinearLayout.LayoutParams params3 = new LinearLayout.LayoutParams(
                width, height);
        int mar = (GameConfig.designWidth * 15) / 720;
        params3.topMargin = params3.bottomMargin = mar;
        message.setLayoutParams(params3);

        // Both buttons keep a 187:77 shape: 1920 gives 280 by 115 px, and the skip button's left
        // margin is a third of its width, 93 px.
        width = (myData.designHeight * 187) / 1280;
        height = (width * 77) / 187;
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, height);
        params.topMargin = height / 5;
        btnDownload.setLayoutParams(params);


        width = (myData.designHeight * 187) / 1280;
        height = (width * 77) / 187;
        LinearLayout.LayoutParams skipParams = new LinearLayout.LayoutParams(width, height);
        skipParams.topMargin = height / 5;
        skipParams.leftMargin = width / 3;
        btnSkip.setLayoutParams(skipParams);
        btnSkip.setVisibility(View.VISIBLE);

        btnDownload.setOnClickListener(v -> {

            try {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + MainActivity.this.getPackageName())));
            } catch (android.content.ActivityNotFoundException anfe) {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=com.welritia.dhap")));
            }
            // The process ends right after the store opens, so the game does not keep running
            // behind it.
            finish();
            android.os.Process.killProcess(android.os.Process.myPid());
            System.exit(0);

        });
        btnSkip.setOnClickListener(view -> {
            SocketManager.connectSocket(false, null);
            setProgressTarget(30);

            try {
                SocketManager.dismissDialogSafely(mConnectionDialog);

            } catch (Exception e) {
                e.printStackTrace();
            }

        });
        try {
            SocketManager.showDialogFullscreen(mConnectionDialog, MainActivity.this);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Set in showBrandLayout and hidden by hideLayoutDelayed after its delay.
     */
    FrameLayout brandLayout;

    /**
     * Keeps the brand screen up for 2000 ms, then moves on to the permission check. timerHandler
     * comes from initHandlers, which onCreate calls before showBrandLayout; with no handler
     * nothing is posted and the check does not start.
     */
    private void hideLayoutDelayed() {
        if (timerHandler != null) {
            timerHandler.postDelayed(() -> {
                brandLayout.setVisibility(View.GONE);
                checkPermissionAndRequest();
            }, 2000);
        }
    }

    /**
     * Builds both handlers on the main thread. responseHandler's callback dispatches on msg.what:
     * 2011 is the chooseServer reply, 2001 sends the config request, 444 applies config and sends
     * sign-up, 2003 and 2000 show connection errors, trackStep1 loads the user, and four reply
     * codes fill loginParams. After any message it checks whether enough replies have arrived to
     * open Dashboard. Returning false lets the Handler's own handleMessage see the message as
     * well.
     */
    private void initHandlers() {
        timerHandler = new Handler();
        responseHandler = new Handler(msg -> {

            if (msg.what == 2001) {

                // Targets 45 and then 60 back to back, so the bar heads straight for 60.
                setProgressTarget(45);
                myData.isConnecting = false;

                myData.pending = true;
                Logger.log("SSSSSSSSSSSSS CONNECT IN MAIN ACTIVITY");

                BetService.sendConfigRequest();

                setProgressTarget(60);

            } else if (msg.what == 444) {

                Logger.log("HHHHHHHHHHHHHHHHHHHHHHHH");

                setProgressTarget(70);
                try {

                    // A parse failure or a missing data object lands in the catch below, and no
                    // sign-up is sent.
                    JSONObject res = new JSONObject(msg.obj.toString());
                    JSONObject data = res.getJSONObject("data");
                    BetService.applyServerConfig(data);
                    if (data.has("MAINTAINANCE_MODE") && data.getBoolean("MAINTAINANCE_MODE") && data.has("MAINTAINANCE_DATA")) {
                        JSONObject object = data.getJSONObject("MAINTAINANCE_DATA");
                        // StartAfter is clamped at zero, so -5 is stored as 0.
                        myData.offset = object.getInt("StartAfter");

                        if (myData.offset < 0) {
                            myData.offset = 0;
                        }
                    }

                    // Only the key's presence matters; its value is not read. The reply comes back
                    // as what 1063.
                    if (data.has("ANDROID_MORE_GAME")) {
                        requestUrl(SocketManager.serverUrl + "onlinegame?det=android&game_name=bluffmulti");
                    }

                    // A stored login of "fb" repeats the Facebook sign-up; any other stored login,
                    // and a first run, go through guest sign-up. Only the stored-login path
                    // targets 75 percent.
                    if (PreferenceManager.isLoggedIn()) {

                        if (PreferenceManager.getLogin().equals("fb")) {
                            BetService.sendFacebookSignUp();
                        } else {
                            BetService.sendGuestSignUp();
                        }

                        setProgressTarget(75);
                    } else {

                        BetService.sendGuestSignUp();
                    }


                } catch (Exception e) {
                    e.printStackTrace();
                }

            } else if (msg.what == 2011) {

                // The chooseServer reply moves the bar to 15 percent before parsing.
                setProgressTarget(15);


                Logger.log("HTTP RESP.........:::::");

                try {


                    String str = msg.obj.toString();


                    // The body is decoded with StringDecoder before it is read as JSON.
                    str = StringDecoder.decodeChunked(str);

                    JSONObject jsobj = new JSONObject(str);

                    // A true m_mode opens Maintenance with RemoveAfter, or 0 when that key is
                    // absent; this activity is not finished, and no socket connection starts. A
                    // missing m_mode throws into the catch.
                    if (jsobj.getBoolean("m_mode")) {

                        Logger.log("MAINTENMODE TRUE");
                        int removeTime = 0;
                        if (jsobj.has("RemoveAfter")) {

                            removeTime = jsobj.getInt("RemoveAfter");

                        }
                        Intent maint = new Intent(getApplicationContext(), Maintenance.class);
                        maint.putExtra("DATA", removeTime);
                        startActivity(maint);


                    } else {

                        // proto, host, port, LV, encKey and AFDNV are all required; getString or
                        // getInt throws on any missing one, and the catch skips the connect.
                        String prot = jsobj.getString("proto");
                        String host = jsobj.getString("host");
                        String port = jsobj.getString("port");
                        String LV = jsobj.getString("LV");
                        // The key is in place before connectSocket runs below.
                        SocketManager.encryptionKey = jsobj.getString("encKey");
                        boolean adfn = false;
                        if (jsobj.getInt("AFDNV") == 1) {
                            adfn = true;
                        }

                        String SERVER_ADDRESS = "";
                        SERVER_ADDRESS = prot + "://" + host + ":" + port;

                        Logger.log("WWWWWWWWWWW SOCKET URL:: " + SERVER_ADDRESS);
                        SocketManager.socketUrl = SERVER_ADDRESS;

                        // With AFDNV 1 an older install gets showMessageDialog, whose only button
                        // opens the store and ends the process, so startup stops there. Any other
                        // value offers showNewVersionDialog, whose Not Now continues the startup.
                        if (adfn) {
                            // Versions compare part by part, so "1.10" counts as newer than
                            // "1.9". A part that is not a number, or a null from
                            // getVersionName, throws, and the catch below ends this step.
                            if (isOlderVersion(getVersionName(), LV)) {
                                showMessageDialog("Mandatory Version Available", "This is mandatory update to the game. Please download to have more fun with awesome features added.", "Ok");
                            } else {

                                SocketManager.connectSocket(false, null);
                                setProgressTarget(30);
                            }
                        } else {
                            if (isOlderVersion(getVersionName(), LV)) {
                                showNewVersionDialog();
                            } else {

                                SocketManager.connectSocket(false, null);
                                setProgressTarget(30);
                            }
                        }


                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }

            } else if (msg.what == 2003) {

                // Closes this screen's retry dialog before SocketManager shows its own, so two are
                // not on screen at once.
                if (mConnectionDialog != null && mConnectionDialog.isShowing()) {

                    SocketManager.dismissDialogSafely(mConnectionDialog);

                }
                System.out.println("_EEEEEERRRRRRROOOOOORRRRRRR");
                SocketManager.showNoInternetDialog();
            } else if (msg.what == 2000) {

                // Shows this screen's retry dialog only when connectionManager reports that its
                // own no-internet dialog is not showing.
                if (!connectionManager.isNoInternetShowing()) {
                    showNoInternetDialog();
                }

            } else if (msg.what == StatusCodes.trackStep1) {

                // Keys read without a has check are required: a missing chips, coin, _ftp, pp,
                // adFlag, level, l_name, l_p, uin, dfhl, dscl, dfab, un, _id, rfc or rfl throws
                // JSONException. The outer catch then skips every later step, including the
                // follow-up requests.
                setProgressTarget(80);
                try {
                    JSONObject response = new JSONObject(msg.obj.toString());
                    System.out.println("_CHIPS from service : " + response.getJSONObject("data").getString("chips"));
                    System.out.println("_CHIPS from service : " + response.getJSONObject("data").getDouble("chips"));
                    Logger.log("_CHIPS from service : " + response.getJSONObject("data").getLong("chips"));

                    // chips and coin are read as longs; further down they are stored in
                    // preferences as strings.
                    GlobalState.chips = (response.getJSONObject("data").getLong("chips"));
                    GlobalState.coins = (response.getJSONObject("data").getLong("coin"));
                    Logger.log("_CHIPS from variable : " + GlobalState.chips);
                    // _ftp of 1 marks a tutorial player and later selects the direct Dashboard
                    // path.
                    GlobalState.isTutorial = (response.getJSONObject("data").getInt("_ftp") == 1);
                    GlobalState.profilePic = response.getJSONObject("data").getString("pp");
                    // adFlag 1 turns ads on; adProb and ib below are optional and keep their old
                    // values when absent.
                    GlobalState.showAds = (response.getJSONObject("data").getInt("adFlag") == 1);

                    if (response.getJSONObject("data").has("adProb")) {
                        GlobalState.adProbability = response.getJSONObject("data").getInt("adProb");
                    }

                    if (response.getJSONObject("data").has("ib")) {
                        myData.selectedIndex = (response.getJSONObject("data").getInt("ib"));

                    }

                    PreferenceManager.setLevel(response.getJSONObject("data").getInt("level"));
                    PreferenceManager.setLevelName(response.getJSONObject("data").getString("l_name"));
                    PreferenceManager.setLevelProgress(response.getJSONObject("data").getInt("l_p"));

                    // The four settings flags share one try, so a missing ic skips noti, su and vi
                    // as well, while the rest of the load still runs. Each flag is on for 1 and
                    // off for any other number.
                    try {
                        if (response.getJSONObject("data").getInt("ic") == 1) {
                            PreferenceManager.setChallenge(true);
                        } else {
                            PreferenceManager.setChallenge(false);
                        }

                        if (response.getJSONObject("data").getInt("noti") == 1) {
                            PreferenceManager.setNoti(true);
                        } else {
                            PreferenceManager.setNoti(false);
                        }


                        if (response.getJSONObject("data").getInt("su") == 1) {
                            PreferenceManager.setSound(true);
                        } else {
                            PreferenceManager.setSound(false);
                        }


                        if (response.getJSONObject("data").getInt("vi") == 1) {
                            PreferenceManager.setVibrate(true);
                        } else {
                            PreferenceManager.setVibrate(false);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }


                    if (response.getJSONObject("data").has("isTrack")) {
                        TrackingEvents.setTrackingState(response.getJSONObject("data").getInt("isTrack"));
                        Logger.log("istrack : " + TrackingEvents.getTrackingState());
                    }


                    PreferenceManager.setUniqueId(response.getJSONObject("data").getString("uin"));
                    myData.failureCount = (response.getJSONObject("data").getInt("dfhl"));
                    myData.loadAttempts = (response.getJSONObject("data").getInt("dscl"));
                    myData.retryAttempts = (response.getJSONObject("data").getInt("dfab"));

                    GlobalState.userName = (response.getJSONObject("data").getString("un"));
                    GlobalState.userId = (response.getJSONObject("data").getString("_id"));
                    PreferenceManager.setChips(String.valueOf(GlobalState.chips));
                    PreferenceManager.setCoins(String.valueOf(GlobalState.coins));

                    try {
                        Logger.log("_CHIPS from preference : " + PreferenceManager.getChips());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    PreferenceManager.setUserId(GlobalState.userId);
                    PreferenceManager.setUsername(GlobalState.userName);

                    PreferenceManager.setProfilePic(GlobalState.profilePic);
                    PreferenceManager.setCode(response.getJSONObject("data").getString("rfc"));
                    PreferenceManager.setCodeUrl(response.getJSONObject("data").getString("rfl"));
                    Logger.log("_SHARE_LINK :: service : " + response.getJSONObject("data").getString("rfl"));
                    // Marks the login as stored, so on the next start the 444 branch checks
                    // getLogin to choose Facebook or guest sign-up.
                    PreferenceManager.setLoggedIn(true);

                    // Emptied before the follow-up requests go out, so entries left from an
                    // earlier round do not count toward the hand-off.
                    if (loginParams != null) {
                        loginParams.clear();
                    }

                    try {
                        if (response.has("data") && response.getJSONObject("data").has("offerData")) {

                            // offerData is kept as its JSON text.
                            myData.resultText = response.getJSONObject("data").getJSONObject("offerData").toString();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }


                    Logger.log("LuckyDrawWinnerList  :: !C.isTutorial :: " + !GlobalState.isTutorial);

                    // A tutorial player goes straight to Dashboard without loginParams or the
                    // showTutorial extra, and this screen finishes. Others get follow-up requests
                    // only when isJtb is false and myData.consumed, set from the so_flag extra, is
                    // false; otherwise nothing more is sent from here.
                    if (!GlobalState.isTutorial) {
                        Logger.log("LuckyDrawWinnerList  :: !PreferenceManager.isJtb() :: " + (!PreferenceManager.isJtb()) + "   !myData.isShowSpecialOffer :: " + !myData.consumed);

                        if (!PreferenceManager.isJtb() && !myData.consumed) {


                            Logger.log("LuckyDrawWinnerList  :: !PreferenceManager.hasServiceCallToday() :: " + (!PreferenceManager.hasServiceCallToday()));

                            // The weekly-winners and dbcn requests are skipped when
                            // hasServiceCallToday reports a call already made today; the daily
                            // list, special offer and rejoin requests go out on every start.
                            if (!PreferenceManager.hasServiceCallToday()) {

                                Logger.log("LDWL send 11");
                                BetService.sendWeeklyWinners();
                                BetService.sendDbcnRequest();
                            }
                            BetService.sendLoadDailyWinnersList();
                            BetService.sendSpecialOffer();
                            BetService.sendRejoinTableInfo();

                            setProgressTarget(90);

                        }
                    } else {
                        startActivity(new Intent(getApplicationContext(), Dashboard.class));
                        finish();
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else if (msg.what == StatusCodes.trackStep2066) {

                Logger.log("LDWL IN MainActivity Screen");
                // The reward text is stored but does not count toward loginParams.
                myData.reward = msg.obj.toString();
            } else if (msg.what == StatusCodes.trackStep42) {
                // Each reply code fills its own key, so a repeated reply overwrites its entry and
                // does not grow the map: trackStep42 fills ww, 32 fills db, trackStep45 fills so
                // and 1062 fills RJT.
                loginParams.put("ww", msg.obj.toString());
                Logger.log("loginpopuu size 1: " + loginParams.size());

            } else if (msg.what == 32) {
                loginParams.put("db", msg.obj.toString());
                Logger.log("loginpopuu size 2: " + loginParams.size());
            } else if (msg.what == StatusCodes.trackStep45) {
                loginParams.put("so", msg.obj.toString());
                Logger.log("loginpopuu size 3: " + loginParams.size());

            } else if (msg.what == 1062) {
                loginParams.put("RJT", msg.obj.toString());
                Logger.log("loginpopuu size 4: " + loginParams.size());

            }

            Logger.log("SSSSS:::cc" + loginParams.size());
            // && binds tighter than ||, so this reads (called today and 2 entries) or 4 entries.
            // After a call today two replies are enough; otherwise all four are needed. The check
            // runs after every message, not only after the four reply codes.
            if (PreferenceManager.hasServiceCallToday() && loginParams.size() == 2 || loginParams.size() == 4) {
                // Proceeds only while Dashboard.handler is null.
                if (Dashboard.handler == null) {
                    Logger.log("_SSSSS:::cc Inside Condition" + loginParams.size());


                    // Clearing the static detaches later senders that read responseHandler;
                    // onDestroy then finds that it no longer matches mResponseHandler and leaves
                    // it alone.
                    if (responseHandler != null) {
                        responseHandler.removeCallbacks(null);
                        responseHandler = null;
                    }

                    // The day's weekly and daily-bonus replies are in, so later starts today skip them.
                    if (loginParams.containsKey("db")) {
                        PreferenceManager.setLastServiceCalls(loginParams.get("db"));
                    }
                    Intent intent = new Intent(getApplicationContext(), Dashboard.class);
                    intent.putExtra("showTutorial", false);
                    // A copy goes in the intent because the map is cleared on the next line;
                    // HashMap is Serializable, so it fits an intent extra.
                    intent.putExtra("loginInfo", new HashMap<>(loginParams));
                    loginParams.clear();

                    // The bar is set to 100 and Dashboard opens 1000 ms later, but only if a
                    // network is connected at that moment; without one this screen stays and
                    // nothing here tries again.
                    setProgressTarget(100);
                    // The outer Handler is made on the main thread, so runOnUiThread runs its
                    // block at once.
                    new Handler().postDelayed(() -> runOnUiThread(() -> {
                        if (isNetworkConnected()) {
                            try {
                                if (mConnectionDialog != null) {
                                    SocketManager.dismissDialogSafely(mConnectionDialog);
                                }

                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            startActivity(intent);
                            finish();
                            overridePendingTransition(R.anim.righttoleft, R.anim.none);
                        }


                    }), 1000);
                }

            }

            return false;
        });
        mResponseHandler = responseHandler;
    }

    /**
     * Shows the progress bar on the splash screen.
     */
    private void showProgressBar() {
        // bringToFront raises the bar above its sibling views before it is made visible.
        mProgressBar.bringToFront();
        mProgressBar.setVisibility(View.VISIBLE);
    }

    /**
     * Requests the game server address from the server chooser.
     */
    private void requestServerAddress() {
        // The device id is fetched once and cached in preferences. When none is stored and
        // READ_PHONE_STATE is not granted, the method returns without sending the request, and
        // startup waits for the permission flow to call it again. With no TelephonyManager the
        // request goes out with the id still empty.
        String imei = PreferenceManager.getDid();

        if (imei.equals("")) {
            TelephonyManager params = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
            if (params != null) {
                if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
                    return;
                }
                PreferenceManager.setDid(params.getDeviceId());
            }
        }

        // VERSION stays empty when the package lookup fails, and the server then receives v with
        // an empty value.
        String VERSION = "";
        try {
            VERSION = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;

        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The so_flag extra sets myData.consumed, which later stops the follow-up requests once
        // the user has loaded.
        if (getIntent().getExtras() != null && getIntent().getExtras().containsKey("so_flag")) {

            myData.consumed = getIntent().getExtras().getBoolean("so_flag");
        }

        ArrayList<NameValuePair> signUpValuePairs = new ArrayList<>();
        signUpValuePairs.add(new BasicNameValuePair("DeviceType", "android"));
        signUpValuePairs.add(new BasicNameValuePair("v", VERSION));
        signUpValuePairs.add(new BasicNameValuePair("new_encryption", "1"));


        Logger.log("LogIn >>>>> 11 ");
        Logger.log("LogIn >>>>> 22 ");
        // The first visible step: 5 percent while the server address is requested.
        setProgressTarget(5);



        // The reply is posted to responseHandler as what 2011; socketUrl holds "Live" until the
        // 2011 branch replaces it with the real address.
        HttpRequestTask task = new HttpRequestTask(MainActivity.this, SocketManager.serverUrl + "chooseServer", signUpValuePairs, responseHandler, 2011);
        task.start();
        SocketManager.socketUrl = "Live";
    }

    /**
     * Animates progress bar with text.
     */
    private void animateProgress() {
        // Each pass turns the target percent into an image level (30 percent is 3000), sets the
        // status text for the current level band, and posts another pass 5 ms later while the
        // level is below target. A new target sets the step to 5/1000 of the gap. From 1500 toward
        // 3000 the step is 7.5, and ceil moves the level 1500, 1508, 1516 and so on, reaching 3004
        // after 188 ticks, about a second, with a small overshoot.
        mProgressBar.bringToFront();
        mProgressBar.setVisibility(View.VISIBLE);
        int progressInMillis = mTargetProgress * 10000 / 100;

        if (mIsAnimating) {
            mStep = (float) 5 * (progressInMillis - mCurrentProgress) / 1000.0F;
            mIsAnimating = false;
        }

        // Text bands are 2000 levels wide, from below 2000 up to below 10000; at 10000 no band
        // matches and the last text stays.
        if (mCurrentProgress < 2000) {
            mStatusText.setText("Connecting Server...");
        } else if (mCurrentProgress < 4000) {
            mStatusText.setText("Getting Your Chips...");
        } else if (mCurrentProgress < 6000) {
            mStatusText.setText("Getting Online Users...");
        } else if (mCurrentProgress < 8000) {
            mStatusText.setText("Getting Leaderboard...");
        } else if (mCurrentProgress < 10000) {
            mStatusText.setText("Getting Active Tables...");
        }

        // Each tick builds a fresh main-thread Handler to post the next one.
        new Handler().postDelayed(() -> {
            if (mCurrentProgress < progressInMillis) {
                mCurrentProgress = (int) Math.ceil((float) mCurrentProgress + mStep);
                mProgressBar.setImageLevel(mCurrentProgress);
                animateProgress();
            }
        }, 5);

    }

    /**
     * From Android 6.0 the permission must be granted at run time, so a missing grant shows the
     * explaining dialog first; older releases grant it at install and go straight to the request.
     */
    public void checkPermissionAndRequest() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            String[] permissions = new String[]{Manifest.permission.READ_PHONE_STATE};
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
                showPermissionDialog(permissions);
            } else {
                requestServerAddress();
            }
        } else {
            requestServerAddress();
        }

    }

    /**
     * True as soon as any reported network is in the CONNECTED state; a null manager or list
     * counts as offline.
     */
    public boolean isNetworkConnected() {


        ConnectivityManager conmgr = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);

        if (conmgr != null) {
            NetworkInfo[] result = conmgr.getAllNetworkInfo();
            if (result != null) {
                for (NetworkInfo ni : result) {
                    if (ni.getState() == NetworkInfo.State.CONNECTED) {
                        return true;
                    }
                }
            }
        }

        return false;
    }

    /**
     * Relaunches with the same intent, so deep-link data and extras such as so_flag carry over;
     * the zero transitions and FLAG_ACTIVITY_NO_ANIMATION keep the swap from animating.
     */
    public void restartActivity() {

        Intent intent = getIntent();
        overridePendingTransition(0, 0);
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        finish();

        overridePendingTransition(0, 0);
        startActivity(intent);

    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // 111 is the code used when sending the user to the app's settings page, so coming back
        // from there runs the permission check again.
        if (requestCode == 111) {
            checkPermissionAndRequest();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The token arrives asynchronously and is stored with setGcmId whenever it completes,
        // apart from the startup chain; a failure is only logged.
        FirebaseInstanceId.getInstance().getInstanceId()
                .addOnCompleteListener(task -> {
                    if (!task.isSuccessful()) {
                        Log.w("Firebase", "getInstanceId failed", task.getException());
                        return;
                    }

                    // Get new Instance ID token
                    token = task.getResult().getToken();
                    System.out.println("Token Login---->" + token);
                    PreferenceManager.setGcmId(token);
                });

        // When the launcher starts this activity over a task that already holds other activities,
        // it finishes at once, so the user returns to the existing screens instead of a second
        // startup.
        if (!isTaskRoot() && getIntent().hasCategory(Intent.CATEGORY_LAUNCHER) && getIntent().getAction() != null && getIntent().getAction().equals(Intent.ACTION_MAIN)) {
            finish();
            return;
        }

        Uri data = getIntent().getData();
        Logger.log("GIFT CODE :::::    -->> " + data);
        // A deep link with an "id" query parameter is a gift code, which Dashboard redeems (GB).
        if (data != null && data.getQueryParameter("id") != null) {
            String id = data.getQueryParameter("id");
            myData.lastSku = id;
            Logger.log("GIFT CODE :::::    -->> " + myData.lastSku);
        }
        SoundManager.getInstance(this);
        FacebookSdk.sdkInitialize(this);

        setContentView(R.layout.splash);
        new WeakReference<>(this);
        Logger.log("Unique Id or Mac Id ::: before");


        Logger.log("Unique Id or Mac Id ::: after");


        // The Bolts app-link target is only logged here.
        Uri targetUrl = AppLinks.getTargetUrlFromInboundIntent(this, getIntent());
        if (targetUrl != null) {
            Logger.log("App Link Target URL: " + targetUrl.toString());
        } else {
            Logger.log("App Link  noooooooooooo");
        }
        Logger.log("App Link  noooooooooooo");

        // A FontLoader is created before any dialog or status text reads FontLoader.typeface.
        new FontLoader(getApplicationContext());

        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        int screenHeight = metrics.heightPixels;
        int screenWidth = metrics.widthPixels;

        // Afterwards myData.designHeight holds the larger screen side and GameConfig.designWidth
        // the smaller. The dialog and logo sizes scale them against 1280 and 720.
        GameConfig.designWidth = screenHeight;
        myData.designHeight = screenWidth;

        // keep the larger side as the horizontal one
        if (GameConfig.designWidth > myData.designHeight) {

            // A portrait 1080x1920 screen first gives designWidth 1920 and designHeight 1080; the
            // swap turns them into 1080 and 1920.
            GameConfig.designWidth = screenWidth;
            myData.designHeight = screenHeight;
        }

        connectionManager = new SocketManager();
        // The MAC address is read only when a network is up and none has been saved yet.
        if (isNetworkConnected() && PreferenceManager.getMacId().length() <= 0) {
            PreferenceManager.setMacId(MacAddressHelper.getMacAddress(this));

        }


        // Without a network only the retry dialog shows; handlers, brand screen and alarm are not
        // set up until a restart.
        if (isNetworkConnected()) {

            try {
                // Stores the version name and logs a Base64 SHA digest of each signing
                // certificate; any failure is printed and startup goes on.
                PackageInfo info = getPackageManager().getPackageInfo(getPackageName(), PackageManager.GET_SIGNATURES);
                PreferenceManager.setVersion("" + info.versionName);

                for (Signature signature : info.signatures) {
                    MessageDigest md;
                    md = MessageDigest.getInstance("SHA");
                    md.update(signature.toByteArray());
                    String something = new String(Base64.encode(md.digest(), 0));
                    Logger.log("KEY ->" + something);
                }

            } catch (Exception e) {
                e.printStackTrace();

            }


            mProgressBar = (ImageView) findViewById(R.id.progressbarbg);
            // The bar starts empty at level 0.
            mProgressBar.setImageLevel(0);

            mStatusText = (TextView) findViewById(R.id.note);
            mStatusText.setTextSize(TypedValue.COMPLEX_UNIT_PX, myData.scaleToHeight(25));
            mStatusText.setTypeface(FontLoader.typeface);

            // The status text's params are edited in place before the first layout, so no
            // setLayoutParams call is needed; its top margin is 15/720 of the short side.
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mStatusText.getLayoutParams();
            int margin = (15 * GameConfig.designWidth) / 720;
            params.topMargin = margin;

            RelativeLayout.LayoutParams params1 = (RelativeLayout.LayoutParams) findViewById(R.id.logo).getLayoutParams();
            // The logo keeps a 574:273 shape at 574/1280 of the long side: 1920 gives 861 by 409
            // px.
            int w = (574 * myData.designHeight) / 1280;
            int h = (w * 273) / 574;
            params1.width = w;
            params1.height = h;
            // initHandlers must run before showBrandLayout, whose delay uses timerHandler and
            // whose permission path sends the request through responseHandler.
            showProgressBar();
            initHandlers();
            showBrandLayout();
            scheduleDailyNotification();

        } else {
            showNoInternetDialog();
        }

    }


    /**
     * Dismisses only the field dialog, clears the static handler only while it is still this
     * instance's, and swallows any failure from clearBackgrounds.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {
            if (mConnectionDialog != null) {
                SocketManager.dismissDialogSafely(mConnectionDialog);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (responseHandler == mResponseHandler) {
            responseHandler = null;
        }
        try {
            FrameLayout main_frame = (FrameLayout) findViewById(R.id.main_frame);
            SocketManager.clearBackgrounds(main_frame);
        } catch (Exception ex) {

        }

    }

    /**
     * Code 1 matches the prompt from showPermissionDialog, and only one permission is asked, so
     * the loop sees one result. A grant sends the chooseServer request. A denial with no rationale
     * to show, as after the user has chosen not to be asked again, opens the app's settings page
     * with code 111; any other denial shows the explaining dialog again.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        Logger.log("Permissions onRequestPermissionsResult call");
        if (requestCode == 1 && grantResults.length > 0) {
            Logger.log("Permissions grantResults.length > 0 " + grantResults.length);

            for (int grantResult : grantResults) {
                if (grantResult != PackageManager.PERMISSION_GRANTED) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !ActivityCompat.shouldShowRequestPermissionRationale(this, permissions[0])) {
                        {
                            Logger.log("Permissions Permanently denied.....!");

                            startActivityForResult(new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse("package:com.welritia.dhap")), 111);

                        }
                    } else {
                        Logger.log("Permissions permissions isn't granted ask again");
                        checkPermissionAndRequest();
                    }

                } else {
                    // user accepted our request
                    requestServerAddress();
                    Logger.log("Permissions Granted");
                }
            }
        }
    }

    /**
     * Each resume points connectionManager at this activity and the current responseHandler; once
     * the hand-off has nulled the static, a resume passes null.
     */
    @Override
    protected void onResume() {
        super.onResume();
        connectionManager.currentActivity = MainActivity.this;
        connectionManager.setMessageHandler(responseHandler);
    }

    /**
     * Replaces any dialog still showing, so only one permission dialog exists. Its OK button
     * dismisses it and opens the system prompt with request code 1, which
     * onRequestPermissionsResult answers; the second button is hidden.
     */
    private void showPermissionDialog(final String[] permissions) {
        if (permissionDialog != null && permissionDialog.isShowing()) {

            permissionDialog.dismiss();
            permissionDialog = null;
        }
        permissionDialog = new Dialog(MainActivity.this, R.style.Theme_Transparent);
        permissionDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        permissionDialog.setContentView(R.layout.alert_dialog);
        permissionDialog.setCancelable(false);
        if (permissionDialog.getWindow() != null) {
            permissionDialog.getWindow().getAttributes().windowAnimations = R.style.PauseDialogAnimation;
        }


        FrameLayout main_frame = (FrameLayout) permissionDialog.findViewById(R.id.main_frame);
        LinearLayout main_linear = (LinearLayout) permissionDialog.findViewById(R.id.main_linear);
        TextView title = (TextView) permissionDialog.findViewById(R.id.title);
        ImageView line = (ImageView) permissionDialog.findViewById(R.id.line);
        TextView message = (TextView) permissionDialog.findViewById(R.id.message);
        Button btnOK = (Button) permissionDialog.findViewById(R.id.button1);
        Button btnCancel = (Button) permissionDialog.findViewById(R.id.button2);

        title.setTextSize(TypedValue.COMPLEX_UNIT_PX, myData.scaleToHeight(40));
        message.setTextSize(TypedValue.COMPLEX_UNIT_PX, myData.scaleToHeight(30));
        btnOK.setTextSize(TypedValue.COMPLEX_UNIT_PX, myData.scaleToHeight(30));
        btnCancel.setTextSize(TypedValue.COMPLEX_UNIT_PX, myData.scaleToHeight(30));

        // Set the custum font to the AlertDialog Buttons and Title.
        title.setTypeface(FontLoader.typeface);
        message.setTypeface(FontLoader.typeface);
        btnOK.setTypeface(FontLoader.typeface);
        btnCancel.setTypeface(FontLoader.typeface);
        btnCancel.setVisibility(View.GONE);

        title.setText("Permission Required");
        message.setText(
                "To serve you better with new game features we need following permission\n\n" +
                        "Device Id.");
        message.setTextColor(getResources().getColor(R.color.fontColor));
        btnOK.setText("Ok");

        int width = (myData.designHeight * 1280) / 1280;
        int height = (GameConfig.designWidth * 720) / 720;
        FrameLayout.LayoutParams parmas = new FrameLayout.LayoutParams(width, height, Gravity.CENTER);
        main_frame.setLayoutParams(parmas);

        width = (myData.designHeight * 650) / 1280;
        FrameLayout.LayoutParams parmas1 = new FrameLayout.LayoutParams(width, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER);
        main_linear.setLayoutParams(parmas1);

        // Here the divider keeps a 543:30 shape: 1920 gives 814 by 44 px.
        width = (myData.designHeight * 543) / 1280;
        height = (width * 30) / 543;
        LinearLayout.LayoutParams parmas2 = new LinearLayout.LayoutParams(width, height);
        parmas2.bottomMargin = 15;
        parmas2.topMargin = 15;
        line.setLayoutParams(parmas2);

        width = LinearLayout.LayoutParams.WRAP_CONTENT;
        height = LinearLayout.LayoutParams.WRAP_CONTENT;
        LinearLayout.LayoutParams params3 = new LinearLayout.LayoutParams(
                width, height);
        int mar = (GameConfig.designWidth * 15) / 720;
        params3.topMargin = params3.bottomMargin = mar;
        message.setLayoutParams(params3);

        // The buttons keep a 177:77 shape: 1920 gives 265 by 115 px, and the hidden Cancel
        // button's left margin is a tenth of its width, 26 px.
        width = (myData.designHeight * 177) / 1280;
        height = (width * 77) / 177;
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, height);
        params.topMargin = height / 5;
        btnOK.setLayoutParams(params);

        width = (myData.designHeight * 177) / 1280;
        height = (width * 77) / 177;
        LinearLayout.LayoutParams params4 = new LinearLayout.LayoutParams(width, height);
        params4.topMargin = height / 5;
        params4.leftMargin = width / 10;
        btnCancel.setLayoutParams(params4);

        btnOK.setOnClickListener(info -> {

            permissionDialog.dismiss();

            ActivityCompat.requestPermissions(MainActivity.this, permissions, 1);


        });

        // The dialog is shown unfocusable so it does not change the system bars, copies the
        // activity's system-UI flags, and only then becomes focusable; this keeps the activity's
        // full-screen look while it is up.
        if (!isFinishing()) {
            if (permissionDialog.getWindow() != null) {
                permissionDialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
            }

            permissionDialog.show();
            permissionDialog.getWindow().getDecorView().setSystemUiVisibility(this.getWindow().getDecorView().getSystemUiVisibility());
            permissionDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
        }

    }

    /**
     * Targets below the current one are ignored: after 60, a call with 45 does nothing. An equal
     * target passes and restarts the step computation.
     */
    private void setProgressTarget(int progress) {
        if (mTargetProgress > progress) {
            return;
        }
        mStatusText.setVisibility(View.VISIBLE);
        mTargetProgress = progress;
        mIsAnimating = true;
        animateProgress();
    }

    /**
     * Sends url with no parameters; the reply comes back to responseHandler as what 1063, which
     * only leads to the hand-off check.
     */
    private void requestUrl(String url) {

        try {

            System.out.println("MMMMMMMMMMMMMMMMMMMMMMMMMMMMMMMMMMMMMMMMMMMMMMMMMMM");
            new HttpRequestTask(MainActivity.this, url, null, responseHandler, 1063).start();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Compares dot-separated numeric parts left to right, padding the shorter version with zeros.
     * "1.2" against "1.2.1" pads to 1.2.0, the third parts 0 and 1 differ, so the result is true;
     * "1.2.0" against "1.2" is equal and gives false, as does a newer install.
     */
    private static boolean isOlderVersion(String installed, String latest) {
        String[] a = installed.trim().split("\\.");
        String[] b = latest.trim().split("\\.");
        for (int i = 0; i < Math.max(a.length, b.length); i++) {
            int x = i < a.length ? Integer.parseInt(a[i].trim()) : 0;
            int y = i < b.length ? Integer.parseInt(b[i].trim()) : 0;
            if (x != y) {
                return x < y;
            }
        }
        return false;
    }

    /**
     * Also saves the version name to preferences; returns null when the lookup fails.
     */
    public String getVersionName() {
        try {
            PackageInfo info = getPackageManager().getPackageInfo(getPackageName(), 0);
            PreferenceManager.setVersion("" + info.versionName);

            return info.versionName;

        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }

    }

    /**
     * Single-button notice, used here for the mandatory update. Whatever its texts, the button
     * opens the store listing and ends the process. It cannot be cancelled, and the dialog is a
     * local that the field does not track.
     */
    private void showMessageDialog(String title, String smessage, String status) {

        Dialog mConnectionDialog = new Dialog(MainActivity.this, R.style.Theme_Transparent);

        mConnectionDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mConnectionDialog.setContentView(R.layout.alert_dialog);
        mConnectionDialog.setCancelable(false);

        FrameLayout main_frame = (FrameLayout) mConnectionDialog.findViewById(R.id.main_frame);
        LinearLayout main_linear = (LinearLayout) mConnectionDialog.findViewById(R.id.main_linear);
        TextView title1 = (TextView) mConnectionDialog.findViewById(R.id.title);
        ImageView line = (ImageView) mConnectionDialog.findViewById(R.id.line);
        TextView message = (TextView) mConnectionDialog.findViewById(R.id.message);
        Button btnOK = (Button) mConnectionDialog.findViewById(R.id.button1);

        title1.setTextSize(TypedValue.COMPLEX_UNIT_PX, myData.scaleToHeight(40));
        message.setTextSize(TypedValue.COMPLEX_UNIT_PX, myData.scaleToHeight(30));
        btnOK.setTextSize(TypedValue.COMPLEX_UNIT_PX, myData.scaleToHeight(30));

        // Set the custum font to the AlertDialog Buttons and Title.
        title1.setTypeface(FontLoader.typeface);
        message.setTypeface(FontLoader.typeface);
        btnOK.setTypeface(FontLoader.typeface);

        // Concatenating with "" turns a null argument into the text "null".
        title1.setText("" + title);
        message.setText("" + smessage);
        btnOK.setText("" + status);

        int width = (myData.designHeight * 1280) / 1280;
        int height = (GameConfig.designWidth * 720) / 720;
        FrameLayout.LayoutParams parmas = new FrameLayout.LayoutParams(width, height, Gravity.CENTER);
        main_frame.setLayoutParams(parmas);

        width = (myData.designHeight * 650) / 1280;
        FrameLayout.LayoutParams parmas1 = new FrameLayout.LayoutParams(width, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER);
        main_linear.setLayoutParams(parmas1);

        width = (myData.designHeight * 160) / 1280;
        height = (width * 6) / 160;
        LinearLayout.LayoutParams parmas2 = new LinearLayout.LayoutParams(width, height);
        parmas2.bottomMargin = 15;
        parmas2.topMargin = 15;
        line.setLayoutParams(parmas2);

        width = LinearLayout.LayoutParams.WRAP_CONTENT;
        height = LinearLayout.LayoutParams.WRAP_CONTENT;
        LinearLayout.LayoutParams params3 = new LinearLayout.LayoutParams(
                width, height);
        int mar = (GameConfig.designWidth * 15) / 720;
        params3.topMargin = params3.bottomMargin = mar;
        message.setLayoutParams(params3);

        width = (myData.designHeight * 177) / 1280;
        height = (width * 77) / 177;
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, height);
        params.topMargin = height / 5;
        btnOK.setLayoutParams(params);

        btnOK.setOnClickListener(v -> {

            try {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + MainActivity.this.getPackageName())));
            } catch (android.content.ActivityNotFoundException anfe) {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=com.welritia.dhap")));
            }
            finish();
            android.os.Process.killProcess(android.os.Process.myPid());
            System.exit(0);

        });

        mConnectionDialog.show();

    }
}
