// Stand-in for the Facebook SDK's FacebookSdk: nothing to set up for the on-device sign-in stand-in.
package com.facebook;

import android.content.Context;

public final class FacebookSdk {
    private FacebookSdk() {
    }

    public static void sdkInitialize(Context context) {
    }
}
