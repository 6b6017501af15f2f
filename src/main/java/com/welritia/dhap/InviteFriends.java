/*
 * Shows the player's friends and sends game invites to the ones selected, either through Facebook
 * game-request dialogs or through the game server. In Facebook mode, when the stored login is
 * "fb", it checks the user_friends permission, logs in again if needed, then loads the invitable
 * friends into the grid. Otherwise it asks the server for a friend list, and the replies arrive at
 * messageHandler, which onResume registers with the SocketManager. The parallel state is
 * invitableFriends, the visible and possibly filtered list, plus the selected flags at the same
 * indexes, with allFriends as the unfiltered source for searches. On invite, Facebook mode splits
 * the chosen ids into batches and shows one request dialog per batch in sequence, then reports
 * every recipient to the server; the other mode sends the ids to the server.
 */
package com.welritia.dhap;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.quanevel.utils.GameConfig;
import com.quanevel.utils.FontLoader;
import com.quanevel.utils.LoaderDialog;
import com.quanevel.utils.Logger;
import com.quanevel.utils.PreferenceManager;
import com.quanevel.utils.BetService;
import com.quanevel.utils.SocketManager;
import com.quanevel.utils.SoundManager;
import com.quanevel.utils.StatusCodes;
import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.GraphRequest;
import com.facebook.HttpMethod;
import com.facebook.internal.FacebookDialogBase;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

public class InviteFriends extends BaseActivity implements View.OnClickListener {

    FrameLayout friendsFrame;
    TextView titleText, noDataText, onlineText, offlineText, conditionText, allText;
    ImageView closeButton;
    ListView listView;
    GridView gridView;
    View gridDivider;
    LinearLayout bottomLayout, actionLayout, selectionLayout;
    Button inviteButton;
    EditText searchField;
    CheckBox selectAllCheck;
    TextView selectAllText;
    FontLoader fontHelper;
    SoundManager soundPlayer;
    LinearLayout facebookLayout;
    TextView bodyText;
    Button facebookButton;

    FriendAdapter friendAdapter;
    /**
     * allFriends keeps every loaded friend and invitableFriends holds the ones shown after search
     * filtering. Both lists hold the same map objects, keyed "id", "name" and "pp" (picture URL).
     */
    ArrayList<HashMap<String, String>> invitableFriends = new ArrayList<>(), allFriends = new ArrayList<>();
    LoaderDialog loadingDialog;
    Handler messageHandler;
    SocketManager serverConnector;
    /**
     * sourceIndex comes from the optional "INDEX" extra and is passed with server invites.
     * batchIndex and batchCount track progress through the Facebook request batches.
     */
    int sourceIndex = 0, batchIndex, batchCount;
    /**
     * One flag per entry of invitableFriends, at the same index. Every rebuild of the list
     * rebuilds this array with all flags true, so unchecked friends become checked again after a
     * reload or a search.
     */
    boolean[] selected;
    DisplayImageOptions imageOptions;
    /**
     * requestPending is reset on each invite click and set by the first server invite reply, so
     * any further replies are ignored until the next click.
     */
    boolean facebookMode = true, fromPlaying = false, onlineMode = true, allSelected, requestPending = false;
    GameConfig screenScale = GameConfig.getInstance();
    private long lastClickTime = 0;
    CallbackManager callbackManager;
    LoginManager loginManager;
    /**
     * Comma-separated id strings, one per request dialog, built by prepareInviteBatches.
     */
    JSONArray batches = new JSONArray();
    /**
     * Recipients collected from every Facebook request dialog of the current invite.
     */
    JSONArray invitedRecipients = new JSONArray();

    /**
     * Master checkbox listener: it copies its state into every entry of selected and redraws the
     * list. verifyAllCheckBoxSelections detaches this listener while it sets the box, so that a
     * single row change does not overwrite the other rows' flags.
     */
    CompoundButton.OnCheckedChangeListener selectAllListener = new CompoundButton.OnCheckedChangeListener() {

        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            if (isChecked) {
                for (int loop = 0; loop < invitableFriends.size(); loop++) {
                    selected[loop] = true;
                    friendAdapter.notifyDataSetChanged();
                }
            } else {
                for (int loop = 0; loop < invitableFriends.size(); loop++) {
                    selected[loop] = false;
                    friendAdapter.notifyDataSetChanged();
                }
            }
        }
    };

    /**
     * The handler and views must exist before the mode branches run, because the server reply or
     * Graph callback may touch them. The intent must carry extras, since getExtras() is
     * dereferenced without a check.
     */
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Logger.log("in Invitable Friend");
        // The SDK is initialised and the callback manager created before any login or request
        // dialog, so that onActivityResult can route their results.
        FacebookSdk.sdkInitialize(getApplicationContext());
        callbackManager = CallbackManager.Factory.create();
        //    CONNECT WITH FACEBOOK
        setContentView(R.layout.invite_friends);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        loadingDialog = new LoaderDialog(this);
        fontHelper = new FontLoader(getApplicationContext());
        serverConnector = new SocketManager();
        soundPlayer = SoundManager.getInstance(getApplicationContext());

        // Friend pictures are cached in memory and on disc and drawn as circles; the corner radius
        // of 1000 px exceeds any avatar size here.
        DisplayImageOptions.Builder optionsBuilder = new DisplayImageOptions.Builder();
        optionsBuilder.cacheInMemory(true);
        optionsBuilder.cacheOnDisc(true);
        optionsBuilder.imageScaleType(ImageScaleType.EXACTLY);
        optionsBuilder.displayer(new RoundedBitmapDisplayer(1000));
        imageOptions = optionsBuilder.build();
        initViews();
        createHandler();
        facebookMode = getIntent().getExtras().getBoolean("Facebook");
        fromPlaying = getIntent().getExtras().getBoolean("isFromPlaying");
        if (getIntent().hasExtra("INDEX"))
            sourceIndex = getIntent().getExtras().getInt("INDEX");

        // Facebook mode with an "fb" login goes straight to the permission check. Facebook mode
        // with any other login hides the list and shows the connect panel instead. Server mode
        // requests the list, and the reply is handled in messageHandler.
        if (facebookMode) {
            if (PreferenceManager.getLogin().equals("fb")) {
                loadingDialog.showLoader();
                allFriends.clear();
                invitableFriends.clear();
                Logger.log("ttttttfffffff:::::" + PreferenceManager.getLogin());
                checkFacebookPermission();
                selectionLayout.setVisibility(View.GONE);
            } else {
                searchField.setVisibility(View.GONE);
                gridDivider.setVisibility(View.GONE);
                friendsFrame.setVisibility(View.GONE);
                facebookLayout.setVisibility(View.VISIBLE);
                Logger.log("tttttttyyyyy:::::" + PreferenceManager.getLogin());
            }
        } else {
            gridDivider.setVisibility(View.GONE);
            loadingDialog.showLoader();
            BetService.sendOfflineInfo();
        }
    }
    /**
     * Reads the user's granted permissions from the Graph API. If user_friends is granted it loads
     * the friends; if that permission is present but not granted, or is absent from the list, it
     * starts a new login. Without a current access token it sends code 2008 to the dashboard
     * handler and closes the screen.
     */
    private void checkFacebookPermission() {
        // Make the request
        if (AccessToken.getCurrentAccessToken() != null) {
            String url = "/" + PreferenceManager.getFbId() + "/permissions";
            new GraphRequest(AccessToken.getCurrentAccessToken(), url, null, HttpMethod.GET, response ->{

                Logger.log("WWWWWWWWWWWW :: " + response);
                try {
                    JSONObject json = new JSONObject(response.getRawResponse());
                    //Parsing the json object
                    Logger.log("WWWWWWWWWWWW json:: " + json);
                    JSONArray jsonArray = json.getJSONArray("data");
                    // The scan stops at the first user_friends entry; reaching the last element
                    // without finding it counts as not granted. For example, data [public_profile,
                    // email] reaches i == 1 and triggers the login.
                    for (int i = 0; i < jsonArray.length(); i++) {
                        if (jsonArray.getJSONObject(i).getString("permission").equals("user_friends")) {
                            if (jsonArray.getJSONObject(i).getString("status").equals("granted")) {
                                fetchFacebookFriends();
                            } else {
                                loadingDialog.hideLoader();
                                loginWithFacebook();
                            }
                            break;
                        } else if (i == jsonArray.length() - 1) {
                            loadingDialog.hideLoader();
                            loginWithFacebook();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    finish();
                    overridePendingTransition(0,
                            android.R.anim.slide_out_right);
                }
            }).executeAsync();
        } else {
            loadingDialog.hideLoader();
            Message msg = new Message();
            msg.what = 2008;
            Dashboard.handler.sendMessage(msg);
            finish();
            overridePendingTransition(R.anim.none,
                    R.anim.lefttoright);
        }
    }

    /**
     * Binds every view, applies the scaled sizes and fonts, wires the click listeners, and hooks
     * the search box to the adapter's filter.
     */
    private void initViews() {
        FrameLayout rlmain = (FrameLayout) findViewById(R.id.main_frame);
        titleText = (TextView) findViewById(R.id.title);
        closeButton = (ImageView) findViewById(R.id.close);
        allText = (TextView) findViewById(R.id.all_txt);
        listView = (ListView) findViewById(R.id.list_view);
        gridView = (GridView) findViewById(R.id.friends_grid);
        gridDivider = findViewById(R.id.gridDivider);
        bottomLayout = (LinearLayout) findViewById(R.id.bottom_linear);
        actionLayout = (LinearLayout) findViewById(R.id.actionLayout);
        selectionLayout = (LinearLayout) findViewById(R.id.selection_linear);
        inviteButton = (Button) findViewById(R.id.invite);
        noDataText = (TextView) findViewById(R.id.no_data);
        noDataText.setVisibility(View.GONE);
        searchField = (EditText) findViewById(R.id.search);
        friendsFrame = (FrameLayout) findViewById(R.id.friends_frame);
        selectAllCheck = (CheckBox) findViewById(R.id.check);
        selectAllText = (TextView) findViewById(R.id.check_text);
        facebookLayout = (LinearLayout) findViewById(R.id.facebook_linear);
        bodyText = (TextView) findViewById(R.id.body_text);
        facebookButton = (Button) findViewById(R.id.facebook_btn);
        onlineText = (TextView) findViewById(R.id.online_txt);
        offlineText = (TextView) findViewById(R.id.offline_txt);
        conditionText = (TextView) findViewById(R.id.conditionTexts);
        facebookLayout.setVisibility(View.GONE);
        selectionLayout.setBackgroundResource(R.drawable.selected1st);

        // Unit 0 is TypedValue.COMPLEX_UNIT_PX, so the scaled values are raw pixels.
        titleText.setTextSize(0, screenScale.scaleToHeight(40));
        inviteButton.setTextSize(0, screenScale.scaleToHeight(25));
        noDataText.setTextSize(0, screenScale.scaleToHeight(35));
        selectAllText.setTextSize(0, screenScale.scaleToHeight(25));
        bodyText.setTextSize(0, screenScale.scaleToHeight(40));
        allText.setTextSize(0, screenScale.scaleToHeight(35));
        conditionText.setTextSize(0, screenScale.scaleToHeight(25));

        titleText.setTypeface(FontLoader.typeface);
        selectAllText.setTypeface(FontLoader.typeface);
        inviteButton.setTypeface(FontLoader.typeface);
        noDataText.setTypeface(FontLoader.typeface);
        searchField.setTypeface(FontLoader.typeface);
        bodyText.setTypeface(FontLoader.typeface);
        conditionText.setTypeface(FontLoader.typeface);
        allText.setTypeface(FontLoader.typeface);

        applyLayout();
        closeButton.setOnClickListener(this);
        inviteButton.setOnClickListener(this);
        facebookButton.setOnClickListener(this);
        onlineText.setOnClickListener(this);
        offlineText.setOnClickListener(this);
        allText.setOnClickListener(this);

        // The box is checked before its listener is attached, so this initial state does not touch
        // selected, which does not exist yet.
        selectAllCheck.setChecked(true);
        selectAllCheck.setOnCheckedChangeListener(selectAllListener);
        searchField.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Each keystroke refilters from allFriends. Nothing happens until the adapter
                // exists, that is, until the first list has loaded.
                String text = searchField.getText().toString().trim();
                if (friendAdapter != null)
                    friendAdapter.filterFriends(text);
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

    }


    /**
     * Sizes every view as a fraction of GameConfig's design dimensions: horizontal sizes use
     * designHeight over 1280 and vertical ones use designWidth over 720. For example, with
     * designHeight 1920 the list is 1920*570/1280 = 855 px wide.
     */
    private void applyLayout() {
        int heightCut = (((screenScale.designHeight * 84) / 1280) * 83) / 84;

        FrameLayout.LayoutParams titleParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER_HORIZONTAL | Gravity.TOP);
        titleParams.topMargin = GameConfig.designWidth * 10 / 720;
        titleText.setLayoutParams(titleParams);
        // The underline bitmap under the title keeps a 240:8 ratio. With designHeight 1280 it is
        // 240 px wide and 8 px high.
        int width = (screenScale.designHeight * 240) / 1280;
        int height = (width * 8) / 240;
        Bitmap photo = ((BitmapDrawable) getResources().getDrawable(R.drawable.horizontalline)).getBitmap();
        Drawable d = new BitmapDrawable(getResources(), Bitmap.createScaledBitmap(photo, width, height, true));
        titleText.setCompoundDrawablesWithIntrinsicBounds(null, null, null, d);
        width = (screenScale.designHeight * 570) / 1280;
        height = (GameConfig.designWidth * 400) / 720;
        FrameLayout.LayoutParams listParams = new FrameLayout.LayoutParams(width, height, Gravity.CENTER_HORIZONTAL | Gravity.TOP);
        listParams.topMargin = GameConfig.designWidth * 190 / 720;
        listView.setLayoutParams(listParams);
        noDataText.setLayoutParams(listParams);
        // Only Facebook mode uses the two-column grid; server mode hides it and the condition text
        // and shows the list view.
        if (facebookMode) {
            width = (screenScale.designHeight * 750) / 1280;
            height = (GameConfig.designWidth * 400) / 720;
            FrameLayout.LayoutParams gridParams = new FrameLayout.LayoutParams(width, height, Gravity.CENTER_HORIZONTAL | Gravity.TOP);
            gridParams.topMargin = GameConfig.designWidth * 190 / 720;
            gridView.setLayoutParams(gridParams);
            gridView.setNumColumns(2);
            LinearLayout.LayoutParams actionLayoutParam = (LinearLayout.LayoutParams) actionLayout.getLayoutParams();
            actionLayoutParam.topMargin = actionLayoutParam.bottomMargin = GameConfig.scaleDesignWidth(10);
        } else {
            gridView.setVisibility(View.GONE);
            conditionText.setVisibility(View.GONE);
        }
        FrameLayout.LayoutParams bottomParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, (screenScale.designHeight * 160) / 1280, Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM);
        bottomParams.bottomMargin = GameConfig.scaleDesignWidth(7);
        bottomLayout.setLayoutParams(bottomParams);
        // The invite button keeps a 170:65 ratio. Its width also sets the select-all label's width
        // and margin.
        width = (screenScale.designHeight * 170) / 1280;
        height = (width * 65) / 170;
        LinearLayout.LayoutParams buttonParams = new LinearLayout.LayoutParams(width, height);
        buttonParams.leftMargin = width / 10;
        inviteButton.setLayoutParams(buttonParams);
        LinearLayout.LayoutParams param = (LinearLayout.LayoutParams) selectAllText.getLayoutParams();
        param.width = width;
        param.leftMargin = width / 7;
        width = (screenScale.designHeight * 360) / 1280;
        // The search box height is width*60/400. For example, 360 px wide gives 54 px high.
        height = (width * 60) / 400;
        LinearLayout.LayoutParams searchParams = (LinearLayout.LayoutParams) searchField.getLayoutParams();
        searchParams.width = width;
        searchParams.height = height;
        searchParams.topMargin = GameConfig.designWidth * 10 / 720;
        searchParams.rightMargin = (screenScale.designHeight * 20) / 1280;
        int padding = screenScale.designHeight * 15 / 1280;
        searchField.setPadding(padding, 0, padding, 0);
        width = (screenScale.designHeight * 84) / 1280;
        height = (width * 83) / 84;
        // The gravity value is passed as the layout weight
        LinearLayout.LayoutParams closeButtonParams = new LinearLayout.LayoutParams(width, height, Gravity.END | Gravity.TOP);
        closeButtonParams.rightMargin = (screenScale.designHeight * 14) / 1280;
        closeButtonParams.topMargin = GameConfig.designWidth * 10 / 720;
        closeButton.setLayoutParams(closeButtonParams);
        width = (screenScale.designHeight * 55) / 1280;
        height = (width * 50) / 55;
        LinearLayout.LayoutParams checkParams = new LinearLayout.LayoutParams(width, height);
        selectAllCheck.setLayoutParams(checkParams);
        width = (screenScale.designHeight * 470) / 1280;
        height = (width * 86) / 470;
        LinearLayout.LayoutParams fbButtonParams = new LinearLayout.LayoutParams(width, height);
        fbButtonParams.topMargin = height / 3;
        facebookButton.setLayoutParams(fbButtonParams);
        width = (screenScale.designHeight * 600) / 1280;
        FrameLayout.LayoutParams facebookLayParams = new FrameLayout.LayoutParams(width, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER);
        facebookLayout.setLayoutParams(facebookLayParams );
        // These params are changed in place, so the values take effect at the next layout pass.
        FrameLayout.LayoutParams selectionParams = (FrameLayout.LayoutParams) selectionLayout.getLayoutParams();
        selectionParams.width = (screenScale.designHeight * 900) / 1280;
        selectionParams.height = (selectionParams.width * 70) / 900;
        selectionParams.topMargin = GameConfig.designWidth * 110 / 720;
        onlineText.setTextSize(0, screenScale.scaleToHeight(35));
        offlineText.setTextSize(0, screenScale.scaleToHeight(35));
        onlineText.setTypeface(FontLoader.typeface);
        offlineText.setTypeface(FontLoader.typeface);
    }

    /**
     * Requests read permissions, then registers the callback. The result only arrives later
     * through onActivityResult, so registering after the login call still catches it.
     */
    private void loginWithFacebook() {
        loginManager = LoginManager.getInstance();
        loginManager.logInWithReadPermissions(InviteFriends.this, Arrays.asList("public_profile", "user_friends"));
        loginManager.registerCallback(callbackManager, new FacebookCallback<LoginResult>() {
                    @Override
                    public void onSuccess(LoginResult loginResult) {
                        // The new token is stored before the friend fetch. If any permission was
                        // just declined, the same login is shown again instead of fetching.
                        PreferenceManager.setAccessToken(loginResult.getAccessToken().getToken());
                        // When the collection from getRecentlyDeniedPermissions() is not empty the same login is requested
                        // again, otherwise the friend list is fetched.
                        if (loginResult.getRecentlyDeniedPermissions().size() > 0) {
                            LoginManager.getInstance().logInWithReadPermissions(InviteFriends.this, Arrays.asList("public_profile", "user_friends"));
                        } else {
                            fetchFacebookFriends();
                        }
                    }

                    // Cancelling the login closes the screen. An error only hides the loader and
                    // leaves the screen open.
                    @Override
                    public void onCancel() {
                        loadingDialog.hideLoader();
                        Logger.log("WWWWWWWWWWWWW FACEBOOK ONCANCEL");
                        finish();
                        overridePendingTransition(R.anim.none,
                                R.anim.lefttoright);
                    }

                    @Override
                    public void onError(FacebookException e) {
                        loadingDialog.hideLoader();
                        Logger.log("WWWWWWWWWWWWW FACEBOOK ONERROR:: " + e.getMessage());
                    }
                });
    }
    /**
     * Loads invitable friends in one Graph page of up to 5000 entries, shown in the grid with
     * every friend selected. Without a token it behaves like the permission check: it sends code
     * 2008 to the dashboard and closes.
     */
    private void fetchFacebookFriends() {
        if (AccessToken.getCurrentAccessToken() != null) {
            String url = "me/invitable_friends?access_token="+ AccessToken.getCurrentAccessToken().getToken() + "&limit=5000";

            new GraphRequest(AccessToken.getCurrentAccessToken(), url, null, HttpMethod.GET, response ->{
                Logger.log("WWWWWWWWWWWWWW FFFFFFFFFFFFFF:: " + response);
                loadingDialog.hideLoader();
                try {
                    JSONObject json = new JSONObject(response.getRawResponse());
                    //Parsing the json object
                    JSONArray jsonArray = json.getJSONArray("data");
                    if (jsonArray.length() != 0) {
                        for (int i = 0; i < jsonArray.length(); i++) {
                            // Each friend map is added to both lists, so a later search over
                            // allFriends finds the same objects that the grid shows.
                            HashMap<String, String> friendData = new HashMap<String, String>();
                            friendData.put("id", jsonArray.getJSONObject(i).getString("id"));
                            friendData.put("name", jsonArray.getJSONObject(i).getString("name"));
                            friendData.put("pp", jsonArray.getJSONObject(i).getJSONObject("picture").getJSONObject("data").getString("url"));
                            invitableFriends.add(friendData);
                            allFriends.add(friendData);
                        }
                        // The selected array is built before the adapter, because getView reads
                        // selected[position] for every row.
                        selected = new boolean[invitableFriends.size()];
                        for (int loop = 0; loop < selected.length; loop++)
                            selected[loop] = true;
                        friendAdapter = new FriendAdapter(invitableFriends);
                        gridView.setAdapter(friendAdapter);
                        listView.setVisibility(View.GONE);
                        selectAllCheck.setChecked(true);
                    } else {
                        // With an empty list the invite controls are hidden and the no-data text
                        // is shown. Parse failures only print the stack trace, leaving the screen
                        // as it was.
                        bottomLayout.setVisibility(View.GONE);
                        noDataText.setVisibility(View.VISIBLE);
                        gridDivider.setVisibility(View.GONE);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }).executeAsync();
        } else {
            loadingDialog.hideLoader();
            Message msg = new Message();
            msg.what = 2008;
            Dashboard.handler.sendMessage(msg);
            finish();
            overridePendingTransition(R.anim.none,
                    R.anim.lefttoright);
        }
    }

    /**
     * Handles socket replies on the main thread. Codes trackStep44, 64 and 2035 carry a friend
     * list, trackStep40 carries the result of a server invite, several codes only hide the loader,
     * and code 9 is forwarded to the dashboard.
     */
    private void createHandler() {
        messageHandler = new Handler(msg -> {
            int what = msg.what;
            // A friend-list reply is JSON of the form {err, data:[{id, pp, name}]}. Both lists are
            // cleared first, so an error reply leaves the screen with no friends.
            if (what == StatusCodes.trackStep44 || what == 64 || what == 2035) {
                loadingDialog.hideLoader();
                try {
                    JSONObject json = new JSONObject(msg.obj.toString());
                    boolean isError = json.getBoolean("err");
                    allFriends.clear();
                    invitableFriends.clear();
                    if (friendAdapter != null)
                        friendAdapter.notifyDataSetChanged();
                    Logger.log("_GOT FRIENDSSSSSSSSSS:::::::::::::::::");
                    if (!isError) {
                        JSONArray dataArray = json.getJSONArray("data");
                        Logger.log("_GOT FRIENDSSSSSSSSSS:::::::: NO ERROR:::::::::");
                        if (dataArray.length() != 0) {
                            for (int i = 0; i < dataArray.length(); i++) {
                                Logger.log("_GOT FRIENDSSSSSSSSSS:::::::::LOOPING::::::::");
                                JSONObject obj = dataArray.getJSONObject(i);
                                HashMap<String, String> dataMap = new HashMap<String, String>();
                                dataMap.put("id", obj.getString("id"));
                                dataMap.put("pp", obj.getString("pp"));
                                dataMap.put("name", obj.getString("name"));
                                invitableFriends.add(dataMap);
                                allFriends.add(dataMap);
                                Logger.log("friend Data ==>  "+dataMap.toString());
                            }
                            Logger.log("Invitable friend == >> "+invitableFriends.toString());
                            Logger.log("AllFriends friend == >> "+ allFriends.toString());
                            // As after a Graph load, every friend of the new list starts selected.
                            selected = new boolean[invitableFriends.size()];
                            for (int i = 0; i < selected.length; i++) {
                                selected[i] = true;
                            }
                            // The adapter is created again when missing or detached by a search.
                            // Otherwise later replies refill the same invitableFriends list object
                            // it holds, so notifyDataSetChanged is enough.
                            if (friendAdapter == null || (facebookMode ? gridView.getAdapter() : listView.getAdapter()) == null) {
                                Logger.log("friendAdapter :: null ");
                                friendAdapter = new FriendAdapter(invitableFriends);
                                if (facebookMode)
                                    gridView.setAdapter(friendAdapter);
                                else
                                    listView.setAdapter(friendAdapter);
                            }
                            friendAdapter.notifyDataSetChanged();
                            noDataText.setVisibility(View.GONE);
                            bottomLayout.setVisibility(View.VISIBLE);
                            // The grid is shown in Facebook mode and the list view otherwise; the
                            // other view is hidden.
                            if (facebookMode)
                                gridView.setVisibility(View.VISIBLE);
                            else
                                gridView.setVisibility(View.GONE);
                            if (facebookMode) {
                                listView.setVisibility(View.GONE);
                            } else {
                                listView.setVisibility(View.VISIBLE);
                            }
                        } else {
                            // An empty data array and any parse failure both show the no-data text
                            // and hide the lists and invite controls.
                            bottomLayout.setVisibility(View.GONE);
                            Logger.log("_INVITE_NO_DATA : 502");
                            noDataText.setVisibility(View.VISIBLE);
                            listView.setVisibility(View.GONE);
                            gridView.setVisibility(View.GONE);
                            gridDivider.setVisibility(View.GONE);
                        }
                    }
                } catch (Exception e) {
                    bottomLayout.setVisibility(View.GONE);
                    Logger.log("_INVITE_NO_DATA : 509");
                    noDataText.setVisibility(View.VISIBLE);
                    gridDivider.setVisibility(View.GONE);
                    listView.setVisibility(View.GONE);
                    gridView.setVisibility(View.GONE);
                    e.printStackTrace();
                }

            } else if (what == StatusCodes.trackStep40) {
                loadingDialog.hideLoader();
                if (!requestPending) {
                    requestPending = true;
                    try {
                        JSONObject o = new JSONObject(msg.obj.toString());
                        boolean err = o.getBoolean("err");
                        if (!err) {
                            if (fromPlaying) {
                                Message msg1 = new Message();
                                msg1.obj = msg.obj;
                                msg1.what = StatusCodes.trackStep61;
                                msg1.arg1 = StatusCodes.trackStep40;
                                PlayingScreen.gameHandler.sendMessage(msg1);
                                finish();
                            } else {
                                String message = o.getJSONObject("data").getString("msg");
                                showAlert(o.getJSONObject("data").getString("title"), message, "OK");
                            }
                        } else {
                            // Both an error flag and an unparsable reply show the same failure
                            // alert.
                            showAlert("Message", "Friends not invited", "OK");
                        }
                    } catch (Exception e) {
                        showAlert("Message", "Friends not invited", "OK");
                        e.printStackTrace();
                    }
                }
            } else if (what == 1060) {
                loadingDialog.hideLoader();
            } else if (what == 2010) {
                loadingDialog.hideLoader();
            } else if (what == 2005) {
                loadingDialog.hideLoader();
            } else if (what == 404) {
                loadingDialog.hideLoader();
            }

            // Forward this message to the dashboard and close the screen
            if (msg.what == 9) {
                if (Dashboard.handler != null) {
                    Message msg1 = new Message();
                    msg1.copyFrom(msg);
                    Dashboard.handler.sendMessage(msg1);
                    finish();
                }
            }
            // Returning false leaves the message unconsumed, so the Handler's own handleMessage
            // still runs after this callback.
            return false;
        });
    }

    /**
     * Sends the ids of the checked friends to the server with sourceIndex and the current mode. In
     * offline mode the success alert shows at once and no reply is awaited; in online mode the
     * loader stays until the trackStep40 reply.
     */
    private void sendInvites() {
        try {
            JSONArray arr = new JSONArray();
            for (int loop = 0; loop < invitableFriends.size(); loop++) {
                if (selected[loop])
                    arr.put(invitableFriends.get(loop).get("id"));
            }
            if (!onlineMode)
                showAlert("Info", "Your friends are invited successfully.", "OK");
            else
                loadingDialog.showLoader();
            BetService.sendTableJoinToggle(arr, sourceIndex, onlineMode);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * If no list has loaded yet, selected is null; the resulting exception lands in the catch and
     * the result is false.
     */
    private boolean hasSelection() {
        // Returns true if atleast one friend is selected
        try {
            for (int loop = 0; loop < selected.length; loop++) {
                if (selected[loop])
                    return true;
            }
            return false;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }
    /**
     * Routes activity results to the Facebook callback manager; without this, neither the login
     * callback nor the request-dialog callback fires.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        callbackManager.onActivityResult(requestCode, resultCode, data);
    }
    @Override
    public void onBackPressed() {
        finish();
        overridePendingTransition(R.anim.none,
                R.anim.lefttoright);
    }

    /**
     * Clicks within 1000 ms of the previous accepted click are dropped. For example, a second tap
     * 400 ms after the first does nothing, while one at 1200 ms is handled.
     */
    @Override
    public void onClick(View view) {
        Logger.log("clicked cliked");
        if (SystemClock.elapsedRealtime()
                - lastClickTime < 1000) {
            return;
        }
        lastClickTime = SystemClock.elapsedRealtime();
        if (view == closeButton) {
            soundPlayer.playButtonClickSound();
            finish();
            overridePendingTransition(R.anim.none,
                    R.anim.lefttoright);
        } else if (view == inviteButton) {
            // Clearing requestPending lets the next server invite reply be handled.
            requestPending = false;
            inviteButton.setEnabled(false);
            soundPlayer.playButtonClickSound();
            if (!hasSelection()) {
                showAlert("Alert", "Please select atleast one friend to invite.", "Ok");
            } else if (facebookMode) {
                // Batches are rebuilt from the current selection, and the dialog chain starts at
                // the first batch; each success in shareInvite shows the next one.
                batches = new JSONArray();
                if (prepareInviteBatches()) {
                    try {
                        shareInvite(batches.getString(batchIndex));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } else
                sendInvites();

            // The button is disabled during the click and re-enabled 100 ms later, which together
            // with the 1000 ms guard limits repeated invites.
            new Handler().postDelayed(() -> inviteButton.setEnabled(true), 100);
        } else if (view == facebookButton) {
            soundPlayer.playButtonClickSound();
            // Opens the dashboard with "ShowMoreApps" set and sends code 2008 to the dashboard
            // handler; this screen stays open underneath.
            Intent mainIntent = new Intent(InviteFriends.this, Dashboard.class);
            mainIntent.putExtra("ShowMoreApps", true);
            startActivity(mainIntent);
            overridePendingTransition(R.anim.righttoleft,
                    R.anim.none);
            Message msg = new Message();
            msg.what = 2008;
            Dashboard.handler.sendMessage(msg);
        } else if (view == onlineText) {
            Logger.log("OnlineFriends cliked");
            loadingDialog.showLoader();
            onlineMode = true;
            BetService.sendOfflineInfo();
            selectionLayout.setBackgroundResource(R.drawable.selected1st);
        } else if (view == offlineText) {
            Logger.log("OnlineFriends cliked");
            loadingDialog.showLoader();
            onlineMode = false;
            BetService.sendOfferInfo();
            selectionLayout.setBackgroundResource(R.drawable.selected3rd);
        } else if (view == allText) {
            Logger.log("AllBuddies cliked");
            try {
                soundPlayer.playButtonClickSound();
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Clearing the search first means its text watcher refilters the current list before
            // the new request is sent.
            searchField.setText("");
            loadingDialog.showLoader();
            onlineMode = true;
            BetService.sendGetFriendInfo();
            selectionLayout.setBackgroundResource(R.drawable.selected2nd);
        }
    }

    /**
     * Releases the backgrounds under the main frame; any failure there is ignored.
     */
    protected void onDestroy() {
        super.onDestroy();
        try {
            SocketManager.clearBackgrounds(((FrameLayout) findViewById(R.id.main_frame)));
        } catch (Exception e) {

        }
    }

    /**
     * Re-registers this screen and its handler on every resume, so socket replies reach this
     * screen again after another activity had the connection.
     */
    protected void onResume() {
        super.onResume();
        serverConnector.currentActivity = this;
        serverConnector.setMessageHandler(messageHandler);
    }


    /**
     * Rows for both the grid and the list view. It reads the activity's selected flags by
     * position, and its filter rebuilds the activity's lists and replaces the adapter.
     */
    private class FriendAdapter extends BaseAdapter {

        /**
         * The same list object as the activity's invitableFriends, so clearing or refilling that
         * list changes this adapter's data.
         */
        ArrayList<HashMap<String, String>> friends;

        class ViewHolder {
            LinearLayout rowLayout;
            ImageView imageView;
            TextView nameText;
            TextView onlineText;
            CheckBox selectionCheck;
            View divider;

        }

        public FriendAdapter(ArrayList<HashMap<String, String>> friends) {
            super();
            this.friends = friends;
        }

        public int getCount() {
            return friends.size();
        }

        /**
         * Returns the position itself rather than the friend map.
         */
        public Object getItem(int position) {
            return position;
        }

        public long getItemId(int position) {
            return position;
        }

        public View getView(final int position, View row, ViewGroup parent) {
            final ViewHolder holder;
            // A row's views are looked up and sized once, when it is inflated, and kept in the
            // tag; recycled rows reuse them.
            if (row == null) {
                LayoutInflater inflater = getLayoutInflater();
                row = inflater.inflate(R.layout.invite_list_item, parent, false);
                holder = new ViewHolder();

                holder.rowLayout = (LinearLayout) row.findViewById(R.id.main_linear);
                holder.imageView = (ImageView) row.findViewById(R.id.image);
                holder.nameText = (TextView) row.findViewById(R.id.name);
                holder.onlineText = (TextView) row.findViewById(R.id.online);
                holder.selectionCheck = (CheckBox) row.findViewById(R.id.check);
                holder.divider = (View) row.findViewById(R.id.gridDividerHorizontal);
                if (facebookMode)
                    holder.divider.setVisibility(View.VISIBLE);
                else
                    holder.divider.setVisibility(View.GONE);
                // The row height is designWidth*88/720. For example, a designWidth of 720 gives 88
                // px.
                int height = GameConfig.designWidth * 88 / 720;
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, height);
                holder.rowLayout.setLayoutParams(params);
                int width = (screenScale.designHeight * 52) / 1280;
                LinearLayout.LayoutParams imageParams = new LinearLayout.LayoutParams(width, width);
                imageParams.rightMargin = width / 2;
                holder.imageView.setLayoutParams(imageParams);
                width = (screenScale.designHeight * 35) / 1280;
                height = (width * 30) / 35;
                LinearLayout.LayoutParams checkParams = new LinearLayout.LayoutParams(width, height);
                checkParams.leftMargin = checkParams.rightMargin = width / 2;
                holder.selectionCheck.setLayoutParams(checkParams);
                int margin=GameConfig.scaleDesignWidth(3);
                LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, margin);
                params1.bottomMargin = params1.topMargin = GameConfig.scaleDesignWidth(10);
                holder.divider.setLayoutParams(params1);
                holder.nameText.setTextSize(0, screenScale.scaleToHeight(25));
                holder.onlineText.setTextSize(0, screenScale.scaleToHeight(22));
                holder.nameText.setTypeface(FontLoader.typeface);
                holder.onlineText.setTypeface(FontLoader.typeface);
                holder.onlineText.setVisibility(View.GONE);
                row.setTag(holder);
            } else {
                holder = (ViewHolder) row.getTag();
            }


            // The picture value goes through PreferenceManager.toAbsoluteMediaUrl before loading,
            // and the shared rounded, cached options apply.
            com.nostra13.universalimageloader.core.ImageLoader.getInstance().displayImage(PreferenceManager.toAbsoluteMediaUrl(friends.get(position).get("pp")), holder.imageView, imageOptions);
            holder.nameText.setText("" + friends.get(position).get("name"));
            // The old listener is removed before setting the state. A recycled row's listener
            // still holds its previous position, and setChecked would otherwise write that
            // position's flag.
            holder.selectionCheck.setOnCheckedChangeListener(null);

            if (selected[position])
                holder.selectionCheck.setChecked(true);
            else
                holder.selectionCheck.setChecked(false);

            // Each row change plays the click sound, stores the flag and resyncs the master
            // checkbox.
            holder.selectionCheck.setOnCheckedChangeListener((buttonView, isChecked) -> {
                soundPlayer.playButtonClickSound();
                selected[position] = isChecked;
                verifyAllCheckBoxSelections();
            });
            return row;
        }

        /**
         * allSelected becomes true only when every flag is set; the scan stops at the first
         * unchecked one. With an empty array the loop never runs and allSelected keeps its
         * previous value.
         */
        private void verifyAllCheckBoxSelections() {
            for (int i = 0; i < selected.length; i++) {
                if (!selected[i]) {
                    allSelected = false;
                    break;
                } else
                    allSelected = true;
            }
            // The master listener is detached while the box is set, so its handler does not
            // rewrite every flag.
            if (allSelected) {
                selectAllCheck.setOnCheckedChangeListener(null);
                selectAllCheck.setChecked(true);
                selectAllCheck.setOnCheckedChangeListener(selectAllListener);
            } else {
                selectAllCheck.setOnCheckedChangeListener(null);
                selectAllCheck.setChecked(false);
                selectAllCheck.setOnCheckedChangeListener(selectAllListener);
            }
        }

        /**
         * Rebuilds invitableFriends from allFriends, keeping names that contain the term without
         * regard to case (Locale.US). For example, "ra" matches "Rahul" and "Kiran". Both views
         * lose their adapter first. When nothing matches they stay detached and the no-data text
         * shows; a match creates a new adapter with all entries selected.
         */
        public void filterFriends(String searchTerms) {
            invitableFriends.clear();
            listView.setAdapter(null);
            gridView.setAdapter(null);
            // The search box passes a trimmed string, so an empty term restores the full list.
            if (searchTerms.length() == 0)
                for (int loop = 0; loop < allFriends.size(); loop++) {
                    HashMap<String, String> friend = allFriends.get(loop);
                    invitableFriends.add(friend);
                }
            else
                for (int loop = 0; loop < allFriends.size(); loop++) {
                    String friendName = allFriends.get(loop).get("name").toLowerCase(Locale.US);
                    if (friendName.contains(searchTerms.toLowerCase(Locale.US).trim())) {
                        HashMap<String, String> friend = allFriends.get(loop);
                        invitableFriends.add(friend);
                    }
                }

            if (invitableFriends.size() > 0) {
                selected = new boolean[invitableFriends.size()];
                for (int loop = 0; loop < selected.length; loop++) {
                    selected[loop] = true;
                }
                // The new adapter replaces the activity's friendAdapter; later keystrokes call
                // filterFriends on this instance.
                friendAdapter = new FriendAdapter(invitableFriends);
                if (facebookMode) {
                    gridView.setAdapter(friendAdapter);
                    gridDivider.setVisibility(View.VISIBLE);
                } else {
                    gridDivider.setVisibility(View.GONE);
                    listView.setAdapter(friendAdapter);
                }
                // The listener is attached here, so checking the box also resets every new flag to
                // true.
                selectAllCheck.setChecked(true);
                bottomLayout.setVisibility(View.VISIBLE);
                noDataText.setVisibility(View.GONE);
            } else {
                bottomLayout.setVisibility(View.GONE);
                gridDivider.setVisibility(View.GONE);
                noDataText.setVisibility(View.VISIBLE);
            }
        }
    }

    // Splits the selected friend ids into comma-separated batches, one request dialog per batch
    public boolean prepareInviteBatches() {
        // Ids are taken from invitableFriends at the indexes marked in selected, so only visible,
        // checked friends are invited.
        JSONArray friendIDs = new JSONArray();
        if (invitableFriends != null) {
            for (int loop = 0; loop < invitableFriends.size(); loop++) {
                if (selected[loop])
                    friendIDs.put(invitableFriends.get(loop).get("id"));
            }
        }
        int count = friendIDs.length();
        String ids = new String();
        // From here on, the name invitableFriends refers to this local list of batch strings, not
        // to the field.
        JSONArray invitableFriends = new JSONArray();

        if (count > 0) {
            for (int loop = 0; loop < count; loop++) {
                // A batch is closed before appending the id at each index where index+1 is a
                // multiple of 50. With 120 ids, batches close at indexes 49 and 99, giving ids
                // 0–48, 49–98 and 99–119 in three batches.
                if (loop > 0 && (loop + 1) % 50 == 0) {
                    // Closed batches drop their trailing comma before being stored.
                    invitableFriends.put(ids.substring(0, ids.length() - 1));
                    ids = "";
                }
                try {
                    ids += friendIDs.getString(loop) + ",";
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            invitableFriends.put(ids);

            // Resets the dialog chain and the collected recipients; after this, batchCount is at
            // least 1.
            batchIndex = 0;
            invitedRecipients = new JSONArray();
            batchCount = invitableFriends.length();
            batches = invitableFriends;
            return true;
        } else {
            return false;
        }
    }

    /**
     * Emits a "req" socket event named "IFB" with the user id and the array of request recipients.
     */
    public void postInviteData(JSONArray result) {
        try {
            JSONObject reqData = new JSONObject();
            reqData.put("uid", PreferenceManager.getUserID());
            reqData.put("fbid", result);
            JSONObject requestData = new JSONObject();
            requestData.put("en", "IFB");
            requestData.put("data", reqData);
            SocketManager.emitEvent("req", requestData);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows one game-request dialog addressed to the comma-separated ids in message. On success it
     * adds that dialog's recipients to invitedRecipients and, while batches remain, opens the
     * next. After the last one it reports all recipients to the server and closes. Cancelling or
     * an error in any dialog closes the screen without reporting.
     */
    public void shareInvite(String message) {
        FacebookDialogBase<com.facebook.share.model.GameRequestContent, com.facebook.share.widget.GameRequestDialog.Result> shareDialog = new com.facebook.share.widget.GameRequestDialog(this);
        shareDialog.registerCallback(callbackManager, new FacebookCallback<com.facebook.share.widget.GameRequestDialog.Result>() {
            @Override
            public void onSuccess(com.facebook.share.widget.GameRequestDialog.Result result) {
                if (result != null) {
                    try {
                        // The recipients of each dialog are appended, so after three batches the
                        // array holds the recipients of all three dialogs.
                        JSONArray recipients = new JSONArray(result.getRequestRecipients());
                        for (int i = 0; i < recipients.length(); i++)
                            invitedRecipients.put(recipients.opt(i));
                        // Advances before comparing. With batchCount 3, the success of the dialog
                        // for index 2 makes batchIndex 3, which ends the chain.
                        batchIndex++;
                        if (batchCount > batchIndex) {
                            String payload = batches.get(batchIndex).toString();
                            shareInvite(payload);
                        } else {
                            try {
                                Toast.makeText(getApplicationContext(), "Friends are invited successfully!", Toast.LENGTH_LONG).show();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            try {
                                for (int loop = 0; loop < selected.length; loop++) {
                                    if (selected[loop]) {
                                    }
                                }
                                // The recipients of every dialog are posted.
                                postInviteData(invitedRecipients);
                                finish();
                                overridePendingTransition(0, android.R.anim.slide_out_right);
                            } catch (Exception e) {
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
            @Override
            public void onCancel() {
                finish();
            }

            @Override
            public void onError(FacebookException e) {
                finish();
                e.printStackTrace();
            }
        });
        // The "to" field takes the whole batch string, up to about 50 ids.
        com.facebook.share.model.GameRequestContent.Builder content = new com.facebook.share.model.GameRequestContent.Builder();
        content.setMessage("Invited you to play Teen Patti");
        content.setTo(message);
        shareDialog.show(content.build());
    }

    /**
     * Shows a non-cancelable, full-screen alert with one button that closes it. When opened from a
     * game, the button also closes this screen, and a 3000 ms timer dismisses the alert and closes
     * the screen if nobody taps it.
     */
    private void showAlert(String title, String message, String buttoText) {
        final Dialog dialog = new Dialog(this, R.style.Theme_Transparent);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.alert_dialog);
        dialog.setCancelable(false);
        FrameLayout rlmain = (FrameLayout) dialog.findViewById(R.id.main_frame);
        LinearLayout mainLinear = (LinearLayout) dialog.findViewById(R.id.main_linear);
        TextView titletext = (TextView) dialog.findViewById(R.id.title);
        ImageView line = (ImageView) dialog.findViewById(R.id.line);
        TextView message1 = (TextView) dialog.findViewById(R.id.message);
        Button cancel = (Button) dialog.findViewById(R.id.button1);
        titletext.setTextSize(0, screenScale.scaleToHeight(40));
        message1.setTextSize(0, screenScale.scaleToHeight(30));
        cancel.setTextSize(0, screenScale.scaleToHeight(30));
        titletext.setTypeface(FontLoader.typeface);
        message1.setTypeface(FontLoader.typeface);
        cancel.setTypeface(FontLoader.typeface);
        titletext.setText(title + "");
        message1.setText(message + "");
        cancel.setText(buttoText + "");
        // Multiplying and dividing by the same value leaves designHeight and designWidth
        // unchanged, so the frame covers the whole design area.
        int width = screenScale.designHeight * 1280 / 1280; // Define width here according to given resolution.
        int height = GameConfig.designWidth * 720 / 720;
        FrameLayout.LayoutParams pl = new FrameLayout.LayoutParams(width, height, Gravity.CENTER);
        rlmain.setLayoutParams(pl);
        width = screenScale.designHeight * 650 / 1280;
        pl = new FrameLayout.LayoutParams(width, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER);
        mainLinear.setLayoutParams(pl);
        width = screenScale.designHeight * 160 / 1280;
        height = width * 6 / 160;
        LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(width, height);
        // These two margins are fixed at 15 px and are not scaled like the others.
        param.bottomMargin = 15;
        param.topMargin = 15;
        line.setLayoutParams(param);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        params.topMargin = params.bottomMargin = GameConfig.designWidth * 15 / 720;
        message1.setLayoutParams(params);
        width = screenScale.designHeight * 177 / 1280;
        height = width * 77 / 177;
        LinearLayout.LayoutParams buttonParam = new LinearLayout.LayoutParams(width, height);
        buttonParam.topMargin = height / 5;
        cancel.setLayoutParams(buttonParam);
        cancel.setOnClickListener(view -> {
            soundPlayer.playButtonClickSound();
            SocketManager.dismissDialogSafely(dialog);
            if (fromPlaying)
                finish();
        });
        // Shown through SocketManager's full-screen helper, which takes this activity as the host.
        SocketManager.showDialogFullscreen(dialog, InviteFriends.this);
        // The countdown has no per-tick work; only onFinish matters, 3000 ms after the alert is
        // shown.
        if (fromPlaying) {
            new CountDownTimer(3000, 1000) {
                public void onTick(long millisUntilFinished) {

                }

                public void onFinish() {
                    SocketManager.dismissDialogSafely(dialog);
                    finish();
                }
            }.start();
        }
    }
}
