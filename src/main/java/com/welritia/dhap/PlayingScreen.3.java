package com.welritia.dhap;
import android.annotation.TargetApi;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.os.Environment;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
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
import com.quanevel.utils.SocketManager;
import com.quanevel.utils.AppSettings;
import com.quanevel.utils.FontLoader;
import com.quanevel.utils.ServerRequests;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import org.json.JSONObject;

public class PlayingScreen extends BaseActivity implements View.OnClickListener {

    int mySeat;
    int rightSeat, seat4Id, bottomSeat;
    int screenWidth, screenHeight;
    TextView bottomPlayerNameText, cardNumberText5, alertText,
            watchingModeText, bustedPlayerNameText, currentClaimText,
            callerName, arrowText, labelR, labelV, blindLabel,
            leftPlayerNameText, nameSeat2, nameSeat3;
    ImageView leftCardIcon, bottomCardIcon, player2Image, player4Image;
    ImageView avatarSeat0, avatarSeat12, avatarSeat22, avatarSeat3;
    Button actionButton7;

    LinearLayout cardContainer;
    FrameLayout actionPanel, chatBubbleSeat3;

    ArrayList<ImageView> cardViews;
    ArrayList<String> cardList;
    final String[] seatKeys = {"k", "f", "s", "l"};
    int[] cardOffset = {0, 0};
    SoundManager dialogManager;
    int unreadCount = 0;
    AppSettings screenScaler = AppSettings.getInstance();
    boolean isJoining = false;
    float scaleFactor = 0;
    TranslateAnimation rightMoveAnim, leftMoveAnim, bottomMoveAnim, slideUpAnimation;

    LoaderDialog actionHelper;
    Animation bottomMenuAnimation;

    /**
     * Shows a dialog asking whether to confirm leaving the game.
     * On "Yes", the loader is shown and the request for the player's seat is sent; on "No", the dialog is dismissed
     * and the action panel is hidden.
     */
    private void showLeaveDialog() {

        Dialog dialog = new Dialog(this, R.style.Theme_Transparent);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.alert_dialog);
        // Back and outside taps cannot close the dialog; only Yes or No does.
        dialog.setCancelable(false);

        FrameLayout mainFrame = (FrameLayout) dialog.findViewById(R.id.main_frame);
        LinearLayout mainLayout = (LinearLayout) dialog.findViewById(R.id.main_linear);

        TextView titleText = (TextView) dialog.findViewById(R.id.title);
        ImageView lineLeft = (ImageView) dialog.findViewById(R.id.line);
        TextView messageText = (TextView) dialog.findViewById(R.id.message);
        Button actionButton = (Button) dialog.findViewById(R.id.button1);
        Button cancelButton = (Button) dialog.findViewById(R.id.button2);

        titleText.setTextSize(TypedValue.COMPLEX_UNIT_PX, screenScaler.scaleToHeight(40));
        messageText.setTextSize(TypedValue.COMPLEX_UNIT_PX, screenScaler.scaleToHeight(30));
        actionButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, screenScaler.scaleToHeight(30));

        titleText.setTypeface(FontLoader.typeface);
        messageText.setTypeface(FontLoader.typeface);
        actionButton.setTypeface(FontLoader.typeface);
        cancelButton.setTypeface(FontLoader.typeface);

        titleText.setText("Alert");
        messageText.setText("Do you really want to leave this game?");
        actionButton.setText("Yes");
        cancelButton.setText("No");

// CHECKSTYLE IGNORE MagicNumber FOR NEXT 2 LINES
        int dialogWidth = 1280 * this.screenScaler.designHeight / 1280;
        int dialogHeight = 720 * this.screenScaler.designWidth / 720;

        mainFrame.setLayoutParams(new FrameLayout.LayoutParams(dialogWidth, dialogHeight, Gravity.CENTER));

// CHECKSTYLE IGNORE MagicNumber FOR NEXT 2 LINES
        int linearWidth = 650 * this.screenScaler.designHeight / 1280;
        mainLayout.setLayoutParams(new FrameLayout.LayoutParams(linearWidth, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER));

// CHECKSTYLE IGNORE MagicNumber FOR NEXT 5 LINES
        int lineWidth = 160 * this.screenScaler.designHeight / 1280;
        // Keeps the 160:6 ratio of the line; with designHeight 1280 this gives 160 x 6.
        int lineHeight = 6 * lineWidth / 160;
        LinearLayout.LayoutParams lineParams = new LinearLayout.LayoutParams(lineWidth, lineHeight);
        lineParams.bottomMargin = 15;
        lineParams.topMargin = 15;
        lineLeft.setLayoutParams(lineParams);

// CHECKSTYLE IGNORE MagicNumber FOR NEXT 3 LINES
        LinearLayout.LayoutParams msgParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // Margins scale with designWidth against 720, so 720 gives exactly 15.
        msgParams.bottomMargin = 15 * this.screenScaler.designWidth / 720;
        msgParams.topMargin = 15 * this.screenScaler.designWidth / 720;
        messageText.setLayoutParams(msgParams);

// CHECKSTYLE IGNORE MagicNumber FOR NEXT 5 LINES
        int btnWidth = 167 * this.screenScaler.designHeight / 1280;
        // Keeps the 167:77 button ratio; with designHeight 1280 the button is 167 x 77 with a top
        // margin of 15.
        int btnHeight = 77 * btnWidth / 167;
        LinearLayout.LayoutParams btnParams = new LinearLayout.LayoutParams(btnWidth, btnHeight);
        btnParams.topMargin = btnHeight / 5;
        actionButton.setLayoutParams(btnParams);

// CHECKSTYLE IGNORE MagicNumber FOR NEXT 6 LINES
        int cancelWidth = 167 * this.screenScaler.designHeight / 1280;
        int cancelHeight = 77 * cancelWidth / 167;
        LinearLayout.LayoutParams cancelParams = new LinearLayout.LayoutParams(cancelWidth, cancelHeight);
        cancelParams.topMargin = cancelHeight / 5;
// CHECKSTYLE IGNORE MagicNumber FOR NEXT 1 LINE
        cancelParams.leftMargin = cancelWidth / 3;
        cancelButton.setLayoutParams(cancelParams);

        actionButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, screenScaler.scaleToHeight(25));
        cancelButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, screenScaler.scaleToHeight(25));

        cancelButton.setVisibility(View.VISIBLE);

        actionButton.setOnClickListener(v -> {

            // The dialog is dismissed before the loader appears, so the two are never shown
            // together.
            SocketManager.dismissDialogSafely(dialog);
            dialogManager.playButtonClickSound();
            actionHelper.showLoader();
            ServerRequests.sendBlockBet(mySeat, true);
        });

        cancelButton.setOnClickListener(v -> {

            SocketManager.dismissDialogSafely(dialog);
            dialogManager.playButtonClickSound();
            actionPanel.startAnimation(bottomMenuAnimation);
            actionPanel.setVisibility(View.GONE);
            // No also clears the joining flag along with hiding the panel.
            isJoining = false;
        });

        SocketManager.showDialogFullscreen(dialog, this);
    }

    /**
     * Shows an alert when the player tries to select more than six cards.
     */
    private void showSelectionLimitAlert() {

        showMessageDialog("Information", "You can not select more than six cards.", "Ok", false);
    }

    /**
     * Reused across calls and cleared at the start of each filter.
     */
    ArrayList<String> filteredCards = new ArrayList<>();

    /**
     * Rebuilds the card list ordered by rank from 9 to 14, keeping only cards that contain one of these ranks.
     */
    private void filterCardsByRank() {

        filteredCards.clear();

        // With no hand, filteredCards stays empty and cardList stays null.
        if (cardList == null) {
            return;
        }

        // Builds the result rank by rank, so cards come out grouped in order 9 to 14. A card whose
        // text contains none of these numbers is dropped.
        for (int rank = 9; rank <= 14; rank++) {

            for (int i = 0; i < cardList.size(); i++) {

                if (cardList.get(i).contains(rank + "")) {

                    filteredCards.add(cardList.get(i));
                }
            }
        }

        // Replaced with a copy so that clearing filteredCards on the next call leaves cardList
        // untouched.
        cardList = new ArrayList<String>(filteredCards);
    }

    /**
     * Saves a screenshot of the current screen to external storage, then calls checkPublishPermission().
     */
    private void captureScreenshot() {

        try {

            String imagePath = Environment.getExternalStorageDirectory().toString() + "/screen.jpg";

            View rootView = this.getWindow().getDecorView().getRootView();
            rootView.setDrawingCacheEnabled(true);

            // The bitmap is copied before the cache is disabled, because turning the drawing cache
            // off releases the cached bitmap.
            Bitmap screenshot = Bitmap.createBitmap(rootView.getDrawingCache());

            rootView.setDrawingCacheEnabled(false);

            File imageFile = new File(imagePath);

            FileOutputStream fileOut = new FileOutputStream(imageFile);

// CHECKSTYLE IGNORE MagicNumber FOR NEXT 1 LINE
            screenshot.compress(Bitmap.CompressFormat.JPEG, 100, fileOut);
            fileOut.flush();
            fileOut.close();

            // Reached only when the JPEG was written without an exception; any Throwable skips it
            // and is only printed. The file keeps a fixed name, so each capture replaces the
            // previous one.
            checkPublishPermission();
        } catch (Throwable e) {

            e.printStackTrace();
        }
    }

    ArrayList<String> selectedCards = new ArrayList<>();

    /**
     * Removes selected cards from the player's hand and repositions remaining cards.
     */
    private void removeSelectedCards() {

        try {
            filterCardsByRank();

            Logger.log("OOOOOOOOsize::::::" + selectedCards.size());

            if (cardList != null) {

                for (int i = 0; i < selectedCards.size(); i++) {

                    // Walks the hand backwards so removing index j never shifts an entry not yet
                    // checked; the same index is removed from cardList, the container and
                    // cardViews so the three stay the same length.
                    for (int j = cardList.size() - 1; j >= 0; j--) {

                        Logger.log("OOOOO:::::selected" + selectedCards.get(i) + "::::" + cardList.get(j));

                        if (cardList.get(j).equalsIgnoreCase(selectedCards.get(i))) {

                            Logger.log("OOOOOOOOOO:::::True");
                            cardList.remove(j);
                            cardContainer.removeView(cardViews.get(j));
                            cardViews.remove(j);
                        }
                    }
                }
            }

            selectedCards.clear();

            for (int i = 0; i < cardViews.size(); i++) {

                String tagData = cardViews.get(i).getTag().toString();

                String[] parts = tagData.split("-");

                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) cardViews.get(i).getLayoutParams();
                // The bottom margin is cleared on every remaining card; only the first card also
                // loses its left margin, so the row starts flush and the other cards keep their
                // spacing.
                params.bottomMargin = 0;

                if (i == 0) {

                    params.leftMargin = 0;

                }

                cardViews.get(i).setLayoutParams(params);

                // A tag "a-b-c-d" loads drawable "wcardcd" and is rewritten to "0-b-c-d"; fields 1
                // to 3 are kept.
                int resourceId = getResources().getIdentifier("wcard" + parts[2] + parts[3], "drawable", getPackageName());

                cardViews.get(i).setImageResource(resourceId);

                cardViews.get(i).setTag("0-" + parts[1] + "-" + parts[2] + "-" + parts[3]);
            }

        } catch (Exception e) {

            e.printStackTrace();
        }

    }

    /**
     * Resets all seat avatars and names to the default "Invite" state.
     */
    private void resetSeats() {

        // Zero marks an empty seat; countOccupiedSeats skips zeros, so after this it returns 0.
        bottomSeat = mySeat = rightSeat = seat4Id = 0;

        avatarSeat22.setImageResource(R.drawable.inviteimg);
        nameSeat2.setText("Invite");
        avatarSeat3.setImageResource(R.drawable.inviteimg);
        nameSeat3.setText("Invite");
        avatarSeat12.setImageResource(R.drawable.inviteimg);
        leftPlayerNameText.setText("Invite");
        avatarSeat0.setImageResource(R.drawable.inviteimg);
        bottomPlayerNameText.setText("Invite");

        clearStarAnimations();

        clearSeatViews(0);
    }

    /**
     * Clears all star animations from the four seat card icons.
     */
    private void clearStarAnimations() {

        // Animations are cleared before the views are hidden, and the star background is restored
        // so the next display starts from it.
        if (leftCardIcon.getAnimation() != null) leftCardIcon.clearAnimation();
        if (player4Image.getAnimation() != null) player4Image.clearAnimation();
        if (player2Image.getAnimation() != null) player2Image.clearAnimation();
        if (bottomCardIcon.getAnimation() != null) bottomCardIcon.clearAnimation();

        leftCardIcon.setVisibility(View.GONE);
        player4Image.setVisibility(View.GONE);
        player2Image.setVisibility(View.GONE);
        bottomCardIcon.setVisibility(View.GONE);

        leftCardIcon.setBackgroundResource(R.drawable.star);
        player4Image.setBackgroundResource(R.drawable.star);
        player2Image.setBackgroundResource(R.drawable.star);
        bottomCardIcon.setBackgroundResource(R.drawable.star);
    }

    /**
     * Counts the number of occupied seats at the table across all four positions.
     *
     * @return Count of occupied seats
     */
    private int countOccupiedSeats() {

        // Result ranges from 0 to 4, one per non-zero seat field.
        int occupiedCount = 0;

        if (mySeat != 0) {

            occupiedCount++;
        }

        if (bottomSeat != 0) {

            occupiedCount++;

        }

        if (seat4Id != 0) {

            occupiedCount++;

        }

        if (rightSeat != 0) {

            occupiedCount++;

        }

        return occupiedCount;
    }

    /**
     * Sends a CHECK request with the user's id, seat number and t_id.
     */
    private void sendCheckRequest() {

        try {

            JSONObject messageObj = new JSONObject();
            JSONObject dataObj = new JSONObject();

            // Sends {"en":"CHECK","data":{"id","s_no","t_id"}} on the "req" event; if building the
            // JSON throws, nothing is emitted.
            dataObj.put("id", PreferenceManager.getUserId());
            dataObj.put("s_no", mySeat);
            dataObj.put("t_id", GlobalState.serverUrl);
            messageObj.put("en", "CHECK");
            messageObj.put("data", dataObj);

            SocketManager.emitEvent("req", messageObj);

        } catch (Exception e) {

            e.printStackTrace();
        }
    }

    /**
     * Creates the left/right and up/down slide animations.
     */
    @TargetApi(11)
    private void createSlideAnimations() {

        AnimationUtils.loadAnimation(
                getApplicationContext(), R.anim.righttoleft);

        AnimationUtils.loadAnimation(
                getApplicationContext(), R.anim.lefttoright);

// CHECKSTYLE IGNORE MagicNumber FOR NEXT 2 LINES
        int slideOffsetX = this.screenWidth * 350 / 100;
        // The vertical offset is 14% of the height, truncated; 720 gives 100.
        int slideOffsetY = this.screenHeight * 14 / 100;

        rightMoveAnim = new TranslateAnimation(TranslateAnimation.ABSOLUTE, 0f,
                TranslateAnimation.ABSOLUTE, slideOffsetX, TranslateAnimation.ABSOLUTE,
                0f, TranslateAnimation.ABSOLUTE, 0f);
        // Fill-after keeps the view at its end position after the 700 ms slide instead of snapping
        // back.
        rightMoveAnim.setFillAfter(true);
// CHECKSTYLE IGNORE MagicNumber FOR NEXT 1 LINE
        rightMoveAnim.setDuration(700);

        leftMoveAnim = new TranslateAnimation(TranslateAnimation.ABSOLUTE, 0f,
                TranslateAnimation.ABSOLUTE, -slideOffsetX, TranslateAnimation.ABSOLUTE,
                0f, TranslateAnimation.ABSOLUTE, 0f);
        leftMoveAnim.setFillAfter(true);
// CHECKSTYLE IGNORE MagicNumber FOR NEXT 1 LINE
        leftMoveAnim.setDuration(700);

        slideUpAnimation = new TranslateAnimation(TranslateAnimation.ABSOLUTE, 0f,
                TranslateAnimation.ABSOLUTE, 0f, TranslateAnimation.ABSOLUTE,
                0f, TranslateAnimation.ABSOLUTE, -slideOffsetY);
        // The vertical slides run for 500 ms and also hold their end position.
        slideUpAnimation.setFillAfter(true);
// CHECKSTYLE IGNORE MagicNumber FOR NEXT 1 LINE
        slideUpAnimation.setDuration(500);

        bottomMoveAnim = new TranslateAnimation(TranslateAnimation.ABSOLUTE, 0f,
                TranslateAnimation.ABSOLUTE, 0f, TranslateAnimation.ABSOLUTE,
                0f, TranslateAnimation.ABSOLUTE, slideOffsetY);
        bottomMoveAnim.setFillAfter(true);
// CHECKSTYLE IGNORE MagicNumber FOR NEXT 1 LINE
        bottomMoveAnim.setDuration(500);

    }

}
