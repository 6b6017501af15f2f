/*
 * Shows a one-button alert whose title, message and button text come from the intent's "DATA" map,
 * with its behaviour set by the "Code", "retry" and "internet" extras. onCreate reads the extras,
 * then initViews wires the views and the button listener, then showContent fills the text. The
 * listener takes one of three paths. In retry mode it reconnects the socket, or, with no network,
 * replaces this alert with a new one in internet mode. In internet mode it reconnects once a
 * network exists. Otherwise it disconnects the socket or posts the code to the shared GameConfig
 * handler.
 */
package com.welritia.dhap;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Message;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.quanevel.utils.FontLoader;
import com.quanevel.utils.GameConfig;
import com.quanevel.utils.IntentKeys;
import com.quanevel.utils.Logger;
import com.quanevel.utils.SocketManager;
import com.quanevel.utils.SoundManager;

import java.util.HashMap;

public class AlertBox extends BaseActivity {
    Button button;
    SoundManager soundPlayer;
    /**
     * Filled from the "Code" extra and 0 when that extra is missing; only the default click path
     * reads it, where 2013 selects a plain disconnect and any other value is forwarded as arg1.
     */
    int errorCode = 0;
    GameConfig appState = GameConfig.getInstance();
    /**
     * Set only when the "retry" extra is present and true; it takes priority over internet in the
     * click listener.
     */
    private boolean retry = false;
    private boolean internet = false;
    /**
     * Guards the button so a single tap is acted on.
     */
    private boolean clicked = false;
    TextView titleView = null;
    TextView messageView = null;

    /**
     * Empty override: the back key does nothing, so the alert is left through its button.
     */
    @Override
    public void onBackPressed() {
    }

      @Override
      protected void onCreate(Bundle savedInstanceState) {
          super.onCreate(savedInstanceState);
          setContentView(R.layout.alert_box);
          getWindow().addFlags(128);

          new FontLoader(getApplicationContext());
          soundPlayer = SoundManager.getInstance(getApplicationContext());
          // Marks the shared state active while the alert is up; the retry-with-network and
          // default forwarding click paths set it back to false.
          this.appState.active = true;

          // showContent reads this map, and onCreate assumes both it and the extras bundle are
          // present.
          HashMap<String, String> dataObj = (HashMap) getIntent().getSerializableExtra("DATA");

          this.errorCode = getIntent().getExtras().getInt("Code");

          Bundle bundle = getIntent().getExtras();
          Logger.log("_SOCKET_CONNECTION : AlertBox onCreate");
          // Checking containsKey and getBoolean together means a missing or false extra leaves the
          // flag at its default false.
          if (bundle != null && bundle.containsKey("retry") && bundle.getBoolean("retry")) {
              Logger.log("_SOCKET_CONNECTION : contains retry and true");

              this.retry = bundle.getBoolean("retry");
          }
          if (bundle != null && bundle.containsKey("internet") && bundle.getBoolean("internet")) {
              Logger.log("_SOCKET_CONNECTION : contains internet and true");
              this.internet = bundle.getBoolean("internet");
          }
          // initViews must run first because showContent writes into the views it looks up.
          initViews();
          showContent(dataObj);
      }

    /**
     * Each value goes through a StringBuilder, so a key missing from the map shows the literal
     * text "null" instead of throwing.
     */
    private void showContent(HashMap<String, String> map) {
        TextView title = this.titleView;
        StringBuilder titleText = new StringBuilder();
        String value = (String)map.get(IntentKeys.alertTitle);
        titleText.append(value);
        titleText.append("");
        title.setText(titleText.toString());
        TextView message = this.messageView;
        StringBuilder messageText = new StringBuilder();
        value = (String)map.get(IntentKeys.message);
        messageText.append(value);
        messageText.append("");
        message.setText(messageText.toString());
        Button alertButton = this.button;
        StringBuilder     sb = new StringBuilder();
        value = (String)map.get(IntentKeys.buttonText);
        sb.append(value);
        sb.append("");
        alertButton.setText(sb.toString());
    }

    /**
     * Returns true when either the mobile or the Wi-Fi network reports CONNECTED, and false for a
     * null context or when both are absent or in another state. Example: Wi-Fi CONNECTED and no
     * mobile network gives true.
     */
    public static boolean isNetworkAvailable(Context context) {
        if(context == null) {
            Logger.log("_MISSION_RECONNECT : null");
            return false;
        }

        Logger.log("_MISSION_RECONNECT : not null");
        ConnectivityManager connectivityManager = ((ConnectivityManager)context.getSystemService("connectivity"));
        if((connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE) == null || connectivityManager.getNetworkInfo(
                ConnectivityManager.TYPE_MOBILE).getState() != NetworkInfo.State.CONNECTED)
                && (connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI) == null || connectivityManager
                .getNetworkInfo(ConnectivityManager.TYPE_WIFI).getState() != NetworkInfo.State.CONNECTED)) {
            return false;
        }

        return true;
    }
    private void initViews() {
        this.titleView = (TextView)this.findViewById(R.id.title);
        this.messageView = (TextView)this.findViewById(R.id.message);
        ImageView lineImage  = (ImageView)this.findViewById(R.id.line);
        this.button = (Button)this.findViewById(R.id.button);
        try {
            // Size unit 0 is raw pixels, so sizes come straight from scaleToHeight. A failure here
            // is only logged and the click listener below is still attached.
            titleView.setTextSize(0, appState.scaleToHeight(40.0F));
            messageView.setTextSize(0,appState.scaleToHeight(30.0F));
            button.setTextSize(0,appState.scaleToHeight(30.0F));
            titleView.setTypeface(FontLoader.typeface);
            messageView.setTypeface(FontLoader.typeface);
            button.setTypeface(FontLoader.typeface);
        }
        catch(Exception e) {
            e.printStackTrace();
        }

        button.setOnClickListener(v-> {
                Logger.log("button click before");
                // Only the first click is handled
                if (clicked)
                    return;

                // Set before any branch, so later taps are ignored unless the internet mode finds no
                // network.
                clicked = true;
                Logger.log("button click ");
                soundPlayer.playButtonClickSound();
                // With no network, this alert finishes and a new AlertBox opens with code 2005 and
                // internet set, so its tap waits for a network. With a network, the socket
                // reconnects without this alert calling finish.
                if (retry) {
                    if (!isNetworkAvailable(getApplicationContext())) {
                        Logger.log("_SOCKET_CONNECTION : retry network not available");
                        finish();
                        HashMap<String, String> dataObj = new HashMap<String, String>();
                        dataObj.put("title", "Not connected to internet");
                        dataObj.put("message", "Please make sure your device is connected to the internet.");
                        dataObj.put("btn", "Ok");
                        Intent mainIntent = new Intent(getApplicationContext(), AlertBox.class);
                        mainIntent.putExtra("Code", 2005);
                        mainIntent.putExtra("DATA", dataObj);
                        this.internet = true;
                        mainIntent.putExtra("internet", true);
                        startActivity(mainIntent);
                        return;
                    }
                    Logger.log("_SOCKET_CONNECTION : connect called from AlertBox");
                    SocketManager.connectSocket(true, null);
                    appState.active = false;
                    return;
                }
                // On a tap with a network, the alert closes and the socket reconnects. Without a
                // network, clicked is reset so a later tap is handled again.
                if (internet) {
                    soundPlayer.playButtonClickSound();
                    Logger.log("_SOCKET_CONNECTION : is internet click");
                    if (isNetworkAvailable(getApplicationContext())) {
                        Logger.log("_SOCKET_CONNECTION : network available in internet case");
                        finish();
                        SocketManager.connectSocket(true, null);
                        return;
                    }
                    clicked = false;
                    return;
                }
                // If the socket is down, manualDisconnect is set before disconnecting. Code 2013
                // on a live socket also disconnects. Any other code goes to the shared handler as
                // message 2006 with the code in arg1, and nothing is sent when that handler is
                // null.
                if (!SocketManager.isConnected()) {
                    Logger.log("SSSSSSSSSSSSSSSSSSSSS:: SOCKET DISCONNECTED IN ALERT BOX");
                    appState.manualDisconnect = true;
                    SocketManager.disconnectSocket(true, false);
                } else if (errorCode == 2013) {
                    Logger.log("SSSSSSSSSSSSSSSSSSSSS:: SOCKET DISCONNECTED IN ALERT BOX IDLE_TIME");
                    SocketManager.disconnectSocket(true, false);
                } else {
                    Logger.log("SSSSSSSSSSSSSSSSSSSSS:: SOCKET CONNECT IN ALERT BOX");
                    Message message = new Message();
                    message.what = 2006;
                    message.arg1 = errorCode;
                    if (appState.handler != null) {
                        appState.handler.sendMessage(message);
                    }
                    appState.active = false;
                }
            }
        );
    }

}
