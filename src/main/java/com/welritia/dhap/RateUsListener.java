package com.welritia.dhap;

/**
 * RateUsDialog calls these from its button clicks on the UI thread.
 */
public interface RateUsListener {
    /**
     * Called when the user rates the app.
     * @param rating The rating given by the user (1 to 5).
     */
    void onRate(int rating);

    /**
     * Called when the user dismisses the dialog.
     */
    void onDismiss();
}
