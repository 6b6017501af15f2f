/*
 * Shows up to three weekly winners (picture, name, chip count) and four figures for the current
 * user, all read from a JSON string passed in the launching intent under "DATA". onCreate inflates
 * the layout, loads the font and sound helpers, and then calls getViews. getViews finds every view
 * and sizes it in proportion to GameConfig's design dimensions. onCreate then parses the JSON into
 * those views. If the payload's "err" flag is true, or any lookup or parse throws, the activity
 * closes itself.
 */
package com.welritia.dhap;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quanevel.utils.GameConfig;
import com.quanevel.utils.CircularImageView;
import com.quanevel.utils.FontLoader;
import com.quanevel.utils.PreferenceManager;
import com.quanevel.utils.SoundManager;

import com.nostra13.universalimageloader.core.ImageLoader;

import org.json.JSONArray;
import org.json.JSONObject;

public class WeeklyWinners extends BaseActivity {

    TextView titleText, statisticsText;
    ImageView closeButton, statisticsImage;
    SoundManager soundPlayer;
    /**
     * Shared GameConfig singleton whose designHeight and designWidth drive every size computed in
     * getViews.
     */
    GameConfig appSettings = GameConfig.getInstance();
    CircularImageView[] userpics = new CircularImageView[3];
    TextView[] names = new TextView[3];
    FrameLayout[] cupFrames = new FrameLayout[3];
    TextView[] cupValues = new TextView[3];
    ImageView[] chipImageViews = new ImageView[3];
    TextView[] chipValues = new TextView[3];
    /**
     * The detail arrays hold four slots, one for each user figure filled in onCreate, while the
     * winner arrays hold three.
     */
    ImageView[] details = new ImageView[4];
    TextView[] detailsnames = new TextView[4];
    TextView[] detailsValues = new TextView[4];
    TextView[] detailsdollarValues = new TextView[4];
    FrameLayout[] usersFrames = new FrameLayout[3];
    ImageView[] lines = new ImageView[2];
    LinearLayout[] detailsLayouts = new LinearLayout[4];
    LinearLayout mainLayout, bottomLayout;
    FrameLayout statisticsFrame;

    /**
     * The deprecation warning comes from Resources.getDrawable(int) used for the title underline
     * below.
     */
    @SuppressWarnings({"deprecation", "ResultOfMethodCallIgnored"})
    private void getViews() {

        // Must run after setContentView in onCreate, or every findViewById here returns null.
        FrameLayout mainFrameLayout = (FrameLayout) findViewById(R.id.main_frame);
        titleText = (TextView) findViewById(R.id.title);
        closeButton = (ImageView) findViewById(R.id.close);
        mainLayout = (LinearLayout) findViewById(R.id.main_linear);
        bottomLayout = (LinearLayout) findViewById(R.id.bottom_linear);
        // The bottom strip starts hidden; its layout params are still set further down, so showing
        // it later needs no resizing.
        bottomLayout.setVisibility(View.GONE);
        for (int i = 0; i < usersFrames.length; i++) {
            // View ids are built from names, so index i maps to "f1".."f3",
            // "user_image1".."user_image3", and so on; getIdentifier returns 0 for a missing name,
            // and the lookup then yields null.
            usersFrames[i] = (FrameLayout) findViewById(getResources().getIdentifier("f" + (i + 1), "id", getPackageName()));
            userpics[i] = (CircularImageView) findViewById(getResources().getIdentifier("user_image" + (i + 1), "id", getPackageName()));
            cupFrames[i] = (FrameLayout) findViewById(getResources().getIdentifier("ff" + (i + 1), "id", getPackageName()));
            cupValues[i] = (TextView) findViewById(getResources().getIdentifier("cup" + (i + 1), "id", getPackageName()));
            names[i] = (TextView) findViewById(getResources().getIdentifier("name" + (i + 1), "id", getPackageName()));
            chipImageViews[i] = (ImageView) findViewById(getResources().getIdentifier("chips_icon" + (i + 1), "id", getPackageName()));
            chipValues[i] = (TextView) findViewById(getResources().getIdentifier("chips_text" + (i + 1), "id", getPackageName()));
        }

        lines[0] = (ImageView) findViewById(R.id.line1);
        lines[1] = (ImageView) findViewById(R.id.line2);
        statisticsFrame = (FrameLayout) findViewById(R.id.user_statistics_frame);
        statisticsImage = (ImageView) findViewById(R.id.user_statistics_patti);
        statisticsText = (TextView) findViewById(R.id.user_statistics_text);

        for (int i = 0; i < detailsLayouts.length; i++) {
            detailsLayouts[i] = (LinearLayout) findViewById(getResources().getIdentifier("linear" + (i + 1), "id", getPackageName()));
            detailsnames[i] = (TextView) findViewById(getResources().getIdentifier("text" + (i + 1), "id", getPackageName()));
            details[i] = (ImageView) findViewById(getResources().getIdentifier("data_line" + (i + 1), "id", getPackageName()));
            detailsValues[i] = (TextView) findViewById(getResources().getIdentifier("text_detail" + (i + 1), "id", getPackageName()));
            // The suffix is appended after a literal "1", giving names text_detail11 to
            // text_detail14, not text_detail2 and onward.
            detailsdollarValues[i] = (TextView) findViewById(getResources().getIdentifier("text_detail1" + (i + 1), "id", getPackageName()));
        }

        FrameLayout.LayoutParams params;

        // Horizontal sizes scale by designHeight/1280 and vertical margins by designWidth/720;
        // e.g. designHeight 1920 gives 84*1920/1280 = 126 wide, then 83*126/84 = 124 high after
        // integer division.
        int buttonWidth = 84 * appSettings.designHeight / 1280;
        int buttonHeight = 83 * buttonWidth / 84;

        params = new FrameLayout.LayoutParams(buttonWidth, buttonHeight, Gravity.TOP | Gravity.END);
        params.rightMargin = 18 * appSettings.designHeight / 1280;
        params.topMargin = 14 * appSettings.designWidth / 720;
        closeButton.setLayoutParams(params);

        FrameLayout.LayoutParams params2 = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.CENTER_HORIZONTAL);
        params2.topMargin = 10 * appSettings.designWidth / 720;
        titleText.setLayoutParams(params2);

        int lineWidth = 600 * appSettings.designHeight / 1280;
        int lineHeight = 10 * lineWidth / 600;
        // The cast assumes horizontalline is a bitmap drawable; it is rescaled to lineWidth x
        // lineHeight and drawn under the title text.
        Bitmap gratitle = ((BitmapDrawable) getResources().getDrawable(R.drawable.horizontalline)).getBitmap();
        Drawable graDrawable = new BitmapDrawable(getResources(), Bitmap.createScaledBitmap(gratitle, lineWidth, lineHeight, true));
        titleText.setCompoundDrawablesWithIntrinsicBounds(null, null, null, graDrawable);

        FrameLayout.LayoutParams mainparams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        mainparams.gravity = Gravity.CENTER | Gravity.TOP;
        mainparams.topMargin = 130 * appSettings.designWidth / 720;
        mainLayout.setLayoutParams(mainparams);

        // dimens is reused below for the cup frames, so this square size only applies to the three
        // user frames and pictures.
        int dimens = 290 * appSettings.designHeight / 1280;
        LinearLayout.LayoutParams linearparams = new LinearLayout.LayoutParams(dimens, dimens);
        // One LayoutParams instance is shared by all three frames, so changing it later changes
        // all of them.
        usersFrames[0].setLayoutParams(linearparams);
        usersFrames[1].setLayoutParams(linearparams);
        usersFrames[2].setLayoutParams(linearparams);

        FrameLayout.LayoutParams frameparams = new FrameLayout.LayoutParams(dimens, dimens);
        frameparams.gravity = Gravity.CENTER;
        userpics[0].setLayoutParams(frameparams);
        userpics[1].setLayoutParams(frameparams);
        userpics[2].setLayoutParams(frameparams);

        int linesHeight = 330 * appSettings.designWidth / 720;
        // Keeps the 3:330 aspect ratio, so at designWidth 720 the separator is 330 tall and 3
        // wide.
        int linesWidth = 3 * linesHeight / 330;
        LinearLayout.LayoutParams imageparams = new LinearLayout.LayoutParams(linesWidth, linesHeight);
        imageparams.leftMargin = 30 * appSettings.designHeight / 1280;
        imageparams.rightMargin = 30 * appSettings.designHeight / 1280;

        lines[0].setLayoutParams(imageparams);
        lines[1].setLayoutParams(imageparams);

        // The three cup frames shrink by index (80, 67, 55 reference units), each anchored top-end
        // with the same 12-unit inset.
        dimens = 80 * appSettings.designHeight / 1280;
        FrameLayout.LayoutParams frameparams1 = new FrameLayout.LayoutParams(dimens, dimens);
        // Chained assignment gives the top and right margins the same value.
        frameparams1.topMargin = frameparams1.rightMargin = 12 * appSettings.designWidth / 720;
        frameparams1.gravity = Gravity.TOP | Gravity.END;
        cupFrames[0].setLayoutParams(frameparams1);

        dimens = 67 * appSettings.designHeight / 1280;
        frameparams1 = new FrameLayout.LayoutParams(dimens, dimens);
        frameparams1.topMargin = frameparams1.rightMargin = 12 * appSettings.designWidth / 720;
        frameparams1.gravity = Gravity.TOP | Gravity.END;
        cupFrames[1].setLayoutParams(frameparams1);

        dimens = 55 * appSettings.designHeight / 1280;
        frameparams1 = new FrameLayout.LayoutParams(dimens, dimens);
        frameparams1.topMargin = frameparams1.rightMargin = 12 * appSettings.designWidth / 720;
        frameparams1.gravity = Gravity.TOP | Gravity.END;
        cupFrames[2].setLayoutParams(frameparams1);

        // Each cup value box keeps its own aspect ratio, e.g. 59:51 here, and is centred inside
        // the matching cup frame.
        int cupValueWidth = 59 * appSettings.designHeight / 1280;
        int cupValueHeight = 51 * cupValueWidth / 59;

        FrameLayout.LayoutParams cupText = new FrameLayout.LayoutParams(cupValueWidth, cupValueHeight, Gravity.CENTER);
        cupValues[0].setLayoutParams(cupText);

        cupValueWidth = 46 * appSettings.designHeight / 1280;
        cupValueHeight = 42 * cupValueWidth / 46;

        cupText = new FrameLayout.LayoutParams(cupValueWidth, cupValueHeight, Gravity.CENTER);
        cupValues[1].setLayoutParams(cupText);

        cupValueWidth = 39 * appSettings.designHeight / 1280;
        cupValueHeight = 35 * cupValueWidth / 39;

        cupText = new FrameLayout.LayoutParams(cupValueWidth, cupValueHeight, Gravity.CENTER);
        cupValues[2].setLayoutParams(cupText);

        LinearLayout.LayoutParams nameparams = new LinearLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        nameparams.topMargin = 17 * appSettings.designWidth / 720;
        nameparams.bottomMargin = 10 * appSettings.designWidth / 720;
        names[0].setLayoutParams(nameparams);
        names[1].setLayoutParams(nameparams);
        names[2].setLayoutParams(nameparams);


        int chipswidth = 29 * appSettings.designHeight / 1280;
        int chipheight = 28 * chipswidth / 29;

        LinearLayout.LayoutParams chiparam = new LinearLayout.LayoutParams(chipswidth, chipheight);
        // The gap after each chip icon is a quarter of its width, e.g. 29 wide gives 7 after
        // integer division.
        chiparam.rightMargin = chipswidth / 4;

        chipImageViews[0].setLayoutParams(chiparam);
        chipImageViews[1].setLayoutParams(chiparam);
        chipImageViews[2].setLayoutParams(chiparam);

        FrameLayout.LayoutParams bottomparam = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        bottomparam.bottomMargin = 36 * appSettings.designWidth / 720;
        bottomLayout.setLayoutParams(bottomparam);


        int statwidth = 1085 * appSettings.designHeight / 1280;
        // Keeps a 2:1085 ratio, so designHeight 1280 gives 1085 by 2, but designHeight 640 gives
        // 542 and 2*542/1085 = 0.
        int statheight = 2 * statwidth / 1085;

        LinearLayout.LayoutParams statisticsparam = new LinearLayout.LayoutParams(statwidth, LinearLayout.LayoutParams.WRAP_CONTENT);
        statisticsparam.topMargin = 505 * appSettings.designWidth / 720;
        statisticsparam.bottomMargin = 23 * appSettings.designWidth / 720;
        statisticsFrame.setLayoutParams(statisticsparam);

        FrameLayout.LayoutParams statisticsImageparam = new FrameLayout.LayoutParams(statwidth, statheight, Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
        statisticsImage.setLayoutParams(statisticsImageparam);

        int linearwidth = 260 * appSettings.designHeight / 1280;
        // linearheight is reused as the divider thickness and as the spacing unit for the divider
        // margins and value margins below.
        int linearheight = 8 * linearwidth / 260;

        LinearLayout.LayoutParams linearparam1 = new LinearLayout.LayoutParams(linearwidth, LinearLayout.LayoutParams.WRAP_CONTENT);

        detailsLayouts[0].setLayoutParams(linearparam1);
        detailsLayouts[1].setLayoutParams(linearparam1);
        detailsLayouts[2].setLayoutParams(linearparam1);
        detailsLayouts[3].setLayoutParams(linearparam1);

        LinearLayout.LayoutParams linearparam2 = new LinearLayout.LayoutParams(linearwidth, linearheight);
        // Each divider gets one thickness of space above and two below.
        linearparam2.topMargin = linearheight;
        linearparam2.bottomMargin = linearheight * 2;

        details[0].setLayoutParams(linearparam2);
        details[1].setLayoutParams(linearparam2);
        details[2].setLayoutParams(linearparam2);
        details[3].setLayoutParams(linearparam2);

        LinearLayout.LayoutParams linearparam3 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        linearparam3.rightMargin = linearheight;

        detailsValues[0].setLayoutParams(linearparam3);
        detailsValues[1].setLayoutParams(linearparam3);
        detailsValues[2].setLayoutParams(linearparam3);
        detailsValues[3].setLayoutParams(linearparam3);


        // Text sizes are in raw pixels, so scaleToHeight's result is applied without further
        // density scaling.
        titleText.setTextSize(TypedValue.COMPLEX_UNIT_PX, appSettings.scaleToHeight(40));
        statisticsText.setTextSize(TypedValue.COMPLEX_UNIT_PX, appSettings.scaleToHeight(30));
        for (int i = 0; i < detailsnames.length; i++) {
            detailsnames[i].setTextSize(TypedValue.COMPLEX_UNIT_PX, appSettings.scaleToHeight(23));
            detailsValues[i].setTextSize(TypedValue.COMPLEX_UNIT_PX, appSettings.scaleToHeight(23));
            detailsdollarValues[i].setTextSize(TypedValue.COMPLEX_UNIT_PX, appSettings.scaleToHeight(18));
        }
        for (int i = 0; i < names.length; i++) {
            // scaleToHeight's result is cast to int because setBorderWidth takes a whole pixel
            // count here.
            userpics[i].setBorderWidth((int) appSettings.scaleToHeight(3));
            names[i].setTextSize(TypedValue.COMPLEX_UNIT_PX, appSettings.scaleToHeight(30));
            chipValues[i].setTextSize(TypedValue.COMPLEX_UNIT_PX, appSettings.scaleToHeight(30));
        }
        cupValues[0].setTextSize(TypedValue.COMPLEX_UNIT_PX, appSettings.scaleToHeight(30));
        cupValues[1].setTextSize(TypedValue.COMPLEX_UNIT_PX, appSettings.scaleToHeight(26));
        cupValues[2].setTextSize(TypedValue.COMPLEX_UNIT_PX, appSettings.scaleToHeight(22));

        // FontLoader.typeface is a static field read here, which is why onCreate constructs a
        // FontLoader before calling getViews.
        titleText.setTypeface(FontLoader.typeface);
        statisticsText.setTypeface(FontLoader.typeface);

        for (int i = 0; i < detailsnames.length; i++) {
            detailsnames[i].setTypeface(FontLoader.typeface);
            detailsValues[i].setTypeface(FontLoader.typeface);
            detailsdollarValues[i].setTypeface(FontLoader.typeface);
        }
        for (int i = 0; i < names.length; i++) {
            names[i].setTypeface(FontLoader.typeface);
            chipValues[i].setTypeface(FontLoader.typeface);
            cupValues[i].setTypeface(FontLoader.typeface);
        }

        // Plays the click sound and then closes the screen; soundPlayer is set in onCreate before
        // getViews registers this listener.
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                soundPlayer.playButtonClickSound();
                WeeklyWinners.this.finish();
            }
        });
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.weekly_winner);
        // Keeps the display awake while this screen is in front.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        new FontLoader(getApplicationContext());
        soundPlayer = SoundManager.getInstance(getApplicationContext());

        getViews();

        Bundle extras = getIntent().getExtras();
        // The extra is expected to be a JSON object string with an "err" boolean and, when false,
        // a "data" object.
        String data = extras.getString("DATA");

        try {
            JSONObject jsonObject = new JSONObject(data);

            // A true "err" skips all filling and closes the screen.
            if (!jsonObject.getBoolean("err")) {

                jsonObject = jsonObject.getJSONObject("data");

                JSONArray array = jsonObject.getJSONArray("WU");

                // Entry i fills winner slot i, so more than three entries throw
                // ArrayIndexOutOfBoundsException. That lands in the catch below and closes the
                // screen after filling the first three. Fewer entries leave the remaining slots
                // with their layout defaults.
                for (int i = 0; i < array.length(); i++) {

                    JSONObject temparray = array.getJSONObject(i);

                    // Logs the formatted chip count at error level under the tag weeklyWinners.
                    Log.e("weeklyWinners", ">>>" + PreferenceManager.formatThousands(temparray.getString("wc")));

                    // "wc" is read as a string and passed through formatThousands before display.
                    chipValues[i].setText("" + PreferenceManager.formatThousands(temparray.getString("wc")));

                    names[i].setText("" + temparray.getString("un"));

                    // "pp" is turned into an absolute URL and handed to the image loader, which
                    // fills userpics[i] itself.
                    ImageLoader.getInstance().displayImage(PreferenceManager.toAbsoluteMediaUrl(temparray.getString("pp")), userpics[i]);

                }

                // "UI" is read from the "data" object, because jsonObject was reassigned above.
                jsonObject = jsonObject.getJSONObject("UI");

                // Slots 0 to 3 show rank, gp, gw and wc as plain integers; unlike the winners'
                // chips, wc is not thousands-formatted here.
                detailsValues[0].setText("" + jsonObject.getInt("rank"));
                detailsValues[1].setText("" + jsonObject.getInt("gp"));
                detailsValues[2].setText("" + jsonObject.getInt("gw"));
                detailsValues[3].setText("" + jsonObject.getInt("wc"));
            } else {

                WeeklyWinners.this.finish();
            }

        } catch (Exception e) {


            // Any JSON error, missing key or index overflow closes the screen. finish does not
            // stop execution, so the stack trace is still printed.
            WeeklyWinners.this.finish();
            e.printStackTrace();
        }
    }
}
