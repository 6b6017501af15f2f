/*
 * Passes RateUsDialog's callbacks back to the Dashboard that owns the dialog, reaching it through
 * the stored dashboard reference.
 */
package com.welritia.dhap;

import com.quanevel.utils.Logger;

/**
 * Both callbacks close dashboard.rateUsDialog; the rating itself is only logged.
 */
class DashboardRateListener implements RateUsListener {
    final Dashboard dashboard;

    DashboardRateListener(Dashboard dashboard) {
        this.dashboard = dashboard;
    }

    @Override
    public void onRate(int i) {
        Logger.log("Given Rate :: " + i);
        // dismissIfShowing does nothing when the dialog is already closed.
        dashboard.rateUsDialog.dismissIfShowing();
    }

    @Override
    public void onDismiss() {
        dashboard.rateUsDialog.dismissIfShowing();
    }
}
