/*
 * Shows one round's result in up to four slots, then waits for a button, a handler message or a
 * countdown before closing. onCreate binds and scales the views first. It then fills the slots
 * from a JSON string in the extras, or in tutorial mode from a bundled asset delivered as message
 * 2016 through the static messageHandler. The winInfo entry whose seat equals the top-level seat
 * gets a trophy, a spinning ring and chip amounts. Every other entry shows its card count times
 * the base bet. Both buttons post codes to PlayingScreen.gameHandler, and Continue in tutorial
 * mode also posts to Dashboard.handler.
 */
package com.welritia.dhap;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quanevel.utils.GameConfig;
import com.quanevel.utils.FontLoader;
import com.quanevel.utils.LoaderDialog;
import com.quanevel.utils.Logger;
import com.quanevel.utils.PreferenceManager;
import com.quanevel.utils.SocketManager;
import com.quanevel.utils.SoundManager;
import com.quanevel.utils.TrackingEvents;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

import org.json.JSONObject;

/**
 * @info - This class is used to show winner at the end of every round.
 */
public class WinnerScreen extends BaseActivity implements View.OnClickListener {

  /**
   * Static, so it can be reached without an instance reference. onCreate builds it only when it is
   * null, and onDestroy sets it back to null.
   */
  public static Handler messageHandler;
  /**
   * Shown at the start of onCreate and hidden by showWinners or by message 2016; the exit button
   * shows it again.
   */
  private LoaderDialog loader;

  /**
   * Four slots, matching the four winnerLinear layouts bound in bindViews; showWinners fills as
   * many as winInfo has entries and hides the rest.
   */
  private WinnerSlot[] winnerSlots = new WinnerSlot[4];
  /**
   * Three separators, one fewer than the slots; hiding slot a also hides separator a - 1.
   */
  private ImageView[] verticalSaps;

  private TextView timerText;
  /**
   * Stays null unless showWinners starts a countdown, which happens only outside tutorial mode
   * when the data has a time field.
   */
  private CountDownTimer countdownTimer;
  private GameConfig settings = GameConfig.getInstance();

  // Boolean to check tutorial mode
  private boolean tutorialMode = false;

  /**
   * Selects which element of the tutorial data array is shown; stays 0 when the extras lack ran.
   */
  private int tutorialRound = 0;

  /**
   * @param millisec
   * @info This method is used to show the time left for a new round.
   */
  private void startCountdown(int millisec) {
    // Whole seconds, truncated: 7000 ms gives 7, shown as 07 by the two-digit format.
    int theTime = millisec / 1000;
    timerText.setText("Next round starts in " + String.format("%02d", theTime));

    // The timer runs 25 ms past the requested time with one-second ticks, and each tick rewrites
    // the same label that was just set.
    countdownTimer = new CountDownTimer(millisec + 25, 1000) {
      @Override
      public void onFinish() {
        // When time runs out the screen closes itself, using R.anim.none for the screen coming in
        // and lefttoright for this one; no handler message is sent.
        finish();
        overridePendingTransition(R.anim.none, R.anim.lefttoright);
      }

      @Override
      public void onTick(long millisUntilFinished) {
        // Truncates to seconds, so 6990 ms left shows 06.
        int theTime = (int) (millisUntilFinished / 1000);
        timerText.setText("Next round starts in "
                          + String.format("%02d", theTime));
      }
    }.start();
  }

  @Override
  public void onClick(View v) {
    SoundManager.getInstance(WinnerScreen.this)
        .playButtonClickSound();
    // Disables the tapped button so a repeat tap does nothing; it is never re-enabled here, so
    // each button acts at most once per screen.
    v.setEnabled(false);

    // Exit shows the loader and sends 2017 to the game screen's handler but does not finish this
    // screen itself; when that handler is null only the tracking step runs.
    if (v.getId() == R.id.btnExitGame) {
      if (PlayingScreen.gameHandler != null) {
        loader.showLoader();
        PlayingScreen.gameHandler.sendEmptyMessage(2017);
      }
      TrackingEvents.trackStep31();
    } else if (v.getId() == R.id.btnContinue) {
      // In tutorial mode Continue sends the same 2017 as exit, then closes this screen and sends
      // 1070 to the dashboard handler when one exists.
      if (tutorialMode) {
        loader.showLoader();
        if (PlayingScreen.gameHandler != null) {
          PlayingScreen.gameHandler.sendEmptyMessage(2017);
        }
        finish();
        if (Dashboard.handler != null) {
          Dashboard.handler.sendEmptyMessage(1070);
        }
      } else {
        // Outside tutorial mode Continue only closes this screen.
        finish();
        TrackingEvents.trackStep30();
      }
    }

  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.winner_screen);
    // Must run before showWinners, which writes into winnerSlots and timerText.
    bindViews();

    // Show the loader
    loader = new LoaderDialog(this);
    // Created before the extras are read because showWinners hides it on its first line.
    loader.showLoader();

    if (messageHandler == null) {
      initMessageHandler();
    }

    // The extras may carry data (a JSON string), tut (the tutorial flag) and ran (the tutorial
    // round); ran is read only when tut is present.
    Bundle b = getIntent().getExtras();

    if (b != null) {
      // Data is parsed here, before tut is read below, so this call goes through the non-tutorial
      // branches of showWinners.
      if (b.containsKey("data")) {
        // Show all the winners information.
        showWinners(b.getString("data"));
      }

      if (b.containsKey("tut")) {
        tutorialMode = b.getBoolean("tut");

        if (b.containsKey("ran")) {
          tutorialRound = b.getInt("ran");
        }
      }

    }
    Logger.log("Add Data in Winner Screen " + GlobalState.showAds);
    // Tutorial results come from the asset tutorials/win.json and are posted as message 2016, so
    // they are drawn when the handler's looper next runs, after onCreate returns.
    if (tutorialMode) {
      if (messageHandler != null) {

        Message msg = new Message();
        msg.what = 2016;
        msg.obj = loadTutorialJson("win");
        messageHandler.sendMessage(msg);
      }

    }
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();

    // Clearing the static handler keeps later messages from reaching this destroyed screen; the
    // next instance's onCreate builds a new one.
    messageHandler = null;
    try {
      // countdownTimer is null when no countdown started, as in tutorial mode; the exception
      // cancel then throws is caught and printed.
      countdownTimer.cancel();
    }
    catch (Exception e) {
      e.printStackTrace();
    }
    // Clear all the Background Images
    try {
      // Background cleanup is delegated to SocketManager.clearBackgrounds on the root frame; any
      // failure there is swallowed.
      FrameLayout dynamicRoot = (FrameLayout) findViewById(R.id.main_frame);
      SocketManager.clearBackgrounds(dynamicRoot);
    }
    catch (Exception e) {

    }
  }

  @Override
  protected void onResume() {
    super.onResume();

  }

  /**
   * Reads the whole asset tutorials/<fileName>.json into a UTF-8 string, or returns null when it
   * cannot be opened or read.
   */
  private String loadTutorialJson(String fileName) {
    String json = null;
    try {
      InputStream is = getAssets().open("tutorials/" + fileName + ".json");

      // available() is taken as the full size, and one read fills the buffer.
      int size = is.available();

      byte[] buffer = new byte[size];

      is.read(buffer);

      is.close();

      json = new String(buffer, "UTF-8");

    }
    catch (IOException ex) {
      ex.printStackTrace();
      return null;
    }
    return json;
  }

  /**
   * Parses the round result and fills the slots. Any JSON error, missing key or bad index jumps to
   * the outer catch, leaving already drawn slots as they are and later ones as laid out.
   */
  private void showWinners(String data) {
    int len = 0;
    int bonusValue = 0;
    int baseBet = 0;

    // Hidden first, so the loader is gone even when parsing fails below.
    loader.hideLoader();

    // One options object for every avatar: cached in memory and on disk, scaled exactly to the
    // view and drawn with rounded corners of 1000 px radius.
    DisplayImageOptions options = new DisplayImageOptions.Builder()
        .cacheInMemory(true).cacheOnDisk(true)
        .imageScaleType(ImageScaleType.EXACTLY)
        .displayer(new RoundedBitmapDisplayer(1000)).build();

    try {
      JSONObject resultObj = new JSONObject(data);
      JSONObject infoObj;

      // Tutorial data holds an array of rounds indexed by tutorialRound; live data holds a single
      // object.
      if (tutorialMode) {
        infoObj = resultObj.getJSONArray("data").getJSONObject(tutorialRound);
      } else {
        infoObj = resultObj.getJSONObject("data");
      }

      len = infoObj.getJSONArray("winInfo").length();

      // The top-level seat picks which winInfo entry is drawn as the winner; winnerIndex starts as
      // that seat number and becomes the matching entry's position when one is found.
      int PLAYER_SEAT = infoObj.getInt("seat");
      int winnerIndex = PLAYER_SEAT;

      // bv is optional and stays 0 when missing.
      if (infoObj.has("bv")) {
        bonusValue = infoObj.getInt("bv");
      }

      if (tutorialMode) {
        // Integer division, so any fraction is dropped. For example, a pageSize of 4 gives 125.
        baseBet = 500 / settings.pageSize;
      } else {
        baseBet = infoObj.getInt("base");
      }

      // Without a time field, or in tutorial mode, the label is hidden and no countdown runs, so
      // the screen stays until a button or a message closes it.
      if (infoObj.has("time") && !tutorialMode) {
        startCountdown(infoObj.getInt("time")); // Set countdown timer for
        // winner slide
      } else {
        timerText.setVisibility(View.INVISIBLE);
      }

      // Holds winInfo positions in display order: every non-matching entry in array order, then
      // the matching one last.
      ArrayList<Integer> index = new ArrayList<Integer>(); // Maintain index

      // Example: seat 2 and winInfo seats [0, 2, 1] give index [0, 2, 1], so slot 2 shows the
      // matching entry at position 1. An entry whose seat cannot be read is left out of index.
      for (int a = 0; a < len; a++) {
        try {
          if (infoObj.getJSONArray("winInfo").getJSONObject(a)
              .getInt("seat") == PLAYER_SEAT) {
            winnerIndex = a;
          } else {
            index.add(a);
          }
        }
        catch (Exception e) {
          e.printStackTrace();
        }
      }
      // When no entry matched, the seat number itself is appended as a position. With more than
      // four entries only the first four positions are drawn, so the last one appended is not
      // shown.
      index.add(winnerIndex);

      for (int a = 0; a < 4; a++) {
        if (a < len) {
          winnerSlots[a].getRoot().setVisibility(View.VISIBLE);
          int INDEX_INT = index.get(a);
          Logger.log("_WINNER_INDEX : " + index.get(a));
          // Get current winner
          JSONObject winnerObj = infoObj.getJSONArray("winInfo")
              .getJSONObject(INDEX_INT);
          // Only this seat comparison decides between the winner layout and the card layout for a
          // slot.
          if (PLAYER_SEAT == winnerObj.getInt("seat")) {
            if (tutorialMode) {
              // Tutorial totals are fixed at 11 + 25 = 36 times baseBet, so baseBet 125 gives
              // 4500; the user's own picture and name replace the entry's.
              int totalValue = baseBet * 11 + baseBet * 25;

              String picURL = PreferenceManager.getProfilePic();

              // A picture value without http anywhere in it is treated as a relative key and gets
              // the fixed bucket prefix; the other two branches repeat the same rule.
              if (picURL.contains("http")) {
              } else {
                picURL = "https://s3.amazonaws.com/dhap/" + picURL;
              }

              ImageLoader.getInstance().displayImage(picURL,
                winnerSlots[a].getUserImage(), options);

              winnerSlots[a].getUserName().setText(
                PreferenceManager.getUsername());
              winnerSlots[a].getExtraAmount().setText(
                PreferenceManager.formatChips(totalValue));
              winnerSlots[a].getWinTotalAmount().setText(
                PreferenceManager.formatChips(totalValue + bonusValue));
            } else {
              String picURL = winnerObj.getString("pp");

              if (picURL.contains("http")) {
              } else {
                picURL = "https://s3.amazonaws.com/dhap/" + picURL;
              }
              ImageLoader.getInstance().displayImage(picURL,
                winnerSlots[a].getUserImage(), options);

              winnerSlots[a].getUserName().setText(winnerObj.getString("name"));
              // extraAmount shows the entry's chips and winTotalAmount adds the bonus: chips 1500
              // with bv 200 shows 1500 and 1700 before formatChips formatting.
              winnerSlots[a].getExtraAmount().setText(
                PreferenceManager.formatChips(winnerObj.getInt("chips")));
              winnerSlots[a].getWinTotalAmount().setText(
                PreferenceManager.formatChips(winnerObj.getInt("chips")
                                              + bonusValue));

            }

            // Show the score and the winner flag
            winnerSlots[a].getScoreLinear().setVisibility(View.VISIBLE);
            // A winner slot shows the score block and hides the card block; the other branch does
            // the opposite, so each filled slot shows exactly one of them.
            winnerSlots[a].getCardLinear().setVisibility(View.GONE);
            winnerSlots[a].getUserTrophy().setVisibility(View.VISIBLE);
            winnerSlots[a].getWinnerRing().setVisibility(View.VISIBLE);

            // The ring spins without end, the trophy is turned 15 degrees counter-clockwise, and
            // betAmount shows the bonus alone.
            spinWinnerRing(a);
            winnerSlots[a].getUserTrophy().setRotation(-15);
            winnerSlots[a].getBetAmount().setText(
              PreferenceManager.formatChips(bonusValue));
          } else {
            String picURL = winnerObj.getString("pp");

            if (picURL.contains("http")) {
            } else {
              picURL = "https://s3.amazonaws.com/dhap/" + picURL;
            }

            ImageLoader.getInstance().displayImage(picURL,
              winnerSlots[a].getUserImage(), options);

            winnerSlots[a].getUserName().setText(winnerObj.getString("name"));
            // Show the cards and hide the winner flag
            winnerSlots[a].getScoreLinear().setVisibility(View.GONE);
            winnerSlots[a].getCardLinear().setVisibility(View.VISIBLE);
            winnerSlots[a].getUserTrophy().setVisibility(View.GONE);
            winnerSlots[a].getWinnerRing().setVisibility(View.GONE);
            // Other entries show card count times baseBet: card 7 with baseBet 100 gives 7, then "
            // * 100 = ", then 700, before formatChips formatting.
            winnerSlots[a].getTotalCard().setText(
              String.valueOf(winnerObj.getInt("card")));
            winnerSlots[a].getMultiplierText().setText(
              " * " + PreferenceManager.formatChips(baseBet) + " = ");
            winnerSlots[a].getTotalText().setText(
              PreferenceManager.formatChips(winnerObj.getInt("card") * baseBet));
          }

        } else {
          // With len 2, slots 2 and 3 hide separators 1 and 2, leaving separator 0 between the two
          // shown slots.
          winnerSlots[a].getRoot().setVisibility(View.GONE);
          verticalSaps[a - 1].setVisibility(View.GONE);
        }
      }
    }
    catch (Exception e) {
      e.printStackTrace();
    }

  }

  // Initializes handler instance
  private void initMessageHandler() {
    // Built without a Looper, so it binds to the thread that runs onCreate. Code 2009 closes the
    // screen and 2016 redraws the slots from the JSON string in msg.obj; other codes are ignored.
    // Returning false lets Handler.handleMessage run too, which is empty in a plain Handler.
    messageHandler = new Handler(new Handler.Callback() {
      @Override
      public boolean handleMessage(Message msg) {
        switch (msg.what) {
          case 2009:
            finish();
            break;

          case 2016:
            loader.hideLoader();
            showWinners(msg.obj.toString());
            break;

        }
        return false;
      }
    });
  }

  /**
   * @param position
   * @info This method is used to spin Winner Ring
   */
  private void spinWinnerRing(final int position) {
    // One full turn around the view's centre (pivot 0.5 of its own width and height) every 1000 ms
    // at constant speed, repeated without end; fillAfter keeps the final frame.
    RotateAnimation anim = new RotateAnimation(0, 360,
      Animation.RELATIVE_TO_SELF, 0.5f,
      Animation.RELATIVE_TO_SELF, 0.5f);
    anim.setRepeatCount(Animation.INFINITE);
    anim.setRepeatMode(Animation.INFINITE);
    anim.setFillAfter(true);
    anim.setDuration(1000);
    anim.setInterpolator(getApplicationContext(),
      android.R.anim.linear_interpolator);

    winnerSlots[position].getWinnerRing().startAnimation(anim);
  }

  /**
   * @info Binds the views and scales every widget to the screen size.
   */
  private void bindViews() {
    // Loads the shared typeface
    new FontLoader(getApplicationContext());

    TextView txtTitle = (TextView) findViewById(R.id.txtTitle);

    // Each slot root is found by name, winnerLinear1 to winnerLinear4, through getIdentifier; the
    // child views are then looked up inside that root, since all four slots reuse the same child
    // ids.
    for (int i = 0; i < 4; i++) {
      winnerSlots[i] = new WinnerSlot();
      winnerSlots[i].setRoot((LinearLayout) findViewById(getResources()
          .getIdentifier("winnerLinear" + (i + 1), "id", getPackageName())));

      winnerSlots[i].setUserImageFrame((FrameLayout) winnerSlots[i].getRoot()
          .findViewById(R.id.userImageFrame));
      winnerSlots[i].ignoreImage((ImageView) winnerSlots[i].getRoot()
          .findViewById(R.id.picBackground));
      winnerSlots[i].setUserImage((ImageView) winnerSlots[i].getRoot()
          .findViewById(R.id.userImage));
      winnerSlots[i].setUserName((TextView) winnerSlots[i].getRoot()
          .findViewById(R.id.userName));

      winnerSlots[i].setCardFrame((FrameLayout) winnerSlots[i].getRoot()
          .findViewById(R.id.cardImage));
      winnerSlots[i].setTotalCard((Button) winnerSlots[i].getRoot()
          .findViewById(R.id.totalCard));
      winnerSlots[i].setMultiplierText((TextView) winnerSlots[i].getRoot()
          .findViewById(R.id.txtMultiplier));
      winnerSlots[i].setTotalText((TextView) winnerSlots[i].getRoot()
          .findViewById(R.id.txtTotal));
      winnerSlots[i].setCardLinear((LinearLayout) winnerSlots[i].getRoot()
          .findViewById(R.id.cardLinear));

      winnerSlots[i].setScoreLinear((LinearLayout) winnerSlots[i].getRoot()
          .findViewById(R.id.scoreLinear));

      winnerSlots[i].setBetTitle((TextView) winnerSlots[i].getRoot()
          .findViewById(R.id.txtBetTitle));

      winnerSlots[i].setBetAmount((TextView) winnerSlots[i].getRoot()
          .findViewById(R.id.txtbetAmount));

      winnerSlots[i].setBetChips((ImageView) winnerSlots[i].getRoot()
          .findViewById(R.id.icBetChips));

      winnerSlots[i].setExtraTitle((TextView) winnerSlots[i].getRoot()
          .findViewById(R.id.txtExtraTitle));

      winnerSlots[i].setExtraAmount((TextView) winnerSlots[i].getRoot()
          .findViewById(R.id.txtExtraAmount));

      winnerSlots[i].setExtraChips((ImageView) winnerSlots[i].getRoot()
          .findViewById(R.id.icExtraChips));

      winnerSlots[i].setWinTotal((TextView) winnerSlots[i].getRoot()
          .findViewById(R.id.txtWinTotal));

      winnerSlots[i].setWinTotalAmount((TextView) winnerSlots[i].getRoot()
          .findViewById(R.id.txtWinTotalAmount));

      winnerSlots[i].setWinTotalChips((ImageView) winnerSlots[i].getRoot()
          .findViewById(R.id.icWinTotalChips));

      winnerSlots[i].setUserTrophy((ImageView) winnerSlots[i].getRoot()
          .findViewById(R.id.userTrophy));

      winnerSlots[i].setTotalChips((ImageView) winnerSlots[i].getRoot()
          .findViewById(R.id.icTotalChips));

      winnerSlots[i].setWinnerRing((ImageView) winnerSlots[i].getRoot()
          .findViewById(R.id.winnerRing));

    } // for i

    ImageView verticalSap1, verticalSap2, verticalSap3;

    verticalSap1 = (ImageView) findViewById(R.id.verticalSap1);
    verticalSap2 = (ImageView) findViewById(R.id.verticalSap2);
    verticalSap3 = (ImageView) findViewById(R.id.verticalSap3);

    verticalSaps = new ImageView[] { verticalSap1, verticalSap2, verticalSap3 };

    Button btnExitGame, btnContinue;
    btnExitGame = (Button) findViewById(R.id.btnExitGame);
    btnExitGame.setOnClickListener(this);

    btnContinue = (Button) findViewById(R.id.btnContinue);
    btnContinue.setOnClickListener(this);

    timerText = (TextView) findViewById(R.id.txtTimeLeft);

    LinearLayout.LayoutParams params;
    FrameLayout.LayoutParams frameParams;

    RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) txtTitle
        .getLayoutParams();
    // Margins scale from a 720-wide design: 20 units give 30 px when designWidth is 1080.
    lp.setMargins(0, (GameConfig.designWidth * 20 / 720), 0, 0);

    // This second pass sizes every child view and relies on the first loop having filled all four
    // slots.
    for (int i = 0; i < 4; i++) {
      params = (LinearLayout.LayoutParams) winnerSlots[i].getUserImageFrame()
          .getLayoutParams();
      // The avatar frame is a square of 200 scaled units, with an inset of 3 scaled units around
      // the image.
      params.height = params.width = (int) settings.scaleToHeight(200);

      int pd = (int) settings.scaleToHeight(3);

      winnerSlots[i].getUserImage().setPadding(pd, pd, pd, pd);

      params = (LinearLayout.LayoutParams) winnerSlots[i].getCardFrame()
          .getLayoutParams();
      // The names are swapped: the 70 part becomes the width and 84 the height, a portrait frame
      // of 70 x 84 at designHeight 1280.
      int height = (settings.designHeight * 70 / 1280);
      int width = (height * 84) / 70;
      params.width = height;
      params.height = width;

      frameParams = (FrameLayout.LayoutParams) winnerSlots[i].getTotalCard()
          .getLayoutParams();
      frameParams.height = frameParams.width = (int) settings.scaleToHeight(38);

      // The four chip icons share a square of 21 and margins of 3 per 1280 of designHeight: at
      // 1920 that is 31 px and 4 px after integer truncation.
      params = (LinearLayout.LayoutParams) winnerSlots[i].getBetChips()
          .getLayoutParams();
      params.height = params.width = (settings.designHeight * 21 / 1280);
      pd = (settings.designHeight * 3 / 1280);
      params.setMargins(pd, pd, pd, pd);

      params = (LinearLayout.LayoutParams) winnerSlots[i].getExtraChips()
          .getLayoutParams();
      params.height = params.width = (settings.designHeight * 21 / 1280);
      params.setMargins(pd, pd, pd, pd);

      params = (LinearLayout.LayoutParams) winnerSlots[i].getWinTotalChips()
          .getLayoutParams();
      params.height = params.width = (settings.designHeight * 21 / 1280);
      params.setMargins(pd, pd, pd, pd);

      params = (LinearLayout.LayoutParams) winnerSlots[i].getTotalChips()
          .getLayoutParams();
      params.height = params.width = (settings.designHeight * 21 / 1280);
      params.setMargins(pd, pd, pd, pd);

      params = (LinearLayout.LayoutParams) winnerSlots[i].getUserName()
          .getLayoutParams();
      params.bottomMargin = (GameConfig.designWidth * 10 / 720);
      params.setMargins(pd, pd, pd, pd);

      frameParams = (FrameLayout.LayoutParams) winnerSlots[i].getUserTrophy()
          .getLayoutParams();
      // Same swap for the trophy: 80 wide and 91 tall at designHeight 1280, or 120 x 136 at 1920.
      height = (settings.designHeight * 80 / 1280);
      width = (height * 91) / 80;

      frameParams.width = (int) (height);
      frameParams.height = (int) (width);

      frameParams = (FrameLayout.LayoutParams) winnerSlots[i].getWinnerRing()
          .getLayoutParams();
      // The ring is a 300-unit square moved up by 50 scaled units through a negative top margin.
      frameParams.width = frameParams.height = (int) settings.scaleToHeight(300);
      frameParams.topMargin = (int) settings.scaleToHeight(-50);

      LinearLayout.LayoutParams llParam = (LinearLayout.LayoutParams) winnerSlots[i]
          .getCardLinear().getLayoutParams();
      // This margin divides designWidth by 1280: designWidth 720 gives 11 px.
      llParam.topMargin = (GameConfig.designWidth * 20 / 1280);

      // Size unit 0 is TypedValue.COMPLEX_UNIT_PX, so these text sizes are raw pixels from
      // scaleToHeight.
      winnerSlots[i].getUserName().setTextSize(0,
        settings.scaleToHeight(26));
      winnerSlots[i].getTotalCard().setTextSize(0,
        settings.scaleToHeight(22));
      winnerSlots[i].getMultiplierText().setTextSize(0,
        settings.scaleToHeight(21));
      winnerSlots[i].getTotalText().setTextSize(0,
        settings.scaleToHeight(21));
      winnerSlots[i].getBetTitle().setTextSize(0,
        settings.scaleToHeight(21));
      winnerSlots[i].getBetAmount().setTextSize(0,
        settings.scaleToHeight(21));
      winnerSlots[i].getExtraTitle().setTextSize(0,
        settings.scaleToHeight(21));
      winnerSlots[i].getExtraAmount().setTextSize(0,
        settings.scaleToHeight(21));
      winnerSlots[i].getWinTotal().setTextSize(0,
        settings.scaleToHeight(21));
      winnerSlots[i].getWinTotalAmount().setTextSize(0,
        settings.scaleToHeight(21));

      // The typeface comes from the FontLoader created at the top of this method, so that call
      // must stay before these.
      winnerSlots[i].getUserName().setTypeface(FontLoader.typeface);
      winnerSlots[i].getTotalCard().setTypeface(FontLoader.typeface);
      winnerSlots[i].getMultiplierText().setTypeface(FontLoader.typeface);
      winnerSlots[i].getTotalText().setTypeface(FontLoader.typeface);
      winnerSlots[i].getBetTitle().setTypeface(FontLoader.typeface);
      winnerSlots[i].getBetAmount().setTypeface(FontLoader.typeface);
      winnerSlots[i].getExtraTitle().setTypeface(FontLoader.typeface);
      winnerSlots[i].getExtraAmount().setTypeface(FontLoader.typeface);
      winnerSlots[i].getWinTotal().setTypeface(FontLoader.typeface);
      winnerSlots[i].getWinTotalAmount().setTypeface(FontLoader.typeface);

      winnerSlots[i].setBetTitle((TextView) winnerSlots[i].getRoot()
          .findViewById(R.id.txtBetTitle));

      winnerSlots[i].setBetAmount((TextView) winnerSlots[i].getRoot()
          .findViewById(R.id.txtbetAmount));

      winnerSlots[i].setBetChips((ImageView) winnerSlots[i].getRoot()
          .findViewById(R.id.icBetChips));

      winnerSlots[i].setExtraTitle((TextView) winnerSlots[i].getRoot()
          .findViewById(R.id.txtExtraTitle));

      winnerSlots[i].setExtraAmount((TextView) winnerSlots[i].getRoot()
          .findViewById(R.id.txtExtraAmount));

      winnerSlots[i].setExtraChips((ImageView) winnerSlots[i].getRoot()
          .findViewById(R.id.icExtraChips));

      winnerSlots[i].setWinTotal((TextView) winnerSlots[i].getRoot()
          .findViewById(R.id.txtWinTotal));

      winnerSlots[i].setWinTotalAmount((TextView) winnerSlots[i].getRoot()
          .findViewById(R.id.txtWinTotalAmount));

      winnerSlots[i].setWinTotalChips((ImageView) winnerSlots[i].getRoot()
          .findViewById(R.id.icWinTotalChips));

    }

    lp = (RelativeLayout.LayoutParams) timerText.getLayoutParams();
    // The width comes from the 850 part again: 850 x 76 at designHeight 1280.
    int height = (settings.designHeight * 850 / 1280);
    int width = (height * 76) / 850;

    lp.width = height;
    lp.height = width;
    lp.setMargins(0, (GameConfig.designWidth * 20 / 720), 0,
      (GameConfig.designWidth * 20 / 720));

    // Each separator is 310 per 720 of designWidth tall: 465 px at 1080.
    params = (LinearLayout.LayoutParams) verticalSap1.getLayoutParams();
    params.height = GameConfig.designWidth * 310 / 720;

    params = (LinearLayout.LayoutParams) verticalSap2.getLayoutParams();
    params.height = GameConfig.designWidth * 310 / 720;

    params = (LinearLayout.LayoutParams) verticalSap3.getLayoutParams();
    params.height = GameConfig.designWidth * 310 / 720;

    // Both buttons share one size, 253 wide by 81 tall at designHeight 1280.
    height = (settings.designHeight * 253 / 1280);
    // At designHeight 1920 this gives 379 wide and 121 tall.
    width = (height * 81) / 253;

    LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) btnExitGame
        .getLayoutParams();
    linearParams.width = height;
    linearParams.height = width;

    linearParams = (LinearLayout.LayoutParams) btnContinue.getLayoutParams();
    linearParams.width = height;
    linearParams.height = width;

    // Title at 55 scaled units; buttons and timer at 26, all in pixels.
    txtTitle.setTextSize(0, settings.scaleToHeight(55));
    btnContinue.setTextSize(0, settings.scaleToHeight(26));
    btnExitGame.setTextSize(0, settings.scaleToHeight(26));
    timerText.setTextSize(0, settings.scaleToHeight(26));

    txtTitle.setTypeface(FontLoader.typeface);
    btnContinue.setTypeface(FontLoader.typeface);
    btnExitGame.setTypeface(FontLoader.typeface);
    timerText.setTypeface(FontLoader.typeface);

  }

  /**
   * Plain holder for one slot's views, filled by bindViews and read by showWinners; a getter
   * returns null for any view never set.
   */
  private class WinnerSlot {

    private LinearLayout root;

    /**
     * showWinners writes extraAmount, betAmount and winTotalAmount for the matching entry, and
     * multiplierText and totalText for every other entry.
     */
    private TextView extraAmount, userName, betTitle, betAmount, extraTitle,
        multiplierText, totalText, winTotal, winTotalAmount;
    private Button totalCard;
    private ImageView userImage, betChips, extraChips, winTotalChips,
        userTrophy, totalChips, winnerRing;
    private LinearLayout cardLinear, scoreLinear;
    private FrameLayout cardFrame, userImageFrame;

    public LinearLayout getRoot() {
      return root;
    }

    public void setRoot(LinearLayout root) {
      this.root = root;
    }

    public TextView getExtraAmount() {
      return extraAmount;
    }

    public void setExtraAmount(TextView extraAmount) {
      this.extraAmount = extraAmount;
    }

    public TextView getUserName() {
      return userName;
    }

    public void setUserName(TextView userName) {
      this.userName = userName;
    }

    public Button getTotalCard() {
      return totalCard;
    }

    public void setTotalCard(Button totalCard) {
      this.totalCard = totalCard;
    }

    public ImageView getUserImage() {
      return userImage;
    }

    public void setUserImage(ImageView userImage) {
      this.userImage = userImage;
    }

    public ImageView getBetChips() {
      return betChips;
    }

    public void setBetChips(ImageView betChips) {
      this.betChips = betChips;
    }

    public ImageView getExtraChips() {
      return extraChips;
    }

    public void setExtraChips(ImageView extraChips) {
      this.extraChips = extraChips;
    }

    public ImageView getWinTotalChips() {
      return winTotalChips;
    }

    public void setWinTotalChips(ImageView winTotalChips) {
      this.winTotalChips = winTotalChips;
    }

    public ImageView getUserTrophy() {
      return userTrophy;
    }

    public void setUserTrophy(ImageView userTrophy) {
      this.userTrophy = userTrophy;
    }

    public LinearLayout getCardLinear() {
      return cardLinear;
    }

    public void setCardLinear(LinearLayout cardLinear) {
      this.cardLinear = cardLinear;
    }

    public FrameLayout getCardFrame() {
      return cardFrame;
    }

    public void setCardFrame(FrameLayout cardFrame) {
      this.cardFrame = cardFrame;
    }

    public LinearLayout getScoreLinear() {
      return scoreLinear;
    }

    public void setScoreLinear(LinearLayout scoreLinear) {
      this.scoreLinear = scoreLinear;
    }

    public ImageView getTotalChips() {
      return totalChips;
    }

    public void setTotalChips(ImageView totalChips) {
      this.totalChips = totalChips;
    }

    public TextView getBetTitle() {
      return betTitle;
    }

    public void setBetTitle(TextView betTitle) {
      this.betTitle = betTitle;
    }

    public TextView getBetAmount() {
      return betAmount;
    }

    public void setBetAmount(TextView betAmount) {
      this.betAmount = betAmount;
    }

    public TextView getExtraTitle() {
      return extraTitle;
    }

    public void setExtraTitle(TextView extraTitle) {
      this.extraTitle = extraTitle;
    }

    public TextView getWinTotal() {
      return winTotal;
    }

    public void setWinTotal(TextView winTotal) {
      this.winTotal = winTotal;
    }

    public TextView getWinTotalAmount() {
      return winTotalAmount;
    }

    public void setWinTotalAmount(TextView winTotalAmount) {
      this.winTotalAmount = winTotalAmount;
    }

    ImageView getWinnerRing() {
      return winnerRing;
    }

    public void setWinnerRing(ImageView winnerRing) {
      this.winnerRing = winnerRing;
    }

    public FrameLayout getUserImageFrame() {
      return userImageFrame;
    }

    public void setUserImageFrame(FrameLayout userImageFrame) {
      this.userImageFrame = userImageFrame;
    }

    // The picture background is not kept
    public void ignoreImage(ImageView picbg) {

    }

    public TextView getMultiplierText() {
      return multiplierText;
    }

    public void setMultiplierText(TextView multiplierText) {
      this.multiplierText = multiplierText;
    }

    public TextView getTotalText() {
      return totalText;
    }

    public void setTotalText(TextView totalText) {
      this.totalText = totalText;
    }

  }

}
