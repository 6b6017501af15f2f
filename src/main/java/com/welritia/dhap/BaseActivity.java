/*
 * A base Activity that adds nothing to Activity.
 */
package com.welritia.dhap;

import android.app.Activity;

public class BaseActivity extends Activity {
}
