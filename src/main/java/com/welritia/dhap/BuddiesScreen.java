/*
 * Activity that shows three lists (Facebook friends, buddies and blocked players), searches one
 * player by unique id and runs a one-to-one chat dialog. Tab, row and dialog clicks show a loader
 * and send a request through BetService. Replies arrive as Messages on the static messageHandler,
 * whose branches hide the loader and rebuild the list, the search result or the chat. buddies
 * holds the loaded list and filteredBuddies the subset matching the search text, and each load or
 * removal installs a new adapter instead of notifying the old one. Click handlers set
 * selectedIndex and chatUserId before a request, so the reply can remove the right row or
 * attribute chat lines. Every view is sized in pixels by scaling design numbers from GameConfig's
 * 1280 and 720 bases.
 */
package com.welritia.dhap;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quanevel.utils.GameConfig;
import com.quanevel.utils.ChatAdapter;
import com.quanevel.utils.ChatMessage;
import com.quanevel.utils.FontLoader;
import com.quanevel.utils.LoaderDialog;
import com.quanevel.utils.Logger;
import com.quanevel.utils.IntentKeys;
import com.quanevel.utils.PreferenceManager;
import com.quanevel.utils.BetService;
import com.quanevel.utils.SocketManager;
import com.quanevel.utils.SoundManager;
import com.quanevel.utils.StatusCodes;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.share.model.GameRequestContent;
import com.facebook.share.widget.GameRequestDialog;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One onClick serves the close image, the four tab labels, the search button and the search-result
 * action button; row buttons inside the list use their own lambdas.
 */
public class BuddiesScreen extends BaseActivity implements View.OnClickListener {

    // ---- Facebook SDK ----
    CallbackManager callbackManager;
    /**
     * Created and registered against callbackManager in onCreate, then shown by shareInvite for a
     * single recipient.
     */
    GameRequestDialog shareDialog;

    // ---- UI: Main layout ----
    LinearLayout mainLinear, secondLinear;
    /**
     * searchLinear is the search panel that the search tab opens; searchResultLinear holds the
     * single result and stays hidden until a successful search reply fills it.
     */
    LinearLayout searchLinear, searchResultLinear;
    FrameLayout frameSelect;
    TextView titleText, noDataText;
    ImageView closeImage, lineImage;

    // ---- UI: Tab buttons ----
    TextView fbFriendsText, buddiesText, blockedText, searchText;
    TextView nameText, chipsText;

    // ---- UI: Search ----
    EditText searchEdit, searchBuddyEdit;
    /**
     * actionButton carries a tag of the form "remove-<id>" or "add-<id>", set by the search reply,
     * and onClick splits that tag to pick the request to send.
     */
    Button searchButton, actionButton;
    TextView userNameText;
    ImageView userImage;

    // ---- UI: List ----
    RecyclerView buddiesListView;

    // ---- Core ----
    public static Handler messageHandler;
    /**
     * Copy of the handler this instance created, kept so that onDestroy can tell whether the
     * static field was since taken over by another instance.
     */
    private Handler screenHandler;
    /**
     * Instance that receives the current activity and handler in onResume, and that shows the
     * out-of-chips dialog for errcode 1111.
     */
    SocketManager dialogUtils;
    /**
     * Elapsed-realtime stamp of the last accepted tap, shared by onClick and by the join, invite
     * and delete row buttons, so a tap on any of these blocks the others for one second.
     */
    private long lastClickTime = 0l;
    /**
     * Read from the launching intent's "Playing" extra. It decides which invite states are
     * enabled, what an invite tap sends, and whether a what-9 reply goes to the playing screen or
     * the dashboard.
     */
    boolean playingFlag;
    SoundManager soundManager;

    /**
     * Singleton that supplies the design sizes, the scale helpers and the map keys used by rows
     * (storageKey, nameKey, idKey).
     */
    GameConfig screenConfig = GameConfig.getInstance();
    /**
     * Full list from the last load, one map per entry with keys such as "pp", "name", "id", "t_id"
     * and the chip and online keys. filteredBuddies holds the same map objects, not copies.
     */
    ArrayList<HashMap<String, String>> buddies = new ArrayList<HashMap<String, String>>();
    /**
     * Adapter position of the row last acted on, set by the join, invite and chat taps and by the
     * delete confirmation; refreshBuddyList reads it when a removal reply comes in.
     */
    int selectedIndex = 0;
    /**
     * Built once in initViews and shared by every row avatar and the search result image.
     */
    com.nostra13.universalimageloader.core.DisplayImageOptions imageOptions;

    // ---- Loaders & adapter ----
    LoaderDialog progressHelper;
    BuddiesAdapter buddiesAdapter;

    // ---- Chat ----
    Dialog chatDialog;
    /**
     * Chat lines shown in the dialog. The thread reply replaces its contents, while a local send
     * or an incoming private or last-message event appends to it.
     */
    ArrayList<ChatMessage> chatMessages = new ArrayList<ChatMessage>();
    FrameLayout chatFrame;
    ListView messageList;
    Button chatSendButton, chatCloseButton;
    private EditText chatInput;
    /**
     * Trimmed text of the last send tap; an empty value means nothing was sent.
     */
    String chatText = "";
    ChatAdapter chatAdapter;

    /**
     * Subset of buddies whose name contains the search text, or all of them when the text is
     * empty. filterBuddies rebuilds it and makes it the adapter's list.
     */
    ArrayList<HashMap<String, String>> filteredBuddies = new ArrayList<HashMap<String, String>>();
    private int listMode = 2; // 1=Facebook, 2=Buddies, 3=Blocked
    /**
     * Id of the buddy whose chat is open. A chat or send-chips tap sets it before the request, and
     * closing the chat empties it, so incoming chat events only append when their id matches.
     */
    private String chatUserId = "";
    private String chatUserName = "";

    // ============================================
    // HELPERS
    // ============================================

    private void refreshBuddyList() {
        // Removes the row at selectedIndex in the list the adapter shows, which the row click
        // handlers set before their server call. selectedIndex must still be a valid index into
        // that list, or get throws IndexOutOfBoundsException. The same entry is dropped from both
        // buddies and filteredBuddies. The adapter is rebuilt instead of notified, so every row
        // rebinds and its click listeners capture fresh positions.
        HashMap<String, String> removed = buddiesAdapter.buddyList.get(selectedIndex);
        // ArrayList.remove(Object) compares with HashMap.equals, so it drops the first map equal
        // in content; entries with identical fields cannot be told apart.
        buddies.remove(removed);
        if (filteredBuddies != null) {
            filteredBuddies.remove(removed);
        }
        // Once the last row is gone the list and divider line are hidden and noDataText is shown
        // with whatever text loadBuddies last set on it.
        if (buddies.size() > 0) {
            noDataText.setVisibility(View.GONE);
            buddiesListView.setVisibility(View.VISIBLE);
            lineImage.setVisibility(View.VISIBLE);
            buddiesAdapter = new BuddiesAdapter(getApplicationContext(), buddies, listMode);
            buddiesListView.setAdapter(buddiesAdapter);
        } else {
            noDataText.setVisibility(View.VISIBLE);
            buddiesListView.setVisibility(View.GONE);
            lineImage.setVisibility(View.GONE);
        }
    }

    // ============================================
    // CHAT DIALOG
    // ============================================

    private boolean isChatShowing() {
        // False before the first thread reply, because chatDialog stays null until showChatDialog
        // builds it.
        return chatDialog != null && chatDialog.isShowing();
    }

    @SuppressWarnings("deprecation")
    private void showChatDialog() {
        // The dialog and its views are built and sized only once, and later calls reuse them. The
        // listeners below are assigned again on each call, which replaces the previous ones.
        if (chatDialog == null) {
            chatDialog = new Dialog(this, R.style.Theme_Transparent);
            chatDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            chatDialog.setContentView(R.layout.chatdialog);

            chatFrame = (FrameLayout) chatDialog.findViewById(R.id.frmMainFrame);
            TextView titleChat = (TextView) chatDialog.findViewById(R.id.tvTitle);
            messageList = (ListView) chatDialog.findViewById(R.id.lvMessages);
            chatInput = (EditText) chatDialog.findViewById(R.id.etChatMessage);
            chatCloseButton = (Button) chatDialog.findViewById(R.id.btnClose);
            chatSendButton = (Button) chatDialog.findViewById(R.id.btnSend);

            // The dialog is 770 by 670 design units against the 1280 base. For example, a
            // designHeight of 1920 gives dlgWidth 770*1920/1280 = 1155 and dlgHeight 1155*670/770
            // = 1005.
            int dlgWidth = 770 * screenConfig.designHeight / 1280;
            int dlgHeight = dlgWidth * 670 / 770;
            FrameLayout.LayoutParams frameParams = new FrameLayout.LayoutParams(dlgWidth, dlgHeight, Gravity.CENTER);
            chatFrame.setLayoutParams(frameParams);

            FrameLayout.LayoutParams titleParams = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, (60 * screenConfig.designHeight) / 1280,  Gravity.CENTER_HORIZONTAL);
            // Vertical offsets inside the dialog are scaled against 532 units of dialog height.
            // With dlgHeight 1005 the title top margin is 20*1005/532 = 37 px after integer
            // division.
            titleParams.topMargin = 20 * dlgHeight / 532;
            titleChat.setLayoutParams(titleParams);
            titleChat.setGravity(Gravity.CENTER);

            // The input keeps a 543:56 ratio of the dialog width. At dlgWidth 1155 it is
            // 543*1155/770 = 814 px wide and 814*56/543 = 83 px high, and it sits 82*1005/532 =
            // 154 px above the bottom.
            int inputWidth = 543 * dlgWidth / 770;
            int inputHeight = inputWidth * 56 / 543;
            FrameLayout.LayoutParams inputParams = new FrameLayout.LayoutParams(inputWidth, inputHeight, Gravity.BOTTOM | Gravity.CENTER);
            inputParams.bottomMargin = 82 * dlgHeight / 532;
            chatInput.setLayoutParams(inputParams);

            // The message list spans the full dialog width and keeps a 770:400 ratio. At dlgWidth
            // 1155 it is 600 px high and starts 85*1005/532 = 160 px from the top.
            int msgWidth = 770 * dlgWidth / 770;
            int msgHeight = msgWidth * 400 / 770;
            FrameLayout.LayoutParams msgParams = new FrameLayout.LayoutParams(msgWidth, msgHeight, Gravity.CENTER_HORIZONTAL);
            msgParams.topMargin = 85 * dlgHeight / 532;
            messageList.setLayoutParams(msgParams);

            // Buttons keep a 175:85 ratio. At dlgWidth 1155 each is 262 px wide and 85*262/175 =
            // 127 px high.
            int btnWidth = 175 * dlgWidth / 770;
            int btnHeight = 85 * btnWidth / 175;
            LinearLayout.LayoutParams btnParams = new LinearLayout.LayoutParams(btnWidth, btnHeight);
            chatCloseButton.setLayoutParams(btnParams);
            btnParams.leftMargin = (21 * dlgWidth) / 770;
            chatSendButton.setLayoutParams(btnParams);

            // scaleToHeight scales a design text size to the current screen, so chat text grows
            // with the screen along with the boxes above.
            titleChat.setTextSize(TypedValue.COMPLEX_UNIT_PX, screenConfig.scaleToHeight(32));
            chatInput.setTextSize(TypedValue.COMPLEX_UNIT_PX, screenConfig.scaleToHeight(28));
            chatInput.setPadding((dlgWidth * 5) / 770, (dlgWidth * 5) / 770, (dlgWidth * 5) / 770, (dlgWidth * 5) / 770);
            chatCloseButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, screenConfig.scaleToHeight(28));
            chatSendButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, screenConfig.scaleToHeight(28));
            titleChat.setTypeface(FontLoader.typeface, Typeface.BOLD);
            chatInput.setTypeface(FontLoader.typeface, Typeface.BOLD);
            chatCloseButton.setTypeface(FontLoader.typeface, Typeface.BOLD);
            chatSendButton.setTypeface(FontLoader.typeface, Typeface.BOLD);
        }

        // Playing the click sound may throw; that is only logged, so closing still empties
        // chatUserId and dismisses the dialog.
        chatCloseButton.setOnClickListener(v -> {
            try {
                soundManager.playButtonClickSound();
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Once emptied, chatUserId no longer matches any incoming opp id until a chat button
            // sets it again.
            chatUserId = "";
            SocketManager.dismissDialogSafely(chatDialog);
        });

        chatSendButton.setOnClickListener(v -> {
            try {
                soundManager.playButtonClickSound();
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                // The text is trimmed before the empty check, so input made only of spaces sends
                // nothing and the input field keeps its contents.
                chatText = chatInput.getText().toString().trim();
                // Timestamp for the local echo, formatted in GMT with a literal 'Z'; the thread
                // reply instead uses the server's "cd" string for each line.
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
                sdf.setTimeZone(TimeZone.getTimeZone("GMT"));
                String currentDateTimeString = sdf.format(Calendar.getInstance().getTime());
                if (chatText.length() > 0) {
                    ChatMessage message = new ChatMessage();
                    message.setUserId(PreferenceManager.getUserID());
                    message.setUserName(PreferenceManager.getUsername());
                    message.setMessage(chatText);
                    message.setTimeMillis(currentDateTimeString);
                    message.setImageUrl(PreferenceManager.getProfilePic());
                    // The line is appended and shown at once, before anything goes to the server,
                    // and the input is cleared afterwards.
                    chatMessages.add(message);
                    if (chatAdapter != null) {
                        chatAdapter.notifyDataSetChanged();
                    }
                    scrollChatToBottom();
                    chatInput.setText("");

                    try {
                        JSONObject msgObj = new JSONObject();
                        msgObj.put("tu", chatUserId);
                        msgObj.put("m", chatText);
                        Logger.log("CHAT....sending ...event of   SUM....CHAT MSG = " + chatText);
                        // The outgoing message goes to chatUserId through BetService; any failure
                        // is caught by the surrounding try blocks and only logged.
                        BetService.sendChatMessage(chatUserId, chatText);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        });

        // The keyboard's Done action triggers the same path as the send button. Returning false
        // leaves the event unconsumed, so the default editor handling still runs.
        chatInput.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                chatSendButton.performClick();
            }
            return false;
        });

        // The dialog is not shown when it is already showing or when the activity is finishing,
        // which keeps a late reply from opening it over a closing screen.
        if (chatDialog != null && !chatDialog.isShowing() && !isFinishing()) {
            SocketManager.showDialogFullscreen(chatDialog, this);
        }
    }

    private void scrollChatToBottom() {
        // Posting delays setSelection until the list has handled the data change, so the newly
        // added last row exists. chatAdapter must be set, and the thread reply sets it right after
        // it first opens the dialog.
        messageList.post(() -> messageList.setSelection(chatAdapter.getCount() - 1));
    }

    // ============================================
    // ACTIVITY LIFECYCLE
    // ============================================

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The Facebook SDK gets its activity results through the CallbackManager; without this
        // forwarding the game request callback registered in onCreate would not run.
        callbackManager.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        // The loader is hidden before finishing so it is not left over the closing window.
        // super.onBackPressed is not called, and the slide-out animation replaces the default one.
        progressHelper.hideLoader();
        finish();
        overridePendingTransition(R.anim.none, R.anim.lefttoright);
    }

    @Override
    public void onClick(View v) {
        // One-second debounce. With lastClickTime 10000, a tap at 10600 (600 ms later) is ignored,
        // while a tap at 11200 is handled and stores 11200.
        if ((SystemClock.elapsedRealtime() - lastClickTime) < 1000)
            return;
        lastClickTime = SystemClock.elapsedRealtime();

        if (v == closeImage) {
            soundManager.playButtonClickSound();
            finish();
            overridePendingTransition(R.anim.none, R.anim.lefttoright);
        } else if (v == fbFriendsText) {
            soundManager.playButtonClickSound();
            // A guest account cannot load Facebook friends: the screen closes and the
            // connect-with-Facebook activity opens instead, with its own slide-in animation.
            if (PreferenceManager.getLogin().equals(screenConfig.GUEST)) {
                frameSelect.setBackgroundResource(R.drawable.bdysearchselected1);
                listMode = 1;
                finish();
                overridePendingTransition(R.anim.none, R.anim.lefttoright);
                startActivity(new Intent(getApplicationContext(), Activity_Connect_With_Facebook.class));
                overridePendingTransition(R.anim.righttoleft, R.anim.none);
            } else {
                // listMode is set before the request so that later handler branches, such as the
                // success path of trackStep34, reload the matching list.
                listMode = 1;
                progressHelper.showLoader();
                BetService.sendFacebookFriendInfo();
                frameSelect.setBackgroundResource(R.drawable.bdysearchselected1);
            }
        } else if (v == buddiesText) {
            soundManager.playButtonClickSound();
            // The buddies tab reloads its list from the server on every tap; it does not reuse the
            // list held in memory.
            listMode = 2;
            progressHelper.showLoader();
            BetService.sendBonusInfo();
            frameSelect.setBackgroundResource(R.drawable.bdysearchselected2);
        } else if (v == blockedText) {
            soundManager.playButtonClickSound();
            listMode = 3;
            progressHelper.showLoader();
            BetService.sendBonusUserInfo();
            frameSelect.setBackgroundResource(R.drawable.bdysearchselected3);
        } else if (v == searchText) {
            soundManager.playButtonClickSound();
            noDataText.setVisibility(View.GONE);
            searchEdit.setVisibility(View.GONE);
            buddiesListView.setVisibility(View.GONE);
            lineImage.setVisibility(View.GONE);
            searchLinear.setVisibility(View.VISIBLE);
            frameSelect.setBackgroundResource(R.drawable.bdysearchselected4);
        } else if (v == searchButton) {
            soundManager.playButtonClickSound();
            // Checks run in order: empty input, then an inner space after trimming, then the
            // user's own unique id compared case-insensitively. For example, "ab 12" is rejected
            // and cleared, while "xy9k" is sent as "XY9K".
            String input = searchBuddyEdit.getText().toString();
            if (input.length() == 0) {
                showAlert("Alert", "Unique Id should not be blank.", "Ok");
            } else if (input.trim().contains(" ")) {
                searchBuddyEdit.setText("");
                showAlert("Alert", "Unique Id should not contain any space.", "Ok");
            } else if (input.trim().equalsIgnoreCase(PreferenceManager.getUniqueId())) {
                searchBuddyEdit.setText("");
                showAlert("Alert", "You have entered you own Unique Id, Please try again with different Id.", "Ok");
            } else {
                progressHelper.showLoader();
                BetService.sendUserInfo(input.trim().toUpperCase());
            }
        } else if (v == actionButton && actionButton.getTag() != null) {
            System.out.println("Iuuuuuuuuuu::::" + actionButton.getTag().toString());
            String[] parts = actionButton.getTag().toString().split("-");
            // A remove request flips the tag to "add-<id>" at once, so the next tap on the same
            // result sends a buddy request for that id.
            if (parts[0].equalsIgnoreCase("remove")) {
                actionButton.setTag("add-" + parts[1]);
                BetService.sendRbrRequest(PreferenceManager.getUserID(), parts[1]);
                actionButton.setText("Add as friend");
            } else {
                BetService.sendAcceptBuddyRequest(PreferenceManager.getUserID(), parts[1]);
                actionButton.setText("Request sent");
                actionButton.setEnabled(false);
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The SDK is initialised before the CallbackManager and GameRequestDialog are created,
        // because both rely on it.
        FacebookSdk.sdkInitialize(getApplicationContext());
        callbackManager = CallbackManager.Factory.create();
        setContentView(R.layout.buddies);
        // Keep designHeight as the larger of the two screen dimensions
        int previousWidth = GameConfig.designWidth;
        // For example, a designWidth of 1920 with a designHeight of 1080 becomes 1080 and 1920, so
        // every later ratio reads designHeight as the long side.
        if (screenConfig.designHeight < previousWidth) {
            GameConfig.designWidth = screenConfig.designHeight;
            screenConfig.designHeight = previousWidth;
        }
        // Creating the FontLoader loads FontLoader.typeface, which initViews and all dialogs apply
        // right after.
        new FontLoader(getApplicationContext());
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        progressHelper = new LoaderDialog(this);
        soundManager = SoundManager.getInstance(getApplicationContext());
        dialogUtils = new SocketManager();
        // initViews must run before initHandler and before the first request, because the handler
        // branches and loadBuddies touch the fields it fills.
        initViews();
        initHandler();
        // The launching intent must carry extras; Intent.getExtras returns null when there are
        // none, and this line would then throw.
        playingFlag = getIntent().getExtras().getBoolean("Playing");
        // The first tab depends on the account type: guests start on buddies (mode 2), all other
        // logins on Facebook friends (mode 1).
        if (PreferenceManager.getLogin().equals(screenConfig.GUEST)) {
            listMode = 2;
            progressHelper.showLoader();
            BetService.sendBonusInfo();
            frameSelect.setBackgroundResource(R.drawable.bdysearchselected2);
        } else {
            listMode = 1;
            progressHelper.showLoader();
            BetService.sendFacebookFriendInfo();
            frameSelect.setBackgroundResource(R.drawable.bdysearchselected1);
        }

        /**
         * FACEBOOK register game request dialog
         */
        shareDialog = new GameRequestDialog(this);
        // Only success is reported to the user; a cancelled or failed game request stays silent.
        shareDialog.registerCallback(callbackManager, new FacebookCallback<GameRequestDialog.Result>() {

            @Override
            public void onSuccess(GameRequestDialog.Result result) {
                showAlert("Success!!", "Game Request sent successfully!!", "Ok");
            }

            @Override
            public void onCancel() {
            }

            @Override
            public void onError(FacebookException error) {
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Comparing with screenHandler keeps a newer instance's handler alive when it already
        // replaced the static field. Pending messages are removed before the field is emptied.
        if (screenHandler != null && messageHandler == screenHandler) {
            messageHandler.removeCallbacksAndMessages(null);
            messageHandler = null;
        }
        try {
            // Any failure while clearing the backgrounds of the main frame is swallowed, so it
            // cannot break activity teardown.
            SocketManager.clearBackgrounds((ViewGroup) findViewById(R.id.main_frame));
        } catch (Exception e) {
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Each resume hands this activity and the static handler to dialogUtils again, so the most
        // recently resumed screen is the one registered there.
        dialogUtils.currentActivity = this;
        dialogUtils.setMessageHandler(messageHandler);
    }

    @SuppressLint("HandlerLeak")
    private void initHandler() {
        // The handler is created on the thread running onCreate, the main thread, so every branch
        // below may touch views directly.
        messageHandler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {

                // This test is a separate if, not part of the else-if chain below, so it is
                // checked for every message regardless of the branches after it.
                if (msg.what == StatusCodes.trackStep2062) {
                    Logger.log("BUDDEIS HANDLER :: data received 2");
                    String buddyId = msg.obj.toString();
                    for (int i = 0; i < buddies.size(); i++) {
                        // Only the first entry with the matching id is changed. Setting storageKey
                        // to "0" makes onBindViewHolder dim and disable that row's send-chips
                        // button.
                        if (buddies.get(i).get("id").contentEquals(buddyId)) {
                            Logger.log("BUDDEIS HANDLER :: data received 3");
                            buddies.get(i).put(screenConfig.storageKey, "0");
                            break;
                        }
                    }
                    // Detaching first and then attaching a new adapter rebinds every row, so the
                    // changed storage value shows at once.
                    buddiesListView.setAdapter(null);
                    buddiesAdapter = new BuddiesAdapter(getApplicationContext(), buddies, listMode);
                    buddiesListView.setAdapter(buddiesAdapter);
                }

                // On error, errcode 1111 opens the out-of-chips dialog and any other code shows
                // the reply's own title and message. On success the list for the current listMode
                // is requested again.
                if (msg.what == StatusCodes.trackStep34) {
                    progressHelper.hideLoader();
                    try {
                        JSONObject response = new JSONObject(msg.obj.toString());
                        boolean errorFlag = response.getBoolean("err");
                        if (errorFlag) {
                            int errorCode = response.getInt("errcode");
                            if (errorCode == 1111) {
                                dialogUtils.showOutOfChipsDialog(BuddiesScreen.this, false, false);
                            } else {
                                showAlert(response.getString("title"), response.getString("msg"), "Ok");
                            }
                        } else {
                            if (listMode == 1) {
                                BetService.sendFacebookFriendInfo();
                            } else if (listMode == 2) {
                                BetService.sendBonusInfo();
                            } else if (listMode == 3) {
                                BetService.sendBonusUserInfo();
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else if (msg.what == StatusCodes.trackStep8) {
                    // ignored on this screen
                } else if (msg.what == StatusCodes.trackStep35) {
                    progressHelper.hideLoader();
                    // The three list replies share loadBuddies and differ only in the mode passed:
                    // trackStep35 renders mode 2, trackStep36 mode 1 and trackStep37 mode 3.
                    loadBuddies(msg.obj.toString(), 2);
                } else if (msg.what == StatusCodes.trackStep36) {
                    Logger.log("gooogggggg" + msg.obj.toString());
                    progressHelper.hideLoader();
                    loadBuddies(msg.obj.toString(), 1);
                } else if (msg.what == StatusCodes.trackStep37) {
                    progressHelper.hideLoader();
                    loadBuddies(msg.obj.toString(), 3);
                } else if (msg.what == StatusCodes.trackStep38) {
                    progressHelper.hideLoader();
                    try {
                        JSONObject response = new JSONObject(msg.obj.toString());
                        boolean errorFlag = response.getBoolean("err");
                        // An error reply only hides the loader. A success shows the server's title
                        // and message, then removes the row at selectedIndex.
                        if (!errorFlag) {
                            String message = response.getJSONObject("data").getString("msg");
                            showAlert(response.getJSONObject("data").getString("title"), message, "OK");
                            // Depends on selectedIndex still naming the row the user acted on,
                            // which the click handlers set before sending their requests.
                            refreshBuddyList();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                } else if (msg.what == StatusCodes.trackStep39) {
                    progressHelper.hideLoader();
                    // The removal reply is ignored while the list is hidden, for example while the
                    // search panel is open, so refreshBuddyList never runs on a hidden list.
                    if (buddiesListView.getVisibility() == View.VISIBLE) {
                        try {
                            JSONObject response = new JSONObject(msg.obj.toString());
                            boolean errorFlag = response.getBoolean("err");
                            if (!errorFlag) {
                                refreshBuddyList();
                            } else {
                                showAlert("Message", "Buddie not removed", "OK");
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                } else if (msg.what == StatusCodes.trackStep40) {
                    progressHelper.hideLoader();
                    try {

                        JSONObject response = new JSONObject(msg.obj.toString());
                        boolean errorFlag = response.getBoolean("err");
                        if (!errorFlag) {
                            String message = response.getJSONObject("data").getString("msg");
                            // Both an error flag and a parse failure end in the same generic
                            // failure alert, so the user sees a message either way.
                            showAlert(response.getJSONObject("data").getString("title"), message, "OK");
                        } else {
                            showAlert("Message", "Friends not invited", "OK");
                        }
                    } catch (Exception e) {
                        showAlert("Message", "Friends not invited", "OK");
                        e.printStackTrace();
                    }
                } else if (msg.what == 9) {
                    Logger.log("__GGGGGGGGGGGGG");
                    progressHelper.hideLoader();

                    // A fresh Message is needed because msg is still being dispatched and the
                    // framework recycles it after this callback; a Message already in use cannot
                    // be sent again.
                    Message message = new Message();
                    message.what = 9;
                    message.obj = msg.obj;
                    // playingFlag picks the receiver: the playing screen's handler or the
                    // dashboard's. Neither is sent anything when its static handler is null, and
                    // the screen still finishes.
                    if (playingFlag) {
                        if (PlayingScreen.gameHandler != null) {
                            PlayingScreen.gameHandler.sendMessage(message);
                        }
                    } else {
                        if (Dashboard.handler != null) {
                            Dashboard.handler.sendMessage(message);
                        }
                    }
                    finish();

                } else if (msg.what == 1058) {
                    progressHelper.hideLoader();
                    try {
                        JSONObject response = new JSONObject(msg.obj.toString());
                        showAlert(response.getString("title"), response.getJSONObject("data").getString("msg"), "Ok");
                        // After showing the alert, the blocked list is requested again. listMode
                        // is not changed here, so later reloads still follow the last tab chosen.
                        progressHelper.showLoader();
                        BetService.sendBonusUserInfo();
                        frameSelect.setBackgroundResource(R.drawable.selected3rd);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else if (msg.what == StatusCodes.trackStep62) {
                    // On success the result panel shows the player's picture and name, and the
                    // action button gets its label and tag from "_if" (1 means already a buddy).
                    // On error the input is cleared and the panel hidden.
                    progressHelper.hideLoader();
                    try {
                        JSONObject response = new JSONObject(msg.obj.toString());
                        boolean errorFlag = response.getBoolean("err");
                        if (!errorFlag) {
                            String picUrl = response.getJSONObject("data").getString("pp");
                            String nameStr = response.getJSONObject("data").getString("un");
                            boolean isBuddy = response.getJSONObject("data").getInt("_if") == 1;
                            String buddyId = response.getJSONObject("data").getString("_id");
                            com.nostra13.universalimageloader.core.ImageLoader.getInstance().displayImage(PreferenceManager.toAbsoluteMediaUrl(picUrl), userImage, imageOptions);
                            userNameText.setText("" + nameStr);
                            if (isBuddy) {
                                actionButton.setTag("remove-" + buddyId);
                                actionButton.setText("Remove Buddy");
                            } else {
                                actionButton.setTag("add-" + buddyId);
                                actionButton.setText("Add as friend");
                            }
                            searchResultLinear.setVisibility(View.VISIBLE);
                        } else {
                            searchBuddyEdit.setText("");
                            searchResultLinear.setVisibility(View.GONE);
                            showAlert(response.getString("title"), response.getString("msg"), "Ok");
                        }
                        // Runs on success and on error alike, which undoes the disabling done
                        // after a buddy request.
                        actionButton.setEnabled(true);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else if (msg.what == 1060) {
                    // Codes 1060, 2010 and 2005 only hide the loader on this screen; their
                    // payloads are not read.
                    progressHelper.hideLoader();
                } else if (msg.what == 2010) {
                    progressHelper.hideLoader();
                } else if (msg.what == 2005) {
                    progressHelper.hideLoader();
                } else if (msg.what == 404) {
                    // Same error handling as the error path of trackStep34: errcode 1111 opens the
                    // out-of-chips dialog, anything else shows the reply's title and message.
                    progressHelper.hideLoader();
                    try {
                        JSONObject response = new JSONObject(msg.obj.toString());
                        int errCode = response.getInt("errcode");
                        if (errCode == 1111) {
                            dialogUtils.showOutOfChipsDialog(BuddiesScreen.this, false, false);
                        } else {
                            showAlert(response.getString("title"), response.getString("msg"), "Ok");
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else if (msg.what == 203711) {
                    Logger.log("MSG....get_chat_thread....event comes");

                    // Opens the chat: forwards any notifications, rebuilds chatMessages from the
                    // thread, then shows the dialog with a new adapter. An error flag only hides
                    // the loader.
                    progressHelper.hideLoader();
                    try {
                        JSONObject response = new JSONObject(msg.obj.toString());
                        boolean errorFlag = response.getBoolean("err");
                        JSONObject dataObj;
                        if (!errorFlag) {
                            dataObj = response.getJSONObject("data");
                            Logger.log("MSG....get_chat_thread....event comes...data = " + dataObj);
                            // Each entry of "notiArr" goes to MessageNotification's handler as its
                            // own what-2037 message. A failure here is caught apart, so the thread
                            // itself still loads.
                            if (dataObj.has("notiArr")) {
                                try {
                                    JSONArray notiArr = dataObj.getJSONArray("notiArr");
                                    for (int i = 0; i < notiArr.length(); i++) {
                                        if (MessageNotification.handler != null) {
                                            Message m = new Message();
                                            m.what = 2037;
                                            m.obj = notiArr.getString(i);
                                            MessageNotification.handler.sendMessage(m);
                                        }
                                    }
                                } catch (Exception ex) {
                                    ex.printStackTrace();
                                }
                            }
                            // optJSONArray returns null when "msg" is missing, and then
                            // chatMessages keeps its earlier contents instead of being cleared.
                            JSONArray messageArr = dataObj.optJSONArray("msg");
                            if (messageArr != null) {
                                chatMessages.clear();
                                for (int i = 0; i < messageArr.length(); i++) {
                                    Logger.log("MSG....get_chat_thread.... i = " + i + " ,,to = " + messageArr.getJSONObject(i).getString("to"));
                                    ChatMessage chatMessage = new ChatMessage();
                                    // A line addressed to chatUserId was sent by this user, so it
                                    // gets the user's own id and picture. A line addressed to this
                                    // user gets the buddy's id and the "opp" picture. A line
                                    // matching neither gets no id or picture.
                                    if (messageArr.getJSONObject(i).getString("to").equals(chatUserId)) {
                                        chatMessage.setUserId(PreferenceManager.getUserID());
                                        chatMessage.setImageUrl(PreferenceManager.getProfilePic());
                                    } else if (messageArr.getJSONObject(i).getString("to").equals(PreferenceManager.getUserID())) {
                                        chatMessage.setUserId(chatUserId);
                                        chatMessage.setImageUrl(dataObj.getJSONObject("opp").getString("pp"));
                                    }
                                    // Every line gets the opponent's name from "opp", including
                                    // lines sent by this user.
                                    chatMessage.setUserName(dataObj.getJSONObject("opp").getString("un"));
                                    chatMessage.setMessage(messageArr.getJSONObject(i).getString("msg"));
                                    chatMessage.setTimeMillis(messageArr.getJSONObject(i).getString("cd"));
                                    chatMessages.add(chatMessage);
                                }
                            }

                            showChatDialog();
                            // The adapter is only attached when the dialog actually opened; if the
                            // activity was finishing, chatMessages is filled but not shown.
                            if (isChatShowing()) {
                                chatAdapter = new ChatAdapter(BuddiesScreen.this, chatMessages);
                                messageList.setAdapter(chatAdapter);
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else if (msg.what == 203712) { // private_chat
                    Logger.log("MSG....private_chat..event comes");
                    Logger.log("111111111111111111111111111111111111111111111111 => 1");

                    // Incoming private messages are dropped while the chat dialog is closed; they
                    // are only appended when the "opp" id equals chatUserId.
                    if (isChatShowing()) {
                        Logger.log("111111111111111111111111111111111111111111111111 => 2");
                        try {
                            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
                            sdf.setTimeZone(TimeZone.getTimeZone("GMT"));
                            String currentDateTimeString = sdf.format(Calendar.getInstance().getTime());
                            JSONObject response = new JSONObject(msg.obj.toString());
                            JSONObject obj = response.getJSONObject("data");
                            Logger.log("MSG...@private chat....data = " + obj);
                            if (response.getJSONObject("data").has("opp")) {
                                if (response.getJSONObject("data").getJSONObject("opp").getString("id").contentEquals(chatUserId)) {
                                    Logger.log("111111111111111111111111111111111111111111111111 => 3");
                                    ChatMessage chatMessage = new ChatMessage();

                                    chatMessage.setUserId(chatUserId);
                                    chatMessage.setUserName(obj.getJSONObject("opp").getString("un"));
                                    chatMessage.setMessage(response.getJSONObject("data").getString("m"));
                                    // The line is stamped with the local time in GMT, not with a
                                    // server time.
                                    chatMessage.setTimeMillis(currentDateTimeString);
                                    chatMessage.setImageUrl(obj.getJSONObject("opp").optString("pp"));
                                    chatMessages.add(chatMessage);
                                    if (chatAdapter != null) {
                                        chatAdapter.notifyDataSetChanged();
                                    }
                                    scrollChatToBottom();
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                } else if (msg.what == 203713) { // last_user_msg
                    Logger.log("MSG....last_user_msg....event comes");
                    // Only the first element of "list" is read, and it is appended only when its
                    // id matches the open chat.
                    if (isChatShowing()) {
                        try {
                            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
                            sdf.setTimeZone(TimeZone.getTimeZone("GMT"));
                            String currentDateTimeString = sdf.format(Calendar.getInstance().getTime());
                            JSONObject subObj;
                            JSONObject response = new JSONObject(msg.obj.toString());
                            JSONObject obj = response.getJSONObject("data");
                            Logger.log("MSG...@last_user_msg....data = " + obj);
                            if (response.getJSONObject("data").has("list")) {
                                subObj = obj.getJSONArray("list").getJSONObject(0);
                                if (subObj.getString("id").contentEquals(chatUserId)) {
                                    ChatMessage chatMessage = new ChatMessage();

                                    chatMessage.setUserId(subObj.getString("id"));
                                    chatMessage.setUserName(subObj.getString("name"));
                                    chatMessage.setMessage(subObj.getString("msg"));
                                    chatMessage.setTimeMillis(currentDateTimeString);
                                    chatMessage.setImageUrl(subObj.getString("pp"));
                                    chatMessages.add(chatMessage);
                                    if (chatAdapter != null) {
                                        chatAdapter.notifyDataSetChanged();
                                    }
                                    scrollChatToBottom();
                                }
                            }
                            // Both follow-up requests are sent whenever the dialog is showing and
                            // the payload parses, even if no line was appended.
                            BetService.sendSumRequest(chatUserId);
                            BetService.sendCsmRequest();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }

                // Returning false tells Handler that the message was not consumed, so its own
                // handleMessage runs next; the default one does nothing.
                return false;
            }
        });
        // Recorded after creation so that onDestroy can match the static field against this
        // instance's handler.
        screenHandler = messageHandler;
    }

    /**
     * Finds every view of the screen, sets text sizes and fonts, sizes the layout, prepares the
     * RecyclerView, attaches click listeners, builds the image options and hooks up live
     * filtering.
     */
    private void initViews() {

        searchLinear = (LinearLayout) findViewById(R.id.searchLinear);
        searchResultLinear = (LinearLayout) findViewById(R.id.searchResultLinear);

        FrameLayout mainFrame = (FrameLayout) findViewById(R.id.main_frame);

        titleText = (TextView) findViewById(R.id.title);
        closeImage = (ImageView) findViewById(R.id.close);
        lineImage = (ImageView) findViewById(R.id.line);

        userImage = (ImageView) findViewById(R.id.userImage);

        buddiesListView = (RecyclerView) findViewById(R.id.buddies_list_recycle);

        noDataText = (TextView) findViewById(R.id.no_data);

        frameSelect = (FrameLayout) findViewById(R.id.frame_select);

        mainLinear = (LinearLayout) findViewById(R.id.main_linear);
        secondLinear = (LinearLayout) findViewById(R.id.second_linear);

        fbFriendsText = (TextView) findViewById(R.id.fb_friends);
        buddiesText = (TextView) findViewById(R.id.buddies);
        blockedText = (TextView) findViewById(R.id.blocked);
        searchText = (TextView) findViewById(R.id.search);

        nameText = (TextView) findViewById(R.id.name);
        chipsText = (TextView) findViewById(R.id.chips);

        userNameText = (TextView) findViewById(R.id.userName);

        searchEdit = (EditText) findViewById(R.id.search1);

        searchButton = (Button) findViewById(R.id.btnSearch);
        actionButton = (Button) findViewById(R.id.btnAction);

        searchBuddyEdit = (EditText) findViewById(R.id.searchbuddy);

        // The empty-state text starts hidden with the generic message; loadBuddies later switches
        // it to the blocked-list wording for mode 3.
        noDataText.setVisibility(View.GONE);
        noDataText.setText("Oops no data available !");
        /**
         * set text size
         */
        titleText.setTextSize(TypedValue.COMPLEX_UNIT_PX, screenConfig.scaleToHeight(40));
        noDataText.setTextSize(TypedValue.COMPLEX_UNIT_PX, screenConfig.scaleToHeight(40));

        fbFriendsText.setTextSize(TypedValue.COMPLEX_UNIT_PX, screenConfig.scaleToHeight(30));
        buddiesText.setTextSize(TypedValue.COMPLEX_UNIT_PX, screenConfig.scaleToHeight(30));
        blockedText.setTextSize(TypedValue.COMPLEX_UNIT_PX, screenConfig.scaleToHeight(30));
        searchText.setTextSize(TypedValue.COMPLEX_UNIT_PX, screenConfig.scaleToHeight(30));
        userNameText.setTextSize(TypedValue.COMPLEX_UNIT_PX, screenConfig.scaleToHeight(30));

        nameText.setTextSize(TypedValue.COMPLEX_UNIT_PX, screenConfig.scaleToHeight(25));
        chipsText.setTextSize(TypedValue.COMPLEX_UNIT_PX, screenConfig.scaleToHeight(25));

        searchButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, screenConfig.scaleToHeight(25));
        actionButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, screenConfig.scaleToHeight(25));

        searchBuddyEdit.setTextSize(TypedValue.COMPLEX_UNIT_PX, screenConfig.scaleToHeight(25));
        searchEdit.setTextSize(TypedValue.COMPLEX_UNIT_PX, screenConfig.scaleToHeight(28));

        /**
         * set font styles
         */
        titleText.setTypeface(FontLoader.typeface);
        noDataText.setTypeface(FontLoader.typeface);

        fbFriendsText.setTypeface(FontLoader.typeface);
        buddiesText.setTypeface(FontLoader.typeface);
        blockedText.setTypeface(FontLoader.typeface);
        searchText.setTypeface(FontLoader.typeface);

        nameText.setTypeface(FontLoader.typeface);
        chipsText.setTypeface(FontLoader.typeface);

        searchButton.setTypeface(FontLoader.typeface);
        actionButton.setTypeface(FontLoader.typeface);

        searchBuddyEdit.setTypeface(FontLoader.typeface);
        userNameText.setTypeface(FontLoader.typeface);
        searchEdit.setTypeface(FontLoader.typeface);

        // layoutViews needs the views found above, and setupRecyclerView must give the
        // RecyclerView its layout manager before any adapter is attached.
        layoutViews();
        setupRecyclerView();

        /**
         * set onClick
         */
        closeImage.setOnClickListener(this);
        // Only top-level controls go through onClick here; row buttons are wired in
        // onBindViewHolder and chat buttons in showChatDialog.
        fbFriendsText.setOnClickListener(this);
        buddiesText.setOnClickListener(this);
        blockedText.setOnClickListener(this);
        searchText.setOnClickListener(this);
        searchButton.setOnClickListener(this);
        actionButton.setOnClickListener(this);

        // Images are cached in memory and on disc, scaled EXACTLY to the target view and drawn
        // through a RoundedBitmapDisplayer.
        com.nostra13.universalimageloader.core.DisplayImageOptions.Builder builder = new com.nostra13.universalimageloader.core.DisplayImageOptions.Builder();
        builder.cacheInMemory(true);
        builder.cacheOnDisc(true);
        builder.imageScaleType(com.nostra13.universalimageloader.core.assist.ImageScaleType.EXACTLY);
        builder.displayer(new com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer(1000));
        imageOptions = builder.build();

        searchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable arg0) {
            }

            @Override
            public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
            }

            @Override
            public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {

                // Filtering runs on every text change; before the first list load buddiesAdapter
                // is null and typing has no effect.
                String text = searchEdit.getText().toString().trim();
                if (buddiesAdapter != null)
                    buddiesAdapter.filterBuddies(text);
            }
        });
    }

    private void layoutViews() {

        // On a 1920 by 1080 design pair the close image gets 84*1920/1280 = 126 and 126*83/84 =
        // 124, with a right margin of 27 and a top margin of 14*1080/720 = 21.
        int height = (84 * screenConfig.designHeight) / 1280;
        int width = (height * 83) / 84;

        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(height, width, Gravity.END | Gravity.TOP);
        layoutParams.rightMargin = (18 * screenConfig.designHeight) / 1280;
        // Horizontal values scale with designHeight against 1280 and vertical ones with
        // designWidth against 720, because designHeight holds the long side.
        layoutParams.topMargin = (14 * GameConfig.designWidth) / 720;
        closeImage.setLayoutParams(layoutParams);

        layoutParams = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.CENTER_HORIZONTAL);
        layoutParams.topMargin = (10 * GameConfig.designWidth) / 720;
        titleText.setLayoutParams(layoutParams);

        // The underline under the title is the horizontal line bitmap rescaled to 600 by 10 design
        // units, for example 900 by 15 px when designHeight is 1920.
        width = (600 * screenConfig.designHeight) / 1280;
        height = (width * 10) / 600;

        // The cast needs the resource to be a plain bitmap drawable, or a ClassCastException is
        // thrown here.
        BitmapDrawable d = (BitmapDrawable) getResources().getDrawable(R.drawable.horizontalline);
        Bitmap mybitmap = d.getBitmap();
        BitmapDrawable d1 = new BitmapDrawable(getResources(), Bitmap.createScaledBitmap(mybitmap, width, height, true));

        titleText.setCompoundDrawablesWithIntrinsicBounds(null, null, null, d1);

        layoutParams = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.TOP | Gravity.CENTER_HORIZONTAL);
        // The list area starts 125/720 of designWidth from the top, for example 187 px at 1080,
        // which leaves room for the title and close button.
        layoutParams.topMargin = (125 * GameConfig.designWidth) / 720;
        mainLinear.setLayoutParams(layoutParams);
        mainLinear.setGravity(Gravity.TOP);

        height = (70 * GameConfig.designWidth) / 720;

        LinearLayout.LayoutParams layoutParams1 = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, height);
        frameSelect.setLayoutParams(layoutParams1);

        height = (55 * GameConfig.designWidth) / 720;

        layoutParams1 = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, height);
        secondLinear.setLayoutParams(layoutParams1);

        height = (3 * GameConfig.designWidth) / 720;

        layoutParams1 = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, height);
        lineImage.setLayoutParams(layoutParams1);

        // The four tab labels sit in one frame at left offsets of 20, 410, 750 and 1100 out of
        // 1280, for example 30, 615, 1125 and 1650 px when designHeight is 1920.
        layoutParams = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT, Gravity.START | Gravity.CENTER_VERTICAL);
        layoutParams.leftMargin = (20 * screenConfig.designHeight) / 1280;
        fbFriendsText.setLayoutParams(layoutParams);

        // The filter field's existing params are changed in place, so the cast needs its parent to
        // be a LinearLayout; at 1920 by 1080 it becomes 615 by 105 px with a top margin of 12.
        layoutParams1 = (LinearLayout.LayoutParams) searchEdit.getLayoutParams();
        layoutParams1.topMargin = (8 * GameConfig.designWidth) / 720;
        layoutParams1.height = (70 * screenConfig.designHeight) / 1280;
        layoutParams1.width = (410 * screenConfig.designHeight) / 1280;
        searchEdit.setPadding(screenConfig.scaleHeightInt(15), 0, 0, 0);

        layoutParams = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT, Gravity.START | Gravity.CENTER_VERTICAL);
        layoutParams.leftMargin = (410 * screenConfig.designHeight) / 1280;
        buddiesText.setLayoutParams(layoutParams);

        layoutParams = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT, Gravity.START | Gravity.CENTER_VERTICAL);
        layoutParams.leftMargin = (750 * screenConfig.designHeight) / 1280;
        blockedText.setLayoutParams(layoutParams);

        layoutParams = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT, Gravity.START | Gravity.CENTER_VERTICAL);
        layoutParams.leftMargin = (1100 * screenConfig.designHeight) / 1280;
        searchText.setLayoutParams(layoutParams);

        // The list and the empty-state text share one params object, so both keep the same 33/720
        // bottom margin.
        layoutParams1 = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        layoutParams1.bottomMargin = (33 * GameConfig.designWidth) / 720;
        buddiesListView.setLayoutParams(layoutParams1);

        noDataText.setLayoutParams(layoutParams1);

        layoutParams1 = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        layoutParams1.leftMargin = (295 * screenConfig.designHeight) / 1280;
        nameText.setLayoutParams(layoutParams1);

        layoutParams1 = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        layoutParams1.leftMargin = (150 * screenConfig.designHeight) / 1280;
        chipsText.setLayoutParams(layoutParams1);

        // The second row is hidden for good on this screen, and the divider line shows until a
        // load or removal hides it.
        secondLinear.setVisibility(View.GONE);
        lineImage.setVisibility(View.VISIBLE);

        layoutParams1 = (LinearLayout.LayoutParams) searchLinear.getLayoutParams();
        layoutParams1.topMargin = (40 * GameConfig.designWidth) / 720;
        searchLinear.setLayoutParams(layoutParams1);

        // The unique-id field keeps a 500:80 ratio, for example 750 by 120 px when designHeight is
        // 1920.
        width = (500 * screenConfig.designHeight) / 1280;
        height = (width * 80) / 500;

        layoutParams1 = (LinearLayout.LayoutParams) searchBuddyEdit.getLayoutParams();
        layoutParams1.width = width;
        layoutParams1.height = height;
        searchBuddyEdit.setLayoutParams(layoutParams1);

        searchBuddyEdit.setPadding((10 * screenConfig.designHeight) / 1280, (10 * screenConfig.designHeight) / 1280, (10 * screenConfig.designHeight) / 1280, (10 * screenConfig.designHeight) / 1280);

        width = (250 * screenConfig.designHeight) / 1280;

        layoutParams1 = (LinearLayout.LayoutParams) userNameText.getLayoutParams();
        layoutParams1.width = width;

        // Search and action buttons share one 190:70 size, for example 285 by 105 px at
        // designHeight 1920, each with a 22 px left margin.
        width = (190 * screenConfig.designHeight) / 1280;
        height = (width * 70) / 190;

        layoutParams1 = (LinearLayout.LayoutParams) searchButton.getLayoutParams();
        layoutParams1.width = width;
        layoutParams1.height = height;
        layoutParams1.leftMargin = (15 * screenConfig.designHeight) / 1280;
        searchButton.setLayoutParams(layoutParams1);

        layoutParams1 = (LinearLayout.LayoutParams) searchResultLinear.getLayoutParams();
        layoutParams1.topMargin = (40 * GameConfig.designWidth) / 720;
        searchResultLinear.setLayoutParams(layoutParams1);

        // The search result avatar is square, 100/1280 of designHeight, for example 150 px.
        width = (100 * screenConfig.designHeight) / 1280;
        height = width;

        layoutParams1 = (LinearLayout.LayoutParams) userImage.getLayoutParams();
        layoutParams1.width = width;
        layoutParams1.height = height;
        layoutParams1.rightMargin = (15 * screenConfig.designHeight) / 1280;
        userImage.setLayoutParams(layoutParams1);

        width = (190 * screenConfig.designHeight) / 1280;
        height = (width * 70) / 190;

        layoutParams1 = (LinearLayout.LayoutParams) actionButton.getLayoutParams();
        layoutParams1.width = width;
        layoutParams1.height = height;
        layoutParams1.leftMargin = (15 * screenConfig.designHeight) / 1280;
        actionButton.setLayoutParams(layoutParams1);

        // The result block stays hidden until trackStep62 brings a successful search.
        searchResultLinear.setVisibility(View.GONE);
    }

    private void setupRecyclerView() {
        // A vertical LinearLayoutManager with a custom divider drawable between rows and the
        // default item animator.
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(this, DividerItemDecoration.VERTICAL);
        dividerItemDecoration.setDrawable(getResources().getDrawable(R.drawable.leader_devider));
        buddiesListView.addItemDecoration(dividerItemDecoration);
        buddiesListView.setItemAnimator(new DefaultItemAnimator());
        buddiesListView.setLayoutManager(layoutManager);
    }

    /**
     * Parses one list reply into buddies and filteredBuddies for the given mode, then either
     * installs a new adapter or shows the empty state. It runs on the handler thread, which is the
     * main thread.
     */
    private void loadBuddies(String msg, int mode) {

        try {
            // Clearing the filter text first means a newly loaded list starts unfiltered.
            searchEdit.setText("");

            JSONObject response = new JSONObject(msg);

            boolean errorFlag = response.getBoolean("err");

            // Both lists are emptied and the adapter detached before parsing, so an error reply or
            // a parse failure never leaves old rows on screen.
            buddies.clear();
            filteredBuddies.clear();
            buddiesListView.setAdapter(null);

            // Any list reply closes the search panel and its result, even if the user opened
            // search after the request was sent.
            searchLinear.setVisibility(View.GONE);
            searchResultLinear.setVisibility(View.GONE);

            if (!errorFlag) {
                // Every entry needs "pp", "isOnline", "name", "chips", "id" and "ic"; a missing
                // one throws, and the catch below shows the empty state.
                JSONArray buddieArr = response.getJSONArray("data");

                for (int i = 0; i < buddieArr.length(); i++) {
                    JSONObject obj = buddieArr.getJSONObject(i);
                    HashMap<String, String> buddieInfo = new HashMap<String, String>();

                    buddieInfo.put("pp", obj.getString("pp"));
                    buddieInfo.put(IntentKeys.online, obj.getString("isOnline"));
                    buddieInfo.put("name", obj.getString("name"));
                    buddieInfo.put(IntentKeys.chips, obj.getString("chips"));
                    buddieInfo.put("id", obj.getString("id"));
                    buddieInfo.put(IntentKeys.icon, obj.getString("ic"));
                    // An entry without "scbt" is stored as "0", which disables its send-chips
                    // button when the row is bound.
                    buddieInfo.put(screenConfig.storageKey, obj.has("scbt") ? obj.getString("scbt") : "0");
                    // Blocked entries (mode 3) carry no "t_id"; onBindViewHolder only reads "t_id"
                    // when the mode is not 3, so the two stay consistent.
                    if (mode != 3) {
                        buddieInfo.put("t_id", obj.getString("t_id"));
                    }
                    // Only Facebook-friend entries store the "fid", which shareInvite later uses
                    // as the request recipient.
                    if (mode == 1) {
                        buddieInfo.put(IntentKeys.facebookId, obj.getString("fid"));
                    }
                    buddies.add(buddieInfo);
                    filteredBuddies.add(buddieInfo);
                }

                if (buddies.size() > 0) {
                    searchEdit.setVisibility(View.VISIBLE);
                    noDataText.setVisibility(View.GONE);
                    lineImage.setVisibility(View.VISIBLE);
                    buddiesListView.setVisibility(View.VISIBLE);
                    // The new adapter takes the given mode, so its row buttons follow the list
                    // that was just loaded, even if listMode changed meanwhile.
                    buddiesAdapter = new BuddiesAdapter(getApplicationContext(), buddies, mode);
                    buddiesListView.setAdapter(buddiesAdapter);
                } else {
                    searchEdit.setVisibility(View.GONE);
                    noDataText.setVisibility(View.VISIBLE);
                    // The blocked list has its own empty message, and the other modes use the
                    // generic one; the error and exception paths below pick the text the same way.
                    if (mode == 3) {
                        noDataText.setText("You have not blocked any player");
                    } else {
                        noDataText.setText("Oops no data available !");
                    }
                    buddiesListView.setVisibility(View.GONE);
                    lineImage.setVisibility(View.GONE);
                }
            } else {
                searchEdit.setVisibility(View.GONE);
                buddiesListView.setVisibility(View.GONE);
                noDataText.setVisibility(View.VISIBLE);
                if (mode == 3) {
                    noDataText.setText("You have not blocked any player");
                } else {
                    noDataText.setText("Oops no data available !");
                }
                lineImage.setVisibility(View.GONE);
            }

        } catch (Exception e) {
            // Parse failures end in the same hidden-list state as an error reply; entries added to
            // buddies before the failure stay in that list.
            searchEdit.setVisibility(View.GONE);
            buddiesListView.setVisibility(View.GONE);
            noDataText.setVisibility(View.VISIBLE);
            if (mode == 3) {
                noDataText.setText("You have not blocked any player");
            } else {
                noDataText.setText("Oops no data available !");
            }
            lineImage.setVisibility(View.GONE);
            e.printStackTrace();
        }

    }

    private void shareInvite(String id) {
        // Builds a game request for one recipient id, the "fid" of a Facebook-friend row, and
        // opens it through shareDialog.
        GameRequestContent.Builder builder = new GameRequestContent.Builder();
        // The message text is followed directly by the value from PreferenceManager.getCodeUrl,
        // with no separator added.
        builder.setMessage("Join me on world's first classic Bluff Multiplayer!" + PreferenceManager.getCodeUrl());
        builder.setTo(id);
        builder.setActionType(GameRequestContent.ActionType.SEND);
        // ActionType SEND needs an object id, which here comes from screenConfig.facebookAppId.
        builder.setObjectId(screenConfig.facebookAppId);
        GameRequestContent contents = builder.build();

        // The outcome reaches the callback registered in onCreate through the forwarding in
        // onActivityResult.
        shareDialog.show(contents);
    }

    /**
     * Asks for confirmation before removing a buddy.
     *
     * @param index
     * @param buddyId
     */
    private void confirmDelete(final int index, final String buddyId) {

        // Confirmation dialog with Yes and No buttons; only Yes sends the removal, and its reply
        // later removes the row at selectedIndex.
        final Dialog dialog = new Dialog(this, R.style.Theme_Transparent);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.alert_dialog);
        // Not cancelable, so the back key cannot close it; the user must tap Yes or No.
        dialog.setCancelable(false);

        FrameLayout mainFrame = (FrameLayout) dialog.findViewById(R.id.main_frame);
        LinearLayout mainLinear = (LinearLayout) dialog.findViewById(R.id.main_linear);
        TextView titleText = (TextView) dialog.findViewById(R.id.title);
        ImageView line = (ImageView) dialog.findViewById(R.id.line);
        TextView messageText = (TextView) dialog.findViewById(R.id.message);

        Button yesButton = (Button) dialog.findViewById(R.id.button1);
        Button noButton = (Button) dialog.findViewById(R.id.button2);

        titleText.setTextSize(TypedValue.COMPLEX_UNIT_PX, screenConfig.scaleToHeight(40));
        messageText.setTextSize(TypedValue.COMPLEX_UNIT_PX, screenConfig.scaleToHeight(30));
        yesButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, screenConfig.scaleToHeight(30));

        titleText.setTypeface(FontLoader.typeface);
        messageText.setTypeface(FontLoader.typeface);
        yesButton.setTypeface(FontLoader.typeface);
        noButton.setTypeface(FontLoader.typeface);

        /**
         * set text
         */
        titleText.setText("Alert");
        messageText.setText("Are you sure, you want to delete this buddy?");
        yesButton.setText("Yes");
        noButton.setText("No");


        // Both factors cancel out, so the outer frame covers the full designHeight by designWidth
        // area, with the 650/1280 content column centered inside.
        int width = (screenConfig.designHeight * 1280) / 1280;
        int height = (GameConfig.designWidth * 720) / 720;

        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(width, height, Gravity.CENTER);
        mainFrame.setLayoutParams(layoutParams);

        width = (screenConfig.designHeight * 650) / 1280;

        layoutParams = new FrameLayout.LayoutParams(width, LayoutParams.WRAP_CONTENT, Gravity.CENTER);
        mainLinear.setLayoutParams(layoutParams);

        // The separator line keeps a 160:6 ratio, for example 240 by 9 px at designHeight 1920.
        width = (screenConfig.designHeight * 160) / 1280;
        height = (width * 6) / 160;

        LinearLayout.LayoutParams layoutParams1 = new LinearLayout.LayoutParams(width, height);
        // These margins are a fixed 15 px and do not scale with the screen, unlike the message
        // margins below.
        layoutParams1.bottomMargin = 15;
        layoutParams1.topMargin = 15;
        line.setLayoutParams(layoutParams1);

        layoutParams1 = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        layoutParams1.topMargin = layoutParams1.bottomMargin = (15 * GameConfig.designWidth) / 720;
        messageText.setLayoutParams(layoutParams1);

        // Yes and No keep a 167:77 ratio, for example 250 by 115 px at designHeight 1920, with a
        // top margin of 115/5 = 23 and, for No, a left gap of 250/3 = 83.
        width = (screenConfig.designHeight * 167) / 1280;
        height = (width * 77) / 167;

        layoutParams1 = new LinearLayout.LayoutParams(width, height);
        layoutParams1.topMargin = height / 5;
        yesButton.setLayoutParams(layoutParams1);

        width = (screenConfig.designHeight * 167) / 1280;
        height = (width * 77) / 167;

        layoutParams1 = new LinearLayout.LayoutParams(width, height);
        layoutParams1.topMargin = height / 5;
        layoutParams1.leftMargin = width / 3;
        noButton.setLayoutParams(layoutParams1);

        yesButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, screenConfig.scaleToHeight(25));
        noButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, screenConfig.scaleToHeight(25));

        noButton.setVisibility(View.VISIBLE);

        // selectedIndex is set only when the user confirms, so a cancelled confirmation leaves the
        // previous index in place.
        yesButton.setOnClickListener(v -> {
            SocketManager.dismissDialogSafely(dialog);
            selectedIndex = index;
            progressHelper.showLoader();
            BetService.sendRbrRequest(PreferenceManager.getUserID(), buddyId);
        });

        noButton.setOnClickListener(v -> {
            soundManager.playButtonClickSound();
            SocketManager.dismissDialogSafely(dialog);
        });
        // The dialog is shown right away; nothing is returned, and the result arrives later
        // through the handler.
        SocketManager.showDialogFullscreen(dialog, this);
    }

    /**
     * Shows a single-button alert dialog.
     *
     * @param title
     * @param msg
     * @param button
     */
    private void showAlert(String title, String msg, String button) {

        // Single-button alert with the same layout as the delete confirmation; it is used for
        // validation messages and for the titles and messages sent by the server.
        final Dialog dialog = new Dialog(this, R.style.Theme_Transparent);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.alert_dialog);
        dialog.setCancelable(false);

        FrameLayout mainFrame = (FrameLayout) dialog.findViewById(R.id.main_frame);
        LinearLayout mainLinear = (LinearLayout) dialog.findViewById(R.id.main_linear);
        TextView titleText = (TextView) dialog.findViewById(R.id.title);
        ImageView line = (ImageView) dialog.findViewById(R.id.line);
        TextView messageText = (TextView) dialog.findViewById(R.id.message);

        Button okButton = (Button) dialog.findViewById(R.id.button1);

        titleText.setTextSize(TypedValue.COMPLEX_UNIT_PX, screenConfig.scaleToHeight(40));
        messageText.setTextSize(TypedValue.COMPLEX_UNIT_PX, screenConfig.scaleToHeight(30));
        okButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, screenConfig.scaleToHeight(30));

        titleText.setTypeface(FontLoader.typeface);
        messageText.setTypeface(FontLoader.typeface);
        okButton.setTypeface(FontLoader.typeface);

        // String concatenation turns a null argument into the text "null" instead of throwing.
        titleText.setText("" + title);
        messageText.setText("" + msg);
        okButton.setText("" + button);

        int width = (screenConfig.designHeight * 1280) / 1280;
        int height = (GameConfig.designWidth * 720) / 720;

        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(width, height, Gravity.CENTER);
        mainFrame.setLayoutParams(layoutParams);

        width = (screenConfig.designHeight * 650) / 1280;

        layoutParams = new FrameLayout.LayoutParams(width, LayoutParams.WRAP_CONTENT, Gravity.CENTER);
        mainLinear.setLayoutParams(layoutParams);

        width = (screenConfig.designHeight * 160) / 1280;
        height = (width * 6) / 160;

        LinearLayout.LayoutParams layoutParams1 = new LinearLayout.LayoutParams(width, height);
        layoutParams1.bottomMargin = 15;
        layoutParams1.topMargin = 15;
        line.setLayoutParams(layoutParams1);

        layoutParams1 = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        layoutParams1.topMargin = layoutParams1.bottomMargin = (15 * GameConfig.designWidth) / 720;
        messageText.setLayoutParams(layoutParams1);

        // The OK button is a little wider than the confirmation buttons, at 177:77, for example
        // 265 by 115 px at designHeight 1920.
        width = (screenConfig.designHeight * 177) / 1280;
        height = (width * 77) / 177;

        layoutParams1 = new LinearLayout.LayoutParams(width, height);
        layoutParams1.topMargin = height / 5;
        okButton.setLayoutParams(layoutParams1);

        okButton.setOnClickListener(v -> {
            soundManager.playButtonClickSound();
            SocketManager.dismissDialogSafely(dialog);
        });
        SocketManager.showDialogFullscreen(dialog, this);
    }

    /**
     * Adapter for the buddies list.
     */
    private class BuddiesAdapter extends RecyclerView.Adapter<BuddiesAdapter.BuddyViewHolder> {

        /**
         * The list passed in is stored directly, either buddies or filteredBuddies; later changes
         * to that list show up on the next bind.
         */
        ArrayList<HashMap<String, String>> buddyList;

        /**
         * Fixed for the adapter's lifetime: it picks the row sizing in the view holder and the
         * button rules in onBindViewHolder, so a mode change needs a new adapter.
         */
        int buddyMode;

        public BuddiesAdapter(Context context, ArrayList<HashMap<String, String>> data, int mode) {
            buddyList = data;
            Logger.log("BuddiesAdapter data  :::  >>> " + buddyList.toString());
            buddyMode = mode;
        }

        /**
         * Fills one row from its map and attaches its click listeners; each listener captures this
         * bind's position and reads the row from buddyList when it runs.
         */
        @Override
        public void onBindViewHolder(BuddyViewHolder holder, final int position) {


            // Relative picture paths are turned into absolute media URLs before loading, using the
            // shared imageOptions.
            com.nostra13.universalimageloader.core.ImageLoader.getInstance().displayImage(PreferenceManager.toAbsoluteMediaUrl(buddyList.get(position).get("pp")), holder.userImage, imageOptions);
            holder.nameText.setText("" + buddyList.get(position).get("name"));

            // The chip value must be a decimal integer string, or Long.parseLong throws during
            // binding.
            holder.chipText.setText("" + PreferenceManager.formatChipsShort(Long.parseLong(buddyList.get(position).get(IntentKeys.chips))));
            // The online dot is drawn only when the online flag is exactly "1"; any other value
            // hides it.
            if (buddyList.get(position).get(IntentKeys.online).equals("1")) {
                holder.onlineDot.setBackgroundResource(R.drawable.dot_online);
                holder.onlineDot.setVisibility(View.VISIBLE);
            } else {
                holder.onlineDot.setVisibility(View.GONE);
            }

            // A storage value of "0" dims and disables send-chips; any other value enables it, and
            // the click handler then treats "2" apart.
            if (buddyList.get(position).get(screenConfig.storageKey).equals("0")) {
                holder.sendChipsButton.setAlpha(0.5f);
                holder.sendChipsButton.setEnabled(false);
            } else {
                holder.sendChipsButton.setAlpha(1.0f);
                holder.sendChipsButton.setEnabled(true);
            }

            // Join-table is enabled only when "t_id" is not "0". Mode 3 skips the check because
            // blocked rows store no "t_id" and their join button is hidden.
            if (buddyMode != 3) {
                if (buddyList.get(position).get("t_id").equals("0")) {
                    holder.joinTableButton.setAlpha(0.5f);
                    holder.joinTableButton.setEnabled(false);
                } else {
                    holder.joinTableButton.setAlpha(1.0f);
                    holder.joinTableButton.setEnabled(true);
                }
            }

            /**
             * check for mode
             */
            if (playingFlag) {
                // While playing, in mode 1: an online friend with "ic" set to "1" gets an enabled
                // Invite, other online friends a disabled one, and offline friends an enabled
                // Buzz.
                if (buddyMode == 1) {
                    if (buddyList.get(position).get(IntentKeys.online).equals("1")) {
                        if (buddyList.get(position).get(IntentKeys.icon).equals("1")) {
                            holder.inviteButton.setText("Invite");
                            holder.inviteButton.setEnabled(true);
                            holder.inviteButton.setAlpha(1.0f);
                        } else {
                            holder.inviteButton.setText("Invite");
                            holder.inviteButton.setEnabled(false);
                            holder.inviteButton.setAlpha(0.5f);
                        }
                    } else {
                        holder.inviteButton.setText("Buzz");
                        holder.inviteButton.setEnabled(true);
                        holder.inviteButton.setAlpha(1.0f);
                    }
                } else if (buddyMode == 2) {
                    // While playing, in mode 2: Invite is enabled only for an online buddy with
                    // "ic" set to "1"; offline buddies get a disabled Invite and no Buzz.
                    if (buddyList.get(position).get(IntentKeys.online).equals("1")) {
                        if (buddyList.get(position).get(IntentKeys.icon).equals("1")) {
                            holder.inviteButton.setText("Invite");
                            holder.inviteButton.setEnabled(true);
                            holder.inviteButton.setAlpha(1.0f);
                        } else {
                            holder.inviteButton.setText("Invite");
                            holder.inviteButton.setEnabled(false);
                            holder.inviteButton.setAlpha(0.5f);
                        }
                    } else {
                        holder.inviteButton.setText("Invite");
                        holder.inviteButton.setEnabled(false);
                        holder.inviteButton.setAlpha(0.5f);
                    }
                }
            } else {
                // Outside a game, in mode 1, only offline friends get an enabled Buzz, and online
                // friends see a disabled Invite.
                if (buddyMode == 1) {
                    if (buddyList.get(position).get(IntentKeys.online).equals("1")) {
                        holder.inviteButton.setText("Invite");
                        holder.inviteButton.setEnabled(false);
                        holder.inviteButton.setAlpha(0.5f);
                    } else {
                        holder.inviteButton.setText("Buzz");
                        holder.inviteButton.setEnabled(true);
                        holder.inviteButton.setAlpha(1.0f);
                    }
                } else if (buddyMode == 2) {
                    // Outside a game, in mode 2, Invite is disabled whether the buddy is online or
                    // not. Mode 3 rows are left alone here and keep the UnBlock label set by the
                    // holder.
                    if (buddyList.get(position).get(IntentKeys.online).equals("1")) {
                        holder.inviteButton.setText("Invite");
                        holder.inviteButton.setEnabled(false);
                        holder.inviteButton.setAlpha(0.5f);
                    } else {
                        holder.inviteButton.setText("Invite");
                        holder.inviteButton.setEnabled(false);
                        holder.inviteButton.setAlpha(0.5f);
                    }
                }
            }

            /**
             * JOIN TABLE
             */
            holder.joinTableButton.setOnClickListener(v -> {
                if ((SystemClock.elapsedRealtime() - lastClickTime) < 1000)
                    return;
                lastClickTime = SystemClock.elapsedRealtime();

                soundManager.playButtonClickSound();
                // selectedIndex is recorded before the join request, under the same debounce as
                // onClick.
                selectedIndex = position;
                progressHelper.showLoader();
                Message m;
                if (playingFlag) {
                    m = new Message();
                    m.what = 2006;
                    m.arg1 = 41;
                }

                // The join request uses the row's "t_id" with an empty second argument; the button
                // is disabled when "t_id" is "0", so such a value is not sent from here.
                BetService.sendJoinTableBet(buddyList.get(position).get("t_id"), "");
            });

            /**
             * INVITE CLICK
             */
            holder.inviteButton.setOnClickListener(v -> {

                if ((SystemClock.elapsedRealtime() - lastClickTime) < 1000)
                    return;
                lastClickTime = SystemClock.elapsedRealtime();

                selectedIndex = position;
                // In mode 3 the button reads UnBlock and sends sendUpdateBuddy with the row id.
                // Its reply, trackStep34, reloads the current list on success.
                if (buddyMode == 3) {
                    soundManager.playButtonClickSound();
                    progressHelper.showLoader();
                    BetService.sendUpdateBuddy(buddyList.get(position).get("id"));
                }
                // Disabled buttons deliver no clicks, so each branch below is only reached in the
                // states that onBindViewHolder enabled.
                if (playingFlag) {
                    if (buddyMode == 1) {
                        soundManager.playButtonClickSound();
                        if (buddyList.get(position).get(IntentKeys.online).equals("1")) {
                            try {
                                JSONArray playerIds = new JSONArray();
                                playerIds.put(buddyList.get(position).get("id"));

                                progressHelper.showLoader();
                                // The one id is wrapped in a JSON array for sendTableJoinToggle,
                                // with the arguments 3 and true.
                                BetService.sendTableJoinToggle(playerIds, 3, true);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else {
                            // An offline Facebook friend gets a game request to their "fid"
                            // instead of a table invite.
                            shareInvite(buddyList.get(position).get(IntentKeys.facebookId));
                        }
                    } else if (buddyMode == 2) {
                        if (buddyList.get(position).get(IntentKeys.online).equals("1")) {
                            soundManager.playButtonClickSound();

                            try {
                                JSONArray playerIds = new JSONArray();
                                playerIds.put(buddyList.get(position).get("id"));

                                progressHelper.showLoader();
                                BetService.sendTableJoinToggle(playerIds, 3, true);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                } else {
                    // Outside a game only offline Facebook friends can be invited, through a game
                    // request; any other enabled tap does nothing here.
                    if (buddyMode == 1) {
                        if (!buddyList.get(position).get(IntentKeys.online).equals("1")) {
                            soundManager.playButtonClickSound();
                            shareInvite(buddyList.get(position).get(IntentKeys.facebookId));
                        }
                    }
                }
            });

            /**
             * DELETE CLICK
             */
            holder.deleteButton.setOnClickListener(v -> {
                if ((SystemClock.elapsedRealtime() - lastClickTime) < 1000)
                    return;
                lastClickTime = SystemClock.elapsedRealtime();

                soundManager.playButtonClickSound();
                // The row id is passed to confirmDelete along with the position; selectedIndex is
                // set only once the user confirms.
                confirmDelete(position, buddyList.get(position).get("id"));
            });

            /**
             * chatButton CLICK
             */
            holder.chatButton.setOnClickListener(v -> {
                // Chat taps skip the debounce. chatUserId is set before the request so that the
                // thread reply can attribute each line to the right side.
                soundManager.playButtonClickSound();
                selectedIndex = position;
                Logger.log("in Buddies Screen position  ::> " + position + "  data.get(position).get(myData.ID) :: " + buddyList.get(position).get(screenConfig.idKey));
                try {
                    progressHelper.showLoader();
                    chatUserId = buddyList.get(position).get("id");
                    BetService.sendSumRequest(buddyList.get(position).get("id"));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            });

            // Send-chips also skips the debounce; its alert and navigation depend only on this
            // row's storage value and the user's own chips.
            holder.sendChipsButton.setOnClickListener(v -> {
                soundManager.playButtonClickSound();
                Logger.log("SCBTTTTTTTT :: " + buddyList.get(position).get(screenConfig.storageKey));
                try {
                    // A storage value of "2" or own chips under 500 shows the alert, for example
                    // when getChips returns "450". A non-numeric chip string throws and is only
                    // logged.
                    if (buddyList.get(position).get(screenConfig.storageKey).equals("2") || (Long.parseLong(PreferenceManager.getChips()) < 500)) {
                        showAlert("Alert", "You don't have enough chips to send , minimum require chips is 500", "Ok");
                    } else {
                        chatUserId = buddyList.get(position).get("id");
                        chatUserName = buddyList.get(position).get(screenConfig.nameKey);
                        // The chosen buddy's id and name go to the send-chips screen as the extras
                        // "chipUserId" and "un".
                        Intent intent = new Intent(BuddiesScreen.this, ActivitySendChips.class);
                        intent.putExtra("chipUserId", chatUserId);
                        intent.putExtra("un", chatUserName);
                        startActivity(intent);
                        overridePendingTransition(R.anim.righttoleft, R.anim.none);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            });
        }

        @Override
        public BuddyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // The row is inflated against the parent for correct layout params but not attached,
            // because RecyclerView adds it itself.
            View itemView = getLayoutInflater().inflate(R.layout.buddies_list_item, parent, false);
            return new BuddyViewHolder(itemView);
        }

        @Override
        public int getItemCount() {
            // Counts the list this adapter holds, so a filtered adapter reports only the matching
            // rows.
            return buddyList.size();
        }

        /**
         * Row view holder.
         */
        class BuddyViewHolder extends RecyclerView.ViewHolder {

            LinearLayout rowLayout;
            FrameLayout imageFrame;
            ImageView userImage;
            TextView nameText;
            TextView chipText;
            ImageView onlineDot;
            ImageView chipIcon;
            Button joinTableButton, inviteButton, deleteButton, chatButton, sendChipsButton;

            /**
             * Finds the row views and sizes them once per holder; the button layout depends on the
             * enclosing adapter's buddyMode.
             */
            public BuddyViewHolder(View view) {
                super(view);
                rowLayout = (LinearLayout) view.findViewById(R.id.main_linear);
                imageFrame = (FrameLayout) view.findViewById(R.id.image_frame);
                userImage = (ImageView) view.findViewById(R.id.image);
                nameText = (TextView) view.findViewById(R.id.name);
                chipText = (TextView) view.findViewById(R.id.chip_text);
                onlineDot = (ImageView) view.findViewById(R.id.online);
                chipIcon = (ImageView) view.findViewById(R.id.chip_icon);
                joinTableButton = (Button) view.findViewById(R.id.join_table);
                inviteButton = (Button) view.findViewById(R.id.invite);
                deleteButton = (Button) view.findViewById(R.id.delete);
                chatButton = (Button) view.findViewById(R.id.btnchat);
                sendChipsButton = (Button) view.findViewById(R.id.send_chips);

                FrameLayout.LayoutParams layoutParams = null;

                LinearLayout.LayoutParams layoutParams1 = null;

                // The row height is 85/720 of designWidth, for example 127 px at 1080, and the
                // avatar is a square 60/1280 of designHeight (90 px at 1920) set 225 px in from
                // the left.
                int height = (85 * GameConfig.designWidth) / 720;

                layoutParams = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, height);
                rowLayout.setLayoutParams(layoutParams);

                int width = (60 * screenConfig.designHeight) / 1280;
                height = width;

                layoutParams1 = new LinearLayout.LayoutParams(width, height);
                layoutParams1.leftMargin = (150 * screenConfig.designHeight) / 1280;
                imageFrame.setLayoutParams(layoutParams1);

                layoutParams = new FrameLayout.LayoutParams(width, height);
                userImage.setLayoutParams(layoutParams);

                // The online dot is a 25/1280 square pinned to the avatar's top-right corner, for
                // example 37 px at designHeight 1920.
                width = (25 * screenConfig.designHeight) / 1280;
                height = width;

                layoutParams = new FrameLayout.LayoutParams(width, height, Gravity.END | Gravity.TOP);
                onlineDot.setLayoutParams(layoutParams);

                // The name column has a fixed width of 220/1280 of designHeight, for example 330
                // px, so rows line up under the name header.
                width = (220 * screenConfig.designHeight) / 1280;

                layoutParams1 = new LinearLayout.LayoutParams(width, LayoutParams.WRAP_CONTENT);
                layoutParams1.leftMargin = (25 * screenConfig.designHeight) / 1280;
                nameText.setLayoutParams(layoutParams1);

                width = (25 * screenConfig.designHeight) / 1280;
                height = width;

                layoutParams1 = new LinearLayout.LayoutParams(width, height);
                layoutParams1.leftMargin = width;
                layoutParams1.rightMargin = width / 3;
                chipIcon.setLayoutParams(layoutParams1);

                // The chat button keeps a 63:58 ratio, for example 94 by 86 px at designHeight
                // 1920; the branches below set it again with their own margins.
                width = (63 * screenConfig.designHeight) / 1280;
                height = (width * 58) / 63;

                layoutParams1 = new LinearLayout.LayoutParams(width, height);
                layoutParams1.leftMargin = (30 * screenConfig.designHeight) / 1280;
                chatButton.setLayoutParams(layoutParams1);

                // Mode 1 uses wide invite and join buttons, 135/1280 by 58/720 (for example 202 by
                // 87 px), keeps chat and send-chips, and hides delete.
                if (buddyMode == 1) {
                    height = (58 * GameConfig.designWidth) / 720;
                    width = (135 * screenConfig.designHeight) / 1280;

                    layoutParams1 = new LinearLayout.LayoutParams(width, height);
                    layoutParams1.rightMargin = (20 * screenConfig.designHeight) / 1280;
                    inviteButton.setLayoutParams(layoutParams1);

                    layoutParams1 = new LinearLayout.LayoutParams(width, height);
                    layoutParams1.rightMargin = (20 * screenConfig.designHeight) / 1280;
                    joinTableButton.setLayoutParams(layoutParams1);

                    width = (63 * screenConfig.designHeight) / 1280;
                    height = (width * 58) / 63;

                    layoutParams1 = new LinearLayout.LayoutParams(width, height);
                    layoutParams1.rightMargin = (15 * screenConfig.designHeight) / 1280;
                    chatButton.setLayoutParams(layoutParams1);

                    width = (63 * screenConfig.designHeight) / 1280;
                    height = (width * 58) / 63;

                    layoutParams1 = new LinearLayout.LayoutParams(width, height);
                    layoutParams1.rightMargin = (15 * screenConfig.designHeight) / 1280;
                    sendChipsButton.setLayoutParams(layoutParams1);

                    deleteButton.setVisibility(View.GONE);
                    chatButton.setVisibility(View.VISIBLE);
                } else if (buddyMode == 2) {
                    // Mode 2 shows delete. The invite and join buttons share one params object
                    // that takes the chat button's 58/63 height, not the 58/720 height used in
                    // mode 1.
                    width = (63 * screenConfig.designHeight) / 1280;
                    height = (width * 58) / 63;

                    layoutParams1 = new LinearLayout.LayoutParams(width, height);
                    layoutParams1.rightMargin = (20 * screenConfig.designHeight) / 1280;
                    deleteButton.setLayoutParams(layoutParams1);
                    chatButton.setLayoutParams(layoutParams1);

                    width = (135 * screenConfig.designHeight) / 1280;
                    layoutParams1 = new LinearLayout.LayoutParams(width, height);
                    layoutParams1.rightMargin = (20 * screenConfig.designHeight) / 1280;
                    inviteButton.setLayoutParams(layoutParams1);
                    joinTableButton.setLayoutParams(layoutParams1);

                    width = (63 * screenConfig.designHeight) / 1280;
                    height = (width * 58) / 63;

                    layoutParams1 = new LinearLayout.LayoutParams(width, height);
                    layoutParams1.rightMargin = (15 * screenConfig.designHeight) / 1280;
                    chatButton.setLayoutParams(layoutParams1);

                    width = (63 * screenConfig.designHeight) / 1280;
                    height = (width * 58) / 63;

                    layoutParams1 = new LinearLayout.LayoutParams(width, height);
                    layoutParams1.rightMargin = (15 * screenConfig.designHeight) / 1280;
                    sendChipsButton.setLayoutParams(layoutParams1);

                    deleteButton.setVisibility(View.VISIBLE);

                } else if (buddyMode == 3) {
                    // Mode 3 keeps only the invite button, resized to 120/1280 and relabeled
                    // UnBlock, and hides delete, join, send-chips and chat.
                    height = (58 * GameConfig.designWidth) / 720;
                    width = (120 * screenConfig.designHeight) / 1280;

                    layoutParams1 = new LinearLayout.LayoutParams(width, height);
                    layoutParams1.rightMargin = (15 * screenConfig.designHeight) / 1280;
                    inviteButton.setLayoutParams(layoutParams1);

                    deleteButton.setVisibility(View.GONE);
                    joinTableButton.setVisibility(View.GONE);
                    sendChipsButton.setVisibility(View.GONE);
                    inviteButton.setText("UnBlock");
                    chatButton.setVisibility(View.GONE);
                } else {
                    // Any other mode value keeps only the common sizing and makes chat visible.
                    chatButton.setVisibility(View.VISIBLE);
                }

                /**
                 * set text size
                 */
                nameText.setTextSize(TypedValue.COMPLEX_UNIT_PX, screenConfig.scaleToHeight(25));
                chipText.setTextSize(TypedValue.COMPLEX_UNIT_PX, screenConfig.scaleToHeight(25));
                joinTableButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, screenConfig.scaleToHeight(25));
                inviteButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, screenConfig.scaleToHeight(25));

                nameText.setTypeface(FontLoader.typeface);
                joinTableButton.setTypeface(FontLoader.typeface);
                inviteButton.setTypeface(FontLoader.typeface);
                chipText.setTypeface(FontLoader.typeface);
            }
        }

        @Override
        public long getItemId(int arg0) {
            // Returns the position as the id.
            return arg0;
        }

        // This will be called each time search text change (even a character is removed from search text)
        public void filterBuddies(String charText) {

            // Clears filteredBuddies and detaches the adapter first, so every search builds a new
            // adapter over a fresh subset.
            filteredBuddies.clear();
            buddiesListView.setAdapter(null);

            // An empty query restores every entry. Otherwise names are matched case-insensitively
            // as substrings, so "an" matches both "Ann" and "Dan".
            if (charText.length() == 0) {
                filteredBuddies.addAll(buddies);
            } else {
                for (int i = 0; i < buddies.size(); i++) {
                    // Only the "name" key is searched; ids and other fields do not take part in
                    // the match.
                    if (buddies.get(i).get("name").toLowerCase().contains(charText.toLowerCase().trim())) {
                        HashMap<String, String> mRedditPost = buddies.get(i);
                        filteredBuddies.add(mRedditPost);
                    }
                }
            }
            // The new adapter uses listMode, and later removals index into this filtered list
            // through selectedIndex.
            if (filteredBuddies.size() > 0) {
                buddiesAdapter = new BuddiesAdapter(getApplicationContext(), filteredBuddies, listMode);
                buddiesListView.setAdapter(buddiesAdapter);
                noDataText.setVisibility(View.GONE);
                buddiesListView.setVisibility(View.VISIBLE);
                Logger.log("_INVITE_NO_DATA : 1130");
            } else {
                Logger.log("_INVITE_NO_DATA : 1140");
                noDataText.setVisibility(View.VISIBLE);
                // With no match the empty-state text is raised above the hidden list; it keeps
                // whatever wording the last load set.
                noDataText.bringToFront();
                buddiesListView.setVisibility(View.GONE);
            }
        }
    }

}
