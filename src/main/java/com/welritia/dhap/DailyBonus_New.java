/*
 * Shows the day's bonus from the JSON in the "DATA" extra. Collect sends a claim for that day
 * through BetService, and the socket reply with message code 33 stores the new chips total and
 * closes the screen. The handler is registered with SocketManager in onResume, so it is registered
 * again each time the screen comes back to the front.
 */
package com.welritia.dhap;

import android.os.Bundle;
import android.os.Handler;
import android.util.TypedValue;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.quanevel.utils.BetService;
import com.quanevel.utils.FontLoader;
import com.quanevel.utils.GameConfig;
import com.quanevel.utils.PreferenceManager;
import com.quanevel.utils.SocketManager;
import com.quanevel.utils.SoundManager;

import org.json.JSONObject;

/**
 * Daily bonus popup, opened by Dashboard with the DBCN reply in "DATA". It shows the day's bonus
 * (data.dbcs, data.bonus); Collect sends DBC with that dbcs, and the DBC reply (code 33) stores
 * the new chips total and closes the screen.
 */
public class DailyBonus_New extends BaseActivity {
    TextView titleText;
    TextView bonusText;
    Button collectButton;
    ImageView closeButton;
    SoundManager soundManager;
    GameConfig screen = GameConfig.getInstance();
    /**
     * Stays 0 when DATA cannot be read, and Collect is then disabled.
     */
    int bonusDay;

    Handler handler = new Handler(msg -> {
        // Any message other than 33 is ignored.
        if (msg.what == 33) {
            try {
                JSONObject reply = new JSONObject(msg.obj.toString());
                // The chips come back as a string and are stored only when err is false.
                if (!reply.getBoolean("err"))
                    PreferenceManager.setChips(reply.getJSONObject("data").getString("chips"));
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The screen closes even when the reply is an error or cannot be parsed.
            close();
        }
        return false;
    });

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.daily_bonus_new);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        new FontLoader(getApplicationContext());
        soundManager = SoundManager.getInstance(getApplicationContext());

        titleText = findViewById(R.id.title);
        bonusText = findViewById(R.id.text);
        collectButton = findViewById(R.id.button);
        closeButton = findViewById(R.id.close);
        // Text sizes are given in pixels scaled by GameConfig to the screen height.
        titleText.setTextSize(TypedValue.COMPLEX_UNIT_PX, screen.scaleToHeight(40f));
        bonusText.setTextSize(TypedValue.COMPLEX_UNIT_PX, screen.scaleToHeight(30f));
        collectButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, screen.scaleToHeight(30f));
        titleText.setTypeface(FontLoader.typeface);
        bonusText.setTypeface(FontLoader.typeface);
        collectButton.setTypeface(FontLoader.typeface);

        try {
            JSONObject data = new JSONObject(getIntent().getStringExtra("DATA")).getJSONObject("data");
            bonusDay = data.getInt("dbcs");
            // The bonus is read as a long and passed to formatThousands as a string.
            bonusText.setText("Day " + bonusDay + " bonus: " + PreferenceManager.formatThousands("" + data.getLong("bonus")) + " chips");
        } catch (Exception e) {
            e.printStackTrace();
            collectButton.setEnabled(false);
        }

        collectButton.setOnClickListener(v -> {
            soundManager.playButtonClickSound();
            // Disabled at once, so a second tap cannot send a second claim while the reply is
            // awaited.
            collectButton.setEnabled(false);
            BetService.sendDailyBonusClaim(bonusDay);
        });
        closeButton.setOnClickListener(v -> {
            soundManager.playButtonClickSound();
            close();
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        SocketManager.currentActivity = this;
        // Makes this screen's handler the one that gets socket replies, which is why the reply is
        // received only after onResume.
        new SocketManager().setMessageHandler(handler);
    }

    @Override
    public void onBackPressed() {
        close();
    }

    private void close() {
        finish();
        // Set after finish so the screen slides out to the right instead of using the default
        // transition.
        overridePendingTransition(R.anim.none, R.anim.lefttoright);
    }
}
