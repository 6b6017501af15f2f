package com.welritia.dhap;
import android.content.Intent;
import android.os.CountDownTimer;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.quanevel.utils.PreferenceManager;
import com.quanevel.utils.LoaderDialog;
import com.quanevel.utils.Logger;
import com.quanevel.utils.SoundManager;
import com.quanevel.utils.TrackingEvents;
import com.quanevel.utils.AppSettings;
import com.quanevel.utils.ServerRequests;
import d.d.c.a_2;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Random;
import java.util.Timer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Game table screen for four seats. gameHandler is static and shared across instances of this
 * screen.
 */
public class PlayingScreen extends BaseActivity implements View.OnClickListener {
    public static Handler gameHandler = null;
    FrameLayout containerFrame;
    ImageView player4Image;
    FrameLayout bottomMenuFrame;
    ImageView player2Image;
    ImageView leftCardIcon;
    int cardWidth;
    ImageView bottomCardIcon;
    int gameSpeed;
    String category;
    TextView normalModeLabel;
    ImageView avatarSeat2;
    ImageView avatarSeat1;
    ImageView bottomCardView;
    ImageView coinContainer;
    ImageView normalModeIcon;
    TextView topRightLabel;
    FrameLayout actionButton;
    TextView bottomRightLabel;
    FrameLayout.LayoutParams cardLayoutParams;
    FrameLayout tutorialFrame;
    TextView tutorialText;
    Timer countdownTimer;
    float totalTime;
    TextView bluffText;
    TextView betLabel;
    int sequenceNumber;
    int betValue;
    int pendingSeat;
    LinearLayout bottomLinear;
    private TextView addedChipsText;
    LinearLayout playerLayout;
    TextView arrowText;
    LinearLayout bottomPanel;
    TextView waitingText;
    LinearLayout sideLayout;
    LinearLayout leftLayout;
    LinearLayout rightLayout;
    LinearLayout request_retry;
    LoaderDialog actionHelper;
    LinearLayout centerLayout;
    int mySeat;
    LinearLayout bottomHeartLayout1;
    int rightSeat;
    LinearLayout dealLayout;
    int seat4Id;
    LinearLayout cardLayout;
    FrameLayout animatingCardFrame;
    TextView prModeLabel;
    int bottomSeat;
    TextView seat1_coins_fly_text;
    TextView seat3_coins_fly_text;
    TextView seat2_coins_fly_text;
    ImageView magicBoxImage;
    TextView seat0_coins_fly_text;
    Animation bottomMenuAnimation;
    ImageView avatarSeat12;
    ImageView avatarSeat22;
    Button chipsButton;
    ImageView avatarSeat3;
    ImageView avatarSeat0;
    SoundManager dialogManager;
    /**
     * One key per table position. altSlotKeys differs only in the third entry.
     */
    final String[] seatKeys = new String[]{"k", "f", "s", "l"};
    final String[] altSlotKeys = new String[]{"k", "f", "c", "l"};
    boolean isBoxOpened = false;
    int[] cardOffset = new int[]{0, 0}, actionButtonLocation = new int[]{0, 0};
    int unreadCount = 0;
    AppSettings screenScaler = AppSettings.getInstance();
    boolean isTutorial = false, isPrMode = false, isJoining = false;
    int randomIndex = 0;
    int[] cardPosition = new int[]{0, 0}, seatOnePos = new int[]{0, 0}, rightCardLocation = new int[]{0, 0},
            leftCardLocation = new int[]{0, 0}, bottomCardLocation = new int[]{0, 0};
    float cp = 0.0f, ip = 0.0f;
    int elapsedSeconds = 0;
    int[] betOrigin = new int[]{0, 0};
    int[] leftSeatPos = new int[]{0, 0};
    int[] rightSeatPos = new int[]{0, 0};
    int[] topSeatPos = new int[]{0, 0};
    int[] bottomSeatPos = new int[]{0, 0};
    int[] bottomCardBackLocation = new int[]{0, 0}, topCardBackLocation = new int[]{0, 0},
            rightCardBackLocation = new int[]{0, 0}, leftCardBackLocation = new int[]{0, 0};
    boolean betPlaced = false;
    ArrayList<String> selectedCards = new ArrayList<>();
    /**
     * Width scales a 350/1280 reference by designHeight and height scales 200/720 by designWidth.
     * With designHeight 1280 and designWidth 720 this gives 350 x 200 px.
     */
    FrameLayout.LayoutParams tutorialLayoutParams = new FrameLayout.LayoutParams((screenScaler.designHeight * 350) / 1280, (AppSettings.designWidth * 200) / 720);

    /**
     * The layout params are shared across calls, so margins and size are reset each time. Only
     * steps "13" and "10" set a position and text; any other step keeps zero margins and the
     * previous text.
     */
    private void showTutorialHint(String step) {
        tutorialFrame.setVisibility(View.VISIBLE);

        // A running bob animation is cleared first so that two animations do not stack.
        if (tutorialFrame.getAnimation() != null) {
            tutorialFrame.clearAnimation();
        }

        tutorialLayoutParams.setMargins(0, 0, 0, 0);

        tutorialLayoutParams.width = (screenScaler.designHeight * 350) / 1280;
        tutorialLayoutParams.height = (AppSettings.designWidth * 200) / 720;

        switch (step) {
            case "13":
                tutorialLayoutParams.topMargin = (AppSettings.designWidth * 400) / 720;
                tutorialLayoutParams.leftMargin = (screenScaler.designHeight * 680) / 1280;
                tutorialText.setText(getResources().getString(R.string.selectCards));
                break;

            case "10":
                tutorialLayoutParams.topMargin = (AppSettings.designWidth * 400) / 720;
                tutorialLayoutParams.leftMargin = (screenScaler.designHeight * 450) / 1280;
                tutorialText.setText(getResources().getString(R.string.selectCards));
                break;
        }

        tutorialFrame.setBackgroundResource(R.drawable.bgtutorialcenterbottom);
        tutorialText.setGravity(Gravity.CENTER);

        // The hint bobs up by 80/1280 of designHeight and back, 500 ms each way, with no end. With
        // designHeight 1280 that is 80 px.
        int moveUpPixels = (screenScaler.designHeight * 80) / 1280;
        TranslateAnimation tutorialAnimation = new TranslateAnimation(0.0f, 0.0f, 0.0f, -moveUpPixels);
        tutorialAnimation.setFillAfter(false);
        tutorialAnimation.setRepeatCount(-1);
        tutorialAnimation.setRepeatMode(Animation.REVERSE);
        tutorialAnimation.setDuration(500L);

        tutorialFrame.startAnimation(tutorialAnimation);
    }

    /**
     * Highlights the winner's seat ring, opens the result screen and resets the table.
     */
    private void showWinnerScreen(String winnerJson) {
        finishUpdate();
        TrackingEvents.trackStep33();

        try {
            JSONObject winnerObj = new JSONObject(winnerJson);
            int winnerSeat = winnerObj.getJSONObject("data").getInt("seat");
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) waitingText.getLayoutParams();
            layoutParams.gravity = Gravity.CENTER;
            layoutParams.bottomMargin = 0;

            Logger.log("SSSSSSSSS::::" + winnerSeat);

            // Pivot mode 1 is RELATIVE_TO_SELF, so each ring spins about its own centre once per
            // second.
            final RotateAnimation starRotation = new RotateAnimation(0.0f, 360.0f, 1, 0.5f, 1, 0.5f);
            starRotation.setRepeatCount(-1);
            starRotation.setRepeatMode(-1);
            starRotation.setFillAfter(true);
            starRotation.setDuration(1000L);

            starRotation.setInterpolator(getApplicationContext(), android.R.anim.linear_interpolator);

            // After 5 seconds the star rings are cleared. The waiting text is shown only if no bet
            // was placed, and in the tutorial the activity closes.
            new CountDownTimer(5000L, 1000L) {
                public void onTick(long millisUntilFinished) {
                }

                public void onFinish() {
                    if (!betPlaced) {
                        waitingText.setText(getResources().getString(R.string.waitingforNewGameTxt));
                        waitingText.setVisibility(View.VISIBLE);
                    }
                    clearStarAnimations();
                    if (isTutorial) {
                        // From here the static handler stays null until it is assigned again.
                        PlayingScreen.gameHandler.removeCallbacksAndMessages(null);
                        PlayingScreen.gameHandler = null;
                        Logger.log("_Destroying Playinggggggg ClosePlaying Winner........");
                        finish();
                    }
                }
            }.start();

            if (mySeat == winnerSeat) {
                bottomCardIcon.setBackgroundResource(R.drawable.winner_frame);
                bottomCardIcon.setVisibility(View.VISIBLE);
                bottomCardIcon.startAnimation(starRotation);
            }

            if (bottomSeat == winnerSeat) {
                leftCardIcon.setBackgroundResource(R.drawable.winner_frame);
                leftCardIcon.setVisibility(View.VISIBLE);
                leftCardIcon.startAnimation(starRotation);
            }

            if (rightSeat == winnerSeat) {
                player2Image.setBackgroundResource(R.drawable.winner_frame);
                player2Image.setVisibility(View.VISIBLE);
                player2Image.startAnimation(starRotation);
            }

            if (seat4Id == winnerSeat) {
                player4Image.setBackgroundResource(R.drawable.winner_frame);
                player4Image.setVisibility(View.VISIBLE);
                player4Image.startAnimation(starRotation);
            }

            bottomLinear.setVisibility(View.GONE);
            clearSeatViews(winnerSeat);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // These steps run even when the winner JSON fails to parse, so the result screen always
        // opens and the table is always reset.
        a_2.a(actionButton, 1.0F);
        actionButton.setEnabled(true);

        Intent resultIntent = new Intent(this, WinnerScreen.class);
        // The "bootValue" extra carries the "tbv" value that applyTableState stored in
        // pendingSeat.
        resultIntent.putExtra("bootValue", pendingSeat);
        resultIntent.putExtra("data", winnerJson);
        resultIntent.putExtra("ran", randomIndex);
        resultIntent.putExtra("tut", isTutorial);
        startActivity(resultIntent);
        overridePendingTransition(R.anim.righttoleft, R.anim.none);
        resetTable(true);
        dialogManager.stopLastTenSeconds();
    }

    private void showChipAddedAnimation(final String amount) {
        Logger.log("_CHIP_ADDED_ANIM Method called");
        try {
            // Posted to the UI thread so the method can be called from any thread.
            runOnUiThread(() -> {
                addedChipsText.setText(amount);
                addedChipsText.setVisibility(View.GONE);
                Logger.log("_CHIP_ADDED_ANIM visibility set");
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private int findSeatByValue(String playerId) {
        for (int seatIndex = 1; seatIndex <= 4; ++seatIndex) {
            String seatKey = "s" + seatIndex;
            Logger.log("GGGGiftSSSSS:::::" + seatKey);
            if (!GlobalState.cachedResponses.containsKey(seatKey)) {
                continue;
            }

            HashMap<String, String> seatData = GlobalState.cachedResponses.get(seatKey);
            // containsValue matches the id against every field of the seat (name, cf, pp and the
            // rest), not only "id". The method returns 0 when no seat matches.
            if (seatData.containsValue(playerId)) {
                return seatIndex;
            }
        }
        return 0;
    }

    // Maps a table direction to a seat number (1..4) from whichever known seat is set, wrapping past 4.
    private int getSeatForDirection(final String direction) {
        if (direction.equalsIgnoreCase("right")) {
            if (seat4Id != 0) {
                final int rightOfK = seat4Id + 1;
                return (rightOfK > 4) ? 1 : rightOfK;
            }
            if (bottomSeat != 0) {
                final int rightOfS = bottomSeat + 2;
                return (rightOfS > 4) ? (rightOfS - 4) : rightOfS;
            }
            if (mySeat != 0) {
                final int rightOfL = mySeat + 3;
                return (rightOfL > 4) ? (rightOfL - 4) : rightOfL;
            }
        } else if (direction.equalsIgnoreCase("top")) {
            if (bottomSeat != 0) {
                final int topOfS = bottomSeat + 1;
                return (topOfS > 4) ? 1 : topOfS;
            }
            if (mySeat != 0) {
                final int topOfL = mySeat + 2;
                return (topOfL > 4) ? (topOfL - 4) : topOfL;
            }
            if (rightSeat != 0) {
                final int topOfF = rightSeat + 3;
                return (topOfF > 4) ? (topOfF - 4) : topOfF;
            }
        } else if (direction.equalsIgnoreCase("left")) {
            if (mySeat != 0) {
                final int leftOfL = mySeat + 1;
                return (leftOfL > 4) ? 1 : leftOfL;
            }
            if (rightSeat != 0) {
                final int leftOfF = rightSeat + 2;
                return (leftOfF > 4) ? (leftOfF - 4) : leftOfF;
            }
            if (seat4Id != 0) {
                final int leftOfK = seat4Id + 3;
                return (leftOfK > 4) ? (leftOfK - 4) : leftOfK;
            }
        } else if (direction.equalsIgnoreCase("bottom")) {
            if (rightSeat != 0) {
                final int bottomOfF = rightSeat + 1;
                return (bottomOfF > 4) ? 1 : bottomOfF;
            }
            if (seat4Id != 0) {
                final int bottomOfK = seat4Id + 2;
                return (bottomOfK > 4) ? (bottomOfK - 4) : bottomOfK;
            }
            if (bottomSeat != 0) {
                final int bottomOfS = bottomSeat + 3;
                return (bottomOfS > 4) ? (bottomOfS - 4) : bottomOfS;
            }
        }
        return 0;
    }

    /**
     * Loads tutorials/<name>.json from assets; "step1" reads tutorials/step1.json. Returns null
     * when the asset cannot be opened or read.
     */
    private String readTutorialJson(final String name) {
        try {
            final InputStream inputStream = this.getAssets().open("tutorials/" + name + ".json");
            final byte[] buffer = new byte[inputStream.available()];
            inputStream.read(buffer);
            inputStream.close();
            return new String(buffer, StandardCharsets.UTF_8);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Sums each view's top up the parent chain and stops at the child of the root view, so the
     * root's own offset is not included.
     */
    private int getOffsetTop(View view) {
        if (view.getParent() == view.getRootView()) {
            return view.getTop();
        } else {
            return view.getTop() + getOffsetTop((View) view.getParent());
        }
    }

    public void registerLayoutListeners() {
        // Starting x guess of half the design height plus half a card: 1280 and a card of 100 give
        // 690. The first layout pass overwrites it.
        cardPosition[0] = (screenScaler.designHeight / 2) + (cardWidth / 2);

        // These listeners are never removed, so every layout pass rewrites the shared position
        // arrays with current screen coordinates.
        animatingCardFrame.getViewTreeObserver().addOnGlobalLayoutListener(() -> animatingCardFrame.getLocationOnScreen(cardPosition));

        chipsButton.getViewTreeObserver().addOnGlobalLayoutListener(() -> chipsButton.getLocationOnScreen(actionButtonLocation));

        magicBoxImage.getViewTreeObserver().addOnGlobalLayoutListener(() -> magicBoxImage.getLocationOnScreen(cardOffset));

        avatarSeat2.getViewTreeObserver().addOnGlobalLayoutListener(() -> avatarSeat2.getLocationOnScreen(seatOnePos));

        coinContainer.getViewTreeObserver().addOnGlobalLayoutListener(() -> coinContainer.getLocationOnScreen(rightCardLocation));

        avatarSeat1.getViewTreeObserver().addOnGlobalLayoutListener(() -> avatarSeat1.getLocationOnScreen(leftCardLocation));

        bottomCardView.getViewTreeObserver().addOnGlobalLayoutListener(() -> bottomCardView.getLocationOnScreen(bottomCardLocation));

        avatarSeat0.getViewTreeObserver().addOnGlobalLayoutListener(() -> {
            avatarSeat0.getLocationOnScreen(bottomCardBackLocation);
            // Moves the point down to 82% of the avatar height. For a 100 px avatar that adds 82.
            bottomCardBackLocation[1] += avatarSeat0.getMeasuredHeight() - (avatarSeat0.getMeasuredHeight() * 18) / 100;
        });

        avatarSeat12.getViewTreeObserver().addOnGlobalLayoutListener(() -> avatarSeat12.getLocationOnScreen(rightCardBackLocation));

        avatarSeat3.getViewTreeObserver().addOnGlobalLayoutListener(() -> avatarSeat3.getLocationOnScreen(topCardBackLocation));

        avatarSeat22.getViewTreeObserver().addOnGlobalLayoutListener(() -> avatarSeat22.getLocationOnScreen(leftCardBackLocation));

        bottomPanel.getViewTreeObserver().addOnGlobalLayoutListener(() -> bottomPanel.getLocationOnScreen(betOrigin));

        seat0_coins_fly_text.getViewTreeObserver().addOnGlobalLayoutListener(() -> seat0_coins_fly_text.getLocationOnScreen(bottomSeatPos));

        seat1_coins_fly_text.getViewTreeObserver().addOnGlobalLayoutListener(() -> seat1_coins_fly_text.getLocationOnScreen(leftSeatPos));

        seat3_coins_fly_text.getViewTreeObserver().addOnGlobalLayoutListener(() -> seat3_coins_fly_text.getLocationOnScreen(rightSeatPos));

        seat2_coins_fly_text.getViewTreeObserver().addOnGlobalLayoutListener(() -> seat2_coins_fly_text.getLocationOnScreen(topSeatPos));
    }

    // Rebuilds the table from a game-table-info payload; in the tutorial, seat 1 is filled with the local user.
    private void applyTableState(String gtiJson) {
        String workingJson = gtiJson;

        // If building the tutorial copy fails, workingJson stays as the original payload and the
        // tutorial layouts are not hidden.
        if (isTutorial) {
            try {
                JSONObject stepData = new JSONObject(gtiJson);
                JSONObject seat1Data = stepData.getJSONObject("data").getJSONObject("s1");

                seat1Data.put("id", PreferenceManager.getUserId());
                seat1Data.put("name", PreferenceManager.getUserName());
                seat1Data.put("pp", PreferenceManager.getProfilePic());

                // The payload is parsed again here so that s1 is replaced with the user's id, name
                // and picture inside a fresh object.
                JSONObject updatedJson = new JSONObject(gtiJson);
                updatedJson.getJSONObject("data").put("s1", seat1Data);
                workingJson = updatedJson.toString();

                centerLayout.setVisibility(View.GONE);
                dealLayout.setVisibility(View.GONE);
                cardLayout.setVisibility(View.GONE);
                bottomHeartLayout1.setVisibility(View.GONE);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            if (bottomMenuFrame.getVisibility() != View.VISIBLE) {
                a_2.a(actionButton, 1.0F);
                actionButton.setEnabled(true);
            }

            betPlaced = false;
            isJoining = false;
            screenScaler.elapsedMs = 0L;
            dialogManager.stopLastTenSeconds();
            resetTable(false);
            isBoxOpened = false;
            magicBoxImage.setBackgroundResource(R.drawable.magicbox12);
            // The bonus board is requested only when no countdown timer exists and successCount is
            // 0. An existing timer is cancelled instead.
            if (countdownTimer != null) {
                countdownTimer.cancel();
            } else if (screenScaler.successCount == 0) {
                System.out.println("_CALLING MAGIC BOX......");
                countdownTimer = null;
                ServerRequests.sendGetMyBonusBoard();
            }
        }

        HashMap<String, String> seatData = new HashMap<>();

        actionHelper.hideLoader();
        betPlaced = false;

        // The old map is emptied before being replaced, so any code still holding the previous
        // reference sees no seats.
        if (GlobalState.cachedResponses != null) {
            GlobalState.cachedResponses.clear();
        }

        try {
            JSONObject gamePayload = new JSONObject(workingJson);
            GlobalState.cachedResponses = new HashMap<>();
            GlobalState.serverUrl = gamePayload.getJSONObject("data").getString("t_id");
            gameSpeed = gamePayload.getJSONObject("data").getInt("speed");
            category = gamePayload.getJSONObject("data").getString("category");
            // "PR" (any case) switches the mode labels. A status of "p" (any case) marks the game
            // as running.
            isPrMode = gamePayload.getJSONObject("data").getString("type").equalsIgnoreCase("PR");

            if (isPrMode) {
                normalModeIcon.setVisibility(View.GONE);
                normalModeLabel.setVisibility(View.GONE);
                prModeLabel.setVisibility(View.VISIBLE);
            } else {
                prModeLabel.setVisibility(View.GONE);
                normalModeIcon.setVisibility(View.VISIBLE);
                normalModeLabel.setVisibility(View.VISIBLE);
            }

            GlobalState.isInitialized = gamePayload.getJSONObject("data").getString("status").equalsIgnoreCase("p");

            if (gamePayload.getJSONObject("data").has("own_card")) {
                loadHand(gamePayload.getJSONObject("data").getJSONArray("own_card"));
                bottomLinear.setVisibility(View.VISIBLE);
            }

            // A "seq" of "N" (any case) leaves sequenceNumber at its previous value.
            if (gamePayload.getJSONObject("data").has("seq") && !gamePayload.getJSONObject("data").getString("seq").equalsIgnoreCase("N")) {
                sequenceNumber = gamePayload.getJSONObject("data").getInt("seq");
            }

            if (gamePayload.getJSONObject("data").has("bv")) {
                betValue = gamePayload.getJSONObject("data").getInt("bv");
            }

            if (gamePayload.getJSONObject("data").has("tbv")) {
                pendingSeat = gamePayload.getJSONObject("data").getInt("tbv");
                betLabel.setText("" + gamePayload.getJSONObject("data").getInt("tbv"));
            }

            for (int seatIndex = 1; seatIndex <= 4; ++seatIndex) {
                seatData = new HashMap<>();
                String seatKey = "s" + seatIndex;

                // Every seat s1..s4 must carry "lock" and "status". If one is missing, a
                // JSONException skips all later steps, including refreshPlayers and re-enabling
                // the action button.
                final String lockFlag = gamePayload.getJSONObject("data").getJSONObject(seatKey).getString("lock");
                final String status = gamePayload.getJSONObject("data").getJSONObject(seatKey).getString("status");

                Logger.log("staaaa::::" + status);
                seatData.put("status", status);

                if (gamePayload.getJSONObject("data").getJSONObject(seatKey).has("id")) {
                    seatData.put("id", gamePayload.getJSONObject("data").getJSONObject(seatKey).getString("id"));
                } else {
                    // Seats without an id get an empty string, so the "id" entry is always present
                    // in the cached seat map.
                    seatData.put("id", "");
                }

                if (gamePayload.getJSONObject("data").getJSONObject(seatKey).has("name")) {
                    final String userName = gamePayload.getJSONObject("data").getJSONObject(seatKey).getString("name");
                    // The tutorial override applies only when the payload has a "name" key for
                    // seat 1. The same holds for "pp" below.
                    if (seatIndex == 1 && isTutorial) {
                        seatData.put("name", PreferenceManager.getUserName());
                    } else {
                        seatData.put("name", userName);
                    }
                }

                if (gamePayload.getJSONObject("data").getJSONObject(seatKey).has("cf")) {
                    seatData.put("cf", gamePayload.getJSONObject("data").getJSONObject(seatKey).getString("cf"));
                }

                if (gamePayload.getJSONObject("data").getJSONObject(seatKey).has("pp")) {
                    final String profilePic = gamePayload.getJSONObject("data").getJSONObject(seatKey).getString("pp");
                    if (seatIndex == 1 && isTutorial) {
                        seatData.put("pp", PreferenceManager.getProfilePic());
                    } else {
                        seatData.put("pp", profilePic);
                    }
                }

                if (gamePayload.getJSONObject("data").getJSONObject(seatKey).has("cnt")) {
                    seatData.put("cnt", gamePayload.getJSONObject("data").getJSONObject(seatKey).getString("cnt"));
                }

                if (gamePayload.getJSONObject("data").getJSONObject(seatKey).has("gift")) {
                    seatData.put("giftImage", gamePayload.getJSONObject("data").getJSONObject(seatKey).getString("gift"));
                }

                seatData.put("lock", lockFlag);

                Logger.log("ppppppppp::" + seatKey + "::::" + seatData.get("id"));
                GlobalState.cachedResponses.put(seatKey, seatData);
            }

            refreshPlayers();

            if (GlobalState.isInitialized) {
                if (gamePayload.getJSONObject("data").has("tcg") && gamePayload.getJSONObject("data").getInt("tcg") >= 1) {
                    // The face-down pile card gets a random tilt from 0 to 359 degrees.
                    int tilt = new Random().nextInt(360);

                    ImageView cardFace = new ImageView(getApplicationContext());
                    cardFace.setBackgroundResource(R.drawable.cardbackside);
                    cardFace.setRotation(tilt);

                    animatingCardFrame.setBackgroundResource(0);
                    cardFace.setLayoutParams(cardLayoutParams);
                    animatingCardFrame.addView(cardFace);
                    animatingCardFrame.setVisibility(View.VISIBLE);
                } else {
                    animatingCardFrame.removeAllViews();
                    updateSeriesText();
                }

                if (gamePayload.getJSONObject("data").getInt("turn") != 0) {
                    totalTime = gamePayload.getJSONObject("data").getInt("time");
                    float ctt = gamePayload.getJSONObject("data").getInt("ctt");
                    elapsedSeconds = (int) (ctt / 1000.0F);
                    Logger.log("_Runninnnnnggg:: ctt" + ctt);
                    // cp is the fraction of turn time still left, with ctt taken as milliseconds
                    // already used. For time 20000 and ctt 5000, cp is 0.75 and elapsedSeconds is
                    // 5. A time of 0 gives NaN or infinity here, not an exception.
                    cp = (totalTime - ctt) * 1.0F / totalTime;
                    Logger.log("_Runninnnnnggg CP::" + cp);
                    Logger.log("_Runninnnnnggg ip::" + ip);
                    showPlayerTurn(gamePayload.getJSONObject("data").getInt("turn"), workingJson);
                }

                if (gamePayload.getJSONObject("data").has("last_turn")) {
                    JSONArray lastTurns = gamePayload.getJSONObject("data").getJSONArray("last_turn");

                    for (int index = 0; index < lastTurns.length(); ++index) {
                        Logger.log("_AA_LASTTURN :: gti execution completed");
                        // Last turns are replayed in array order, so later entries are drawn over
                        // earlier ones.
                        showSeatAction(
                                lastTurns.getJSONObject(index).getString("type"),
                                lastTurns.getJSONObject(index).getInt("seat"),
                                lastTurns.getJSONObject(index).getInt("count"));
                    }
                }

                for (int i = 1; i <= 4; i++) {
                    String s = "s" + i;
                    // Hearts are drawn only for seats that have a "life" value and a status of
                    // "P".
                    if (gamePayload.getJSONObject("data").getJSONObject(s).has("life") && gamePayload.getJSONObject("data").getJSONObject(s).getString("status").equalsIgnoreCase("P")) {
                        updateHearts(i, gamePayload.getJSONObject("data").getJSONObject(s).getInt("life"), true);
                    }
                }
            }

            // The bottom menu is slid away whenever a fresh table state arrives.
            if (bottomMenuFrame.getVisibility() == View.VISIBLE) {
                slideViewVertically(bottomMenuFrame, false);
            }

            a_2.a(actionButton, 1.0F);
            actionButton.setEnabled(true);
            if (selectedCards != null) {
                selectedCards.clear();
            }
            request_retry.setVisibility(View.GONE);
            finishUpdate();
        } catch (JSONException e) {
            e.printStackTrace();
            Logger.log("_GTI exception");
        }
    }
}
