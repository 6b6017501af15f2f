// Stand-in for the Facebook SDK's AppInviteDialog: every invite is reported as sent.
package com.facebook.share.widget;

import android.app.Activity;

import com.facebook.internal.FacebookDialogBase;
import com.facebook.share.model.AppInviteContent;

public class AppInviteDialog extends FacebookDialogBase<AppInviteContent, AppInviteDialog.Result> {
    public AppInviteDialog(Activity activity) {
    }

    public static boolean canShow() {
        return true;
    }

    @Override
    protected Result resultFor(AppInviteContent content) {
        return new Result();
    }

    public static final class Result {
    }
}
