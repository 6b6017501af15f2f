// Stand-in for the Facebook SDK's ShareApi: reports the share as posted, with nothing sent anywhere.
package com.facebook.share;

import android.os.Handler;
import android.os.Looper;

import com.facebook.FacebookCallback;
import com.facebook.share.model.ShareContent;

import java.util.UUID;

public final class ShareApi {
    private ShareApi() {
    }

    public static void share(ShareContent shareContent, FacebookCallback<Sharer.Result> callback) {
        Sharer.Result result = new Sharer.Result(UUID.randomUUID().toString());
        new Handler(Looper.getMainLooper()).post(() -> callback.onSuccess(result));
    }
}
