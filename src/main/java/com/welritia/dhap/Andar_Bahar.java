/*
 * Runs an Andar-Bahar table screen whose round is driven by socket messages. onCreate parses the
 * bet offer passed in the launching intent and opens the bet dialog. Picking a side sends the bet
 * through BetService and redraws the table with updateTable. Replies then arrive at the Handler
 * that onResume passes to SocketManager, and it dispatches on msg.what: one message brings the
 * dealt cards, which startCardReveal hands to animateAndarCard and animateBaharCard. Those two
 * call each other until a card equals one of the four round codes, then report it with sendAbWin,
 * and a later message opens the result dialog. initViews must run first, because the dialogs and
 * animations index cardDrawables and read the screen positions it records.
 */
package com.welritia.dhap;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.RotateAnimation;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quanevel.utils.GameConfig;
import com.quanevel.utils.FontLoader;
import com.quanevel.utils.LoaderDialog;
import com.quanevel.utils.Logger;
import com.quanevel.utils.PreferenceManager;
import com.quanevel.utils.BetService;
import com.quanevel.utils.SocketManager;
import com.quanevel.utils.SoundManager;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Activity for one Andar-Bahar round. A bet dialog picks a rank and a side, the server returns the
 * dealt cards, and they fly alternately to the Andar and Bahar slots until one matches a card of
 * the round's rank. Shared round data lives in the GameConfig singleton, so it outlives this
 * activity and is cleared in resetState.
 */
public class Andar_Bahar extends BaseActivity implements OnClickListener {

    // --- Layout Managers (organize where things go on screen) ---
    FrameLayout mainFrame, betFrame, winFrame, deckFrame, andarFrame, baharFrame;
    /**
     * Container rows for the table, the bet amount and the win amount; applyLayout resizes them,
     * and the bet and win rows end up sharing one LayoutParams object.
     */
    LinearLayout andarBaharLinear, betAmountLinear, winAmountLinear;

    // --- Card slots showing the four cards of the round's rank ---
    ImageView cardSlot1, cardSlot2, cardSlot3, cardSlot4;

    // --- Coins, deck, and card images on the table ---
    ImageView betBorder, winBorder, coin1, coin2, deckBunch, andarLine, baharLine;
    /**
     * flyingCard only supplies the deal's start point, since applyLayout captures its screen
     * position. flyingCardSecond is the view that actually animates every dealt card. andarCard
     * and baharCard show the last card landed on each side.
     */
    ImageView andarCard, baharCard, flyingCard, flyingCardSecond, closeButton;

    // --- Text labels showing bet/win amounts ---
    TextView betText, winText, betAmountText, winAmountText, andarText, baharText;

    // --- Dialogs & audio ---
    LoaderDialog loadingHelper;
    /**
     * Created by createHandler during onCreate and given to SocketManager in onResume. resetState
     * sets this field to null.
     */
    public Handler handler;
    /**
     * Built lazily on the first showHelpDialog call and reused afterwards, so its views are looked
     * up and sized only once.
     */
    private Dialog helpDialog;
    private ImageView helpCloseButton;
    /**
     * The SocketManager instance, used only to register the handler in onResume; the other
     * SocketManager calls in this class are static.
     */
    SocketManager dialogUtils;
    /**
     * Holds the most recent dialog built by showErrorDialog.
     */
    Dialog errorDialog;
    /**
     * Obtained with the application context, so it is not tied to this activity's lifetime.
     */
    SoundManager soundPlayer;

    // --- Shared game state ---
    GameConfig gameState = GameConfig.getInstance();

    // --- Where to draw flying cards (screen coordinates) ---
    int startX, startY, andarX, andarY, baharX, baharY;

    // --- How long card flying/scaling animations last (milliseconds) ---
    int animationDuration = 600;
    /**
     * Works out to 500 ms, so the shrink finishes 100 ms before the spin and the move, which both
     * last the full 600 ms.
     */
    int scaleDuration = animationDuration - 100;

    // --- List of cards dealt from the server for this round ---
    ArrayList<String> allCards = new ArrayList<String>();

    // --- All 52 card codes (K=kali, F=fully, L=heart, S=circuit) ---
    String cardCodes[] = {"S-14", "S-2", "S-3", "S-4", "S-5", "S-6", "S-7", "S-8", "S-9", "S-10", "S-11", "S-12", "S-13", "F-14", "F-2", "F-3", "F-4", "F-5", "F-6", "F-7", "F-8", "F-9", "F-10", "F-11", "F-12", "F-13", "K-14", "K-2", "K-3", "K-4", "K-5", "K-6", "K-7", "K-8", "K-9", "K-10", "K-11", "K-12", "K-13", "L-14", "L-2", "L-3", "L-4", "L-5", "L-6", "L-7", "L-8", "L-9", "L-10", "L-11", "L-12", "L-13",};

    // --- Suits used in building card resource names ---
    char cardSuits[] = {'c', 'f', 'k', 'l'};
    // --- Maps each card code to the right image file in drawable folder ---
    int cardDrawables[] = new int[52];

    // --- Prevents accidental double-taps on buttons ---
    private long lastClickTime = 0;
    // --- Which card we're currently revealing (0=first, 1=second...) ---
    private int cardIndex = 0;
    // --- Codes of the four cards matching the round's rank ---
    private String kaliCode = "", heartCode = "", fullyCode = "", circuitCode = "";
    // --- Set while the activity is resumed, cleared on reset ---
    private boolean gameActive = false;
    // --- Key received from the server for this round ---
    private String betKey = "";
    


    /**
     * Binds every table view, fills cardDrawables and then sizes the table. It runs before
     * createHandler and handleBetResponse in onCreate, and showBetDialog and both animations read
     * cardDrawables, so it must come first.
     */
    private void initViews() {

        betFrame = (FrameLayout) findViewById(R.id.bet_frame);
        winFrame = (FrameLayout) findViewById(R.id.win_frame);
        deckFrame = (FrameLayout) findViewById(R.id.deck_frame);
        andarFrame = (FrameLayout) findViewById(R.id.andar_frame);
        baharFrame = (FrameLayout) findViewById(R.id.bahar_frame);


        mainFrame = (FrameLayout) findViewById(R.id.main_frame_layout);
        LinearLayout cardLinear = (LinearLayout) findViewById(R.id.card_linear);

        andarBaharLinear = (LinearLayout) findViewById(R.id.andar_bahar_linear);
        betAmountLinear = (LinearLayout) findViewById(R.id.bet_amount_linear);
        winAmountLinear = (LinearLayout) findViewById(R.id.win_amount_linear);

        cardSlot1 = (ImageView) findViewById(R.id.card11);
        cardSlot2 = (ImageView) findViewById(R.id.card12);
        cardSlot3 = (ImageView) findViewById(R.id.card13);
        cardSlot4 = (ImageView) findViewById(R.id.card14);

        betBorder = (ImageView) findViewById(R.id.bet_border);
        winBorder = (ImageView) findViewById(R.id.win_border);
        coin1 = (ImageView) findViewById(R.id.coin1);
        coin2 = (ImageView) findViewById(R.id.coin2);
        deckBunch = (ImageView) findViewById(R.id.deck_bunch);
        andarLine = (ImageView) findViewById(R.id.andar_line);
        baharLine = (ImageView) findViewById(R.id.bahar_line);
        andarCard = (ImageView) findViewById(R.id.andar_card);
        baharCard = (ImageView) findViewById(R.id.bahar_card);

        betAmountText = (TextView) findViewById(R.id.bet_amount);
        winAmountText = (TextView) findViewById(R.id.win_amount);
        andarText = (TextView) findViewById(R.id.andar_text);
        baharText = (TextView) findViewById(R.id.bahar_text);
        betText = (TextView) findViewById(R.id.bet_text);
        winText = (TextView) findViewById(R.id.win_text);

        flyingCard = (ImageView) findViewById(R.id.animatedcard);
        flyingCardSecond = (ImageView) findViewById(R.id.animatedcard1);

        closeButton = (ImageView) findViewById(R.id.close_andar_bahar_screen);

        // index advances suit by suit and then rank by rank. Entries 0–12 therefore use suit 'c',
        // 13–25 'f', 26–38 'k' and 39–51 'l'. This order lines up position for position with
        // cardCodes, whose blocks run S, F, K, L, so an index found in cardCodes selects the
        // matching image here.
        int index = 0;
        for (int i = 0; i < cardSuits.length; i++) {
            for (int j = 1; j <= 13; j++) {

                // Rank 1 is turned into 14 to match the codes such as "S-14" that open each
                // cardCodes block. For example, i = 0 and j = 1 build the name "wcardc14", and j =
                // 2 builds "wcardc2".
                int cardNum = (j == 1) ? 14 : j;
                int drawable = getResources().getIdentifier(
                        "wcard" + cardSuits[i] + cardNum, "drawable", getPackageName());


                // getIdentifier returns 0 when no drawable has that name. A later
                // setBackgroundResource(0) then clears the background instead of throwing.
                cardDrawables[index] = drawable;
                index++;
            }
        }

        // Both helpers read fields bound above. applyTextStyles also uses FontLoader.typeface, and
        // onCreate constructs FontLoader before calling initViews.
        applyLayout();
        applyTextStyles();
    }


    /**
     * Prepares the table right after a side is bet. It rebuilds the four round codes from
     * gameState.lastKey, puts their images in the four slots, highlights the chosen side, hides
     * the previous round's landed cards and fills the bet and win labels. Both bet buttons call it
     * after setting betSide.
     */
    private void updateTable() {
        // For example, lastKey "7" yields "K-7", "L-7", "F-7" and "S-7". The animations later
        // compare each dealt card against exactly these four strings, so any change here changes
        // what counts as a match.
        kaliCode = "K-" + gameState.lastKey;
        heartCode = "L-" + gameState.lastKey;
        fullyCode = "F-" + gameState.lastKey;
        circuitCode = "S-" + gameState.lastKey;

        // contains picks exactly one entry per code, because no entry in cardCodes is a substring
        // of a different entry with the same letter ("K-12" does not contain "K-2"). Slot 1 gets
        // the K image, slot 2 L, slot 3 F and slot 4 S. An empty lastKey gives "K-", which matches
        // nothing and leaves the slots as they were.
        for (int i = 0; i < cardCodes.length; i++) {
            if (kaliCode.contains(cardCodes[i]))
                cardSlot1.setBackgroundResource(cardDrawables[i]);
            else if (heartCode.contains(cardCodes[i]))
                cardSlot2.setBackgroundResource(cardDrawables[i]);
            else if (fullyCode.contains(cardCodes[i]))
                cardSlot3.setBackgroundResource(cardDrawables[i]);
            else if (circuitCode.contains(cardCodes[i]))
                cardSlot4.setBackgroundResource(cardDrawables[i]);
        }

        // betSide is "A" or "B" as set by the bet buttons. Any other value, such as the empty
        // string left by resetState, leaves both frame backgrounds as they are.
        if (gameState.betSide.equals("A")) {
            andarFrame.setBackgroundResource(R.drawable.andar_bahar_bg_select);
            baharFrame.setBackgroundResource(R.drawable.andar_bahar_bg);
        } else if (gameState.betSide.equals("B")) {
            baharFrame.setBackgroundResource(R.drawable.andar_bahar_bg_select);
            andarFrame.setBackgroundResource(R.drawable.andar_bahar_bg);
        }

        // Hides the cards landed in an earlier deal so the new deal starts empty; each animation
        // makes its side visible again when a card lands.
        andarCard.setVisibility(View.INVISIBLE);
        baharCard.setVisibility(View.INVISIBLE);

        // While retryAttempts is positive the round is free, so the label reads "Free" and the
        // coin icon is removed from layout. Otherwise it shows the fixed bet of 1 through
        // formatChipsShort.
        if (gameState.retryAttempts > 0) {
            betAmountText.setText("Free");
            coin1.setVisibility(View.GONE);
        } else {
            coin1.setVisibility(View.VISIBLE);
            betAmountText.setText(PreferenceManager.formatChipsShort(1));
        }
        // gameState.timestamp holds the data.chips value that handleBetResponse stored, shown here
        // as the win amount.
        winAmountText.setText(PreferenceManager.formatChipsShort(gameState.timestamp));

        // Clear previous cards
        if (allCards != null) {
            allCards.clear();
            allCards = new ArrayList<String>();
        }
        // Stops a card still flying from an earlier deal so it does not overlap the new one.
        if (flyingCardSecond.getAnimation() != null) {
            flyingCardSecond.clearAnimation();
        }

    }


    /**
     * Parses a bet offer, either from the launching intent in onCreate or from the 1093 message.
     * On success it stores data.chips in gameState.timestamp, data.key in betKey and data.dfab in
     * retryAttempts, then opens the bet dialog with data.coin as the price and data.card as the
     * round's rank. Keys are read in this order, so a missing later key throws JSONException after
     * the earlier fields are already updated, and no dialog opens.
     */
    private void handleBetResponse(final String data) {
        try {
            JSONObject jsonData = new JSONObject(data);
            boolean err = jsonData.getBoolean("err");
            // Drops any card list left from the previous round before a new bet can be placed.
            allCards.clear();

            if (!err) {
                long price = jsonData.getJSONObject("data").getLong("coin");
                long ts = jsonData.getJSONObject("data").getLong("chips");
                gameState.timestamp = ts;
                int discard = jsonData.getJSONObject("data").getInt("card");
                betKey = jsonData.getJSONObject("data").getString("key");
                gameState.retryAttempts = jsonData.getJSONObject("data").getInt("dfab");
                // A nonzero ts is shown as the win amount in the bet dialog; zero makes it fall
                // back to price * 2.
                showBetDialog(price, discard, ts);
            } else {
                // On error, only a message containing this exact text opens the coin alert. Any
                // other error text produces no dialog at all.
                String errMsg = jsonData.getJSONObject("data").getString("msg");
                if (errMsg.contains("You don't have enough coins! Buy more coins to play!")) {
                    showAlertDialog("Not Enough Coins!",
                            jsonData.getJSONObject("data").getString("msg"), "Buy Coins!");
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds the Handler that onResume passes to SocketManager. handleMessage branches on
     * msg.what, parses msg.obj.toString() as JSON where a branch needs data, and every branch
     * hides the loader that the preceding request showed. A JSONException in a branch is printed
     * and the branch stops where it failed.
     */
    private void createHandler() {
        handler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                Logger.log("_IN HANDLER......");
                // Opens the bet dialog from data.price and data.discard with ts 0, so the win
                // label shows price * 2. Unlike handleBetResponse, this branch changes neither
                // betKey nor retryAttempts, so the bet uses the key already held.
                if (msg.what == 1092) {
                    loadingHelper.hideLoader();
                    try {
                        JSONObject jsonData = new JSONObject(msg.obj.toString());
                        boolean err = jsonData.getBoolean("err");
                        allCards.clear();
                        if (!err) {
                            showBetDialog(jsonData.getJSONObject("data").getLong("price"),
                                    jsonData.getJSONObject("data").getInt("discard"), 0);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else if (msg.what == 1094) {
                    loadingHelper.hideLoader();
                    try {
                        JSONObject jsonData = new JSONObject(msg.obj.toString());
                        boolean err = jsonData.getBoolean("err");
                        if (!err) {
                            // tc picks the side for the given card: 0 starts the Andar animation,
                            // 1 the Bahar one, and any other value does nothing. Whichever starts
                            // then keeps alternating through allCards from the current cardIndex.
                            int tc = jsonData.getJSONObject("data").getInt("tc");
                            String card = jsonData.getJSONObject("data").getString("gCard");
                            if (tc == 0) {
                                animateAndarCard(card);
                            } else if (tc == 1) {
                                animateBaharCard(card);
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else if (msg.what == 2009) {
                    // Runs the same exit sequence as the close button, but without the click sound
                    // or the slide-out transition.
                    loadingHelper.hideLoader();
                    BetService.sendCabRequest();
                    finish();
                    resetState();
                } else if (msg.what == 1097) {
                    Logger.log("_IN CLASS......");
                    loadingHelper.hideLoader();
                    try {
                        JSONObject jsonData = new JSONObject(msg.obj.toString());
                        JSONArray allCard = jsonData.getJSONObject("data")
                                .getJSONArray("allCard");
                        // Each dealt round uses up one free round. The check keeps the counter
                        // from going below zero.
                        if (gameState.retryAttempts != 0 && gameState.retryAttempts > 0) {
                            gameState.retryAttempts--;
                        }

                        // Cards are stored in deal order. Index 0 goes to Andar, 1 to Bahar, and
                        // so on alternately.
                        allCards = new ArrayList<String>();
                        for (int i = 0; i < allCard.length(); i++) {
                            String card = allCard.getString(i);
                            allCards.add(card);
                        }

                        // startCardReveal runs 200 ms later through a Handler on this thread's
                        // looper, after this message has finished processing.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                startCardReveal();
                            }
                        }, 200);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else if (msg.what == 1060) {
                    loadingHelper.hideLoader();
                } else if (msg.what == 1093) {
                    loadingHelper.hideLoader();
                    handleBetResponse(msg.obj.toString());
                } else if (msg.what == 1095) {
                    loadingHelper.hideLoader();
                    try {
                        JSONObject jsonData = new JSONObject(msg.obj.toString());
                        boolean err = jsonData.getBoolean("err");
                        allCards.clear();
                        if (!err) {
                            // The server's win flag decides the result, but the amount shown is
                            // gameState.timestamp. showResultDialog uses the lost layout unless
                            // both are set, so a win with timestamp 0 still shows "Lost".
                            final boolean win = jsonData.getJSONObject("data").getBoolean("win");
                            new Handler().postDelayed(
                                    new Runnable() {
                                        @Override
                                        public void run() {
                                            showResultDialog(win, gameState.timestamp);
                                        }
                                    }, 50);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else if (msg.what == 404) {
                    loadingHelper.hideLoader();
                    try {
                        JSONObject jsonData = new JSONObject(msg.obj.toString());
                        // errcode 1111 sends Dashboard a 2009 message with arg1 2 and closes this
                        // screen. 2222 shows the error dialog with a Buy Coins button, and any
                        // other code shows it with OK only. title and msg must exist in the JSON
                        // for the dialog to open.
                        if (jsonData.getInt("errcode") == 1111) {
                            Message m = new Message();
                            m.what = 2009;
                            m.arg1 = 2;
                            Dashboard.handler.sendMessage(m);
                            finish();
                        } else if (jsonData.getInt("errcode") == 2222) {
                            showErrorDialog(jsonData.getString("title"),
                                    jsonData.getString("msg"), "Ok", true);
                        } else {
                            showErrorDialog(jsonData.getString("title"),
                                    jsonData.getString("msg"), "Ok", false);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                // Returning false lets Handler also call its own handleMessage, which does nothing
                // for a plain Handler built from a Callback.
                return false;
            }
        });
    }

    /**
     * Tears down the round when leaving. It notifies MiniGame, stops both flying cards, removes
     * every background image and clears the shared GameConfig fields. Callers run it next to
     * finish(), and the views still exist at that point.
     */
    private void resetState() {
        // Only the field is cleared; setMessageHandler is not called again here.
        if (handler != null) {
            handler = null;
        }
        if (MiniGame.messageHandler != null) {
            // MiniGame receives an empty message with code 0. The home button path has already
            // sent it 2009 just before calling this method.
            MiniGame.messageHandler.sendEmptyMessage(0);
        }
        // With gameActive false, any later call to animateAndarCard or animateBaharCard returns at
        // once. This ends an alternation still in progress, even though the delayed completion
        // runnables already posted still run.
        gameActive = false;

        // Clear animations
        if (flyingCardSecond.getAnimation() != null) {
            flyingCardSecond.clearAnimation();
        }
        if (flyingCard.getAnimation() != null) {
            flyingCard.clearAnimation();
        }

        // Hide temporary views
        flyingCardSecond.setVisibility(View.GONE);
        flyingCard.setVisibility(View.GONE);

        // Clear backgrounds
        mainFrame.setBackgroundResource(0);
        betFrame.setBackgroundResource(0);
        winFrame.setBackgroundResource(0);
        deckFrame.setBackgroundResource(0);
        andarFrame.setBackgroundResource(0);
        baharFrame.setBackgroundResource(0);
        cardSlot1.setBackgroundResource(0);
        cardSlot2.setBackgroundResource(0);
        cardSlot3.setBackgroundResource(0);
        cardSlot4.setBackgroundResource(0);
        betBorder.setBackgroundResource(0);
        winBorder.setBackgroundResource(0);
        coin1.setBackgroundResource(0);
        coin2.setBackgroundResource(0);
        deckBunch.setBackgroundResource(0);
        andarLine.setBackgroundResource(0);
        baharLine.setBackgroundResource(0);
        andarCard.setBackgroundResource(0);
        baharCard.setBackgroundResource(0);
        flyingCard.setBackgroundResource(0);

        // Reset game state
        gameState.betSide = "";
        // These live on the GameConfig singleton. Clearing them keeps the next round from
        // starting with this round's side, rank or win amount.
        gameState.lastKey = "";
        gameState.timestamp = 0;
    }

    /**
     * Sizes the six table labels and gives them the shared typeface. COMPLEX_UNIT_PX makes each
     * scaled value a raw pixel size rather than sp, so the text tracks the design scale and not
     * the user's font setting.
     */
    private void applyTextStyles() {
        betText.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                gameState.scaleToHeight(21));
        winText.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                gameState.scaleToHeight(21));
        betAmountText.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                gameState.scaleToHeight(22));
        winAmountText.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                gameState.scaleToHeight(22));
        andarText.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                gameState.scaleToHeight(22));
        baharText.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                gameState.scaleToHeight(22));

        betText.setTypeface(FontLoader.typeface);
        winText.setTypeface(FontLoader.typeface);
        betAmountText.setTypeface(FontLoader.typeface);
        winAmountText.setTypeface(FontLoader.typeface);
        andarText.setTypeface(FontLoader.typeface);
        baharText.setTypeface(FontLoader.typeface);
    }

    /**
     * Restarts the deal at card 0, so the first card always goes to Andar. An empty allCards posts
     * nothing and the table stays idle. Posting to flyingCardSecond runs the first animation in a
     * later pass of the main thread's queue.
     */
    private void startCardReveal() {
        cardIndex = 0;
        if (flyingCardSecond.getAnimation() != null) {
            flyingCardSecond.clearAnimation();
        }
        if (allCards.size() > cardIndex) {
            flyingCardSecond.post(new Runnable() {
                @Override
                public void run() {
                    animateAndarCard(allCards.get(cardIndex));
                }
            });
        }
    }

    /**
     * Sizes the help dialog's views from the 1280x720 design, with widths through scaleByWidth and
     * heights through scaleByHeight with GameConfig.designWidth. With designHeight 1920 and
     * designWidth 1080, the outer frame becomes 1920x1080, the inner panel 1200x600 and each
     * divider 1275 by 3 px.
     */
    private void layoutHelpDialog() {
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) helpDialog
                .findViewById(R.id.hilowhelp).getLayoutParams();

        int frameWidth = scaleByWidth(1280);
        // scaleByHeight divides by 720, so passing 720 yields GameConfig.designWidth itself.
        int frameHeight = scaleByHeight(720, GameConfig.designWidth);

        layoutParams.width = frameWidth;
        layoutParams.height = frameHeight;
        ((LinearLayout.LayoutParams) helpDialog.findViewById(R.id.hilo_hlp_title)
                .getLayoutParams()).topMargin = scaleByHeight(20, GameConfig.designWidth);

        ((LinearLayout.LayoutParams) helpDialog.findViewById(R.id.hilo_hlp_title)
                .getLayoutParams()).topMargin = scaleByHeight(20, GameConfig.designWidth);

        layoutParams = (FrameLayout.LayoutParams) helpDialog
                .findViewById(R.id.help_Main_layout).getLayoutParams();

        // The same variable carries the vertical margin first and the horizontal one after. At
        // 1080 and 1920 both come to 15 px: 1080 * 10 / 720 and 1920 * 10 / 1280.
        int horizontalMargin = scaleByHeight(10, GameConfig.designWidth);
        layoutParams.topMargin = horizontalMargin;
        layoutParams.bottomMargin = horizontalMargin;
        horizontalMargin = scaleByWidth(10);
        layoutParams.leftMargin = horizontalMargin;
        layoutParams.rightMargin = horizontalMargin;


        layoutParams = (FrameLayout.LayoutParams) helpDialog
                .findViewById(R.id.help_child_layout).getLayoutParams();

        int childWidth = scaleByWidth(800);
        int childHeight = scaleByHeight(400, GameConfig.designWidth);

        layoutParams.topMargin = scaleByHeight(20, GameConfig.designWidth);

        layoutParams.width = childWidth;
        layoutParams.height = childHeight;

        // Each divider and the text row after it are sized in turn. The dividers are 850 by 2
        // design units, and each text row is 50 units high.
        LinearLayout.LayoutParams lineParams = (LinearLayout.LayoutParams) helpDialog
                .findViewById(R.id.lin1).getLayoutParams();
        lineParams.width = scaleByWidth(850);
        lineParams.height = scaleByHeight(2, GameConfig.designWidth);


        ((LinearLayout.LayoutParams) helpDialog
                .findViewById(R.id.layout_hilo_hlp_text1).getLayoutParams()).height = scaleByHeight(50, GameConfig.designWidth);

        ((LinearLayout.LayoutParams) helpDialog
                .findViewById(R.id.layout_hilo_hlp_text2).getLayoutParams()).height = scaleByHeight(50, GameConfig.designWidth);


        lineParams = (LinearLayout.LayoutParams) helpDialog
                .findViewById(R.id.lin2).getLayoutParams();
        lineParams.width = scaleByWidth(850);
        lineParams.height = scaleByHeight(2, GameConfig.designWidth);
        ((LinearLayout.LayoutParams) helpDialog
                .findViewById(R.id.layout_hilo_hlp_text3).getLayoutParams()).height = scaleByHeight(50, GameConfig.designWidth);


        lineParams = (LinearLayout.LayoutParams) helpDialog
                .findViewById(R.id.len3).getLayoutParams();
        lineParams.width = scaleByWidth(850);
        lineParams.height = scaleByHeight(2, GameConfig.designWidth);
        ((LinearLayout.LayoutParams) helpDialog
                .findViewById(R.id.layout_hilo_hlp_text5).getLayoutParams()).height = scaleByHeight(50, GameConfig.designWidth);


        lineParams = (LinearLayout.LayoutParams) helpDialog
                .findViewById(R.id.len4).getLayoutParams();
        lineParams.width = scaleByWidth(850);
        lineParams.height = scaleByHeight(2, GameConfig.designWidth);
        ((LinearLayout.LayoutParams) helpDialog
                .findViewById(R.id.layout_hilo_hlp_text7).getLayoutParams()).height = scaleByHeight(50, GameConfig.designWidth);


        lineParams = (LinearLayout.LayoutParams) helpDialog
                .findViewById(R.id.len5).getLayoutParams();
        lineParams.width = scaleByWidth(850);
        lineParams.height = scaleByHeight(2, GameConfig.designWidth);
        ((LinearLayout.LayoutParams) helpDialog
                .findViewById(R.id.layout_hilo_hlp_text8).getLayoutParams()).height = scaleByHeight(50, GameConfig.designWidth);


        lineParams = (LinearLayout.LayoutParams) helpDialog
                .findViewById(R.id.len6).getLayoutParams();
        lineParams.width = scaleByWidth(850);
        lineParams.height = scaleByHeight(2, GameConfig.designWidth);
        ((LinearLayout.LayoutParams) helpDialog
                .findViewById(R.id.layout_hilo_hlp_text9).getLayoutParams()).height = scaleByHeight(50, GameConfig.designWidth);

        lineParams = (LinearLayout.LayoutParams) helpDialog
                .findViewById(R.id.len7).getLayoutParams();
        lineParams.width = scaleByWidth(850);
        lineParams.height = scaleByHeight(2, GameConfig.designWidth);

        layoutParams = (FrameLayout.LayoutParams) helpDialog
                .findViewById(R.id.hilow_help_close).getLayoutParams();
        layoutParams.leftMargin = scaleByWidth(20);
        layoutParams.topMargin = scaleByHeight(20, GameConfig.designWidth);
        // The close icon is 81 design units on each axis, for example 1920 * 81 / 1280 = 121 px
        // wide and 1080 * 81 / 720 = 121 px high, both truncated from 121.5.
        int closeSize = scaleByWidth(81);
        int closeHeight = scaleByHeight(81, GameConfig.designWidth);
        layoutParams.width = closeSize;
        layoutParams.height = closeHeight;

    }

    /**
     * Builds the help dialog on the first request and keeps it in helpDialog, so later calls only
     * show it again. The close icon uses this activity as its listener, and onClick dismisses the
     * dialog through the helpCloseButton branch.
     */
    private void showHelpDialog() {
        if (helpDialog == null) {
            helpDialog = new Dialog(this, R.style.Theme_Transparent);
            helpDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            helpDialog.setContentView(R.layout.activity_hilowhelp);
            helpDialog.setCancelable(false);

            helpCloseButton = (ImageView) helpDialog.findViewById(R.id.hilow_help_close);

            helpCloseButton.setOnClickListener(this);

            TextView text1 = (TextView) helpDialog.findViewById(R.id.hilo_hlp_text1);
            TextView text2 = (TextView) helpDialog.findViewById(R.id.hilo_hlp_text2);
            TextView text3 = (TextView) helpDialog.findViewById(R.id.hilo_hlp_text3);
            TextView text4 = (TextView) helpDialog.findViewById(R.id.hilo_hlp_text4);
            TextView text5 = (TextView) helpDialog.findViewById(R.id.hilo_hlp_text5);
            TextView text6 = (TextView) helpDialog.findViewById(R.id.hilo_hlp_text6);
            TextView text7 = (TextView) helpDialog.findViewById(R.id.hilo_hlp_text7);
            TextView text8 = (TextView) helpDialog.findViewById(R.id.hilo_hlp_text8);
            TextView text9 = (TextView) helpDialog.findViewById(R.id.hilo_hlp_text9);
            TextView text10 = (TextView) helpDialog.findViewById(R.id.hilo_hlp_text10);


            ImageView chips3 = (ImageView) helpDialog.findViewById(R.id.text3chips);
            ImageView chips4 = (ImageView) helpDialog.findViewById(R.id.text4chips);
            ImageView chips5 = (ImageView) helpDialog.findViewById(R.id.text5chips);
            ImageView chips6 = (ImageView) helpDialog.findViewById(R.id.text6chips);
            ImageView chips7 = (ImageView) helpDialog.findViewById(R.id.text7chips);
            ImageView chips8 = (ImageView) helpDialog.findViewById(R.id.text8chips);
            ImageView chips9 = (ImageView) helpDialog.findViewById(R.id.text9chips);
            ImageView chips10 = (ImageView) helpDialog.findViewById(R.id.text10chips);

            TextView textTitle = (TextView) helpDialog.findViewById(R.id.hilo_hlp_title);
            TextView blank = (TextView) helpDialog.findViewById(R.id.blank);
            TextView blank1 = (TextView) helpDialog.findViewById(R.id.blank1);


            text1.setTypeface(FontLoader.typeface);
            text2.setTypeface(FontLoader.typeface);
            text3.setTypeface(FontLoader.typeface);
            text4.setTypeface(FontLoader.typeface);
            text5.setTypeface(FontLoader.typeface);
            text6.setTypeface(FontLoader.typeface);
            text7.setTypeface(FontLoader.typeface);
            text8.setTypeface(FontLoader.typeface);
            text9.setTypeface(FontLoader.typeface);
            text10.setTypeface(FontLoader.typeface);

            textTitle.setTypeface(FontLoader.typeface);


            String text = "Andar-Bahar Reward";

            textTitle.setText(text);


            // Text sizes are raw pixels scaled against the 1280 design width. With designHeight
            // 1920, 28 becomes 42 px and 26 becomes 39 px.
            text1.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                    scaleByWidth(28));
            text2.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                    scaleByWidth(28));

            text3.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                    (int) scaleByWidth(26));
            text4.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                    (int) scaleByWidth(26));
            text5.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                    (int) scaleByWidth(26));
            text6.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                    (int) scaleByWidth(26));
            text7.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                    (int) scaleByWidth(26));
            text8.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                    (int) scaleByWidth(26));

            blank.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                    (int) scaleByWidth(26));
            blank1.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                    (int) scaleByWidth(26));

            text9.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                    (int) scaleByWidth(26));
            text10.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                    (int) scaleByWidth(26));

            // Must run after setContentView, because it looks up the dialog's own views and edits
            // their layout params in place.
            layoutHelpDialog();

            // chips4 to chips10 receive the very same LayoutParams object as chips3. All eight
            // icons are therefore squares of scaleByWidth(25), for example 37 px at 1920, and
            // share any later change to it.
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) chips3.getLayoutParams();
            params.width = params.height = scaleByWidth(25);
            chips4.setLayoutParams(params);
            chips5.setLayoutParams(params);
            chips6.setLayoutParams(params);
            chips7.setLayoutParams(params);
            chips8.setLayoutParams(params);
            chips9.setLayoutParams(params);
            chips10.setLayoutParams(params);
        }
        // A window is not shown for an activity that is already finishing, and a dialog already on
        // screen is not shown again.
        if (!isFinishing() && helpDialog != null && !helpDialog.isShowing()) {
            SocketManager.showDialogFullscreen(helpDialog, this);
        }


    }

    /**
     * Handles the table's close button and the help dialog's close icon, which both register this
     * activity as their listener.
     */
    @Override
    public void onClick(View id) {
        // Prevent double-clicks
        if (SystemClock.elapsedRealtime() - lastClickTime < 1000) {
            return;
        }
        lastClickTime = SystemClock.elapsedRealtime();

        if (id == closeButton) {
            try {
                // Exit order is sound, close request, finish, slide-out transition, then
                // resetState. overridePendingTransition takes effect only when called right after
                // finish.
                if (!isFinishing()) {
                    // Play sound and close activity
                    soundPlayer.playButtonClickSound();
                    BetService.sendCabRequest();
                    finish();
                    overridePendingTransition(0, android.R.anim.slide_out_right);
                    resetState();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (id == helpCloseButton) {
            // Only dismisses the help dialog; the bet dialog it was opened from stays on screen.
            soundPlayer.playButtonClickSound();
            if (helpDialog != null && helpDialog.isShowing()) {
                SocketManager.dismissDialogSafely(helpDialog);
            }
        }

    }


    /**
     * FontLoader and LoaderDialog are created before initViews and the first dialog, because
     * applyTextStyles reads FontLoader.typeface and the handler branches use loadingHelper.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.andar__bahar);

        // Initialize components
        new FontLoader(this);
        loadingHelper = new LoaderDialog(this);
        dialogUtils = new SocketManager();
        soundPlayer = SoundManager.getInstance(getApplicationContext());

        // Set up UI and game
        initViews();
        createHandler();
        // The launching intent must carry the bet offer as a "data" string extra, because
        // getExtras() is read here without a null check.
        handleBetResponse(getIntent().getExtras().getString("data"));


    }

    @Override
    protected void onDestroy() {

        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        try {
            // gameActive becomes true only here, so no card can animate before the first resume.
            // The current handler and this activity are registered with SocketManager again on
            // every resume.
            gameActive = true;
            SocketManager.setCurrentActivity(this);
            dialogUtils.setMessageHandler(handler);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Left empty, so the back key does nothing. The close, home and coin buttons each send
     * sendCabRequest before leaving.
     */
    @Override
    public void onBackPressed() {
    }

    /**
     * Sizes the table from the design layout and records the screen positions used by the flying
     * cards. Horizontal sizes scale from gameState.designHeight against 1280, and vertical ones
     * from GameConfig.designWidth against 720.
     */
    private void applyLayout() {
        int frameWidth = 0;
        int frameHeight = 0;
        int horizontalMargin = 0;
        int baseY = 0;


        /*------------Background andar bhar Main Frame---------------------------*/

        LinearLayout.LayoutParams topLayoutParams = (LinearLayout.LayoutParams) andarBaharLinear
                .getLayoutParams();

        // With designHeight 1920, the table becomes 1117 px wide, 1117 * 435 / 745 = 652 px high,
        // with a top margin of 1117 * 25 / 745 = 37 px.
        frameWidth = scaleByWidth(745);
        frameHeight = (frameWidth * 435) / 745;

        baseY = (frameWidth * 25) / 745;


        topLayoutParams.width = frameWidth;
        topLayoutParams.height = frameHeight;
        topLayoutParams.topMargin = baseY;

        /*------------Bet and Win layout----------*/
        topLayoutParams = (LinearLayout.LayoutParams) betFrame.getLayoutParams();

        frameWidth = scaleByWidth(150);
        frameHeight = scaleByWidth(150);

        baseY = (frameHeight * 15) / 150;

        topLayoutParams.width = frameWidth;
        topLayoutParams.topMargin = baseY;

        // winFrame receives the very same LayoutParams object as betFrame, so the two share their
        // width and top margin.
        winFrame.setLayoutParams(topLayoutParams);

        /*------------Bet text and bet price layout----------*/
        topLayoutParams = (LinearLayout.LayoutParams) betAmountLinear
                .getLayoutParams();

        frameWidth = scaleByWidth(150);
        frameHeight = scaleByWidth(150);

        baseY = (frameHeight * 5) / 150;

        topLayoutParams.width = frameWidth;
        topLayoutParams.topMargin = baseY;

        // As above, both amount rows now share one LayoutParams object, with a top margin of 5/150
        // of the scaled 150.
        winAmountLinear.setLayoutParams(topLayoutParams);

        /*------------Deck Border layout----------*/

        LinearLayout.LayoutParams layout = (LinearLayout.LayoutParams) deckFrame
                .getLayoutParams();

        frameWidth = scaleByWidth(170);
        // Heights keep the design aspect ratio. For example, a width of 255 at designHeight 1920
        // gives 255 * 204 / 170 = 306.
        frameHeight = (frameWidth * 204) / 170;

        baseY = (frameWidth * 10) / 170;

        layout.width = frameWidth;
        layout.height = frameHeight;
        layout.topMargin = baseY;

        /*------------Small Card layout----------*/

        LinearLayout.LayoutParams layoutDoller = (LinearLayout.LayoutParams) cardSlot1
                .getLayoutParams();

        // At designHeight 1920 each slot is 132 px wide and 132 * 118 / 88 = 177 px high, with a
        // right margin of 660 / 88 = 7 px after truncation.
        frameWidth = scaleByWidth(88);
        frameHeight = (frameWidth * 118) / 88;

        horizontalMargin = (frameWidth * 5) / 88;


        layoutDoller.width = frameWidth;
        layoutDoller.height = frameHeight;
        layoutDoller.rightMargin = horizontalMargin;

        // Slots 2 to 4 share slot 1's params object, including its right margin, so the four slots
        // always stay the same size.
        cardSlot2.setLayoutParams(layoutDoller);
        cardSlot3.setLayoutParams(layoutDoller);
        cardSlot4.setLayoutParams(layoutDoller);

         /*------------Andar Line----------*/
        layoutDoller = (LinearLayout.LayoutParams) andarLine
                .getLayoutParams();

        frameWidth = scaleByWidth(110);

        layoutDoller.width = frameWidth;

        baharLine.setLayoutParams(layoutDoller);

         /*------------Andar text----------*/
        layoutDoller = (LinearLayout.LayoutParams) andarText
                .getLayoutParams();

        int topMargin = scaleByWidth(20);


        layoutDoller.topMargin = topMargin;

        baharText.setLayoutParams(layoutDoller);

        /*------------Andar bahar Frame layout----------*/
        layout = (LinearLayout.LayoutParams) andarFrame
                .getLayoutParams();

        frameWidth = scaleByWidth(220);
        frameHeight = (frameWidth * 148) / 220;

        layout.width = frameWidth;
        layout.height = frameHeight;

        baharFrame.setLayoutParams(layout);

        /*------------coin layout----------*/
        layout = (LinearLayout.LayoutParams) coin1
                .getLayoutParams();

        frameWidth = scaleByWidth(30);
        frameHeight = scaleByWidth(30);

        layout.width = frameWidth;
        layout.height = frameHeight;


        coin2.setLayoutParams(layout);


        /*------------Border layout----------*/

        FrameLayout.LayoutParams frameLayoutParams = (FrameLayout.LayoutParams) betBorder
                .getLayoutParams();

        frameWidth = scaleByWidth(166);

        frameLayoutParams.width = frameWidth;


        winBorder.setLayoutParams(frameLayoutParams);


        /*------------Deck Bunch layout----------*/

        frameLayoutParams = (FrameLayout.LayoutParams) deckBunch
                .getLayoutParams();

        frameWidth = scaleByWidth(138);
        frameHeight = (frameWidth * 168) / 138;

        frameLayoutParams.width = frameWidth;
        frameLayoutParams.height = frameHeight;


        /*------------Animated Card layout----------*/

        frameLayoutParams = (FrameLayout.LayoutParams) flyingCard
                .getLayoutParams();

        // Both flying cards are 118 design units wide but take their height from the deck bunch's
        // 138:168 ratio. At 1920 that is 177 px wide and 207 * 168 / 138 = 252 px high.
        frameWidth = scaleByWidth(118);
        frameHeight = (scaleByWidth(138) * 168) / 138;

        horizontalMargin = scaleByWidth(13);

        frameLayoutParams.width = frameWidth;
        frameLayoutParams.height = frameHeight;
        frameLayoutParams.rightMargin = horizontalMargin;


        /*------------Andar card layout----------*/
        frameLayoutParams = (FrameLayout.LayoutParams) andarCard
                .getLayoutParams();

        // At 1920 the landed card is 129 px wide and 129 * 120 / 86 = 180 px high; baharCard
        // shares these params.
        frameWidth = scaleByWidth(86);
        frameHeight = (frameWidth * 120) / 86;

        frameLayoutParams.width = frameWidth;
        frameLayoutParams.height = frameHeight;

        baharCard.setLayoutParams(frameLayoutParams);

        /*------------Animated Card layout----------*/

        frameLayoutParams = (FrameLayout.LayoutParams) flyingCardSecond
                .getLayoutParams();

        frameWidth = scaleByWidth(118);
        frameHeight = (scaleByWidth(138) * 168) / 138;

        frameLayoutParams.width = frameWidth;
        frameLayoutParams.height = frameHeight;

        // At designHeight 1920 the close button is 126 px wide and 83 * 126 / 84 = 124 px high,
        // with a right margin of 27 px; at designWidth 1080 its top margin is 21 px.
        int closeWidth = 84 * gameState.designHeight / 1280;
        int closeHeight = 83 * closeWidth / 84;

        FrameLayout.LayoutParams closeParams = new FrameLayout.LayoutParams(closeWidth, closeHeight, Gravity.TOP | Gravity.RIGHT);
        closeParams.rightMargin = gameState.designHeight * 18 / 1280;
        // The top margin scales against 720 with GameConfig.designWidth, while the width and
        // right margin use designHeight against 1280.
        closeParams.topMargin = GameConfig.designWidth * 14 / 720;

        closeButton.setLayoutParams(closeParams);

        // onClick identifies this view by comparing it against the closeButton field.
        closeButton.setOnClickListener(this);

        // Each listener runs on the first layout pass and removes itself, so each position is
        // captured once. Until then andarX, baharX, startX and the Y fields stay 0.
        andarCard.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

            @Override
            public void onGlobalLayout() {
                andarCard.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                int xy[] = new int[2];
                andarCard.getLocationOnScreen(xy);
                // The target point sits 17 design units left of and 23 above the card's screen
                // position, for example 25 and 34 px at designHeight 1920. Both offsets scale with
                // width.
                andarX = xy[0] - scaleByWidth(17);
                andarY = xy[1] - scaleByWidth(23);
            }
        });

        baharCard.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

            @Override
            public void onGlobalLayout() {
                baharCard.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                int xy[] = new int[2];
                baharCard.getLocationOnScreen(xy);
                baharX = xy[0] - scaleByWidth(17);
                baharY = xy[1] - scaleByWidth(23);
            }
        });

        flyingCard.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

            @Override
            public void onGlobalLayout() {
                flyingCard.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                int xy[] = new int[2];
                flyingCard.getLocationOnScreen(xy);
                // The deal starts from flyingCard's top-left corner on screen.
                startX = xy[0];
                startY = xy[1];
            }
        });


    }


    /**
     * Plays one card flying to the Andar side. animationDuration later it shows the card there and
     * either reports a match or hands the next card to animateBaharCard. The two methods alternate
     * through allCards and share cardIndex. startCardReveal enters here for index 0, and the 1094
     * branch may enter with a single card.
     */
    private void animateAndarCard(final String cardCode) {
        // Skip when not connected or not active
        if (!SocketManager.socket.connected() || !gameActive) {
            // This bails out when the socket is disconnected or the activity is no longer
            // active. Either condition alone stops the card.
            return;
        }

        flyingCardSecond.setVisibility(View.VISIBLE); // Show the flying card

        // Set up the animation (move, scale, and spin the card)
        final AnimationSet animationSet = new AnimationSet(true);
        // With fillAfter false the view snaps back to its laid-out place when the set ends. That
        // is why the completion step hides it and shows the card's image on andarCard instead.
        animationSet.setFillAfter(false);

        Logger.log("WWWWWWWWWWWWW  X:::::::  ::::Y  " + startX + " , " + andarX + " , " + startY + " , " + andarY);

        // Move card from the deck to the Andar position
        TranslateAnimation translate = new TranslateAnimation(
                startX, andarX, startY, andarY);
        translate.setDuration(animationDuration);

        // Make the card slightly smaller during flight
        ScaleAnimation scale = new ScaleAnimation(
                1.0f, 0.68f, 1.0f, 0.68f,
                Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        scale.setDuration(scaleDuration);

        // Spin the card 360 degrees
        RotateAnimation rotateAnimation = new RotateAnimation(0.0f, 360.0f,
                Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        rotateAnimation.setDuration(animationDuration);

        // Combine spin, scale, and move animations
        animationSet.addAnimation(rotateAnimation);
        animationSet.addAnimation(scale);
        animationSet.addAnimation(translate);

        // Start the animation
        flyingCardSecond.bringToFront();
        flyingCardSecond.startAnimation(animationSet);

        // Play sound for card movement
        try {
            soundPlayer.playDealtCardSound();
        } catch (Exception e) {
            e.printStackTrace();
        }

        // After animation finishes, process the card
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                flyingCardSecond.setVisibility(View.INVISIBLE); // Hide flying card

                // For a code in the cardCodes format, exactly one entry is contained in cardCode,
                // so the body runs once. A code matching no entry changes nothing and does not
                // advance cardIndex, so the deal stops there.
                for (int i = 0; i < cardCodes.length; i++) {
                    if (cardCode.contains(cardCodes[i])) {
                        andarCard.setBackgroundResource(cardDrawables[i]); // Show card on Andar
                        andarCard.setVisibility(View.VISIBLE);

                        // Check if card matches one of the round's four cards
                        if (cardCode.equals(kaliCode) || cardCode.equals(fullyCode)
                                || cardCode.equals(heartCode) || cardCode.equals(circuitCode)) {
                            Logger.log("andarbahar :: kali " + kaliCode + " fully " + fullyCode
                                    + " heart " + heartCode + " circuit " + circuitCode + " ::card " + cardCode);

                            // Report the matching card to the server
                            if (SocketManager.socket.connected() && !isFinishing()) {
                                loadingHelper.showLoader(); // Show loading spinner
                                BetService.sendAbWin(cardIndex,
                                        cardCode, betKey);
                                // Emptying the list makes sure no leftover card of this round can
                                // be dealt later.
                                allCards.clear();
                            }
                            return;
                        }

                        // The next card goes to Bahar. When cardIndex reaches allCards.size()
                        // without a match, the deal simply stops with no report. For example, with
                        // 5 cards and no match, indices 0, 2 and 4 land on Andar and 1 and 3 on
                        // Bahar.
                        cardIndex++; // Move to next card
                        if (cardIndex < allCards.size()) {
                            animateBaharCard(allCards.get(cardIndex)); // Animate Bahar card
                        }
                    }
                }
            }
        }, animationDuration);
    }

    /**
     * Mirror of animateAndarCard, using baharX, baharY and baharCard, and handing the next card
     * back to animateAndarCard.
     */
    private void animateBaharCard(final String cardCode) {

        // Same guard as animateAndarCard. The card is skipped when disconnected or inactive.
        if (!SocketManager.socket.connected() || !gameActive) {
            return;
        }
        flyingCardSecond.setVisibility(View.VISIBLE);

        final AnimationSet animationSet = new AnimationSet(true);
        animationSet.setFillAfter(false);


        Logger.log("WWWWWWWWWWWWW  X:::::::  ::::Y  " + startX + " , " + andarX + " , " + startY + " , " + andarY);

        TranslateAnimation translate = new TranslateAnimation(
                startX, baharX,
                startY, baharY);
        translate.setDuration(animationDuration);

        ScaleAnimation scale = new ScaleAnimation(
                1.0f, 0.68f, 1.0f, 0.68f, Animation.RELATIVE_TO_SELF,
                0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        scale.setDuration(scaleDuration);

        RotateAnimation rotateAnimation = new RotateAnimation(0.0f, 360.0f,
                Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);

        rotateAnimation.setDuration(animationDuration);

        animationSet.addAnimation(rotateAnimation);
        animationSet.addAnimation(scale);
        animationSet.addAnimation(translate);


        flyingCardSecond.bringToFront();
        flyingCardSecond.startAnimation(animationSet);

        try {
            soundPlayer.playDealtCardSound();
        } catch (Exception ex) {
            ex.printStackTrace();
        }


        // Same completion step as the Andar side: reveal the card on baharCard, report a match
        // with the current cardIndex, or pass the next card to Andar.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                flyingCardSecond.setVisibility(View.INVISIBLE);
                for (int i = 0; i < cardCodes.length; i++) {
                    if (cardCode.contains(cardCodes[i])) {
                        baharCard.setBackgroundResource(cardDrawables[i]);
                        baharCard.setVisibility(View.VISIBLE);
                        if (cardCode.equals(kaliCode) || cardCode.equals(fullyCode)
                                || cardCode.equals(heartCode) || cardCode.equals(circuitCode)) {
                            Logger.log("andarbahar 1 :: kali " + kaliCode + " fully " + fullyCode
                                    + " heart " + heartCode + " circuit " + circuitCode + " ::card " + cardCode);
                            if (SocketManager.socket.connected() && !isFinishing()) {
                                loadingHelper.showLoader();
                                BetService.sendAbWin(cardIndex,
                                        cardCode, betKey);
                                allCards.clear();
                            }
                            return;
                        }
                        cardIndex++;
                        if (cardIndex < allCards.size()) {
                            animateAndarCard(allCards.get(cardIndex));
                        }
                    }
                }
            }
        }, animationDuration);

    }

    /**
     * Shows the out-of-coins alert from handleBetResponse, building a new Dialog on each call. The
     * close icon leaves the game with a close request, finish and resetState. The button opens
     * CoinStore on top without finishing this activity.
     */
    private void showAlertDialog(String title, String msg, String buttonText) {
        Dialog dialog = new Dialog(this, R.style.Theme_Transparent);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.alert_dialog);
        dialog.setCancelable(false);
        dialog.getWindow().getAttributes().windowAnimations = R.style.PauseDialogAnimation;

        FrameLayout main_frame = (FrameLayout) dialog
                .findViewById(R.id.main_frame);
        LinearLayout mainLinear = (LinearLayout) dialog
                .findViewById(R.id.main_linear);
        TextView textviewTitle = (TextView) dialog
                .findViewById(R.id.title);
        ImageView line = (ImageView) dialog
                .findViewById(R.id.line);
        TextView textviewMsg = (TextView) dialog
                .findViewById(R.id.message);
        Button okButton = (Button) dialog
                .findViewById(R.id.button1);
        ImageView close = (ImageView) dialog
                .findViewById(R.id.close);

        textviewTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                gameState.scaleToHeight(40));
        textviewMsg.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                gameState.scaleToHeight(30));
        okButton.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                gameState.scaleToHeight(30));

        textviewTitle.setTypeface(FontLoader.typeface);
        textviewMsg.setTypeface(FontLoader.typeface);
        okButton.setTypeface(FontLoader.typeface);

        textviewTitle.setText("" + title);
        textviewMsg.setText("" + msg);
        okButton.setText("" + buttonText);

        /*------------Main Frame---------------*/
        int width = 1280 * gameState.designHeight / 1280;
        // This works out to the full GameConfig.designWidth, and the width above to the full
        // designHeight, so the frame fills the design area.
        int height = 720 * GameConfig.designWidth / 720;

        FrameLayout.LayoutParams webParams = new FrameLayout.LayoutParams(
                width, height, Gravity.CENTER);

        main_frame.setLayoutParams(webParams);

        /*------------MainLinear---------------*/
        width = 650 * gameState.designHeight / 1280;

        FrameLayout.LayoutParams mainLinearParam = new FrameLayout.LayoutParams(
                width,
                FrameLayout.LayoutParams.WRAP_CONTENT,
                Gravity.CENTER);

        mainLinear.setLayoutParams(mainLinearParam);

        /*------------line---------------*/

        width = 160 * gameState.designHeight / 1280;
        int height1 = 6 * width / 160;

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                width, height1);
        // These 15 px margins are fixed pixels, while the message margins below scale with
        // designWidth.
        params.topMargin = 15;
        params.bottomMargin = 15;
        line.setLayoutParams(params);

        /*------------Message---------------*/
        width = LinearLayout.LayoutParams.WRAP_CONTENT;
        height = LinearLayout.LayoutParams.WRAP_CONTENT;

        LinearLayout.LayoutParams dialogParams = new LinearLayout.LayoutParams(
                width, height);

        // 15 design units against 720, for example 1080 * 15 / 720 = 22 px after truncation.
        dialogParams.topMargin = 15 * GameConfig.designWidth / 720;
        dialogParams.bottomMargin = dialogParams.topMargin;

        textviewMsg.setLayoutParams(dialogParams);

        /*------------Close (same size as the bet dialog's close) ---------------*/
        width = 80 * gameState.designHeight / 1280;
        // At designHeight 1920 this is 120 px wide and 120 * 79 / 80 = 118 px high.
        height = width * 79 / 80;

        FrameLayout.LayoutParams closeparam = new FrameLayout.LayoutParams(
                width, height, Gravity.RIGHT | Gravity.TOP);

        closeparam.rightMargin = 18 * gameState.designHeight / 1280;

        closeparam.topMargin = 14 * GameConfig.designWidth / 720;

        close.setLayoutParams(closeparam);

        /*------------click Listener on close btn---------------*/
        close.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                try {
                    soundPlayer.playButtonClickSound();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }


                SocketManager.dismissDialogSafely(
                        dialog);

                BetService.sendCabRequest();
                finish();

                resetState();
            }
        });



        /*------------Ok Btn---------------*/
        width = 177 * gameState.designHeight / 1280;
        // At 1920 the button is 265 px wide and 77 * 265 / 177 = 115 px high, and the top margin
        // below is 115 / 5 = 23 px.
        height = 77 * width / 177;

        LinearLayout.LayoutParams okBtnParam = new LinearLayout.LayoutParams(
                width, height);

        okBtnParam.topMargin = height / 5;

        okButton.setLayoutParams(okBtnParam);
        /*------------okButton  ---------------*/
        okButton.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {

                try {
                    soundPlayer.playButtonClickSound();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                try {
                    SocketManager.dismissDialogSafely(
                            dialog);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                // The alert is dismissed and the store opens on top; this activity stays alive
                // underneath and keeps its state.
                startActivity(new Intent(getApplicationContext(), CoinStore.class));
                overridePendingTransition(R.anim.righttoleft, R.anim.none);
            }
        });

        if (!isFinishing()) {
            SocketManager.showDialogFullscreen(dialog, this);
        }
    }


    /**
     * Shows the round result after the 1095 message, reusing the alert_dialog layout with its chip
     * row. chips is gameState.timestamp. Its OK button asks the server for the next step through
     * sendSabRequest and leaves the loader up until a handler branch hides it.
     */
    private void showResultDialog(boolean win, long chips) {
        Dialog dialog = new Dialog(this, R.style.Theme_Transparent);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.alert_dialog);
        dialog.setCancelable(false);
        dialog.getWindow().getAttributes().windowAnimations = R.style.PauseDialogAnimation;

        FrameLayout main_frame = (FrameLayout) dialog
                .findViewById(R.id.main_frame);
        LinearLayout mainLinear = (LinearLayout) dialog
                .findViewById(R.id.main_linear);
        TextView textviewTitle = (TextView) dialog
                .findViewById(R.id.title);
        ImageView line = (ImageView) dialog
                .findViewById(R.id.line);


        TextView textviewMsg = (TextView) dialog
                .findViewById(R.id.message);
        Button okButton = (Button) dialog
                .findViewById(R.id.button1);

        LinearLayout chipLinear = (LinearLayout) dialog
                .findViewById(R.id.chip_wala_linear);

        TextView beforeText = (TextView) dialog
                .findViewById(R.id.before_txt);
        TextView afterText = (TextView) dialog
                .findViewById(R.id.after_txt);
        ImageView chipImages = (ImageView) dialog
                .findViewById(R.id.chip_icn);

        textviewTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                gameState.scaleToHeight(40));
        textviewMsg.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                gameState.scaleToHeight(30));
        okButton.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                gameState.scaleToHeight(30));


        beforeText.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                gameState.scaleToHeight(30));
        afterText.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                gameState.scaleToHeight(30));


        textviewTitle.setTypeface(FontLoader.typeface);
        textviewMsg.setTypeface(FontLoader.typeface);
        okButton.setTypeface(FontLoader.typeface);

        beforeText.setTypeface(FontLoader.typeface);
        afterText.setTypeface(FontLoader.typeface);


        okButton.setText("Ok");

        // The win layout needs both the server's flag and a positive amount. For example, win true
        // with chips 0 falls through to the lost layout and its sound.
        if (win && chips > 0) {

            try {
                soundPlayer.playHukumOpenSound();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            textviewMsg.setVisibility(View.GONE);
            chipLinear.setVisibility(View.VISIBLE);
            beforeText.setText("You Won ");
            afterText.setText(PreferenceManager.formatChipsShort(chips) + " Chips");
            textviewTitle.setText("Congratulations!");
        } else {
            try {
                soundPlayer.playLoseSound();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            textviewMsg.setText("Opps!! Better Luck for Next Time!!");
            textviewTitle.setText("Lost");
            chipLinear.setVisibility(View.GONE);
        }
        /*------------Main Frame---------------*/
        int width = 1280 * gameState.designHeight / 1280;
        int height = 720 * GameConfig.designWidth / 720;

        FrameLayout.LayoutParams webParams = new FrameLayout.LayoutParams(
                width, height, Gravity.CENTER);

        main_frame.setLayoutParams(webParams);

        /*------------MainLinear---------------*/
        width = 650 * gameState.designHeight / 1280;

        FrameLayout.LayoutParams mainLinearParam = new FrameLayout.LayoutParams(
                width,
                FrameLayout.LayoutParams.WRAP_CONTENT,
                Gravity.CENTER);

        mainLinear.setLayoutParams(mainLinearParam);

        /*------------line---------------*/

        width = 160 * gameState.designHeight / 1280;
        int height1 = 6 * width / 160;

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                width, height1);
        params.topMargin = 15;
        params.bottomMargin = 15;
        line.setLayoutParams(params);

        /*------------Message---------------*/
        width = LinearLayout.LayoutParams.WRAP_CONTENT;
        height = LinearLayout.LayoutParams.WRAP_CONTENT;

        LinearLayout.LayoutParams dialogParams = new LinearLayout.LayoutParams(
                width, height);

        dialogParams.topMargin = 15 * GameConfig.designWidth / 720;
        dialogParams.bottomMargin = dialogParams.topMargin;

        textviewMsg.setLayoutParams(dialogParams);

        /*------------Chip Image---------------*/
        params = (LinearLayout.LayoutParams) chipImages.getLayoutParams();
        // The chip icon is a square of 30 design units, for example 45 px at 1920, with top and
        // bottom margins of 20 * 1080 / 720 = 30 px.
        params.width = params.height = 30 * gameState.designHeight / 1280;

        params.topMargin = params.bottomMargin = 20 * GameConfig.designWidth / 720;

        /*------------Ok Btn---------------*/
        width = 177 * gameState.designHeight / 1280;
        height = 77 * width / 177;

        LinearLayout.LayoutParams okBtnParam = new LinearLayout.LayoutParams(
                width, height);

        okBtnParam.topMargin = height / 5;

        okButton.setLayoutParams(okBtnParam);
        /*------------okButton  ---------------*/
        okButton.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Uses the same lastClickTime as onClick and the bet buttons, so a tap within 1000
                // ms of any of them is ignored.
                if (SystemClock.elapsedRealtime() - lastClickTime < 1000) {
                    return;
                }
                lastClickTime = SystemClock.elapsedRealtime();
                soundPlayer.playButtonClickSound();
                try {
                    SocketManager.dismissDialogSafely(
                            dialog);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                // The loader stays up until the next message reaches the handler, because every
                // branch there hides it.
                loadingHelper.showLoader();
                BetService.sendSabRequest();
            }
        });

        if (!isFinishing()) {
            SocketManager.showDialogFullscreen(dialog, this);
        }
    }

    /**
     * Builds and shows the bet dialog for one round, creating a new Dialog on each call. discard
     * becomes gameState.lastKey and selects the four card images, price and ts fill the win label,
     * and the Andar or Bahar button places the bet. Any Exception before the final show call is
     * caught and printed, and the dialog is then not shown.
     */
    private void showBetDialog(final long price, final int discard, final long ts) {

        try {
            String kaliCard = "";
            final String heartCard, fullyCard, circuitCard;
            // Stored before the dialog is built, so updateTable, run from the side buttons,
            // rebuilds the same four codes. For example, discard 14 gives lastKey "14" and the
            // codes "K-14", "L-14", "F-14" and "S-14".
            gameState.lastKey = String.valueOf(discard);
            kaliCard = "K-" + String.valueOf(discard);
            heartCard = "L-" + String.valueOf(discard);
            fullyCard = "F-" + String.valueOf(discard);
            circuitCard = "S-" + String.valueOf(discard);

            final Dialog dialog = new Dialog(this, R.style.Theme_Transparent);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.andar_bahar_begin);
            dialog.setCancelable(false);
            dialog.getWindow().getAttributes().windowAnimations = R.style.PauseDialogAnimation;


            LinearLayout main_linear = (LinearLayout) dialog
                    .findViewById(R.id.main_andar_bahar);

            LinearLayout bet_linear = (LinearLayout) dialog
                    .findViewById(R.id.bet_linear);

            LinearLayout chip_linear = (LinearLayout) dialog
                    .findViewById(R.id.chip_linear_main);
            ImageView home_button = (ImageView) dialog
                    .findViewById(R.id.andr_bahar_home);

            final Button help_button = (Button) dialog
                    .findViewById(R.id.andr_bahar_help);
            LinearLayout layout_Left_button = (LinearLayout) dialog
                    .findViewById(R.id.layout_Left_button);
            final Button coin_button = (Button) dialog
                    .findViewById(R.id.coin_icon);
            layout_Left_button.setVisibility(View.VISIBLE);

            LinearLayout chip_linear_1 = (LinearLayout) dialog
                    .findViewById(R.id.chip_linear_1);
            LinearLayout chip_linear_2 = (LinearLayout) dialog
                    .findViewById(R.id.chip_linear_2);

            LinearLayout card_linear = (LinearLayout) dialog
                    .findViewById(R.id.card_linear_main);

            LinearLayout andar_bahar_linear = (LinearLayout) dialog
                    .findViewById(R.id.help_andar_bahar_linear);

            LinearLayout button_linear = (LinearLayout) dialog
                    .findViewById(R.id.andar_bahar_button_linear);

            ImageView img_bet_border = (ImageView) dialog
                    .findViewById(R.id.img_bet_border);

            ImageView img_win_border = (ImageView) dialog
                    .findViewById(R.id.img_win_border);

            ImageView coinImage1 = (ImageView) dialog
                    .findViewById(R.id.coin1);
            ImageView coinImage2 = (ImageView) dialog
                    .findViewById(R.id.coin2);

            ImageView card1 = (ImageView) dialog
                    .findViewById(R.id.card1);
            ImageView card2 = (ImageView) dialog
                    .findViewById(R.id.card2);
            ImageView card3 = (ImageView) dialog
                    .findViewById(R.id.card3);
            ImageView card4 = (ImageView) dialog
                    .findViewById(R.id.card4);

            TextView bet_text = (TextView) dialog
                    .findViewById(R.id.bet_text_andar);

            TextView win_text = (TextView) dialog
                    .findViewById(R.id.win_text_andar);

            TextView bet_price = (TextView) dialog
                    .findViewById(R.id.betamount_text1);

            TextView winprice = (TextView) dialog
                    .findViewById(R.id.winamount_text2);

            TextView single_line = (TextView) dialog
                    .findViewById(R.id.help_andar_bahar1);

            TextView single_line_2 = (TextView) dialog
                    .findViewById(R.id.help_andar_bahar2);

            TextView instructionMessage = (TextView) dialog
                    .findViewById(R.id.andr_message);

            final Button andar_button = (Button) dialog
                    .findViewById(R.id.btn_andar);
            final Button bahar_button = (Button) dialog
                    .findViewById(R.id.btn_bahar);

            ImageView close = (ImageView) dialog
                    .findViewById(R.id.close_andar_bahar);

            /*--------------Main Linear-----------------*/

            FrameLayout.LayoutParams hourlyLaoutParam = (FrameLayout.LayoutParams) main_linear
                    .getLayoutParams();

            // At designHeight 1920 the dialog body is 1222 px wide and 1222 * 430 / 815 = 644 px
            // high.
            int width = scaleByWidth(815);
            int height = width * 430 / 815;

            hourlyLaoutParam.width = width;
            hourlyLaoutParam.height = height;
            hourlyLaoutParam.gravity = Gravity.CENTER;

             /*--------------Help Button stands at right of the dialog-----------------*/

            hourlyLaoutParam = (FrameLayout.LayoutParams) help_button
                    .getLayoutParams();

            width = scaleByWidth(81);
            height = width;

            // At 1080 and 1920 these are 1080 * 11 / 720 = 16 px on top and 1920 * 105 / 1280 =
            // 157 px on the right, so the help button sits left of the close icon.
            int topMargin = 11 * GameConfig.designWidth / 720;
            int rightMargin = gameState.designHeight * 105 / 1280;

            hourlyLaoutParam.width = width;
            hourlyLaoutParam.height = height;

            hourlyLaoutParam.topMargin = topMargin;
            hourlyLaoutParam.rightMargin = rightMargin;

            help_button.setLayoutParams(hourlyLaoutParam);

            // *******************************Listener of the help button
            help_button.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    soundPlayer.playButtonClickSound();
                    showHelpDialog();
                }
            });

            LinearLayout.LayoutParams layout = (LinearLayout.LayoutParams) bet_linear
                    .getLayoutParams();

            int betLineMargin = scaleByWidth(2);

            layout.bottomMargin = betLineMargin;

            //******************************Home Button

            int margin = gameState.scaleHeightInt(81);

            GameConfig.scaleDesignWidth(81);

            LinearLayout.LayoutParams head = (LinearLayout.LayoutParams) home_button.getLayoutParams();

            head.width = margin;
            head.height = margin;

            home_button.setLayoutParams(head);


             /*-----------------------------Coin Button setting----------------------*/


            int coinWidth = gameState.scaleHeightInt(200);
            int coinHeight = GameConfig.scaleDesignWidth(78);


            LinearLayout.LayoutParams head1 = (LinearLayout.LayoutParams) coin_button.getLayoutParams();
            head1.width = coinWidth;
            head1.height = coinHeight;
            coin_button.setLayoutParams(head1);
            // getCoins() must hold a numeric string. Otherwise parseLong throws, the outer catch
            // skips everything after this point, and the dialog is never shown.
            coin_button.setText(PreferenceManager.formatChipsShort(Long.parseLong(PreferenceManager.getCoins())));


            OnClickListener homeCoin = new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // The coin path finishes without calling resetState, so GameConfig's betSide,
                    // lastKey and timestamp keep this round's values.
                    if (v == coin_button) {
                        soundPlayer.playButtonClickSound();
                        SocketManager.dismissDialogSafely(
                                dialog);

                        BetService.sendCabRequest();
                        finish();
                        startActivity(new Intent(getApplicationContext(), CoinStore.class));
                        overridePendingTransition(R.anim.righttoleft, R.anim.none);


                    } else if (v == home_button) {
                        soundPlayer.playButtonClickSound();
                        SocketManager.dismissDialogSafely(
                                dialog);
                        if (MiniGame.messageHandler != null) {
                            MiniGame.messageHandler.sendEmptyMessage(2009);
                        }

                        BetService.sendCabRequest();

                        resetState();

                        finish();
                        overridePendingTransition(R.anim.none,
                                android.R.anim.slide_out_right);

                    }


                }
            };


            home_button.setOnClickListener(homeCoin);
            coin_button.setOnClickListener(homeCoin);


            /*--------------Linear ---------------*/
            LinearLayout.LayoutParams linearParam = (LinearLayout.LayoutParams) chip_linear
                    .getLayoutParams();

            linearParam.bottomMargin = scaleByWidth(15);

            linearParam = (LinearLayout.LayoutParams) card_linear
                    .getLayoutParams();

            linearParam.bottomMargin = scaleByWidth(15);

            /*--------------Linear Button---------------*/
            linearParam = (LinearLayout.LayoutParams) button_linear
                    .getLayoutParams();

            linearParam.topMargin = scaleByWidth(20);

            /*---------------Instruction Message----------------*/
            linearParam = (LinearLayout.LayoutParams) instructionMessage
                    .getLayoutParams();

            linearParam.topMargin = scaleByWidth(5);

            /*---------------Text Border----------------*/
            FrameLayout.LayoutParams frameParam = (FrameLayout.LayoutParams) img_bet_border
                    .getLayoutParams();

            frameParam.width = scaleByWidth(180);
            img_bet_border.setLayoutParams(frameParam);

            // The win border receives the same params object as the bet border, so both are
            // scaleByWidth(180) wide.
            img_win_border.setLayoutParams(frameParam);

            /*---------------Coin----------------*/
            LinearLayout.LayoutParams coinParam = (LinearLayout.LayoutParams) coinImage1
                    .getLayoutParams();

            coinParam.width = coinParam.height = scaleByWidth(32);

            coinParam.rightMargin = scaleByWidth(2);

            // coinImage2 shares coinImage1's params, so both coins are squares of scaleByWidth(32)
            // with the same right margin.
            coinImage2.setLayoutParams(coinParam);

            /*---------------Card Width----------------*/
            int oldWidth = 94, oldHeight = 138;

            LinearLayout.LayoutParams cardParam = (LinearLayout.LayoutParams) card1
                    .getLayoutParams();

            // The width scales from 95 but the height from 94. At 1920 that gives 142 px wide and
            // 141 * 138 / 94 = 207 px high.
            cardParam.width = scaleByWidth(95);

            cardParam.height = (scaleByWidth(oldWidth) * oldHeight) / oldWidth;

            cardParam.rightMargin = scaleByWidth(5);

            card2.setLayoutParams(cardParam);
            card3.setLayoutParams(cardParam);

            // A copy is made so card4 alone loses the right margin, while card2 and card3 keep
            // scaleByWidth(5) through the shared object.
            LinearLayout.LayoutParams lastCardParam = new LinearLayout.LayoutParams(cardParam);
            lastCardParam.rightMargin = 0;

            card4.setLayoutParams(lastCardParam);

            /*---------------Andar and Bahar buttons----------------*/
            LinearLayout.LayoutParams andar_bahar_parm = (LinearLayout.LayoutParams) andar_button
                    .getLayoutParams();

            oldWidth = 151;
            oldHeight = 63;

            // At 1920 each side button is 226 px wide and 226 * 63 / 151 = 94 px high, with 18 px
            // of margin between them.
            andar_bahar_parm.width = scaleByWidth(oldWidth);
            andar_bahar_parm.height = (scaleByWidth(oldWidth) * oldHeight)
                    / oldWidth;

            andar_bahar_parm.rightMargin = scaleByWidth(12);

            andar_bahar_parm = (LinearLayout.LayoutParams) bahar_button
                    .getLayoutParams();

            oldWidth = 151;
            oldHeight = 63;

            andar_bahar_parm.width = scaleByWidth(oldWidth);
            andar_bahar_parm.height = (scaleByWidth(oldWidth) * oldHeight)
                    / oldWidth;
            andar_bahar_parm.leftMargin = scaleByWidth(12);


            /*----------Close button----------------*/
            width = 80 * gameState.designHeight / 1280;
            height = width * 79 / 80;

            FrameLayout.LayoutParams helplaoyutParams = new FrameLayout.LayoutParams(
                    width, height, Gravity.RIGHT | Gravity.TOP);

            rightMargin = 18 * gameState.designHeight / 1280;
            topMargin = 14 * GameConfig.designWidth / 720;

            helplaoyutParams.rightMargin = rightMargin;
            helplaoyutParams.topMargin = topMargin;

            close.setLayoutParams(helplaoyutParams);

            // *********************************With the help of this Text size we
            // are able to scale the textsize.
            bet_text.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                    gameState.scaleToHeight(18));
            win_text.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                    gameState.scaleToHeight(18));

            bet_price.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                    gameState.scaleToHeight(23));
            winprice.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                    gameState.scaleToHeight(23));

            single_line.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                    gameState.scaleToHeight(21));
            single_line_2.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                    gameState.scaleToHeight(21));

            instructionMessage.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                    gameState.scaleToHeight(22));

            instructionMessage.setTypeface(FontLoader.typeface);

            bahar_button.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                    gameState.scaleToHeight(19));
            andar_button.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                    gameState.scaleToHeight(19));


            // Matches updateTable's rule: while free rounds remain, the bet shows "Free" without a
            // coin; otherwise the bet label shows 1.
            if (gameState.retryAttempts > 0) {
                instructionMessage.setText("Play for free");
                bet_price.setText("Free");
                coinImage1.setVisibility(View.GONE);
            } else {
                instructionMessage.setText("Use gold coins to play Andar-Bahar game and win up to 1 Million chips");

                bet_price.setText("1");

            }
            // For example, price 500 with ts 0 shows formatChipsShort(1000); the 1092 branch
            // always passes ts 0.
            if (ts == 0) {

                winprice.setText(PreferenceManager.formatChipsShort(price * 2));
            } else {
                winprice.setText(PreferenceManager.formatChipsShort(ts));
            }

            OnClickListener getKey = new OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Blocks a second side tap within 1000 ms, so the same bet cannot be sent
                    // twice from one double tap.
                    if (SystemClock.elapsedRealtime() - lastClickTime < 1000) {
                        return;
                    }
                    lastClickTime = SystemClock.elapsedRealtime();
                    // ************************************ Bet andar
                    // ***********************************************************************
                    if (v == andar_button) {
                        soundPlayer.playButtonClickSound();
                        loadingHelper.showLoader();

                        // betSide must be set before updateTable, which reads it to highlight the
                        // chosen frame. sendAbAction receives only betKey as its argument.
                        gameState.betSide = "A";
                        BetService.sendAbAction(
                                betKey);
                        // The table is redrawn before any card arrives, and the loader shown above
                        // stays up until the 1097 message hides it.
                        updateTable();

                        if (!isFinishing()) {
                            try {
                                SocketManager.dismissDialogSafely(
                                        dialog);
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }

                        }


                    }

                    // ************************************ Bet BAHAR
                    // ***********************************************************************
                    else if (v == bahar_button) {
                        soundPlayer.playButtonClickSound();

                        loadingHelper.showLoader();

                        gameState.betSide = "B";
                        BetService.sendAbAction(
                                betKey);
                        updateTable();

                        if (!isFinishing()) {
                            SocketManager.dismissDialogSafely(
                                    dialog);
                        }


                    }

                }

            };

            bahar_button.setOnClickListener(getKey);
            andar_button.setOnClickListener(getKey);

            close.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    soundPlayer.playButtonClickSound();

                    // The close request is sent even when the activity is already finishing, but
                    // dismissal, finish and resetState run only when it is not.
                    BetService.sendCabRequest();

                    if (!isFinishing()) {
                        try {
                            SocketManager.dismissDialogSafely(
                                    dialog);
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                        finish();
                        resetState();
                    }

                }
            });

            //****************************Set the card

            for (int i = 0; i < cardCodes.length; i++) {
                if (kaliCard.contains(cardCodes[i])) {
                    card1.setBackgroundResource(cardDrawables[i]);
                } else if (heartCard.contains(cardCodes[i])) {
                    card2.setBackgroundResource(cardDrawables[i]);
                } else if (fullyCard.contains(cardCodes[i])) {
                    card3.setBackgroundResource(cardDrawables[i]);
                } else if (circuitCard.contains(cardCodes[i])) {
                    card4.setBackgroundResource(cardDrawables[i]);
                }
            }

            SocketManager.showDialogFullscreen(dialog, this);

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }


    /**
     * Scales a value designed for a 720px height to the given height.
     */
    public int scaleByHeight(int param, int divisor) {
        // For example, with GameConfig.designWidth 1080 as divisor, scaleByHeight(20, 1080) =
        // 1080 * 20 / 720 = 30. Integer division truncates.
        int dim = divisor * param / 720;
        return dim;
    }

    /**
     * Scales a value designed for a 1280px width to the screen width.
     */
    private int scaleByWidth(int param) {
        // gameState.designHeight is the width basis. For example, 1920 * 745 / 1280 = 1117 after
        // integer truncation, and the multiplication comes first so small values keep their
        // precision.
        int dim = (gameState.designHeight * param) / 1280;
        return dim;
    }


    /**
     * Shows a server error from the 404 branch using alert_dialog. With showBuy, a Buy Coins
     * button sized like OK appears, and OK finishes the activity as well as dismissing. Without
     * it, OK only dismisses and the table stays open.
     */
    private void showErrorDialog(String title, String msg, String buttonText, boolean showBuy) {

        // The field keeps only the latest error dialog. Each dialog's button handlers dismiss
        // that dialog.
        errorDialog = new Dialog(this, R.style.Theme_Transparent);
        final Dialog dialog = errorDialog;
        errorDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        errorDialog.setContentView(R.layout.alert_dialog);
        errorDialog.setCancelable(false);

        FrameLayout main_frame = (FrameLayout) errorDialog
                .findViewById(R.id.main_frame);
        LinearLayout mainLinear = (LinearLayout) errorDialog
                .findViewById(R.id.main_linear);
        TextView textviewTitle = (TextView) errorDialog
                .findViewById(R.id.title);
        ImageView line = (ImageView) errorDialog
                .findViewById(R.id.line);
        TextView textviewMsg = (TextView) errorDialog
                .findViewById(R.id.message);
        Button okButton = (Button) errorDialog
                .findViewById(R.id.button1);
        Button buyButton = (Button) errorDialog
                .findViewById(R.id.button2);

        textviewTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                gameState.scaleToHeight(40));
        textviewMsg.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                gameState.scaleToHeight(30));
        okButton.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                gameState.scaleToHeight(30));

        textviewTitle.setTypeface(FontLoader.typeface);
        textviewMsg.setTypeface(FontLoader.typeface);
        okButton.setTypeface(FontLoader.typeface);

        textviewTitle.setText("" + title);
        textviewMsg.setText("" + msg);
        okButton.setText("" + buttonText);
        buyButton.setText("Buy Coins");

        /*------------Main Frame---------------*/
        int width = 1280 * gameState.designHeight / 1280;
        int height = 720 * GameConfig.designWidth / 720;

        FrameLayout.LayoutParams webParams = new FrameLayout.LayoutParams(
                width, height, Gravity.CENTER);

        main_frame.setLayoutParams(webParams);

        /*------------MainLinear---------------*/
        width = 650 * gameState.designHeight / 1280;

        FrameLayout.LayoutParams mainLinearParam = new FrameLayout.LayoutParams(
                width,
                FrameLayout.LayoutParams.WRAP_CONTENT,
                Gravity.CENTER);

        mainLinear.setLayoutParams(mainLinearParam);

        /*------------line---------------*/

        width = 160 * gameState.designHeight / 1280;
        int height1 = 6 * width / 160;

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                width, height1);
        params.topMargin = 15;
        params.bottomMargin = 15;
        line.setLayoutParams(params);

        /*------------Message---------------*/
        width = LinearLayout.LayoutParams.WRAP_CONTENT;
        height = LinearLayout.LayoutParams.WRAP_CONTENT;

        LinearLayout.LayoutParams dialogParams = new LinearLayout.LayoutParams(
                width, height);


        dialogParams.topMargin = 15 * GameConfig.designWidth / 720;
        dialogParams.bottomMargin = dialogParams.topMargin;

        textviewMsg.setLayoutParams(dialogParams);

        //*********************************************OK Button.


        if (showBuy) {
            // At designHeight 1920 both buttons are 250 px wide and 77 * 250 / 167 = 115 px high;
            // the buy button adds a 50 px left gap.
            width = 167 * gameState.designHeight / 1280;
            height = 77 * width / 167;

            LinearLayout.LayoutParams okBtnParam = new LinearLayout.LayoutParams(
                    width, height);

            okBtnParam.topMargin = height / 5;

            // Only on this path is OK resized. Without showBuy, the button keeps the size from the
            // layout file.
            okButton.setLayoutParams(okBtnParam);

            //*******************************Buy Button

            width = 167 * gameState.designHeight / 1280;
            height = 77 * width / 167;

            LinearLayout.LayoutParams buyButtonParam = new LinearLayout.LayoutParams(
                    width, height);

            buyButtonParam.topMargin = height / 5;
            buyButtonParam.leftMargin = width / 5;
            buyButton.setLayoutParams(buyButtonParam);

            buyButton.setVisibility(View.VISIBLE);

            buyButton.setText("Buy Coins");

            buyButton.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        if (dialog != null && dialog.isShowing()) {
                            try {
                                SocketManager.dismissDialogSafely(
                                        dialog);
                                // The store opens and this screen finishes only when this
                                // dialog is still showing. The click sound plays in either case.
                                startActivity(new Intent(Andar_Bahar.this, CoinStore.class));
                                finish();
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }
                        }
                        soundPlayer.playButtonClickSound();
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }

                }
            });
        }

        okButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                SocketManager.dismissDialogSafely(dialog);
                soundPlayer.playButtonClickSound();

                // showBuy is captured from the parameter, so the same dialog always finishes or
                // always stays, depending on how it was opened.
                if (showBuy) {
                    finish();

                }

            }
        });


        SocketManager.showDialogFullscreen(errorDialog, this);

    }
}
