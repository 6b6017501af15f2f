/*
 * Wraps a transparent, untitled, non-cancelable Dialog that is built once from the loader layout.
 * The message text stays hidden until setMessage shows it. showLoader starts the frame's
 * background animation and shows the dialog through SocketManager.showDialogSafely, but only when
 * the dialog is not already showing. hideLoader dismisses the dialog through
 * SocketManager.dismissDialogSafely and empties the text.
 */
package com.quanevel.utils;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Typeface;
import android.graphics.drawable.AnimationDrawable;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.welritia.dhap.R;

/**Shows a non-cancelable loader dialog with an optional message. */
public class LoaderDialog{

	Dialog dialog;
	FrameLayout loaderFrame;
	AnimationDrawable loadingAnimation;
	TextView messageView;
	Typeface typeface;

	public LoaderDialog(Activity activity){

		typeface = Typeface.createFromAsset(activity.getAssets(), "font/PhilosopherRegular.ttf");

		dialog = new Dialog(activity, R.style.Theme_Transparent);

		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.loader);
		dialog.setCancelable(false);

		loaderFrame = (FrameLayout) dialog.findViewById(R.id.loaderFrame);

		messageView = (TextView) dialog.findViewById(R.id.message);
		messageView.setVisibility(View.GONE);
		messageView.setTypeface(typeface);
	}

	public void setMessage(String message){

		messageView.setText(message);
		messageView.setVisibility(View.VISIBLE);
	}

	public void showLoader(){
		try {
			if (dialog != null) {
				if (!dialog.isShowing()) {
					Logger.log("__SHHHHHH");
					// The loader frame's background must be an AnimationDrawable. If it is not,
					// the cast throws, the catch absorbs it and the dialog is not shown.
					loadingAnimation = (AnimationDrawable) loaderFrame.getBackground();
					loadingAnimation.start();

					SocketManager.showDialogSafely(dialog);
				} else {
					Logger.log("__SHHHHHH:::SHOWING");
				}
			} else {
				Logger.log("__SHHHHHH:::nullll");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void hideLoader(){
		if(dialog != null && dialog.isShowing()) {
		try{
			Logger.log("__SHHHHHHddddd:::DDDDDDDDDDD");
			SocketManager.dismissDialogSafely(dialog);

			// Only the text is cleared and the view stays VISIBLE, so a later showLoader shows an
			// empty message line unless setMessage is called again.
			messageView.setText("");
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		}
	}

}
