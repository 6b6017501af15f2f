// Stand-in for the Facebook SDK's LoginManager: signs in the user made up on this device, with no network and no Facebook app.
package com.facebook.login;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

public class LoginManager {
    public enum Outcome { SUCCESS, CANCEL, ERROR }

    private static final LoginManager instance = new LoginManager();
    private static Outcome nextOutcome = Outcome.SUCCESS;

    private FacebookCallback<LoginResult> callback;

    public static LoginManager getInstance() {
        return instance;
    }

    /** For tests: the next login ends with this outcome, later ones succeed again. */
    public static void setNextOutcome(Outcome outcome) {
        nextOutcome = outcome;
    }

    public void registerCallback(CallbackManager callbackManager, FacebookCallback<LoginResult> callback) {
        this.callback = callback;
    }

    public void logInWithReadPermissions(Activity activity, Collection<String> permissions) {
        logIn(permissions);
    }

    public void logInWithPublishPermissions(Activity activity, Collection<String> permissions) {
        logIn(permissions);
    }

    public void logOut() {
        AccessToken.setCurrentAccessToken(null);
    }

    // The result is posted, as the real SDK delivers it after its login screen, so a callback registered right after the call gets it.
    private void logIn(Collection<String> permissions) {
        Outcome outcome = nextOutcome;
        nextOutcome = Outcome.SUCCESS;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (callback == null) {
                return;
            }
            if (outcome == Outcome.CANCEL) {
                callback.onCancel();
            } else if (outcome == Outcome.ERROR) {
                callback.onError(new FacebookException("Stand-in login failed"));
            } else {
                List<String> granted = new ArrayList<>();
                AccessToken previous = AccessToken.getCurrentAccessToken();
                if (previous != null) {
                    granted.addAll(previous.getPermissions());
                }
                granted.addAll(permissions);
                AccessToken token = new AccessToken(granted);
                AccessToken.setCurrentAccessToken(token);
                callback.onSuccess(new LoginResult(token, Collections.emptySet()));
            }
        });
    }
}
