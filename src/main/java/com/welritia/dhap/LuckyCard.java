/*
 * Runs the lucky-card draw screen: the player picks one of 13 cards in a suit and either buys it
 * through in-app billing or claims it free once enough games are played, and can also view held
 * cards and the latest winners. Requests go out through BetService calls, and replies come back as
 * messages to a Handler keyed by status code, which hides the loader and passes the JSON to
 * loadLuckyDraw, showWinners or parseSkuInfo. onCreate must bind views before sizing them and
 * attaching listeners, because those steps read the view fields. The SKU reply then binds the Play
 * billing service to look up the local price. The selected card is recorded only in the Boolean
 * tags of the views in cardViews, and claimCard turns it into a key such as "c-11" that is sent
 * with a free claim or kept in selectedCardKey for the purchase report.
 */
package com.welritia.dhap;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.SystemClock;
import android.text.Html;
import android.util.TypedValue;
import android.view.View;
import android.view.Window;
import android.view.animation.ScaleAnimation;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.vending.billing.IInAppBillingService;
import com.quanevel.utils.GameConfig;
import com.quanevel.utils.CircularImageView;
import com.quanevel.utils.FontLoader;
import com.quanevel.utils.LoaderDialog;
import com.quanevel.utils.Logger;
import com.quanevel.utils.PreferenceManager;
import com.quanevel.utils.BetService;
import com.quanevel.utils.SocketManager;
import com.quanevel.utils.SoundManager;
import com.quanevel.utils.StatusCodes;

import billing.BillingActivity;
import billing.BillingListener;
import billing.BillingResult;
import billing.Inventory;
import billing.Purchase;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The activity is its own listener for both radio groups, for every button and card click, and for
 * all billing callbacks.
 */
public class LuckyCard extends BillingActivity implements RadioGroup.OnCheckedChangeListener, View.OnClickListener, BillingListener {
    /**
     * Root of the inflated layout; onDestroy passes it to GameConfig.recycleViews.
     */
    FrameLayout mainFrame;
    LinearLayout cardList;
    LinearLayout winnerLayout;
    TextView winnerText;
    TextView myCardNoData;
    TextView titleText, buyCardDesc, myCardDesc;
    TextView extraText, playNowText, privateText;
    TextView winnerChipValue, winnerChipText;
    private TextView winnerName;
    FrameLayout winnerCardFrame;
    private FrameLayout winnerImageFrame;
    Button buyButton, playNowButton, privateButton;
    RadioButton buyCardRadio, myCardRadio, winnerRadio;
    RelativeLayout myCardLayout;
    LinearLayout buyCardLayout, dataMainLayout;
    LinearLayout myCardContainer;
    ListView winnerListView;
    LinearLayout myCardList, winnerChipLayout;
    HorizontalScrollView cardScroller;
    HorizontalScrollView myCardScroller;
    /**
     * Static so that code outside this activity can post status-code messages to it.
     * initMessageHandler creates it, onResume stores it on gameConfig.handler, and finish discards
     * its queued messages and sets it to null.
     */
    public static Handler messageHandler;
    ImageView arrowPrev;
    ImageView arrowNext;
    ImageView myCardPrevArrow;
    ImageView myCardNextArrow;
    ImageView winnerCard;
    private ImageView winnerCardBack;
    ImageView winnerSeparator;
    private ImageView winnerChipIcon;
    /**
     * Created in SkuLookupTask; onDestroy unbinds it only while billingService is non-null, which
     * is the span between onServiceConnected and onServiceDisconnected.
     */
    ServiceConnection billingConnection;
    IInAppBillingService billingService;
    private Dialog extraDialog;
    private Dialog messageDialog;
    RadioGroup tabGroup, suitGroup;
    ImageView closeButton;
    /**
     * Instance from GameConfig.getInstance(). loadLuckyDraw writes game counts and claim flags
     * into it rather than into fields of this activity.
     */
    GameConfig gameConfig = GameConfig.getInstance();
    /**
     * Keys of the cards the user already holds, such as "f-5", replaced by each lucky-draw update.
     * Until the first update it is empty, so no card is hidden from the strip and My Card shows
     * the no-data text.
     */
    JSONArray cards = new JSONArray();
    /**
     * scaleHeight and scaleWidth read these two fields, which onCreate fills from GameConfig's
     * design fields before any view is sized.
     */
    int screenHeight;
    int screenWidth;
    LinearLayout myWinnerLayout;
    /**
     * Rebuilt on every populateSuitCards call with the cards of the current suit that the user
     * does not hold. The selected card is the one whose tag is Boolean true.
     */
    ArrayList<ImageView> cardViews;
    /**
     * Play product id, set by parseSkuInfo. It is used to launch the purchase, to query the price
     * and to match the finished purchase.
     */
    String skuId;
    /**
     * Card key, such as "k-12", sent with the purchase report. claimCard clears it on every call
     * and sets it only for a paid purchase (mode 0).
     */
    String selectedCardKey = "";
    /**
     * Semi-transparent yellow tint (alpha 190) laid over the selected card. unselectedColor has
     * alpha 0, which leaves a card looking untinted.
     */
    int selectedColor = Color.argb(190, 255, 216, 74);
    int unselectedColor = Color.argb(0, 0, 0, 0);
    LoaderDialog progressHelper;
    SoundManager soundPlayer;
    String price;
    /**
     * Server-side _id of the matching product entry, passed along with the purchase report.
     */
    String luckyId;
    Bundle skuDetails = new Bundle();
    /**
     * Localised price string from Play's SKU details. While it is null, parseSkuInfo takes the SKU
     * from the server and starts the lookup; once it is set, later SKU replies leave skuId and the
     * button text unchanged.
     */
    private String offerPrice = null;
    private CircularImageView winnerAvatar;
    /**
     * Set when a purchase or free claim has been accepted. The next successful lucky-draw update
     * then switches to the My Card tab and clears the flag.
     */
    private boolean purchaseInProgress = false;
    private Dialog alertDialog;
    com.nostra13.universalimageloader.core.DisplayImageOptions imageOptions;
    /**
     * elapsedRealtime of the last click that got past both debounce checks in onClick.
     */
    private long lastClickTime = 0;

    /**
     * Shows an informational dialog.
     */
    @SuppressLint("CutPasteId")
    private void showInfoDialog(String val) {
        messageDialog = new Dialog(this, R.style.Theme_Transparent);
        messageDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        if (messageDialog.getWindow() != null) {
            messageDialog.getWindow().getAttributes().windowAnimations = R.style.PauseDialogAnimation;
        }
        messageDialog.setContentView(R.layout.noti_small_dialog);
        TextView dtitleText = (TextView) messageDialog.findViewById(R.id.tvTitle);
        dtitleText.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleWidth(36));
        dtitleText.setTypeface(FontLoader.typeface);
        dtitleText.setText("Lucky Card");

        TextView tvMessage = (TextView) messageDialog.findViewById(R.id.tvMessage);
        tvMessage.setTypeface(FontLoader.typeface);
        tvMessage.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleWidth(32));

        Button okBtn = (Button) messageDialog.findViewById(R.id.button1);
        okBtn.setTypeface(FontLoader.typeface);
        okBtn.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleWidth(24));
        okBtn.setText("Ok");

        // An empty argument is how claimCard asks for the default prompt to pick a card. That
        // resource is rendered as HTML, while any other message is shown as plain text.
        if (val.equals("")) {
            tvMessage.setText(Html.fromHtml(getString(R.string.please_select_lucky_card)));
        } else {
            tvMessage.setText(val);
        }
        okBtn.setOnClickListener(v -> SocketManager.dismissDialogSafely(messageDialog));
        // Showing a dialog for an activity that is finishing can fail with a window error, so the
        // dialog is shown only while the activity is alive.
        if (!isFinishing()) {
            SocketManager.showDialogFullscreen(messageDialog, this);
        }
    }

    /**
     * Billing callback; here it only logs.
     */
    @Override
    public void enableUI() {
        Logger.log("INAPP LOGS : enableUI");
    }

    /**
     * Gives the billing base class this activity as the receiver of its setup, purchase and
     * consume callbacks.
     */
    @Override
    public BillingListener createListener() {
        return this;
    }

    /**
     * Shows only the selected panel.
     */
    private void showOnlyPanel(View activePanel) {
        // All three panels are hidden first. Exactly one is visible afterwards, provided
        // activePanel is one of the three.
        myCardLayout.setVisibility(View.GONE);
        buyCardLayout.setVisibility(View.GONE);
        dataMainLayout.setVisibility(View.GONE);
        activePanel.setVisibility(View.VISIBLE);
    }

    /**
     * Sets up the click and checked-change listeners and the description texts.
     */
    private void setupListeners() {
        // Buy Card is checked before the listener is attached, so this first check does not run
        // selectTab; panel visibility stays as the layout defines it until a later selection.
        tabGroup.check(R.id.rdb_buycard);
        tabGroup.setOnCheckedChangeListener(this);
        suitGroup.setOnCheckedChangeListener(this);
        closeButton.setOnClickListener(this);
        buyButton.setOnClickListener(this);
        playNowButton.setOnClickListener(this);
        privateButton.setOnClickListener(this);
        // Both texts are built from gameConfig.maxChips and spinCount as they are at this moment;
        // later changes to those values do not update them.
        buyCardDesc.setText("Choose any card and wait for the lucky card Annoucement At 5:30 AM(IST). If selected card matches with Lucky card you will get " + PreferenceManager.formatChipsShort(gameConfig.maxChips) + " chips for Free! If it's purchased card. You will get " + gameConfig.spinCount + "X Bonus Chips! Choose more cards to increase your Winning Chances.");
        myCardDesc.setText("If your card matches with Lucky Card you will get " + PreferenceManager.formatChipsShort(gameConfig.maxChips) + " Chips for\nFREE! If it's purchased card, you will get " + gameConfig.spinCount + "X Bonus Chips! Winner will be declared at 05:30 AM (IST).");
        try {
            // Fills the card strip for the suit checked in the layout. false keeps the click sound
            // off during setup, and because cards is still empty here, all 13 cards of that suit
            // appear.
            this.populateSuitCards(this.suitGroup.getCheckedRadioButtonId(), false);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Prepares the winner layout views that are used to display winner details.
     */
    private void bindWinnerViews() {
        // Must run before styleWinnerViews and before any winner reply arrives, since both use
        // these fields.
        dataMainLayout = (LinearLayout) findViewById(R.id.data_main_linear);
        winnerSeparator = (ImageView) findViewById(R.id.luckwinner_seprator);
        winnerImageFrame = (FrameLayout) findViewById(R.id.winner_image_frame);
        winnerCardBack = (ImageView) findViewById(R.id.winner_back_card);
        winnerAvatar = (CircularImageView) findViewById(R.id.winner_circular_image);
        winnerName = (TextView) findViewById(R.id.winner_name);
        winnerChipLayout = (LinearLayout) findViewById(R.id.winner_chip_linear);
        winnerChipText = (TextView) findViewById(R.id.winner_chip_text);
        winnerChipIcon = (ImageView) findViewById(R.id.winner_chip_icon);
        winnerChipValue = (TextView) findViewById(R.id.winner_chip_value);
        myWinnerLayout = (LinearLayout) findViewById(R.id.my_winner_layout);

        // Apply responsive scaling and layout for winner views.
        styleWinnerViews();
    }

    /**
     * Applies scaling, layout and font styling to winner views.
     */
    private void styleWinnerViews() {
        final com.nostra13.universalimageloader.core.DisplayImageOptions.Builder defaultOptions = new com.nostra13.universalimageloader.core.DisplayImageOptions.Builder();
        // The default avatar is used for a missing URL, for a failed download and while loading,
        // so the circle shows it in all three cases.
        defaultOptions.showImageForEmptyUri(R.drawable.user_default);
        defaultOptions.showImageOnFail(R.drawable.user_default);
        defaultOptions.showImageOnLoading(R.drawable.user_default);
        imageOptions = defaultOptions.build();

        // The -1 and -2 arguments here and below have the same values as the platform's
        // LayoutParams.MATCH_PARENT and WRAP_CONTENT constants.
        gameConfig.applyLayout(winnerCardBack, 130, 100, 0, 0, 0, 0);
        gameConfig.applyLayout(winnerImageFrame, 280, 280, 0, 0, 0, 0);
        gameConfig.applyLayout(winnerChipLayout, -2, -2, 0, 10, 0, 0);
        final FrameLayout.LayoutParams imgWinnerImage;
        // The avatar's params are changed in place rather than through applyLayout. The change
        // takes effect at the first layout pass, which has not yet happened when onCreate reaches
        // this code.
        imgWinnerImage = (FrameLayout.LayoutParams) winnerAvatar.getLayoutParams();
        imgWinnerImage.height = imgWinnerImage.width = scaleWidth(230);

        gameConfig.applyLayout(dataMainLayout, -1, -1, 0, 0, 0, 0);
        gameConfig.applyLayout(winnerSeparator, -1, 3, 0, 0, 0, 0);
        gameConfig.applyLayout(winnerChipIcon, 25, 25, 0, 0, 0, 0);

        winnerChipText.setTypeface(FontLoader.typeface);
        winnerChipText.setTextSize(TypedValue.COMPLEX_UNIT_PX, gameConfig.scaleToHeight(25.0f));
        winnerChipValue.setTypeface(FontLoader.typeface);
        winnerChipValue.setTextSize(TypedValue.COMPLEX_UNIT_PX, gameConfig.scaleToHeight(25.0f));

        gameConfig.applyLayout(winnerName, -2, -2, 0, -10, 0, 0);
        winnerName.setTypeface(FontLoader.typeface);
        winnerName.setTextSize(TypedValue.COMPLEX_UNIT_PX, gameConfig.scaleToHeight(25.0f));
    }

    /**
     * Sends a request to the server.
     */
    private void logScreenOpen() {
        // Only sends the leaderboard-chips request. It is called at the end of onCreate and again
        // after every SKU info reply (trackStep2068).
        BetService.sendGetMyLeaderboardChips();
    }

    /**
     * Displays the winner tab content. Shows loading indicator and requests the winners list from the server.
     */
    private void showWinnerTab() {
        // Show loading indicator.
        this.runProgressUpdate();
        // Request winners list from server.
        BetService.sendLoadWinnersList();
    }

    /**
     * Displays the loading indicator on the UI thread. Catches and logs any exceptions during UI updates.
     */
    private void runProgressUpdate() {
        try {
            // runOnUiThread runs the lambda at once on the main thread and posts it from any other
            // thread, so any caller can show the loader.
            this.runOnUiThread(() -> progressHelper.showLoader());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Starts the purchase flow for the selected lucky card, using the previously set SKU ID.
     */
    private void startPurchase() {
        try {
            // Uses skuId as parseSkuInfo last set it; before the first SKU reply, skuId is still
            // null.
            this.launchPurchase(this.skuId, true, "");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Displays the Buy Card panel.
     */
    private void showBuyCardPanel() {
        this.showOnlyPanel(buyCardLayout);
        titleText.setText("Lucky Draw");
    }

    /**
     * Displays the My Card panel.
     * Updates title and the arrows of the card scroller.
     */
    private void showMyCardPanel() {
        this.showOnlyPanel(myCardLayout);
        titleText.setText("Lucky Draw");
        // With more than four held cards both arrows are shown at full opacity. With four or fewer
        // they are made invisible and dimmed to 0.6 alpha.
        if (this.cards.length() > 4) {
            // ViewHelper from the NineOldAndroids library sets alpha through one call that also
            // works on old API levels.
            com.nineoldandroids.view.ViewHelper.setAlpha(myCardPrevArrow, 1f);
            com.nineoldandroids.view.ViewHelper.setAlpha(myCardNextArrow, 1f);
            myCardNextArrow.setVisibility(View.VISIBLE);
            myCardPrevArrow.setVisibility(View.VISIBLE);
        } else {
            com.nineoldandroids.view.ViewHelper.setAlpha(myCardPrevArrow, 0.6f);
            com.nineoldandroids.view.ViewHelper.setAlpha(myCardNextArrow, 0.6f);
            myCardNextArrow.setVisibility(View.INVISIBLE);
            myCardPrevArrow.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Displays the Winner panel.
     * Updates title and logs debug info.
     */
    private void showWinnerPanel() {
        // Called by showWinners after the reply has been processed, not when the tab is picked, so
        // the panel appears only once data has arrived.
        this.showOnlyPanel(dataMainLayout);
        titleText.setText("Lucky Draw");
        Logger.log("LUCKY WIN 8");
    }

    /**
     * Initializes all UI view elements from XML, sets fonts, text sizes,
     * and scales layout components for consistent appearance.
     */
    private void bindViews() {
        // Every lookup below has to find its view, because the later setup uses these fields
        // without null checks.
        soundPlayer = SoundManager.getInstance(getApplicationContext());
        mainFrame = (FrameLayout) findViewById(R.id.lucky_main);
        // Winner views are bound first, so the rest of the setup can rely on dataMainLayout and
        // the winner fields.
        bindWinnerViews();

        extraText = (TextView) findViewById(R.id.luckydraw_extra);
        titleText = (TextView) findViewById(R.id.luckydraw_title);
        buyCardLayout = (LinearLayout) findViewById(R.id.buycard_layout);
        buyCardDesc = (TextView) findViewById(R.id.buycard_desc);
        arrowPrev = (ImageView) findViewById(R.id.arrow_pre);
        arrowNext = (ImageView) findViewById(R.id.arrow_next);
        suitGroup = (RadioGroup) findViewById(R.id.rdg_suit);
        cardScroller = (HorizontalScrollView) findViewById(R.id.card_scroller);
        cardList = (LinearLayout) findViewById(R.id.card_list);
        buyButton = (Button) findViewById(R.id.buybtn);
        playNowText = (TextView) findViewById(R.id.luckydraw_playnow_txt);
        privateText = (TextView) findViewById(R.id.luckydraw_private_txt);
        playNowButton = (Button) findViewById(R.id.luckydraw_playnow);
        privateButton = (Button) findViewById(R.id.luckydraw_private_btn);
        myCardRadio = (RadioButton) findViewById(R.id.rdb_mycard);
        buyCardRadio = (RadioButton) findViewById(R.id.rdb_buycard);
        winnerRadio = (RadioButton) findViewById(R.id.rdb_winner);
        myCardLayout = (RelativeLayout) findViewById(R.id.mycard_layout);
        myCardContainer = (LinearLayout) findViewById(R.id.mycard_container);
        myCardNoData = (TextView) findViewById(R.id.mycard_nodata);
        // screenHeight must already be set, which onCreate does before calling this. With a 1080
        // base the padding is 1080*10/720 = 15 px.
        myCardNoData.setPadding(0, 0, 0, scaleHeight(10));
        myCardPrevArrow = (ImageView) findViewById(R.id.mycard_prev);
        myCardNextArrow = (ImageView) findViewById(R.id.mycard_next);
        myCardScroller = (HorizontalScrollView) findViewById(R.id.mycard_scroller);
        myCardList = (LinearLayout) findViewById(R.id.mycard_list);
        myCardDesc = (TextView) findViewById(R.id.mycard_desc);
        winnerText = (TextView) findViewById(R.id.winner_txt);
        winnerText.setTypeface(FontLoader.typeface);
        winnerText.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleWidth(24));
        gameConfig.applyLayout(winnerText, -1, 400, 0, 0, 0, 0);
        winnerLayout = (LinearLayout) findViewById(R.id.winner_layout);
        winnerCard = (ImageView) findViewById(R.id.winner_card);
        winnerCardFrame = (FrameLayout) findViewById(R.id.winner_card_frame);
        winnerListView = (ListView) findViewById(R.id.winner_listview);
        tabGroup = (RadioGroup) findViewById(R.id.rdg_btn);
        closeButton = (ImageView) findViewById(R.id.close_btn);
        myCardDesc.setTypeface(FontLoader.typeface);
        myCardDesc.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleWidth(24));
        playNowText.setTypeface(FontLoader.typeface);
        playNowText.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleWidth(24));
        privateText.setTypeface(FontLoader.typeface);
        privateText.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleWidth(24));
        titleText.setTypeface(FontLoader.typeface);
        titleText.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleWidth(50));
        // Tab labels are set here and again in onCreate after setup, both times from the same
        // string resources.
        buyCardRadio.setText(getString(R.string.BuyCard));
        buyCardRadio.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleWidth(32));
        myCardRadio.setText(getString(R.string.MyCard));
        myCardRadio.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleWidth(32));
        winnerRadio.setText(getString(R.string.Winner));
        winnerRadio.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleWidth(32));
        buyCardRadio.setTypeface(FontLoader.typeface);
        myCardRadio.setTypeface(FontLoader.typeface);
        winnerRadio.setTypeface(FontLoader.typeface);

        buyButton.setTypeface(FontLoader.typeface);
        buyButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleWidth(30));
        buyCardDesc.setTypeface(FontLoader.typeface);
        buyCardDesc.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleWidth(22));
        myCardNoData.setTypeface(FontLoader.typeface);
        myCardNoData.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleWidth(36));

        extraText.setTypeface(FontLoader.typeface);
        extraText.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleWidth(24));
        final TextView txtOr = (TextView) findViewById(R.id.textor);
        txtOr.setTypeface(FontLoader.typeface);
        txtOr.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleWidth(36));
        final TextView txtOr1 = (TextView) findViewById(R.id.textor1);
        txtOr1.setTypeface(FontLoader.typeface);
        txtOr1.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleWidth(36));
        playNowButton.setTypeface(FontLoader.typeface);
        playNowButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleWidth(30));
        privateButton.setTypeface(FontLoader.typeface);
        privateButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleWidth(30));
    }

    /**
     * Initializes a Handler to process messages and update UI based on received status codes.
     */
    private void initMessageHandler() {
        // The Handler is created on the main thread and uses its looper, so every branch may touch
        // views directly. Returning false lets the Handler's own handleMessage run after this
        // callback.
        messageHandler = new Handler(msg -> {
            // Winners reply, parsed by showWinners. A JSONException is only printed, and the
            // winner panel stays as it was.
            if (msg.what == StatusCodes.trackStep2064) {
                try {
                    hideLoading(); // hide progress when winner data is received

                    showWinners(msg.obj.toString());
                    Logger.log("LLLLL:" + msg.obj.toString());
                } catch (JSONException je) {
                    je.printStackTrace();
                }
            } else if (msg.what == 51) {
                progressHelper.hideLoader();
                try {
                    final JSONObject json = new JSONObject(msg.obj.toString());
                    if (json.getBoolean("err")) {
                        showAlertDialog("Your Transaction Failed");
                    } else {
                        purchaseInProgress = true; // set flag
                    }

                } catch (Exception e) {
                    showAlertDialog("Your Transaction Failed");
                    e.printStackTrace();
                }
            }
            // These are separate ifs, so this block is also tested after the branches above. Codes
            // 2065 and 2067 both carry a lucky-draw snapshot for loadLuckyDraw.
            if (msg.what == StatusCodes.trackStep2065 || msg.what == StatusCodes.trackStep2067) {
                try {

                    hideLoading(); // hide progress when lucky update is received

                    final JSONObject jsn = new JSONObject(msg.obj.toString());
                    if (!jsn.getBoolean("err")) {
                        loadLuckyDraw(msg.obj.toString());
                        // loadLuckyDraw always ends on the Buy Card tab. This check runs
                        // afterwards and moves to My Card when the code is 2067 or when the update
                        // follows an accepted purchase or claim.
                        if (msg.what == StatusCodes.trackStep2067 || purchaseInProgress) {
                            tabGroup.check(R.id.rdb_mycard);
                            purchaseInProgress = false; // reset flag
                        }
                    } else {
                        // On an err reply the server's msg is shown and the flag is cleared, so a
                        // later ordinary update does not jump to My Card.
                        showInfoDialog(jsn.getString("msg"));
                        purchaseInProgress = false; // reset flag
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            // SKU info reply: parseSkuInfo picks the product, and then the leaderboard-chips
            // request is sent again.
            if (msg.what == StatusCodes.trackStep2068) {
                hideLoading(); // hide progress when SKU info received
                parseSkuInfo(msg.obj.toString()); // parse SKU details
                logScreenOpen();
            }
            // Code 2018 only shows the loader; hiding it is left to the reply branches above.
            if (msg.what == 2018) {
                runProgressUpdate();
            }
            return false;
        });
    }

    /**
     * Applies dynamic height and width scaling to all UI views based on screen resolution.
     */
    private void applyLayoutSizes() {
        LinearLayout.LayoutParams linearParams;
        FrameLayout.LayoutParams frameParams;
        RelativeLayout.LayoutParams relParams;
        //Card List

        linearParams = (LinearLayout.LayoutParams) findViewById(R.id.card_list).getLayoutParams();
        // All params in this method are changed in place without setLayoutParams. This works
        // because the method runs from onCreate, before the first layout pass.
        linearParams.height = scaleHeight(130);

        //close_btn Size
        frameParams = (FrameLayout.LayoutParams) findViewById(R.id.close_btn).getLayoutParams();
        // Both sides come from scaleWidth, which keeps the close button square on any aspect
        // ratio.
        frameParams.height = scaleWidth(81);
        frameParams.width = scaleWidth(81);

        //BuyCard Layout
        linearParams = (LinearLayout.LayoutParams) findViewById(R.id.luckydraw_frm1).getLayoutParams();
        linearParams.width = scaleWidth(970);
        linearParams.leftMargin = scaleWidth(10);
        linearParams.rightMargin = scaleWidth(10);
        linearParams.topMargin = scaleHeight(10);
        linearParams.bottomMargin = scaleHeight(10);


        frameParams = (FrameLayout.LayoutParams) findViewById(R.id.buycard_layout).getLayoutParams();
        frameParams.width = scaleWidth(900);
        frameParams.topMargin = scaleHeight(5);

        //Suite RadioButton
        linearParams = (LinearLayout.LayoutParams) findViewById(R.id.lucydraw_lin1).getLayoutParams();
        linearParams.topMargin = scaleHeight(10);

        int arrowWidth = scaleWidth(38);
        // Height keeps the 38:65 arrow artwork ratio. With scaleWidth(38) = 57, the height is
        // 65*57/38 = 97 after integer division, and the bottom margin is 97*30/65 = 44.
        int arrowHeight = (65 * arrowWidth) / 38;
        linearParams = (LinearLayout.LayoutParams) findViewById(R.id.arrow_pre).getLayoutParams();
        linearParams.height = arrowHeight;
        linearParams.width = arrowWidth;
        linearParams.bottomMargin = (linearParams.height * 30) / 65;
        linearParams = (LinearLayout.LayoutParams) findViewById(R.id.arrow_next).getLayoutParams();
        linearParams.height = arrowHeight;
        linearParams.width = arrowWidth;
        linearParams.bottomMargin = (linearParams.height * 30) / 65;

        linearParams = (LinearLayout.LayoutParams) findViewById(R.id.luckydraw_rel1).getLayoutParams();
        linearParams.leftMargin = scaleWidth(30);
        linearParams.rightMargin = scaleWidth(30);

        linearParams = (LinearLayout.LayoutParams) findViewById(R.id.rdb_club).getLayoutParams();
        // Each suit button takes both sides from scaleWidth, so all four stay square and equal in
        // size.
        linearParams.height = scaleWidth(122);
        linearParams.width = scaleWidth(122);
        linearParams = (LinearLayout.LayoutParams) findViewById(R.id.rdb_heart).getLayoutParams();
        linearParams.height = scaleWidth(122);
        linearParams.width = scaleWidth(122);
        linearParams = (LinearLayout.LayoutParams) findViewById(R.id.rdb_diamond).getLayoutParams();
        linearParams.height = scaleWidth(122);
        linearParams.width = scaleWidth(122);
        linearParams = (LinearLayout.LayoutParams) findViewById(R.id.rdb_spade).getLayoutParams();
        linearParams.height = scaleWidth(122);
        linearParams.width = scaleWidth(122);

// Scrollcard list
        relParams = (RelativeLayout.LayoutParams) findViewById(R.id.card_scroller).getLayoutParams();
        relParams.topMargin = scaleHeight(30);
        linearParams = (LinearLayout.LayoutParams) findViewById(R.id.luckydraw_lin1).getLayoutParams();
        linearParams.topMargin = scaleHeight(20);
        int buyWidth = scaleWidth(253);
        linearParams = (LinearLayout.LayoutParams) findViewById(R.id.buybtn).getLayoutParams();
        linearParams.width = buyWidth;
        // Height follows the 253:72 button artwork: a 379 px width gives 379*72/253 = 107 px.
        linearParams.height = (buyWidth * 72) / 253;

        linearParams = (LinearLayout.LayoutParams) findViewById(R.id.textor).getLayoutParams();
        linearParams.leftMargin = scaleWidth(10);
        linearParams.rightMargin = scaleWidth(10);
        linearParams.topMargin = scaleHeight(10);
        // textor1 receives the same LayoutParams object, so the two separators share one set of
        // margins, and a later edit to either changes both.
        findViewById(R.id.textor1).setLayoutParams(linearParams);
        int nowWidth = scaleWidth(253);
        linearParams = (LinearLayout.LayoutParams) findViewById(R.id.luckydraw_playnow).getLayoutParams();
        linearParams.width = nowWidth;
        linearParams.height = (nowWidth * 72) / 253;
        // privateButton likewise shares the Play Now button's params object, and with it the same
        // size.
        privateButton.setLayoutParams(linearParams);

//myCard Active/

        frameParams = (FrameLayout.LayoutParams) findViewById(R.id.mycard_layout).getLayoutParams();
        frameParams.height = scaleHeight(500);
        frameParams.topMargin = scaleHeight(6);
        int arrowWi = scaleWidth(38);
        int arrowHe = (65 * arrowWi) / 38;
        linearParams = (LinearLayout.LayoutParams) findViewById(R.id.mycard_prev).getLayoutParams();
        linearParams.height = arrowHe;
        linearParams.width = arrowWi;
        linearParams = (LinearLayout.LayoutParams) findViewById(R.id.luckydraw_rel2).getLayoutParams();
        linearParams.leftMargin = scaleWidth(20);
        linearParams.rightMargin = scaleWidth(20);
        linearParams.topMargin = scaleWidth(10);
        // The My Card scroller and its list are both scaleWidth(540) wide; with a 1920 width base
        // that is 1920*540/1280 = 810 px.
        int screenByfour = scaleWidth(540);
        RelativeLayout.LayoutParams paramsMyCardScroller = (RelativeLayout.LayoutParams) findViewById(R.id.mycard_scroller).getLayoutParams();
        paramsMyCardScroller.width = screenByfour;

        FrameLayout.LayoutParams paramsMyCardList = (FrameLayout.LayoutParams) findViewById(R.id.mycard_list).getLayoutParams();
        paramsMyCardList.height = scaleHeight(169);
        paramsMyCardList.width = screenByfour;

        int coinWidth = scaleWidth(800);
        RelativeLayout.LayoutParams rlParams = (RelativeLayout.LayoutParams) findViewById(R.id.ivWinnerCoinImage).getLayoutParams();
        rlParams.width = coinWidth;
        // The coin banner keeps a 4:1 ratio: width is scaleWidth(800) and height is width*200/800.
        rlParams.height = (coinWidth * 200) / 800;

        int arrowWid = scaleWidth(38);
        int arrowHei = (65 * arrowWid) / 38;
        linearParams = (LinearLayout.LayoutParams) findViewById(R.id.mycard_next).getLayoutParams();
        linearParams.height = arrowHei;
        linearParams.width = arrowWid;
        frameParams = (FrameLayout.LayoutParams) findViewById(R.id.mycard_nodata).getLayoutParams();
        frameParams.topMargin = scaleHeight(20);
        linearParams = (LinearLayout.LayoutParams) findViewById(R.id.mycard_desc).getLayoutParams();
        linearParams.topMargin = scaleHeight(30);

        int cardw = scaleWidth(90);
        // The winner card keeps the 90:122 card ratio, and its top margin is 18/122 of its height.
        int cardh = (122 * cardw) / 90;
        frameParams = (FrameLayout.LayoutParams) findViewById(R.id.winner_card).getLayoutParams();
        frameParams.height = cardh;
        frameParams.width = cardw;
        frameParams.topMargin = (cardh * 18) / 122;


        int cardFw = scaleWidth(400);
        // The card frame keeps a 400:302 ratio, and its bottom margin is 80/302 of the frame
        // height.
        int cardFh = (302 * cardFw) / 400;
        linearParams = (LinearLayout.LayoutParams) findViewById(R.id.winner_card_frame).getLayoutParams();
        linearParams.height = cardFh;
        linearParams.width = cardFw;
        linearParams.bottomMargin = (cardFh * 80) / 302;
        linearParams = (LinearLayout.LayoutParams) findViewById(R.id.winner_listview).getLayoutParams();
        linearParams.height = scaleWidth(500);
        linearParams.topMargin = (cardFh * 20) / 160;


        linearParams = (LinearLayout.LayoutParams) findViewById(R.id.luckydraw_title).getLayoutParams();
        linearParams.topMargin = scaleHeight(10);

        gameConfig.applyLayout(findViewById(R.id.title_underline), -2, -1, 0, 5, 0, 0);

        int lw = scaleWidth(900);
        int lh = (lw * 60) / 900;
        // The tab strip keeps 900:60 with a top margin of 10/58 of its height. For lw = 1350, lh =
        // 90 and the margin is 15.
        linearParams = (LinearLayout.LayoutParams) findViewById(R.id.rdg_btn).getLayoutParams();
        linearParams.height = lh;
        linearParams.width = lw;
        linearParams.topMargin = (lh * 10) / 58;
        gameConfig.applyLayout(findViewById(R.id.shadow_trump_line), 55, 600, 0, 85, 0, 0);

    }

    @Override
    public void finish() {
        // Queued messages are discarded and the static reference is cleared before finishing.
        // Nothing already queued is then processed, and callers that check
        // LuckyCard.messageHandler find null.
        if (messageHandler != null) {
            messageHandler.removeCallbacksAndMessages(null);
            messageHandler = null;
        }
        super.finish();
    }

    /**
     * Hides the loader; any exception from it is printed instead of reaching the handler callback.
     */
    public void hideLoading() {

        try {
            progressHelper.hideLoader();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Forwards every result to the base class unchanged.
     */
    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * One listener serves both groups. A tab change goes to selectTab; a suit change rebuilds the
     * card strip with the click sound, which also drops any card selection.
     */
    @Override
    public void onCheckedChanged(final RadioGroup group, final int checkedId) {
        if (group == this.tabGroup) {
            this.selectTab(checkedId);
        }
        if (group == this.suitGroup) {
            try {
                this.populateSuitCards(checkedId, true);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Handles click events for various buttons and cards.
     */
    @Override
    public void onClick(final View v) {
        // Any click within 500 ms of the last accepted click is ignored, whether it is a card or a
        // button.
        if (SystemClock.elapsedRealtime() - lastClickTime < 500) {
            return;
        }
        // Card views get ids from a suit digit plus a value, from 12 to 414, so only they have ids
        // of three digits or fewer; generated resource ids are far larger numbers. Cards are
        // selected here, before the longer check.
        if (String.valueOf(v.getId()).length() <= 3) {
            this.selectCard((ImageView) v);
        }
        // Clicks past this check refresh lastClickTime, whether they hit a card or a button. A
        // card tapped sooner is still selected above but leaves the timestamp unchanged.
        if (SystemClock.elapsedRealtime() - lastClickTime < 1500) {
            return;
        }
        lastClickTime = SystemClock.elapsedRealtime();

        if (v == playNowButton) {
            soundPlayer.playButtonClickSound();
            // The label chooses the action. loadLuckyDraw sets the literal "Get Free Card", and it
            // must equal R.string.GetFreeCard for the free claim path to run; otherwise the
            // Dashboard gets code 2070 and this screen closes.
            if (playNowButton.getText().toString().equals(getString(R.string.GetFreeCard))) {
                // Mode 1 claims the selected card with the "n_play" tag.
                this.claimCard(1);
            } else {
                if (Dashboard.handler != null)
                    Dashboard.handler.sendEmptyMessage(2070);
                this.finish();
                messageHandler = null;
                overridePendingTransition(R.anim.none, R.anim.lefttoright);
            }
        }
        if (v == privateButton) {
            soundPlayer.playButtonClickSound();
            // Same pattern for the private table: mode 2 claims with "p_play", otherwise the
            // Dashboard gets 2069 and the screen closes.
            if (privateButton.getText().toString().equals(getString(R.string.GetFreeCard))) {
                this.claimCard(2);
            } else {
                if (Dashboard.handler != null)
                    Dashboard.handler.sendEmptyMessage(2069);
                this.finish();
                overridePendingTransition(R.anim.none, R.anim.lefttoright);
                messageHandler = null;
            }
        }
        if (v == buyButton) {
            soundPlayer.playButtonClickSound();
            // Mode 0 starts the paid purchase of the selected card.
            this.claimCard(0);
        }
        if (v == closeButton) {
            soundPlayer.playButtonClickSound();
            this.finish();
            messageHandler = null;
            overridePendingTransition(R.anim.none, R.anim.lefttoright);
        }
    }

    /**
     * Called when the activity is first created.
     * Initializes UI components, sets up listeners, and starts the loading indicator.
     */
    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.luckycard);
        // The screen size fields must be set before bindViews, because bindViews and
        // applyLayoutSizes call scaleWidth and scaleHeight.
        screenHeight = GameConfig.designWidth;
        screenWidth = gameConfig.designHeight;
        // The loader must exist before the handler branches or runProgressUpdate use it.
        progressHelper = new LoaderDialog(this);
        // Created before bindViews, which reads the static FontLoader.typeface for every text
        // view.
        new FontLoader(this.getApplicationContext());
        // Order matters: views are bound, then sized, then given listeners, and only then is the
        // handler created that replies are delivered to.
        this.bindViews();
        this.applyLayoutSizes();
        this.setupListeners();
        this.initMessageHandler();
        this.runProgressUpdate();
        buyCardRadio.setText(this.getString(R.string.BuyCard));
        myCardRadio.setText(this.getString(R.string.MyCard));
        winnerRadio.setText(this.getString(R.string.Winner));
        // Scroll right arrow on click.
        this.arrowNext.setOnClickListener(v -> cardScroller.smoothScrollTo(cardScroller.getScrollX() + cardScroller.getWidth(), cardScroller.getScrollY()));

        // Scroll left arrow on click.
        this.arrowPrev.setOnClickListener(v -> cardScroller.smoothScrollTo(cardScroller.getScrollX() - cardScroller.getWidth(), cardScroller.getScrollY()));

        // Scroll right arrow for "My Cards" section.
        this.myCardNextArrow.setOnClickListener(v -> myCardScroller.smoothScrollTo(myCardScroller.getScrollX() + myCardScroller.getWidth(), myCardScroller.getScrollY()));

        // Scroll left arrow for "My Cards" section.
        this.myCardPrevArrow.setOnClickListener(v -> myCardScroller.smoothScrollTo(myCardScroller.getScrollX() - myCardScroller.getWidth(), myCardScroller.getScrollY()));

        // The loader shown here is hidden by whichever reply branch calls hideLoading first.
        progressHelper.showLoader();
        this.logScreenOpen();
    }

    @Override
    public void onDestroy() {
        // unbindService throws for a connection that is not bound, so the call is guarded by
        // billingService, which is non-null only while connected, and also wrapped in a catch.
        try {
            if (billingService != null)
                unbindService(billingConnection);
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            // Dialogs that are still showing are cancelled so the destroyed activity does not leak
            // their windows.
            if (this.extraDialog != null && this.extraDialog.isShowing()) {
                this.extraDialog.cancel();
                this.extraDialog = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            if (this.messageDialog != null && this.messageDialog.isShowing()) {
                this.messageDialog.cancel();
                this.messageDialog = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // recycleViews runs before super.onDestroy, while the view tree still exists.
        GameConfig.recycleViews(mainFrame);
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * Called when the activity becomes visible to the user.
     * Sets the current activity for socket communication
     * and updates the game configuration handler.
     */
    @Override
    protected void onResume() {
        super.onResume();
        // Done on every resume rather than once in onCreate, so this screen's handler is the one
        // stored on GameConfig whenever the screen is in the foreground.
        SocketManager.setCurrentActivity(this);
        gameConfig.handler = messageHandler;
    }


    /**
     * Picks the product entry from the server's data array and records its id and price; if Play
     * has not yet supplied a price, it also takes the SKU and starts the price lookup. Any parse
     * failure closes the screen.
     */
    public void parseSkuInfo(String response) {
        try {
            JSONObject jsonObj = new JSONObject(response);
            int index = 0;
            // The loop keeps the last entry whose InAppId matches; with no match index stays 0, so
            // the first entry is used. With entries 0..2 and a match at 1, index ends as 1.
            for (int i = 0; i < jsonObj.getJSONArray("data").length(); i++) {
                if (jsonObj.getJSONArray("data").getJSONObject(i).getString("InAppId").equals("mindimultiplayerluckycard")) {
                    index = i;
                }
            }
            luckyId = jsonObj.getJSONArray("data").getJSONObject(index).getString("_id");
            this.price = jsonObj.getJSONArray("data").getJSONObject(index).getString("Price");
            // Only while Play has not supplied a price: the SKU comes from this entry, the button
            // shows the server price after a dollar sign, and the lookup starts. Once offerPrice
            // is set, later replies leave skuId and the button unchanged.
            if (offerPrice == null) {
                this.skuId = jsonObj.getJSONArray("data").getJSONObject(index).getString("InAppId");
                buyButton.setText("Buy $" + this.price);
                new SkuLookupTask().execute();
            }
            // With spinCount 3 the label reads "Extra 3x Chips".
            extraText.setText(String.format("Extra %dx Chips", gameConfig.spinCount));
            Logger.log("TTTTTTTTTTTTTID::" + this.luckyId + "  Price:" + this.price + "  SKUID:" + this.skuId + "   BUY:" + buyButton.getText().toString());
        } catch (Exception npe) {
            npe.printStackTrace();
            this.finish();
            messageHandler = null;
            overridePendingTransition(R.anim.none, R.anim.lefttoright);
        }
    }

    /**
     * Task to look up SKU details asynchronously using the Google Play Billing service.
     */
    private class SkuLookupTask extends AsyncTask<String, Void, String> {

        /**
         * Executes in a background thread to initiate billing service.
         */
        @Override
        protected String doInBackground(String... params) {
            // Only the bind request runs on this background thread; the connection callbacks below
            // are delivered on the main thread.
            billingConnection = new ServiceConnection() {
                @Override
                public void onServiceDisconnected(ComponentName name) {
                    try {
                        // Clearing billingService on disconnect also makes onDestroy skip the
                        // unbind.
                        billingService = null;
                        progressHelper.hideLoader();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onServiceConnected(ComponentName name, IBinder service) {
                    // Wraps the binder in the AIDL interface of the Play billing service, which
                    // querySkuDetails then calls.
                    billingService = IInAppBillingService.Stub.asInterface(service);
                    System.out.println("SKU onServiceConnected");

                    ArrayList<String> skuList = new ArrayList<>();
                    skuList.add(skuId);
                    final Bundle querySkus = new Bundle();
                    // ITEM_ID_LIST is the bundle key the billing API reads product ids from; only
                    // the current skuId is requested.
                    querySkus.putStringArrayList("ITEM_ID_LIST", skuList);
                    progressHelper.hideLoader();
                    querySkuDetails(querySkus);
                }
            };
            // The intent names its package because recent Android versions reject implicit intents
            // passed to bindService.
            Intent serviceIntent = new Intent("com.android.vending.billing.InAppBillingService.BIND");
            serviceIntent.setPackage("com.android.vending");
            bindService(serviceIntent, billingConnection, Context.BIND_AUTO_CREATE);
            // The result is unused; the task only moves the bind call off the main thread.
            return null;
        }
    }

    /**
     * Scales the given height value according to the current screen height.
     */
    private int scaleHeight(final int height) {
        // Multiplication comes first so small values keep precision. With screenHeight 1080,
        // scaleHeight(130) = 140400/720 = 195; the result is truncated toward zero.
        return screenHeight * height / 720;
    }

    /**
     * Scales the given width value according to the current screen width.
     */
    private int scaleWidth(final int width) {
        // Same integer arithmetic against a 1280 base: with screenWidth 1920, scaleWidth(81) =
        // 155520/1280 = 121 after truncation.
        return screenWidth * width / 1280;
    }

    /**
     * Loads and displays the Lucky Draw data including game info and claimed cards.
     */
    protected void loadLuckyDraw(final String msg) throws JSONException {
        // Expects data.luckyD in the reply. A missing key throws JSONException back to the
        // handler, which only prints it, so the previous state stays on screen.
        final JSONObject jsonObj = new JSONObject(msg).getJSONObject("data").getJSONObject("luckyD");
        // playNowText and privateText show these against midBytes and minBytes as "Games : n/m".
        gameConfig.bonusChips = jsonObj.getInt("gp");
        gameConfig.balance = jsonObj.getInt("pgp");

        // gpc and pgpc are optional. When either is absent, the value from an earlier update stays
        // in the shared GameConfig instance.
        if (jsonObj.has("gpc")) {
            this.gameConfig.lastSaveTime = jsonObj.getLong("gpc");
        }
        if (jsonObj.has("pgpc")) {
            this.gameConfig.lastSyncTime = jsonObj.getLong("pgpc");
        }

        // The held-card list is replaced. populateSuitCards at the end uses it to leave out cards
        // already held.
        this.cards = jsonObj.getJSONArray("cards");
        // With bonusChips 3 and midBytes 5 this reads "Games : 3/5"; privateText uses the same
        // pattern with balance and minBytes.
        playNowText.setText(String.format("Games : %d/%d", gameConfig.bonusChips, gameConfig.midBytes));
        privateText.setText(String.format("Games : %d/%d", gameConfig.balance, gameConfig.minBytes));
        playNowButton.setVisibility(View.VISIBLE);
        // When bonusChips is below midBytes, the button leads to a table with no pulse. At or above
        // midBytes, the free card is claimable and the button pulses.
        if (gameConfig.bonusChips < gameConfig.midBytes) {
            // Any running pulse is cleared so the button stays still while the count is below the
            // target.
            Logger.log("condition 1 call : blink");
            if (playNowButton.getAnimation() != null) {
                playNowButton.clearAnimation();
            }
            playNowButton.setEnabled(true);
            playNowButton.setText("Select Table");
            playNowButton.setBackgroundResource(R.drawable.greenbutton);
        } else {
            // startPulse repeats without end, so every path that leaves the claimable state has to
            // clear the animation, as the branches before and after this one do.
            this.startPulse(playNowButton);
            playNowButton.setText("Get Free Card");
            playNowButton.setEnabled(true);
            playNowButton.setBackgroundResource(R.drawable.greenbutton);
        }

        // Checked after the count test, so it overrides it: bonusChips 5 of midBytes 5 with
        // lastSaveTime 1 still ends disabled, showing "Already Collected".
        if (gameConfig.lastSaveTime == 1)// 1 means card already claimed
        {
            Logger.log("condition 2 call : blink");
            if (playNowButton.getAnimation() != null) {
                playNowButton.clearAnimation();
            }

            playNowButton.setText("Select Table");
            playNowButton.setEnabled(false);
            playNowButton.setBackgroundResource(R.drawable.btn_disable);
            playNowText.setText("Already Collected");
        }

        // The private-table button follows the same rules, using balance against minBytes and
        // lastSyncTime as its claimed flag.
        if (gameConfig.balance < gameConfig.minBytes) {
            privateButton.setEnabled(true);
            privateButton.setText("Private Table");
            privateButton.setBackgroundResource(R.drawable.greenbutton);
        } else {
            privateButton.setText("Get Free Card");
            privateButton.setEnabled(true);
            privateButton.setBackgroundResource(R.drawable.greenbutton);
            this.startPulse(privateButton);
        }

        if (this.gameConfig.lastSyncTime == 1)// 1 means card already claimed
        {
            privateButton.setText("Private Table");
            privateButton.setEnabled(false);
            privateButton.setBackgroundResource(R.drawable.btn_disable);
            privateText.setText("Already Collected");
            if (privateButton != null && privateButton.getAnimation() != null) {
                privateButton.clearAnimation();
            }
        }

        // Clear existing cards from the card list view.
        myCardList.removeAllViews();
        // Default message when no card is selected or claimed.
        myCardNoData.setText("You haven't selected any card. Please purchase first.");

        // If the user has claimed any cards, display them.
        if (this.cards.length() > 0) {
            // Each key such as "K-12" becomes the drawable name "wcardk12". Removing the dash
            // before lowercasing gives the same name as the reverse order in populateSuitCards.
            for (int i = 0; i < this.cards.length(); ++i) {
                // Construct the drawable resource name based on the card key.
                final String pn = "wcard" + this.cards.getString(i).replace("-", "").toLowerCase();
                // Create a new ImageView for each card.
                final ImageView img = new ImageView(this);

                // Sizes come from designHeight: for 1280 the view is 110 px wide and 110*164/110 =
                // 164 px tall, because the first LayoutParams argument is the width.
                final int rectHI = (gameConfig.designHeight * 110) / 1280;
                final int rectWd = (rectHI * 164) / 110;
                // Set layout parameters for the ImageView with dynamic width and height.
                final LinearLayout.LayoutParams vg = new LinearLayout.LayoutParams(rectHI, rectWd);
                vg.setMargins(0, 0, this.toPixels(5), 0);
                // The drawable is looked up by name next. getIdentifier returns 0 for an unknown
                // name, which leaves that view without an image rather than throwing.
                img.setLayoutParams(vg);
                // Set the card image based on the constructed drawable name.
                img.setImageResource(getResources().getIdentifier(pn, "drawable", getPackageName()));

                if (myCardList != null)
                    myCardList.addView(img); // Add the ImageView to the card list container.
            }
            // The container is shown only when at least one card is held; otherwise the no-data
            // text takes its place. INVISIBLE keeps the container's space in the layout.
            myCardNoData.setVisibility(View.GONE);
            myCardContainer.setVisibility(View.VISIBLE);
        } else {
            myCardContainer.setVisibility(View.INVISIBLE);
            myCardNoData.setVisibility(View.VISIBLE);
        }

        // RadioGroup notifies only on a change, so check alone does not reach selectTab when Buy
        // Card is already checked; selectTab is therefore also called directly.
        tabGroup.check(R.id.rdb_buycard);
        // Update the selected tab, in this case, defaulting to the "Buy Card" tab.
        selectTab(R.id.rdb_buycard);
        // The suit strip is rebuilt so newly acquired cards drop out of it, which also clears any
        // selection.
        populateSuitCards(this.suitGroup.getCheckedRadioButtonId(), false);
    }

    /**
     * Processes the winners response and displays the winner information in the UI.
     */
    protected void showWinners(final String msg) throws JSONException {
        // An empty data object means there is no draw result yet; the else branch at the end
        // handles that case.
        final JSONObject jsonOb = new JSONObject(msg).getJSONObject("data");
        // Handling if winner data is available.
        if (jsonOb.length() > 0) {
            Logger.log("LUCKY WIN 1");
            final JSONArray arr = jsonOb.getJSONArray("users");
            // Fetch the lucky card.
            final String lCard = jsonOb.getString("lCard").toLowerCase().replace("-", "");
            int i = getResources().getIdentifier("wcard" + lCard, "drawable", getPackageName());

            // Display the lucky card in the winner's card views.
            winnerCard.setImageResource(i);
            winnerCardBack.setImageResource(i);

            // Arrays to store other winners (besides the current user).
            final JSONArray arrOthers = new JSONArray();
            boolean isMe = false; // Flag to check if the current user is among the winners.

            // A malformed entry stops the split at that entry; the entries before it keep the
            // placement already made.
            try {
                // Loop through the winner list to separate the current user's data from others.
                for (int i1 = 0; i1 < arr.length(); ++i1) {
                    // Winners are matched to the current user by _id. The user's entry fills the
                    // personal banner, and every other entry goes to arrOthers.
                    if (arr.getJSONObject(i1).getString("_id").equals(PreferenceManager.getUserID())) {
                        this.showWinnerInfo(arr.getJSONObject(i1)); // Display winner info for the current user.
                        isMe = true; // Mark that the current user is a winner.
                        this.myWinnerLayout.setVisibility(View.VISIBLE); // Show the current user's winning layout.
                        this.winnerCardFrame.setVisibility(View.GONE); // Hide the winner card frame.
                    } else {
                        arrOthers.put(arr.get(i1)); // Add non-current user winners to the list.
                        Logger.log("LUCKY WIN -2 " + arr.get(i1));
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

            // If there are other winners, display them in the list.
            if (arrOthers.length() > 0) {
                Logger.log("LUCKY WIN 2" + arrOthers.length());
                try {
                    // The adapter renders arrOthers in the list. An error while building it is
                    // printed, and the previous adapter stays.
                    final LuckyDrawWinnerAdapter adapter = new LuckyDrawWinnerAdapter(arrOthers, this);
                    this.winnerListView.setAdapter(adapter);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                this.winnerText.setVisibility(View.GONE); // Hide the "no winner" text.
                this.winnerListView.setVisibility(View.VISIBLE); // Show the list of winners.
                this.winnerSeparator.setVisibility(View.VISIBLE); // Show the separator.
            } else {
                // If there are no other winners, show a message indicating no winners found.
                this.winnerText.setVisibility(View.VISIBLE);
                this.winnerSeparator.setVisibility(View.GONE);
                this.winnerListView.setVisibility(View.GONE);
                Logger.log("LUCKY WIN 2");
            }
            // If there are winners, show the winner layout.
            if (arr.length() > 0) {
                // This runs after the list block, so the no-winner text is hidden whenever users
                // is non-empty, even when the current user is the only winner.
                Logger.log("LUCKY WIN 3");
                this.winnerText.setVisibility(View.GONE); // Hide the "no winner" text.
                if (!isMe) { // If the current user is not among the winners, show the card frame.
                    this.winnerCardFrame.setVisibility(View.VISIBLE);
                } else {
                    this.myWinnerLayout.setVisibility(View.VISIBLE); // Show the current user's win.
                }
                this.winnerLayout.setVisibility(View.VISIBLE); // Show the winner's layout.
            } else { // No winners found, display the "no winner" message.
                // With an empty users array, the no-winner text and the separator are both shown.
                this.winnerText.setVisibility(View.VISIBLE);
                this.winnerSeparator.setVisibility(View.VISIBLE);
                Logger.log("LUCKY WIN 4");
                this.winnerLayout.setVisibility(View.VISIBLE);
            }
        } else { // If no winner data is available.
            Logger.log("LUCKY WIN 5");
            // Casting null to Drawable selects the setImageDrawable overload. The card image and
            // its background are cleared so an earlier result does not remain.
            winnerCard.setImageDrawable((Drawable) null); // Clear the winner's card image.
            winnerCard.setBackgroundResource(0); // Clear the background.
            this.winnerText.setVisibility(View.VISIBLE); // Show "no winner" message.
            this.dataMainLayout.setVisibility(View.VISIBLE); // Show the main data layout.
            this.winnerListView.setVisibility(View.GONE); // Hide the winner's list.
        }
        // Reached on every path, so the winner panel opens once any reply has been processed.
        this.showWinnerPanel(); // Update the UI to show the winner's panel.
    }

    /**
     * Shows an alert dialog with a customizable message and UI layout.
     */
    private void showAlertDialog(final String msg) {
        // Check if an alert dialog is already showing to prevent duplicates.
        if (this.alertDialog != null && this.alertDialog.isShowing()) {
            return;
        }
        // Create a new dialog with a transparent theme.
        this.alertDialog = new Dialog(this, R.style.Theme_Transparent);
        this.alertDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.alertDialog.setContentView(R.layout.alert_dialog);
        this.alertDialog.setCancelable(false); // Prevent dialog from being cancelled.

        // Check if the dialog window is not null, and set animations.
        if (this.alertDialog.getWindow() != null) {
            this.alertDialog.getWindow().getAttributes().windowAnimations = R.style.PauseDialogAnimation;
        }

        // Get references to UI elements inside the dialog layout.
        final FrameLayout frmTop = (FrameLayout) this.alertDialog.findViewById(R.id.main_frame);
        final LinearLayout lnrTop = (LinearLayout) this.alertDialog.findViewById(R.id.main_linear);
        final TextView tvTitle = (TextView) this.alertDialog.findViewById(R.id.title);
        final ImageView tvLine = (ImageView) this.alertDialog.findViewById(R.id.line);
        final TextView tvMessage = (TextView) this.alertDialog.findViewById(R.id.message);
        final Button btnOk = (Button) this.alertDialog.findViewById(R.id.button1);

        // Scale text sizes dynamically based on the screen size.
        tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, gameConfig.scaleToHeight(40.0f));
        tvMessage.setTextSize(TypedValue.COMPLEX_UNIT_PX, gameConfig.scaleToHeight(30.0f));
        btnOk.setTextSize(TypedValue.COMPLEX_UNIT_PX, gameConfig.scaleToHeight(30.0f));

        // Apply custom font styles.
        tvTitle.setTypeface(FontLoader.typeface);
        tvMessage.setTypeface(FontLoader.typeface);
        btnOk.setTypeface(FontLoader.typeface);

        // Set the dialog title and button label.
        tvTitle.setText("Message");
        btnOk.setText("Ok");
        tvMessage.setText(msg); // Set the provided message in the dialog.

        // Scale the frame layout (top container) dynamically based on screen size.
        final int ww = (gameConfig.designHeight * 1280) / 1280;
        // ww and hh reduce to designHeight and GameConfig.designWidth, so the outer frame spans
        // the full design size.
        final int hh = (GameConfig.designWidth * 720) / 720;
        // Gravity 17 is Gravity.CENTER, which centres the frame and, below, the content box inside
        // it.
        final FrameLayout.LayoutParams fr = new FrameLayout.LayoutParams(ww, hh, 17);
        frmTop.setLayoutParams(fr); // Apply the new frame layout parameters.

        // Scale the linear layout for content inside the dialog.
        final int rw = (gameConfig.designHeight * 650) / 1280;
        // The content box is 650/1280 of designHeight wide, for example 975 px for 1920, and -2
        // makes its height wrap the content.
        final FrameLayout.LayoutParams frm = new FrameLayout.LayoutParams(rw, -2, 17);
        lnrTop.setLayoutParams(frm);

        // Scale the line view that separates sections in the dialog.
        final int lw = (gameConfig.designHeight * 160) / 1280;
        // The divider keeps a 160:6 ratio, while its 15 px margins are fixed rather than scaled.
        final int lh = (lw * 6) / 160;
        final LinearLayout.LayoutParams lnlp = new LinearLayout.LayoutParams(lw, lh);
        lnlp.bottomMargin = 15;
        lnlp.topMargin = 15;
        tvLine.setLayoutParams(lnlp);

        // Scale the message view dynamically.
        final LinearLayout.LayoutParams meslp = new LinearLayout.LayoutParams(-2, -2);
        meslp.topMargin = meslp.bottomMargin = (GameConfig.designWidth * 15) / 720;
        tvMessage.setLayoutParams(meslp);

        // Scale the button view dynamically.
        final int bw = (gameConfig.designHeight * 177) / 1280;
        // The OK button uses the 177:77 artwork ratio with a top margin of a fifth of its height:
        // for bw = 265, bh = 115 and the margin is 23.
        final int bh = (bw * 77) / 177;
        final LinearLayout.LayoutParams btnlp = new LinearLayout.LayoutParams(bw, bh);
        btnlp.topMargin = bh / 5;
        btnOk.setLayoutParams(btnlp);

        // Set listener for the OK button to dismiss the dialog and play a sound.
        btnOk.setOnClickListener(v -> {
            soundPlayer.playButtonClickSound();
            try {
                SocketManager.dismissDialogSafely(alertDialog);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        });

        // Show the dialog only if the activity is not finishing.
        if (!this.isFinishing()) {
            SocketManager.showDialogFullscreen(alertDialog, this);
        }
    }

    /**
     * Used by the billing callbacks to show their result text. The alert ignores a new message
     * while one is already showing.
     */
    void showError(String errorDescription) {
        showAlertDialog("Error: " + errorDescription);
    }

    /**
     * Applies a pulsing scale animation to the given button.
     */
    private void startPulse(Button img) {
        // Scales from 80% to 100% about the button's centre (pivot type 1 is RELATIVE_TO_SELF, at
        // 0.5). Repeat count -1 is INFINITE and mode 2 is REVERSE, so the button grows and shrinks
        // every 1.5 s until clearAnimation is called.
        final ScaleAnimation gs = new ScaleAnimation(0.8f, 1.0f, 0.8f, 1.0f, 1, 0.5f, 1, 0.5f);
        gs.setDuration(1500L);
        gs.setRepeatCount(-1);
        gs.setRepeatMode(2);
        img.startAnimation(gs);
    }

    /**
     * Hands BillingActivity the key stored in GameConfig.rsaPublicKey.
     */
    @Override
    public String getPublicKey(){
        return GameConfig.rsaPublicKey;
    }

    /**
     * Fills the current user's winner banner; showWinners calls it only for the user's own entry.
     * The avatar comes from the stored profile picture, and errors in the reward or "un" fields
     * are printed, leaving the earlier text.
     */
    private void showWinnerInfo(final JSONObject winnerObject) {
        final com.nostra13.universalimageloader.core.ImageLoader imgLoader = com.nostra13.universalimageloader.core.ImageLoader.getInstance();
        imgLoader.displayImage(PreferenceManager.getProfilePic(), winnerAvatar, this.imageOptions);
        try {
            winnerChipValue.setText(String.format("%s", PreferenceManager.formatChipsShort(winnerObject.getLong("reward"))));
            winnerName.setText(winnerObject.getString("un"));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Converts density-independent pixels (dp) to physical pixels (px) based on the device's screen density,
     * enlarged on large and extra-large screens.
     */
    private int toPixels(final int dp) {
        int addPadding = 0;
        // 0xF is SCREENLAYOUT_SIZE_MASK; size 4 is xlarge (dp doubled) and 3 is large (dp times
        // 1.5, truncated). For example, 5 dp on a large screen gives 7, which at density 2.0
        // rounds to 14 px.
        final int size = this.getResources().getConfiguration().screenLayout & 0xF;
        if (size == 4) {
            addPadding = dp * 2;
        } else if (size == 3) {
            addPadding = (int) (1.5 * dp);
        } else {
            addPadding = dp;
        }
        final float scale = this.getApplicationContext().getResources().getDisplayMetrics().density;
        return Math.round(addPadding * scale);
    }

    /**
     * Populates the card slots for the selected suit and prepares them for user interaction.
     */
    private void populateSuitCards(final int suitID, final boolean isListVisible) throws JSONException {
        String cardName = "";
        // suit becomes the leading digit of each card's view id, which selectCard and claimCard
        // read back.
        int suit = 0;

        // Check if Club suit is selected
        if (suitID == R.id.rdb_club) {
            // The click sound plays only when isListVisible is true, that is when the user changed
            // the suit.
            if (soundPlayer != null && isListVisible) {
                soundPlayer.playButtonClickSound();
            }
            suit = 1;
            cardName = "wcardf"; // Club prefix
        }
        // Check if Heart suit is selected
        if (suitID == R.id.rdb_heart && isListVisible) {
            if (soundPlayer != null) {
                soundPlayer.playButtonClickSound();
            }
            suit = 2;
            cardName = "wcardl"; // Heart prefix
        }
        // Check if Diamond suit is selected
        if (suitID == R.id.rdb_diamond && isListVisible) {
            if (soundPlayer != null) {
                soundPlayer.playButtonClickSound();
            }
            suit = 3;
            cardName = "wcardc"; // Diamond prefix

        }
        // Check if Spade suit is selected
        if (suitID == R.id.rdb_spade && isListVisible) {
            if (soundPlayer != null) {
                soundPlayer.playButtonClickSound();
            }
            suit = 4;
            cardName = "wcardk"; // Spade prefix
        }
        // Clear the existing views from the card list
        cardList.removeAllViews();
        // Initialize the card views list
        cardViews = new ArrayList<>();

        // Loop through 13 card values (2-14)
        for (int i = 0; i < 13; i++) {
            // i runs from 0 to 12 for card values 2 to 14. A value is left out when a held key
            // maps to the same drawable name: held "L-7" gives "wcardl7", which removes the heart
            // 7.
            boolean cardClaimedFlag = false; // Flag to track if the card is already claimed

            // Check if the current card has been claimed
            for (int j = 0; j < cards.length(); j++) {
                Logger.log(">>>>>>>>>>>>>>>data in array path" + cards.getString(j).toLowerCase().replace("-", ""));
                if (("wcard" + cards.getString(j).toLowerCase().replace("-", "")).equals(cardName + (i + 2))) {
                    cardClaimedFlag = true; // Card already claimed, mark the flag as true
                    break;
                }
            }

            // If the card hasn't been claimed, create an ImageView for it
            if (!cardClaimedFlag) {
                final ImageView img = new ImageView(this); // Create a new ImageView
                // Each card is 50 dp wide after toPixels scaling and fills the strip's height.
                LinearLayout.LayoutParams vg = new LinearLayout.LayoutParams(toPixels(50), LinearLayout.LayoutParams.FILL_PARENT);
                vg.setMargins(0, 0, this.toPixels(5), 0); // Set margins for spacing
                img.setLayoutParams(vg); // Apply the layout parameters

                // Tag false means unselected. claimCard casts each tag to boolean, so every card
                // view needs a Boolean tag.
                img.setTag(false); // Set the initial tag for the ImageView to false
                img.setImageResource(getResources().getIdentifier(cardName + (i + 2), "drawable", getPackageName()));
                // The id is the suit digit followed by the value: suit 3, value 11 gives 311.
                // These two- or three-digit ids are how onClick tells card taps from button taps.
                img.setId(Integer.parseInt("" + suit + (i + 2))); // Set a unique ID based on suit and card value

                // Add the ImageView to the list of card views and the card list layout
                cardViews.add(img);
                if (this.cardList != null)
                    cardList.addView(img);
            }
        }
        // Set click listeners for all card views
        for (int i = 0; i < cardViews.size(); i++) {
            // onClick passes these card clicks to selectCard.
            cardViews.get(i).setOnClickListener(LuckyCard.this);
        }
    }

    /**
     * Billing callback that only logs.
     */
    @Override
    public void onSetupFinished() {
        Logger.log("INAPP LOGS : onSetupFinished");
    }

    /**
     * Claims the selected lucky card based on the claim mode.
     */
    private void claimCard(final int claimMode) {
        // Cleared first, so after a free claim no earlier purchase key remains for reportPurchase.
        selectedCardKey = "";
        String cardKey = "";

        // Only the first view with tag true counts; selectCard leaves at most one such view.
        for (int i1 = 0; i1 < cardViews.size(); ++i1) {
            if ((boolean) cardViews.get(i1).getTag()) {
                final String id = "" + cardViews.get(i1).getId();
                // Decodes the id: 311 gives suit 3 and value 11, so the key is "c-11". Suit 1 maps
                // to f, 2 to l, 3 to c and 4 to k.
                int sp = Integer.parseInt(String.valueOf(id.charAt(0)));
                final int vl = Integer.parseInt(id.substring(1));
                if (sp == 1) {
                    cardKey = "f-" + vl;
                } else {
                    cardKey = "";
                }
                if (sp == 2) {
                    cardKey = "l-" + vl;
                }
                if (sp == 3) {
                    cardKey = "c-" + vl;
                }
                if (sp == 4) {
                    cardKey = "k-" + vl;
                }
                break;
            }
        }
        try {
            // An empty key means no card is selected, so the default prompt is shown instead.
            if (cardKey.length() > 0) {
                // A free claim shows the loader, sends the key with its table tag, and sets
                // purchaseInProgress so the next update opens My Card.
                if (claimMode == 1) {
                    this.runProgressUpdate();
                    BetService.sendClaimCard(cardKey, "n_play");
                    purchaseInProgress = true; // set flag
                }
                if (claimMode == 2) {
                    this.runProgressUpdate();
                    BetService.sendClaimCard(cardKey, "p_play");
                    purchaseInProgress = true; // set flag

                }
                if (claimMode == 0) {
                    // For a purchase, the key is kept until reportPurchase sends it with the
                    // order.
                    selectedCardKey = cardKey;
                    this.startPurchase();
                }
            } else {
                this.showInfoDialog("");
            }
        } catch (Exception ex) {
        }
    }


    /**
     * Updates the UI to show the selected tab and updates button styles accordingly.
     */
    private void selectTab(final int selectedTabId) {
        // Check if the My Card tab is selected
        if (selectedTabId == R.id.rdb_mycard) {
            // The group's background image marks the chosen tab, and the backgrounds of the other
            // buttons are cleared.
            buyCardRadio.setBackgroundResource(0);
            tabGroup.setBackgroundResource(R.drawable.my_card_select);
            winnerRadio.setBackgroundResource(0);
            this.showMyCardPanel();
        }
        // Check if the Buy Card tab is selected
        if (selectedTabId == R.id.rdb_buycard) {
            tabGroup.setBackgroundResource(R.drawable.buy_card_select);
            myCardRadio.setBackgroundResource(0);
            winnerRadio.setBackgroundResource(0);
            this.showBuyCardPanel();
        }
        // Check if the Winner tab is selected
        if (selectedTabId == R.id.rdb_winner) {
            buyCardRadio.setBackgroundResource(0);
            myCardRadio.setBackgroundResource(0);
            tabGroup.setBackgroundResource(R.drawable.winner_select);
            // Unlike the other tabs, Winner does not switch panels here; showWinners does that
            // when the reply arrives.
            this.showWinnerTab();
        }
    }


    /**
     * Runs the blocking getSkuDetails call on a new thread, with billing API version 3 and item
     * type "inapp"; a RESPONSE_CODE of 0 means success.
     */
    private void querySkuDetails(final Bundle skuDetails) {
        Logger.log("WWWWWWWWWWWWWWWWWW:: getSkuDetails111111111111111111 ");
        new Thread(() -> {
            try {
                LuckyCard.this.skuDetails = LuckyCard.this.billingService.getSkuDetails(3, LuckyCard.this.getPackageName(), "inapp", skuDetails);
                final int response1 = LuckyCard.this.skuDetails.getInt("RESPONSE_CODE");
                Logger.log("WWWWWWWWWWWWWWWWWW:: getSkuDetails2222222222222222222222:: " + response1);
                if (response1 == 0) {
                    // DETAILS_LIST holds one JSON string per product. With one id requested, its
                    // "price" field is the formatted local price.
                    final ArrayList<String> responseList = LuckyCard.this.skuDetails.getStringArrayList("DETAILS_LIST");
                    Logger.log("WWWWWWWWWWWWWWWWWW:: getSkuDetails3333333333333333333333 ");
                    if (responseList != null) {
                        for (int i = 0; i < responseList.size(); i++) {
                            JSONObject object;
                            try {
                                object = new JSONObject(responseList.get(i));
                                System.out.println("SKU DETAIL:::" + object.toString());
                                offerPrice = object.getString("price");
                                Logger.log("Prize of special offer in dashboard " + offerPrice);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                    Logger.log("WWWWWWWWWWWWWWWWWW:: getSkuDetails4444444444444444444444");
                    // Views may only be changed on the main thread, so the loader and the button
                    // label are updated through runOnUiThread; the label becomes "Buy " followed
                    // by the Play price.
                    LuckyCard.this.runOnUiThread(() -> {
                        LuckyCard.this.progressHelper.hideLoader();
                        buyButton.setText("Buy " + offerPrice);
                        System.out.println("SKU onServiceConnected22222");
                    });
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }).start();

    }

    /**
     * Handles selection of a card and updates the UI to show the selected card.
     * @param button The ImageView representing the selected card.
     */
    private void selectCard(final ImageView button) {
        try {
            String id = "";
            final String abc = "" + button.getId();
            // Decodes the id as claimCard does: 414 gives suit 4 and value 14, so id is "k14",
            // which is used only in the log line.
            final int sp = Integer.parseInt(String.valueOf(abc.charAt(0)));
            final int vl = Integer.parseInt(abc.substring(1));
            if (sp == 1) {
                if (soundPlayer != null) {
                    this.soundPlayer.playButtonClickSound();
                }
                id = "f" + vl;
            }
            if (sp == 2) {
                if (soundPlayer != null) {
                    this.soundPlayer.playButtonClickSound();
                }
                id = "l" + vl;
            }
            if (sp == 3) {
                if (soundPlayer != null) {
                    this.soundPlayer.playButtonClickSound();
                }
                id = "c" + vl;
            }
            if (sp == 4) {
                if (soundPlayer != null) {
                    this.soundPlayer.playButtonClickSound();
                }
                id = "k" + vl;
            }
            System.out.println("Card " + id);
            // Only the tapped view gets tag true and the yellow tint; every other card is reset,
            // so at most one card is selected.
            for (int i = 0; i < cardViews.size(); i++) {
                if (button.getId() == cardViews.get(i).getId()) {
                    cardViews.get(i).setTag(true);
                    cardViews.get(i).setColorFilter(selectedColor);
                } else {
                    cardViews.get(i).setTag(false);
                    cardViews.get(i).setColorFilter(unselectedColor);
                }
            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
    }

    /**
     * Billing callback that only logs.
     */
    @Override
    public void disableUI() {
        Logger.log("INAPP LOGS : disableUI");
    }

    @Override
    public void onPurchaseFailed(BillingResult billingResult, Purchase info) {
        Logger.log("INAPP LOGS : onPurchaseFailed");
        // Only a cancellation produces a message, shown through enableImmersiveMode; other
        // failures are only logged.
        if (billingResult.isCancelled()) {
            enableImmersiveMode();
        }
    }

    /**
     * Shows the cancellation alert.
     */
    void enableImmersiveMode() {
        showAlertDialog("Your Transaction Cancelled");
    }

    @Override
    public void onConsumeFailed(Purchase purchase, BillingResult billingResult) {
        Logger.log("INAPP LOGS : onConsumeFailed");
        Logger.log("INAPP LOGS : _STORE : consume failed");
        Logger.log("INAPP LOGS : INAPP_PURCHASE : RECEIVING : onConsumeFailed : " + billingResult.getResponse() + " : " + billingResult.getMessage());
        // Response -1010 sends the purchase back through handlePurchase; any other code is only
        // logged.
        if (billingResult.getResponse() == -1010) {
            handlePurchase(purchase);
        }
    }

    /**
     * Sends the purchase with the product's server id and the card key from claimCard. The order
     * id is used when it is non-empty, otherwise the purchase token; errors are printed and not
     * retried.
     */
    public void reportPurchase(String orderId, String id, Purchase purchase) {
        try {
            if (orderId.equals(""))
                BetService.sendPurchaseWithCard("other_store", id, purchase.getToken(), purchase, selectedCardKey);
            else
                BetService.sendPurchaseWithCard("other_store", id, orderId, purchase, selectedCardKey);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void onSetupStart() {
        // Billing setup callbacks here only log, apart from onInventoryError, which also shows an
        // alert.
        Logger.log("INAPP LOGS : onSetupStart");
    }

    @Override
    public void onSetupError(BillingResult billingResult) {
        Logger.log("INAPP LOGS : onSetupError");
    }

    @Override
    public void onInventoryError(BillingResult billingResult, boolean calledTab) {
        Logger.log("INAPP LOGS : onInventoryError");
        showError("Failed to query inventory: " + billingResult);
    }

    @Override
    public void onInventory(BillingResult billingResult, Inventory inventory, boolean called) {
        Logger.log("INAPP LOGS : onInventory");
    }

    @Override
    public void onPurchaseFinished(BillingResult billingResult, Purchase purchase) {
        Logger.log("INAPP LOGS : onPurchaseFinished");
        // Only purchases of this screen's SKU are reported, with the loader shown, but every
        // finished purchase is consumed, which lets the same product be bought again.
        if (purchase.getSku().equalsIgnoreCase(skuId)) {
            this.runProgressUpdate();
            // Prefers the order id; when it is null or empty, the token is passed in its place.
            if (purchase.getOrderId() != null && !purchase.getOrderId().equals("")) {
                reportPurchase(purchase.getOrderId(), luckyId, purchase);
            } else {
                reportPurchase(purchase.getToken(), luckyId, purchase);
            }
        }
        this.consumePurchase(purchase);
    }

    @Override
    public void onConsumeFinished(Purchase purchase, BillingResult billingResult) {
        Logger.log("INAPP LOGS : onConsumeFinished");
        // Only a failed consume is shown to the user.
        if (!billingResult.isSuccess()) {
            showError("Error while consuming: " + billingResult);
        }
    }

    @Override
    public void onExpectPurchaseResponse(Purchase purchase) {
        Logger.log("INAPP LOGS : onExpectPurchaseResponse");
        // Consumes the purchase straight away.
        consumePurchase(purchase);
    }
}
