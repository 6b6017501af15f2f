package ui.anim.effect;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;

/**
 * Tap feedback: the view shrinks a little about its centre; each repeat plays the last pass
 * backwards, so one repeat brings it back to full size.
 */
public class ViewEffect {

	private final View view;
	private int repeatCount;
	private long duration;

	public ViewEffect(View view) {
		this.view = view;
	}

	public void setRepeatCount(int repeatCount) {
		this.repeatCount = repeatCount;
	}

	public void setDuration(long duration) {
		this.duration = duration;
	}

	public void start() {
		ScaleAnimation press = new ScaleAnimation(1f, 0.9f, 1f, 0.9f,
				Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		press.setDuration(duration);
		press.setRepeatCount(repeatCount);
		press.setRepeatMode(Animation.REVERSE);
		view.startAnimation(press);
	}
}
