/*
 * Shows a blocking alert whose title, message and button text come from the layout unless the
 * launching intent supplies the extras "t", "m" and "b". Text sizes are scaled through GameConfig,
 * and the FontLoader typeface is applied. The sound player is fetched in onCreate before
 * setupViews wires the button. Pressing the button plays a click and calls
 * SocketManager.disconnectSocket(true, false), and onStop keeps relaunching the screen.
 */
package com.welritia.dhap;

import android.content.Intent;
import android.os.Bundle;
import android.util.TypedValue;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.quanevel.utils.FontLoader;
import com.quanevel.utils.SocketManager;
import com.quanevel.utils.GameConfig;
import com.quanevel.utils.SoundManager;

public class ActiveOnAnotherDevice extends BaseActivity {
    private SoundManager soundPlayer;

    private void setupViews() {
        TextView titleView = findViewById(R.id.title);
        TextView messageView = findViewById(R.id.message);
        ImageView lineImage = findViewById(R.id.line);
        Button button = findViewById(R.id.button);

        // Each extra is applied only when its key is present, so a missing key keeps the layout's
        // text; with no extras at all the whole block is skipped.
        Bundle intExt = getIntent().getExtras();
        if (intExt != null) {
            if (intExt.containsKey("t")) {
                titleView.setText(intExt.getString("t"));
            }
            if (intExt.containsKey("m")) {
                messageView.setText(intExt.getString("m"));
            }
            if (intExt.containsKey("b")) {
                button.setText(intExt.getString("b"));
            }
        }

        GameConfig scaler = GameConfig.getInstance();
        //set the fonts....
        try {
            titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaler.scaleToHeight(40));
            messageView.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaler.scaleToHeight(30));
            button.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaler.scaleToHeight(30));
            titleView.setTypeface(FontLoader.typeface);
            messageView.setTypeface(FontLoader.typeface);
            button.setTypeface(FontLoader.typeface);
        } catch (Exception e) {
            e.printStackTrace();
        }

        button.setOnClickListener(v -> {
            soundPlayer.playButtonClickSound();
            SocketManager.disconnectSocket(true, false);

        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.alert_box);
        soundPlayer = SoundManager.getInstance(getApplicationContext());
        setupViews();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Every onStop brings this same screen back to the front, so the alert comes back whenever
        // it is hidden.
        Intent intent = new Intent(ActiveOnAnotherDevice.this, ActiveOnAnotherDevice.class);
        // With REORDER_TO_FRONT an instance already in the task is moved to the front instead of a
        // new one being stacked on top.
        intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        startActivity(intent);
    }
}
