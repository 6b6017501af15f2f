package com.welritia.dhap;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.quanevel.utils.Logger;
import com.quanevel.utils.StatusCodes;

import d.d.a.a_2;
import d.d.a.c_2;
import d.d.a.i_2;
import java.util.Random;
import org.json.JSONException;
import org.json.JSONObject;

public class PlayingScreen extends BaseActivity implements View.OnClickListener {
	public static Handler gameHandler;
	int cardWidth;
	int cardHeight;
	JSONObject gameData;
	ImageView bottomOverlayImage;
	TextView infoText;
	FrameLayout.LayoutParams cardLayoutParams;
	int activeSeatId;
	int sequenceNumber;
	ImageView[] cardImages;
	LinearLayout containerLayout;
	int mySeat;
	FrameLayout animatingCardFrame;
	int bottomSeat;
	final String[] suitCodes = { "k", "f", "s", "l" };
	final String[] suitCodesAlt = { "k", "f", "c", "l" };
	int[] counterPair = { 0, 0 };
	boolean isTutorial = false;

	private void animateCardIn(final View from, int x, int y, final String otherPlayerId) {
		try {
			from.setVisibility(View.VISIBLE);
			FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) from.getLayoutParams();
			layoutParams.width = cardWidth;
			layoutParams.height = cardHeight;
			from.setLayoutParams(layoutParams);
			// Angles 0-99 are moved up by 100, so the final angle is always 100-359 degrees; 42
			// becomes 142, and 100-199 comes up twice as often as 200-359.
			Random r = new Random();
			int angle = r.nextInt(360);
			if (angle < 100) {
				angle = angle + 100;
			}
			c_2 animatrSet = new c_2();
			i_2 animObje = i_2.a(from, otherPlayerId, new float[] { x, y });
			i_2 fadeAnima = i_2.a(from, "rotation", new float[] { angle });
			animatrSet.b(animObje, fadeAnima);
			animatrSet.a(1000L);
			animatrSet.b();
			animatrSet.a(new a_2.a_3() {
				@Override
				public void a(a_2 arg0) {
					from.setVisibility(View.GONE);
					// With sequenceNumber 0 no face-down copy is left behind, so the card simply
					// disappears.
					if (sequenceNumber != 0) {
						ImageView iv = new ImageView(getApplicationContext());
						iv.setBackgroundResource(R.drawable.cardbackside);
						// The copy takes the moving card's current rotation so it rests at the
						// same angle.
						iv.setRotation(from.getRotation());
						animatingCardFrame.setBackgroundResource(0);
						iv.setLayoutParams(cardLayoutParams);
						animatingCardFrame.addView(iv);
						animatingCardFrame.setVisibility(View.VISIBLE);
					}
					// In the tutorial, load and post the next scripted turn once the card has landed
					if(isTutorial){
						// This step also requires the bottom overlay to be the moving view.
						if(activeSeatId==mySeat && sequenceNumber==13 && from==bottomOverlayImage ) {
							Logger.log("__TTTTTUUUUUU::sn2trun1");
							try {
								gameData = new JSONObject(readTutorialJson("sn2turn1"));
								// Without a handler, gameData is still replaced and the timer
								// still runs.
								if(gameHandler!=null){
									Message msg = new Message();
									msg.what = StatusCodes.trackStep15;
									msg.obj=gameData;
									gameHandler.sendMessage(msg);
								}
								tutorialTimer.start();
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
						
						if(activeSeatId==mySeat && sequenceNumber==10) {
							Logger.log("__TTTTTUUUUUU::sn2trun2");
							try {
								gameData = new JSONObject(readTutorialJson("sn2turn2"));
								if(gameHandler!=null){
									Message msg = new Message();
									msg.what = StatusCodes.trackStep15;
									msg.obj=gameData;
									gameHandler.sendMessage(msg);
								}				
							} catch (JSONException e) {
								e.printStackTrace();
							}
							
							// Unlike the other two branches, the timer starts here even if the
							// JSON fails to parse.
							tutorialTimer.start();
						}
						
						if(activeSeatId==bottomSeat && sequenceNumber==13) {
							try {
								gameData = new JSONObject(readTutorialJson("sn3turn1"));
								if(gameHandler!=null){
									Message msg = new Message();
									msg.what = StatusCodes.trackStep15;
									msg.obj=gameData;
									gameHandler.sendMessage(msg);
								}
								tutorialTimer.start();
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
					}
				}
				@Override
				public void b(a_2 arg0) {}
				@Override
				public void c(a_2 arg0) {}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
