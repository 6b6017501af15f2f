// Stand-in for Google Play's purchase screen: returns the purchase the stand-in billing service put in its intent, at once.
package com.android.vending.billing;

import android.app.Activity;
import android.os.Bundle;

public class StandInBuyActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setResult(RESULT_OK, getIntent());
        finish();
    }
}
