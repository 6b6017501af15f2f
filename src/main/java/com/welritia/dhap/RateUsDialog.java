/*
 * Five-star rating dialog that reports its outcome through a RateUsListener. Tapping a star
 * records the rating and redraws the stars. The rate button reports the rating, then opens
 * Feedback for 1–2 stars or the app's store page for 3–5, and in both cases calls
 * PreferenceManager.setRate(0) and BetService.sendRedeemGiftBonus(). The buttons never close the
 * dialog themselves; the listener decides, using dismissIfShowing.
 */
package com.welritia.dhap;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;

import com.quanevel.utils.PreferenceManager;
import com.quanevel.utils.BetService;

public class RateUsDialog extends Dialog {
    private RateUsListener listener;
    private ImageView[] starViews = new ImageView[5];
    /**
     * Stays 5 if the user taps the rate button without picking a star.
     */
    private int rating = 5;
    private Context context;

    RateUsDialog(Context context, RateUsListener listener) {
        super(context, R.style.Theme_Transparent);
        this.listener = listener;
        this.context = context;
    }

    @Override
    @SuppressLint("WrongViewCast")
    protected void onCreate(Bundle savedInstanceState) {
        // Requested before setContentView, since window features cannot be requested once content
        // is added.
        requestWindowFeature(1);
        if (getWindow() != null) {
            getWindow().getAttributes().windowAnimations = R.style.PauseDialogAnimation;
        }
        setContentView(R.layout.dialog_rateus);
        // Back presses and outside taps do not close it; only the listener can.
        setCancelable(false);

        Button btnRateUs = findViewById(R.id.btnRateUs);
        Button btnExit = findViewById(R.id.btnExit);

        starViews[0] = findViewById(R.id.star1);
        starViews[1] = findViewById(R.id.star2);
        starViews[2] = findViewById(R.id.star3);
        starViews[3] = findViewById(R.id.star4);
        starViews[4] = findViewById(R.id.star5);

        starViews[0].setOnClickListener(v -> setRating(1));
        starViews[1].setOnClickListener(v -> setRating(2));
        starViews[2].setOnClickListener(v -> setRating(3));
        starViews[3].setOnClickListener(v -> setRating(4));
        starViews[4].setOnClickListener(v -> setRating(5));


        btnRateUs.setOnClickListener(v -> {
            // Called first; with DashboardRateListener this dismisses the dialog before the next
            // screen starts.
            listener.onRate(rating);
            if (rating < 3) {
                Intent intent = new Intent(context, Feedback.class);
                // context must be an Activity for the transition override that follows.
                context.startActivity(intent);
                ((Activity) context).overridePendingTransition(R.anim.righttoleft, R.anim.none);
            } else {
                try {
                    Intent intent = new Intent("android.intent.action.VIEW", Uri.parse("market://details?id=" + context.getPackageName()));
                    context.startActivity(intent);
                } catch (ActivityNotFoundException anfe) {
                    // Used when no app handles the market: URI.
                    Intent intent = new Intent("android.intent.action.VIEW", Uri.parse("http://play.google.com/store/apps/details?id=com.welritia.dhap"));
                    context.startActivity(intent);
                }
            }
            // Runs for every rating, low or high.
            PreferenceManager.setRate(0);
            BetService.sendRedeemGiftBonus();
        });

        btnExit.setOnClickListener(v -> listener.onDismiss());
    }

    private void setRating(int rating) {
        this.rating = rating;
        // Fills the stars below the rating and empties the rest, so rating 3 fills indices 0–2 and
        // empties 3–4.
        for (int i = 0; i < starViews.length; i++) {
            if (i < rating) {
                starViews[i].setBackgroundResource(R.drawable.star_fill);
            } else {
                starViews[i].setBackgroundResource(R.drawable.star_empty);
            }
        }
    }

    /**
     * Shows nothing if the activity is finishing, the dialog is already up, or it has no window.
     */
    public void showSafely() {
        if (!((Activity) context).isFinishing() && !isShowing()) {
            if (getWindow() != null) {
                // Set the dialog to not focusable.
                getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                        WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);

                show();

                // Copies the activity's system UI visibility onto the dialog, so its bar settings
                // match the screen behind it.
                getWindow().getDecorView().setSystemUiVisibility(
                        ((Activity) context).getWindow().getDecorView().getSystemUiVisibility()
                );
                // Set the dialog to focusable again.
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
            }
        }
    }

    public void dismissIfShowing() {
        if (isShowing()) {
            dismiss();
        }
    }
}
