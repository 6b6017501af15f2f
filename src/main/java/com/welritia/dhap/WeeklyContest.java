/*
 * Shows a weekly winners board with a three-place podium, a row for the signed-in user and three
 * bottom rows, and lets a Facebook-logged user share a screenshot of it. onCreate allocates the
 * view arrays, binds and sizes the views, builds messageHandler and asks BetService for this
 * week's winners; onResume hands messageHandler to SocketManager, and loadContestData fills the
 * board from the reply. The tab texts send further requests that return the same way. Sharing runs
 * in order: onClick, captureScreenshot, checkPublishPermission, then shareToFacebook, with
 * requestPublishPermission used when the Graph reply lacks a granted publish_actions entry.
 * Facebook results come back through onActivityResult and the shared callbackManager.
 */
package com.welritia.dhap;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;

import com.quanevel.utils.SocketManager;
import com.quanevel.utils.CircularImageView;
import com.quanevel.utils.PreferenceManager;
import com.quanevel.utils.LoaderDialog;
import com.quanevel.utils.Logger;
import com.quanevel.utils.SoundManager;
import com.quanevel.utils.StatusCodes;
import com.quanevel.utils.GameConfig;
import com.quanevel.utils.FontLoader;
import com.quanevel.utils.BetService;
import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.internal.FacebookDialogBase;
import com.facebook.FacebookException;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.facebook.GraphRequest;
import com.facebook.share.model.SharePhoto;
import com.facebook.share.model.SharePhotoContent;
import com.facebook.share.widget.ShareDialog;
import com.facebook.GraphResponse;
import com.facebook.HttpMethod;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;

import org.json.JSONArray;
import org.json.JSONObject;

public class WeeklyContest extends BaseActivity
  implements View.OnClickListener
{
  /**
   * Receives Facebook login and share results. onActivityResult forwards every activity result
   * here, and both requestPublishPermission and shareToFacebook register their callbacks on it.
   */
  CallbackManager callbackManager;
  /**
   * The five bottom-row arrays stay null until onCreate allocates them with length 3, which must
   * happen before bindViews writes into them by index.
   */
  LinearLayout[] bottomRowLayouts;
  TextView[] bottomCupTexts;
  TextView[] bottomChipsTexts;
  ImageView[] bottomLines;
  ImageView[] bottomChipsIcons;
  FrameLayout bottomFrame;
  Button facebookShareButton;
  FrameLayout mainFrame,userStatisticsFrame;

  SocketManager socketManager;
  LoginManager loginManager;

  SoundManager soundPlayer;
  ImageView closeIcon,lineImage;
  LoaderDialog loadingDialog;
  LinearLayout mainLinear;
  FrameLayout weekSelectFrame;
  /**
   * All the podium arrays have length 3. rowLayouts.length drives the loops in bindViews and
   * applyTextStyles, so every array indexed there must be at least this long.
   */
  LinearLayout[] rowLayouts = new LinearLayout[3];
  FrameLayout[] rowFrames = new FrameLayout[3];
  LinearLayout userLinear, contestLinear;
  CircularImageView[] rowUserImages = new CircularImageView[3];
  CircularImageView userImage;
  TextView[] rowNames = new TextView[3];
  ImageView[] rowChipsIcons = new ImageView[3];
  TextView[] rowChipsTexts = new TextView[3];
  TextView titleText,thisWeekText,lastWeekText,nameText,chipsText;
  ImageView userStatisticsPatti,chipsIcon;
  ImageView[] dividerLines = new ImageView[2];
  /**
   * After the swap in onCreate, designHeight holds the longer side and scales horizontal sizes
   * from a 1280 base, while designWidth scales vertical sizes from a 720 base.
   */
  GameConfig screenConfig = GameConfig.getInstance();
  /**
   * Built in createMessageHandler and handed to socketManager in onResume, so it is null until
   * onCreate has run.
   */
  Handler messageHandler;

  /**
   * Holds the SystemClock.elapsedRealtime value of the last accepted share click, which lets later
   * clicks within 3000 ms be ignored.
   */
  private long lastClickTime = 0;

  /**
   * Looks up every view, builds the numbered ids for the three podium and bottom rows from their
   * names, then styles, sizes and wires the views. It must run after setContentView and after
   * onCreate allocates the bottom arrays.
   */
  private void bindViews()
  {
    this.lineImage = ((ImageView)findViewById(R.id.line));

    this.mainFrame = ((FrameLayout)findViewById(R.id.main_frame));
    this.titleText = ((TextView)findViewById(R.id.title));
    this.closeIcon = ((ImageView)findViewById(R.id.close));
    this.mainLinear = ((LinearLayout)findViewById(R.id.main_linear));
    this.weekSelectFrame = ((FrameLayout)findViewById(R.id.week_select_frame));
    this.thisWeekText = ((TextView)findViewById(R.id.this_week));
    this.lastWeekText = ((TextView)findViewById(R.id.last_week));
    this.contestLinear = ((LinearLayout)findViewById(R.id.contest_linear));
    this.dividerLines[0] = ((ImageView)findViewById(R.id.line1));
    this.dividerLines[1] = ((ImageView)findViewById(R.id.line2));
    this.userStatisticsFrame = ((FrameLayout)findViewById(R.id.user_statistics_frame));
    this.userStatisticsPatti = ((ImageView)findViewById(R.id.user_statistics_patti));
    this.facebookShareButton = ((Button)findViewById(R.id.facebook_share));
    this.userLinear = ((LinearLayout)findViewById(R.id.user_linear));
    this.userImage = ((CircularImageView)findViewById(R.id.user_image));
    this.nameText = ((TextView)findViewById(R.id.name));
    this.chipsIcon = ((ImageView)findViewById(R.id.chips_icon));
    this.chipsText = ((TextView)findViewById(R.id.chips_text));
    this.bottomFrame = ((FrameLayout)findViewById(R.id.bottom_frame));
    for (int i = 0; i < this.rowLayouts.length; i++)
    {
      // Ids are resolved by name at runtime. For example, i = 1 gives "l2", "f2", "user_image2"
      // and "bottom_cup2", so the layout must define every numbered name from 1 to 3.
      this.rowLayouts[i] = ((LinearLayout)findViewById(getResources().getIdentifier("l" + (i + 1), "id", getPackageName())));
      this.rowFrames[i] = ((FrameLayout)findViewById(getResources().getIdentifier("f" + (i + 1), "id", getPackageName())));
      this.rowUserImages[i] = ((CircularImageView)findViewById(getResources().getIdentifier("user_image" + (i + 1), "id", getPackageName())));
      this.rowNames[i] = ((TextView)findViewById(getResources().getIdentifier("name" + (i + 1), "id", getPackageName())));
      this.rowChipsIcons[i] = ((ImageView)findViewById(getResources().getIdentifier("chips_icon" + (i + 1), "id", getPackageName())));
      this.rowChipsTexts[i] = ((TextView)findViewById(getResources().getIdentifier("chips_text" + (i + 1), "id", getPackageName())));
      this.bottomRowLayouts[i]  = ((LinearLayout)findViewById(getResources().getIdentifier("bottom_linear" + (i + 1), "id", getPackageName())));
      this.bottomCupTexts[i] = ((TextView)findViewById(getResources().getIdentifier("bottom_cup" + (i + 1), "id", getPackageName())));
      this.bottomLines[i] = ((ImageView)findViewById(getResources().getIdentifier("bottom_line" + (i + 1), "id", getPackageName())));
      this.bottomChipsIcons[i] = ((ImageView)findViewById(getResources().getIdentifier("bottom_chips_icon" + (i + 1), "id", getPackageName())));
      this.bottomChipsTexts[i] =  ((TextView)findViewById(getResources().getIdentifier("bottom_chips_text" + (i + 1), "id", getPackageName())));
    }

    // Both passes read the arrays filled by the loop above, so they must stay after it.
    applyTextStyles();
    applyLayoutParams();

    this.closeIcon.setOnClickListener(this);
    this.thisWeekText.setOnClickListener(this);
    this.lastWeekText.setOnClickListener(this);
    this.facebookShareButton.setOnClickListener(this);

    // This starting state matches the this-week tab: the user row is shown and the share button
    // stays hidden until last week is chosen.
    this.userLinear.setVisibility(View.VISIBLE);
    this.facebookShareButton.setVisibility(View.GONE);
    this.nameText.setText("" + PreferenceManager.getUsername());


    ImageLoader.getInstance().displayImage(PreferenceManager.toAbsoluteMediaUrl(PreferenceManager.getProfilePic()), this.userImage);
    // The three bottom rows show the formatted values of maxCacheBytes, midCacheBytes and
    // minCacheBytes from screenConfig, in that order.
    this.bottomChipsTexts[0].setText("" + PreferenceManager.formatThousands("" + this.screenConfig.maxCacheBytes));
    this.bottomChipsTexts[1].setText("" + PreferenceManager.formatThousands("" + this.screenConfig.midCacheBytes));
    this.bottomChipsTexts[2].setText("" + PreferenceManager.formatThousands("" + this.screenConfig.minCacheBytes));
  }

  /**
   * Sizes are written on a 1280 by 720 design grid. Horizontal values scale by designHeight/1280
   * and vertical ones by designWidth/720, and a height is derived from its width using the asset's
   * ratio. All the math is integer, so every result rounds down.
   */
  private void applyLayoutParams()
  {
    /* close icon */
    int w = 84 * this.screenConfig.designHeight / 1280;
    // For example, with designHeight 1920, w = 84*1920/1280 = 126 and h = 126*83/84 = 124.
    int h = w * 83 / 84;
    FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(w, h, 8388661);
    lp.rightMargin = (18 * this.screenConfig.designHeight / 1280);
    lp.topMargin = (14 * this.screenConfig.designWidth / 720);
    this.closeIcon.setLayoutParams(lp);

    /* title */
    lp = new FrameLayout.LayoutParams(-2, -2, 49);
    lp.topMargin = (33 * this.screenConfig.designWidth / 720);
    this.titleText.setLayoutParams(lp);


    /* title line */
    w = 600 * screenConfig.designHeight / 1280;
    h = w * 10 / 600;
    lp = new FrameLayout.LayoutParams(w, h, 49);
    lp.topMargin = (70*screenConfig.designWidth/720);
    this.lineImage.setLayoutParams(lp);

    /* main linear */
    lp = new FrameLayout.LayoutParams(-2, -2, 49);
    lp.topMargin = (95 * this.screenConfig.designWidth / 720);
    this.mainLinear.setLayoutParams(lp);

    /* week select frame */
    w = 604 * this.screenConfig.designHeight / 1280;
    h = w * 57 / 604;
    LinearLayout.LayoutParams llp = new LinearLayout.LayoutParams(w, h);
    llp.bottomMargin = (30 * this.screenConfig.designWidth / 720);
    this.weekSelectFrame.setLayoutParams(llp);

    /* this week */
    lp = new FrameLayout.LayoutParams(-2, -1, 8388627);
    lp.leftMargin = (45 * this.screenConfig.designHeight / 1280);
    this.thisWeekText.setLayoutParams(lp);

    /* last week */
    lp = new FrameLayout.LayoutParams(-2, -1, 8388629);
    lp.rightMargin = (45 * this.screenConfig.designHeight / 1280);
    this.lastWeekText.setLayoutParams(lp);

    /* row1 frame */
    w = 191 * this.screenConfig.designHeight / 1280;
    h = w * 349 / 191;
    llp = new LinearLayout.LayoutParams(w, h, 1.0F);
    // The side margins work out to 40 design units each. They are derived from w, so they scale
    // with the frame.
    llp.rightMargin = (llp.leftMargin = 40 * w / 191);
    this.rowFrames[0].setLayoutParams(llp);

    /* row2 frame */
    w = 190 * this.screenConfig.designHeight / 1280;
    h = w * 307 / 190;
    llp = new LinearLayout.LayoutParams(w, h, 1.0F);
    llp.topMargin = (40 * h / 307);
    llp.rightMargin = (llp.leftMargin = 40 * w / 190);
    this.rowFrames[1].setLayoutParams(llp);

    /* row3 frame */
    w = 191 * this.screenConfig.designHeight / 1280;
    h = w * 272 / 191;
    llp = new LinearLayout.LayoutParams(w, h, 1.0F);
    llp.rightMargin = (llp.leftMargin = 40 * w / 191);
    llp.topMargin = (74 * h / 272);
    this.rowFrames[2].setLayoutParams(llp);

    // Row 1
    w = 144 * this.screenConfig.designHeight / 1280;
    h = w;
    lp = new FrameLayout.LayoutParams(w, h, 1);
    lp.topMargin = (7 * w / 144);
    this.rowUserImages[0].setLayoutParams(lp);


    // Row 2
    w = 124 * this.screenConfig.designHeight / 1280;
    h = w;
    lp = new FrameLayout.LayoutParams(w, h, 1);
    lp.topMargin = (7 * w / 124);
    this.rowUserImages[1].setLayoutParams(lp);

    // Row 3
    w = 106 * this.screenConfig.designHeight / 1280;
    h = w;
    lp = new FrameLayout.LayoutParams(w, h, 1);
    lp.topMargin = (7 * w / 106);
    this.rowUserImages[2].setLayoutParams(lp);

    // Width and height are passed as (h, w), so each divider comes out thin and tall: at
    // designWidth 720 it is 2 wide and 208 high.
    w = 208 * screenConfig.designWidth / 720;
    h = w * 2 / 208;
    llp = new LinearLayout.LayoutParams(h, w);
    llp.leftMargin = (llp.rightMargin = 17 * screenConfig.designHeight / 1280);
    for (int i = 0; i < dividerLines.length; i++)
    {
      dividerLines[i].setLayoutParams(llp);
    }

    // A single LayoutParams object is shared by all three name views, so changing it later changes
    // all three. The same holds below for the chips icons, cup texts, bottom lines and bottom
    // chips icons.
    llp = new LinearLayout.LayoutParams(-2, -2);
    llp.topMargin = (8 * screenConfig.designWidth / 720);
    llp.bottomMargin = (8 * screenConfig.designWidth / 720);
    this.rowNames[0].setLayoutParams(llp);
    this.rowNames[1].setLayoutParams(llp);
    this.rowNames[2].setLayoutParams(llp);

    w = 18 * screenConfig.designHeight / 1280;
    h = w * 17 / 18;
    llp = new LinearLayout.LayoutParams(w, h);
    llp.rightMargin = (w / 6);
    this.rowChipsIcons[0].setLayoutParams(llp);
    this.rowChipsIcons[1].setLayoutParams(llp);
    this.rowChipsIcons[2].setLayoutParams(llp);

    w = 21 * screenConfig.designHeight / 1280;
    h = w * 20 / 21;
    llp = new LinearLayout.LayoutParams(w, h);
    llp.rightMargin = (5 * screenConfig.designHeight / 1280);
    llp.topMargin = (7 * screenConfig.designWidth / 720);
    this.chipsIcon.setLayoutParams(llp);

    w = 95 * screenConfig.designHeight / 1280;
    h = w;
    llp = new LinearLayout.LayoutParams(w, h);
    this.userImage.setLayoutParams(llp);

    w = 300 * screenConfig.designHeight / 1280;

    lp = new FrameLayout.LayoutParams(w, -2, 17);
    this.userLinear.setLayoutParams(lp);

    llp = new LinearLayout.LayoutParams(-2, -2);
    llp.topMargin = (8 * screenConfig.designWidth / 720);
    this.userStatisticsFrame.setLayoutParams(llp);

    w = 765 * screenConfig.designHeight / 1280;
    h = w * 3 / 765;
    lp = new FrameLayout.LayoutParams(w, h, 17);
    this.userStatisticsPatti.setLayoutParams(lp);

    w = 207 * screenConfig.designHeight / 1280;
    h = w * 50 / 207;
    lp = new FrameLayout.LayoutParams(w, h, 17);
    this.facebookShareButton.setLayoutParams(lp);

    w = 615 * screenConfig.designHeight / 1280;
    llp = new LinearLayout.LayoutParams(w, -2);
    llp.bottomMargin = (5 * screenConfig.designWidth / 720);
    this.bottomFrame.setLayoutParams(llp);

    w = 67 * screenConfig.designHeight / 1280;
    h = w * 60 / 67;
    llp = new LinearLayout.LayoutParams(w, h);
    this.bottomCupTexts[0].setLayoutParams(llp);
    this.bottomCupTexts[1].setLayoutParams(llp);
    this.bottomCupTexts[2].setLayoutParams(llp);

    w = 160 * screenConfig.designHeight / 1280;
    h = w * 2 / 160;
    llp = new LinearLayout.LayoutParams(w, h);
    // Both margins are four times the line thickness. At designHeight 1280, h = 2 and each margin
    // is 8.
    llp.topMargin = (llp.bottomMargin = 4 * h);
    this.bottomLines[0].setLayoutParams(llp);
    this.bottomLines[1].setLayoutParams(llp);
    this.bottomLines[2].setLayoutParams(llp);

    w = 23 * screenConfig.designHeight / 1280;
    h = w * 22 / 23;
    llp = new LinearLayout.LayoutParams(w, h);
    llp.rightMargin = (w / 6);
    this.bottomChipsIcons[0].setLayoutParams(llp);
    this.bottomChipsIcons[1].setLayoutParams(llp);
    this.bottomChipsIcons[2].setLayoutParams(llp);
    ((LinearLayout.LayoutParams)this.chipsText.getLayoutParams()).topMargin = (7 * this.screenConfig.designWidth / 720);
  }

  /**
   * Server replies reach this handler once onResume registers it with socketManager. Codes 1060,
   * 2010 and 2005 only hide the loader. trackStep43 expects msg.obj to hold the winners JSON.
   */
  private void createMessageHandler()
  {
    Handler.Callback handlerCallback = new Handler.Callback()
    {
      @Override
      public boolean handleMessage(Message msg)
      {
        // msg.what is matched against fixed codes, and any other code passes through with no
        // effect.
        int what = msg.what;
        if (what == 1060)
        {
          loadingDialog.hideLoader();
        }
        else if (what == 2010)
        {
          loadingDialog.hideLoader();
        }
        else if (what == 2005)
        {
          loadingDialog.hideLoader();
        }
        else if (what == StatusCodes.trackStep43)
        {
          loadingDialog.hideLoader();
          loadContestData(msg.obj.toString());
        }

        // Returning false lets the Handler also run its own handleMessage, which a plain Handler
        // leaves empty.
        return false;
      }
    };
    this.messageHandler = new Handler(handlerCallback);
  }

  /**
   * Requests publish_actions and then registers the callback. The login result arrives later
   * through onActivityResult and callbackManager, so registering after the request still catches
   * it. On success the token is stored and sharing starts, while cancel and error do nothing.
   */
  private void requestPublishPermission()
  {
    this.loginManager = LoginManager.getInstance();
    this.loginManager.logInWithPublishPermissions(this, Arrays.asList(new String[]{"publish_actions"}));

    this.loginManager.registerCallback(this.callbackManager, new FacebookCallback<LoginResult>()
    {
      @Override
      public void onSuccess(LoginResult loginResult)
      {
        PreferenceManager.setAccessToken(loginResult.getAccessToken().getToken());

        shareToFacebook();
      }

      @Override
      public void onCancel()
      {

      }

      @Override
      public void onError(FacebookException exception)
      {

      }
    });
  }

  /**
   * Text sizes and avatar borders come from scaleToHeight applied to design values. Every styled
   * text uses FontLoader.typeface, and onCreate constructs FontLoader before bindViews reaches
   * this method.
   */
  private void applyTextStyles()
  {
    this.titleText.setTextSize(0, this.screenConfig.scaleToHeight(40.0F));
    this.thisWeekText.setTextSize(0, this.screenConfig.scaleToHeight(30.0F));
    this.lastWeekText.setTextSize(0, this.screenConfig.scaleToHeight(30.0F));
    this.userImage.setBorderWidth((int) this.screenConfig.scaleToHeight(3.0F));
    this.nameText.setTextSize(0, this.screenConfig.scaleToHeight(25.0F));
    this.chipsText.setTextSize(0, this.screenConfig.scaleToHeight(25.0F));
    this.titleText.setTypeface(FontLoader.typeface);
    this.thisWeekText.setTypeface(FontLoader.typeface);
    this.lastWeekText.setTypeface(FontLoader.typeface);
    this.nameText.setTypeface(FontLoader.typeface);
    this.chipsText.setTypeface(FontLoader.typeface);
    for (int i = 0; i < this.rowLayouts.length; i++)
    {
      this.rowUserImages[i].setBorderWidth((int) this.screenConfig.scaleToHeight(3.0F));
      this.rowNames[i].setTextSize(0, this.screenConfig.scaleToHeight(25.0F));
      this.rowChipsTexts[i].setTextSize(0, this.screenConfig.scaleToHeight(25.0F));
      this.bottomCupTexts[i].setTextSize(0, this.screenConfig.scaleToHeight(30.0F));
      this.bottomChipsTexts[i].setTextSize(0, this.screenConfig.scaleToHeight(25.0F));
      this.rowNames[i].setTypeface(FontLoader.typeface);
      this.rowChipsTexts[i].setTypeface(FontLoader.typeface);
      this.bottomCupTexts[i].setTypeface(FontLoader.typeface);
      this.bottomChipsTexts[i].setTypeface(FontLoader.typeface);
    }
  }

  /**
   * Reads the user's permissions from the Graph API. A granted publish_actions entry leads to
   * shareToFacebook, while any other status or a missing entry leads to requestPublishPermission.
   * The loader shown by captureScreenshot is hidden once the reply arrives.
   */
  private void checkPublishPermission()
  {
    if (AccessToken.getCurrentAccessToken() != null)
    {
      String str = "/" + PreferenceManager.getFbId() + "/permissions";
      GraphRequest localGraphRequest = new GraphRequest(AccessToken.getCurrentAccessToken(), str, null, HttpMethod.GET, (GraphResponse response) ->
      {

          Logger.log("WWWWWWWWWWWW :: " + response);
          loadingDialog.hideLoader();

          try {
            // The raw response must be a JSON object whose "data" array holds permission and
            // status entries. A parse failure is only printed, so the share dialog never opens.
            JSONObject jsonObject = new JSONObject(response.getRawResponse());
            Logger.log("WWWWWWWWWWWW json:: " + jsonObject);
            JSONArray arr = jsonObject.getJSONArray("data");
            boolean isFound = false;
            for(int i = 0; i < arr.length(); i++)
            {
              if (arr.getJSONObject(i).getString("permission").equals("publish_actions"))
              {
                if (arr.getJSONObject(i).getString("status").equals("granted"))
                {
                  // if permission granted move on to share
                  shareToFacebook();
                }
                else
                {
                  requestPublishPermission();
                }
                isFound = true;
                break;
              }
            }
            if (!isFound)
            {
              requestPublishPermission();
            }

          }
          catch (Exception e)
          {
            e.printStackTrace();
          }


      });
      // Runs asynchronously, and the lambda above handles the reply later.
      localGraphRequest.executeAsync();
    }
    else
    {
      // When AccessToken.getCurrentAccessToken() is null, code 2008 is sent to Dashboard and this screen closes.
      loadingDialog.hideLoader();

      Message msg = new Message();
      msg.what = 2008;
      Dashboard.handler.sendMessage(msg);

      WeeklyContest.this.finish();
      WeeklyContest.this.overridePendingTransition(R.anim.none, R.anim.lefttoright);
    }
  }
  /**
   * Captures the whole window to screen.jpg at the root of external storage, then starts the
   * permission check that leads to sharing. Callers reach it only after the storage permission is
   * confirmed, either in onClick or in onRequestPermissionsResult.
   */
  private void captureScreenshot()
  {
    try
    {
      String mPath = Environment.getExternalStorageDirectory().toString() + "/screen" + ".jpg";

      // create bitmap screen capture
      View rootView = getWindow().getDecorView().getRootView();
      rootView.setDrawingCacheEnabled(true);
      // createBitmap copies the drawing cache, so the cache can be switched off on the next line
      // without losing the image.
      Bitmap bitmap = Bitmap.createBitmap(rootView.getDrawingCache());
      rootView.setDrawingCacheEnabled(false);

      File imageFile = new File(mPath);

      FileOutputStream outputStream = new FileOutputStream(imageFile);
      try
      {
        int quality = 100;
        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, outputStream);
        outputStream.flush();
      }
      finally
      {
        // Closing in finally releases the file even when compression or flushing throws.
        outputStream.close();
      }

      // These steps run only after the file is written. An earlier failure jumps to the catch
      // below, and the share flow does not start.
      facebookShareButton.setVisibility(View.VISIBLE);

      loadingDialog.showLoader();
      checkPublishPermission();

    }
    catch (Throwable e)
    {
      e.printStackTrace();

    }

  }

  /**
   * Reports whether the Facebook app package is installed. A NameNotFoundException from the lookup
   * means it is absent.
   */
  private boolean isFacebookInstalled() {
    PackageManager pm = getPackageManager();
    boolean app_installed = false;
    try
    {
      pm.getPackageInfo("com.facebook.katana", PackageManager.GET_ACTIVITIES);
      app_installed = true;
    }
    catch (PackageManager.NameNotFoundException e) {
      app_installed = false;
    }
    return app_installed;
  }

  /**
   * Reads the screenshot back from the path captureScreenshot wrote, adds a caption that ends with
   * the user's code URL, and opens the share dialog. Without the Facebook app, only an alert is
   * shown.
   */
  private void shareToFacebook()
  {
    if (isFacebookInstalled())
    {

      String mPath = Environment.getExternalStorageDirectory().toString() + "/screen" + ".jpg";

      Logger.log("WWWWWWWWWWWWW:: SHARE IMAGE11111111111111:: " + mPath);


      Bitmap bitmap = BitmapFactory.decodeFile(mPath);

      SharePhoto.Builder builder = new SharePhoto.Builder();
      builder.setBitmap(bitmap);
      String strMsg = "Enjoying hours of playing! \nJoin me on world's first classic Bluff Multiplayer! " + PreferenceManager.getCodeUrl();


      builder.setCaption(strMsg);
      SharePhoto photo = builder.build();

      SharePhotoContent.Builder contentBuilder = new SharePhotoContent.Builder();
      contentBuilder.addPhoto(photo);
      SharePhotoContent sharePhotoContent = contentBuilder.build();

      FacebookDialogBase shareDialog = new ShareDialog(this);
      // The canShow result is only logged, and show is called either way.
      Logger.log("WWWWWWWWWWWWWWW can show? > " + shareDialog.canShow(sharePhotoContent));

      // Share outcomes are only logged and do not change the screen.
      shareDialog.registerCallback(WeeklyContest.this.callbackManager, new FacebookCallback<com.facebook.share.Sharer.Result>()
      {
        public void onSuccess(com.facebook.share.Sharer.Result result)
        {
          Logger.log("WWWWWWWWWWWWWWW success , " + result.toString());
        }

        public void onCancel()
        {
          Logger.log("WWWWWWWWWWWWWWW cancel");
        }

        public void onError(FacebookException error)
        {
          Logger.log("WWWWWWWWWWWWWWW error , " + error.toString());
        }
      });
      shareDialog.show(sharePhotoContent);
    }
    else
    {
      showAlertDialog("Alert!!", "Facebook app is not installed", "OK");
    }
  }

  /**
   * Without this forwarding, the login and share callbacks registered on callbackManager would
   * never fire.
   */
  protected void onActivityResult(int requestCode, int resultCode, Intent data)
  {
    super.onActivityResult(requestCode, resultCode, data);


    this.callbackManager.onActivityResult(requestCode, resultCode, data);
  }

  public void onBackPressed()
  {
    finish();
    overridePendingTransition(R.anim.none, R.anim.lefttoright);
  }

  public void onClick(View v)
  {
    // Views are matched by identity against the four listened views, and a click on any other view
    // does nothing.
    if (v == this.closeIcon)
    {
      this.soundPlayer.playButtonClickSound();

      finish();
      overridePendingTransition(R.anim.none, R.anim.lefttoright);
    }
    else if (v == this.thisWeekText)
    {
      this.soundPlayer.playButtonClickSound();

      // Each tab swaps the frame background, shows the loader and requests that week's winners.
      // The reply arrives on messageHandler, and trackStep43 hides the loader and fills the board.
      this.weekSelectFrame.setBackgroundResource(R.drawable.selected1st);

      this.userLinear.setVisibility(View.VISIBLE);
      this.facebookShareButton.setVisibility(View.GONE);

      this.loadingDialog.showLoader();
      BetService.sendWeeklyWinnersFilter("cw");
    }
    else if (v == this.lastWeekText)
    {
      this.weekSelectFrame.setBackgroundResource(R.drawable.selected3rd);

      // On the last-week tab the share button replaces the user row, and the user statistics frame
      // is shown again until loadContestData decides otherwise.
      this.userStatisticsFrame.setVisibility(View.VISIBLE);
      this.userLinear.setVisibility(View.INVISIBLE);
      this.facebookShareButton.setVisibility(View.VISIBLE);

      this.loadingDialog.showLoader();
      BetService.sendWeeklyWinnersFilter("lw");
    }
    else if (v == facebookShareButton)
    {
      // For example, a click at 10,000 ms is accepted, one at 12,500 ms is ignored because 2,500
      // is not above 3000, and one at 13,001 ms is accepted.
      if ((SystemClock.elapsedRealtime() - lastClickTime) > 3000)
      {
        lastClickTime = SystemClock.elapsedRealtime();

        soundPlayer.playButtonClickSound();

        // Only users logged in with "fb" go on to the screenshot. Everyone else gets the login
        // prompt, whose OK button closes this screen.
        if (PreferenceManager.getLogin().equals("fb"))
        {
          // take screenshot and save
          final ui.anim.effect.ViewEffect screenshotFlash_1 = new ui.anim.effect.ViewEffect(mainFrame);

          screenshotFlash_1.setRepeatCount(1);
          screenshotFlash_1.setDuration(100L);
          screenshotFlash_1.start();

          // If the permission is missing, checkStoragePermission asks for it, and
          // onRequestPermissionsResult calls captureScreenshot once it is granted.
          if (checkStoragePermission())
            captureScreenshot();
        }
        else
        {
          showShareDialog(false);
        }
      }
    }

  }

  /**
   * The order here matters: the SDK and callbackManager are set up first, then the layout, the
   * design-size swap, the fonts and the arrays, all before bindViews and the first request.
   */
  protected void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);

    com.facebook.FacebookSdk.sdkInitialize(this.getApplicationContext());
    callbackManager = CallbackManager.Factory.create();

    setContentView(R.layout.weekly_contest);
    // keep the larger dimension in designHeight
    GameConfig settings = this.screenConfig;
    // Makes designHeight hold the larger side. With designHeight 720 and designWidth 1280 the two
    // swap to 1280 and 720. designWidth is static, so its new value is seen wherever
    // GameConfig.designWidth is read.
    int larger = settings.designHeight;
    int smaller = GameConfig.designWidth;
    if (larger < smaller)
    {
      GameConfig.designWidth = larger;
      settings.designHeight = smaller;
    }
    getWindow().addFlags(128);

    new FontLoader(getApplicationContext());
    this.loadingDialog = new LoaderDialog(this);
    this.socketManager = new SocketManager();

    this.soundPlayer = SoundManager.getInstance(getApplicationContext());


    // Allocated here because bindViews writes into these arrays by index.
    this.bottomRowLayouts  = new LinearLayout[3];
    this.bottomCupTexts = new TextView[3];
    this.bottomLines = new ImageView[3];
    this.bottomChipsIcons = new ImageView[3];
    this.bottomChipsTexts = new TextView[3];
    bindViews();
    createMessageHandler();

    this.loadingDialog.showLoader();
    // This first request asks for this week's winners, which matches the tab state set in
    // bindViews.
    BetService.sendWeeklyWinnersFilter("cw");

  }

  /**
   * Only grantResults[0] is checked and requestCode is not read. This screen asks for a single
   * permission, with code 1.
   */
  @Override
  public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults)
  {
    super.onRequestPermissionsResult(requestCode, permissions, grantResults);

    if (grantResults.length > 0
            && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

      captureScreenshot();
    }
  }

  /**
   * The handler is re-registered on every resume, because another screen may have taken over
   * SocketManager while this one was hidden.
   */
  protected void onResume()
  {
    super.onResume();

    // Marks this activity as SocketManager's current one alongside the handler, so both are
    // refreshed together on each resume.
    SocketManager.currentActivity = this;
    this.socketManager.setMessageHandler(this.messageHandler);
  }

  /**
   * Builds a non-cancelable, one-button dialog from alert_dialog, sized on the same design grid.
   * The button only dismisses the dialog and plays the click sound.
   */
  private void showAlertDialog(String title, String message, String bText)
  {
    final Dialog dialog = new Dialog(this,  R.style.Theme_Transparent);
    dialog.requestWindowFeature(1);
    dialog.setContentView(R.layout.alert_dialog);
    dialog.setCancelable(false);

    FrameLayout mainFrame = (FrameLayout)dialog.findViewById(R.id.main_frame);
    LinearLayout mainLinear = (LinearLayout)dialog.findViewById(R.id.main_linear);
    TextView titleText = (TextView)dialog.findViewById(R.id.title);
    ImageView line = (ImageView)dialog.findViewById(R.id.line);
    TextView messageText = (TextView)dialog.findViewById(R.id.message);
    Button b1 = (Button)dialog.findViewById(R.id.button1);

    titleText.setTextSize(0, this.screenConfig.scaleToHeight(40.0F));
    messageText.setTextSize(0, this.screenConfig.scaleToHeight(30.0F));
    b1.setTextSize(0, this.screenConfig.scaleToHeight(30.0F));
    titleText.setTypeface(FontLoader.typeface);
    messageText.setTypeface(FontLoader.typeface);
    b1.setTypeface(FontLoader.typeface);

    FrameLayout.LayoutParams flp;
    LinearLayout.LayoutParams llp;

    titleText.setText(""+title);
    messageText.setText(""+message);
    b1.setText(""+bText);

    // 1280*designHeight/1280 is just designHeight, and the height likewise equals designWidth, so
    // the frame covers the full design area.
    int w = 1280 * this.screenConfig.designHeight / 1280;
    int h = 720 * this.screenConfig.designWidth / 720;
    flp = new FrameLayout.LayoutParams( w, h, Gravity.CENTER);

    mainFrame.setLayoutParams(flp);

    int linearWidth = 650 * this.screenConfig.designHeight / 1280;

    flp = new FrameLayout.LayoutParams( linearWidth, -2, Gravity.CENTER);

    mainLinear.setLayoutParams(flp);

    w = 160 * this.screenConfig.designHeight / 1280;
    h = w * 6 / 160;

    llp = new LinearLayout.LayoutParams(w, h);

    // These two margins are a fixed 15 pixels, unlike the scaled margins elsewhere.
    llp.bottomMargin = 15;
    llp.topMargin = 15;
    line.setLayoutParams(llp);

    llp = new LinearLayout.LayoutParams(-2, -2);
    llp.topMargin = (llp.bottomMargin = 15 * this.screenConfig.designWidth / 720);

    messageText.setLayoutParams(llp);

    w = 167 * this.screenConfig.designHeight / 1280;
    h = w * 77 / 167;
    llp = new LinearLayout.LayoutParams(w, h);

    llp.topMargin = (h / 5);
    b1.setLayoutParams(llp);

    b1.setOnClickListener(new View.OnClickListener()
    {
      public void onClick(View v)
      {
        try
        {
          SocketManager.dismissDialogSafely(dialog);
        }catch (Exception e)
        {
          e.printStackTrace();
        }

        WeeklyContest.this.soundPlayer.playButtonClickSound();
      }
    });
    dialog.show();
  }

  /**
   * Reuses alert_dialog in one of two modes. With fromClick true it shows a plain message without
   * the close icon. With false it shows a Facebook login prompt with the close icon, and its
   * button is blanked and given the btnfb background.
   */
  private void showShareDialog(boolean fromClick)
  {
    final Dialog dialog = new Dialog(this,  R.style.Theme_Transparent);
    dialog.requestWindowFeature(1);
    dialog.setContentView(R.layout.alert_dialog);

    dialog.setCancelable(false);

    FrameLayout mainFrame = (FrameLayout)dialog.findViewById(R.id.main_frame);
    LinearLayout mainLinear = (LinearLayout)dialog.findViewById(R.id.main_linear);
    TextView titleText = (TextView)dialog.findViewById(R.id.title);
    ImageView line = (ImageView)dialog.findViewById(R.id.line);
    ImageView cImage = (ImageView)dialog.findViewById(R.id.close);
    TextView messageText = (TextView)dialog.findViewById(R.id.message);
    Button b1 = (Button)dialog.findViewById(R.id.button1);

    titleText.setTextSize(0, this.screenConfig.scaleToHeight(40.0F));
    messageText.setTextSize(0, this.screenConfig.scaleToHeight(30.0F));
    b1.setTextSize(0, this.screenConfig.scaleToHeight(30.0F));
    titleText.setTypeface(FontLoader.typeface);
    messageText.setTypeface(FontLoader.typeface);
    b1.setTypeface(FontLoader.typeface);

    FrameLayout.LayoutParams flp;
    LinearLayout.LayoutParams llp;

    b1.setText("Ok");

    if(fromClick)
    {
      titleText.setText("Message");

      messageText.setText("Once winner is declared you can share this screenshot !");
      cImage.setVisibility(View.GONE);
    }
    else
    {
      titleText.setText("Login with Facebook");
      messageText.setText("Let's login with Facebook & share your success!");
      cImage.setVisibility(View.VISIBLE);

      b1.setBackgroundResource(R.drawable.btnfb);
      b1.setText("");
    }

    // As in showAlertDialog, the frame spans designHeight by designWidth.
    int w = 1280 * this.screenConfig.designHeight / 1280;
    int h = 720 * this.screenConfig.designWidth / 720;
    flp = new FrameLayout.LayoutParams( w, h, Gravity.CENTER);

    mainFrame.setLayoutParams(flp);

    int linearWidth = 650 * this.screenConfig.designHeight / 1280;

    flp = new FrameLayout.LayoutParams( linearWidth, -2, Gravity.CENTER);

    mainLinear.setLayoutParams(flp);

    w = 84 * this.screenConfig.designHeight / 1280;
    h = w * 83 / 84;
    flp = new FrameLayout.LayoutParams(w, h, Gravity.END | Gravity.TOP);

    flp.rightMargin = (18 * this.screenConfig.designHeight / 1280);
    flp.topMargin = (14 * this.screenConfig.designWidth / 720);
    cImage.setLayoutParams(flp);

    w = 160 * this.screenConfig.designHeight / 1280;
    h = w * 6 / 160;

    llp = new LinearLayout.LayoutParams(w, h);

    llp.bottomMargin = 15;
    llp.topMargin = 15;
    line.setLayoutParams(llp);

    llp = new LinearLayout.LayoutParams(-2, -2);
    llp.topMargin = (llp.bottomMargin = 15 * this.screenConfig.designWidth / 720);

    messageText.setLayoutParams(llp);

    w = 297 * this.screenConfig.designHeight / 1280;
    h = w * 77 / 297;
    llp = new LinearLayout.LayoutParams(w, h);

    llp.topMargin = (h / 5);
    b1.setLayoutParams(llp);

    b1.setOnClickListener(new View.OnClickListener()
    {
      public void onClick(View v)
      {
        WeeklyContest.this.soundPlayer.playButtonClickSound();
        try
        {
          SocketManager.dismissDialogSafely(dialog);
        }catch (Exception e)
        {
          e.printStackTrace();
        }


        // Only the login prompt posts code 2008 to Dashboard and closes this screen, the same way
        // as the null-token branch of checkPublishPermission. The message mode just dismisses.
        if(!fromClick)
        {

          Message msg = new Message();
          msg.what = 2008;
          Dashboard.handler.sendMessage(msg);

          WeeklyContest.this.finish();
          WeeklyContest.this.overridePendingTransition(R.anim.none, R.anim.lefttoright);
        }
      }
    });

    // The close icon only dismisses the dialog, which gives the login prompt a way out without
    // leaving this screen.
    cImage.setOnClickListener(new View.OnClickListener()
    {
      public void onClick(View v)
      {
        WeeklyContest.this.soundPlayer.playButtonClickSound();

        SocketManager.dismissDialogSafely(dialog);
      }
    });


    dialog.show();
  }

  /**
   * Returns true when writing to external storage is allowed right now. On API level 23 and above
   * without the grant, it starts a request with code 1 and returns false, and the answer comes
   * back through onRequestPermissionsResult.
   */
  public boolean checkStoragePermission()
  {
    int currentapiVersion = Build.VERSION.SDK_INT;
    if (currentapiVersion >= Build.VERSION_CODES.M) {
      if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
              == PackageManager.PERMISSION_GRANTED) {
        return true;
      } else {

        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE,},
                1);

        return false;
      }
    } else {
      return  true;
    }
  }

  /**
   * Parses a winners reply. Entries 0 to 2 fill the podium rows, and later entries set chipsText.
   */
  private void loadContestData(String data)
  {
    try
    {
      JSONArray temp;
      JSONObject tmpJson;
      JSONObject dataJson = new JSONObject(data);

      // The "err" key must be present. When it is true the screen closes, and the board is never
      // filled.
      if (!dataJson.getBoolean("err")) {
        // get the weekly winners and fill the UI
        temp = dataJson.getJSONArray("data");

        for (int i = 0; i < temp.length(); i++) {
          tmpJson = temp.getJSONObject(i);

          // For example, with 5 entries the podium shows entries 0 to 2, then chipsText is set
          // from entry 3 and overwritten by entry 4, so it ends up showing entry 4's wc. With
          // fewer than 3 entries, the unused rows keep their earlier content.
          if (i <= 2)
          {
            // The statistics frame is shown on the first entry and hidden again if any of the top
            // three ids matches the current user. An empty list leaves its visibility unchanged.
            if (i == 0)
              userStatisticsFrame.setVisibility(View.VISIBLE);
            rowNames[i].setText("" +PreferenceManager.shortenName(""+tmpJson.getString("un")));
            rowChipsTexts[i].setText("" +PreferenceManager.formatChipsShort(tmpJson.getLong("wc")));

            ImageLoader.getInstance().displayImage(PreferenceManager.toAbsoluteMediaUrl("" + tmpJson.getString("pp")), rowUserImages[i]);

            if(tmpJson.getString("_id").equals(PreferenceManager.getUserID()))
            {
              userStatisticsFrame.setVisibility(View.INVISIBLE);
            }
          }

          if (i > 2)
            chipsText.setText(" " +PreferenceManager.formatChipsShort(tmpJson.getLong("wc")));


        }
      } else {
        // failed to fetch the winners, close the screen
        finish();
      }
    }
    catch (Exception e)
    {
      // A missing key or wrong type stops the loop at that entry, and the rows already filled are
      // kept.
      e.printStackTrace();
    }
  }
}
