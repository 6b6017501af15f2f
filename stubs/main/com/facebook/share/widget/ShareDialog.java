// Stand-in for the Facebook SDK's ShareDialog: every share is reported as posted.
package com.facebook.share.widget;

import android.app.Activity;

import com.facebook.internal.FacebookDialogBase;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareContent;

import java.util.UUID;

public final class ShareDialog extends FacebookDialogBase<ShareContent, Sharer.Result> {
    public ShareDialog(Activity activity) {
    }

    public static boolean canShow(Class<? extends ShareContent> contentType) {
        return true;
    }

    @Override
    protected Sharer.Result resultFor(ShareContent content) {
        return new Sharer.Result(UUID.randomUUID().toString());
    }
}
