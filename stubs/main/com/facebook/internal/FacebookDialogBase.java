// Stand-in for the Facebook SDK's FacebookDialogBase: a shown dialog reports success to its callback, with nothing sent anywhere.
package com.facebook.internal;

import android.os.Handler;
import android.os.Looper;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;

public abstract class FacebookDialogBase<CONTENT, RESULT> {
    private FacebookCallback<RESULT> callback;

    public void registerCallback(CallbackManager callbackManager, FacebookCallback<RESULT> callback) {
        this.callback = callback;
    }

    public boolean canShow(CONTENT content) {
        return true;
    }

    public void show(CONTENT content) {
        FacebookCallback<RESULT> callback = this.callback;
        RESULT result = resultFor(content);
        if (callback != null) {
            new Handler(Looper.getMainLooper()).post(() -> callback.onSuccess(result));
        }
    }

    protected abstract RESULT resultFor(CONTENT content);
}
