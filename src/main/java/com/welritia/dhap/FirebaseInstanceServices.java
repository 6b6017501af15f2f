/*
 * Receives refreshed Firebase messaging tokens, keeping the latest in a static field and storing
 * it through PreferenceManager.setGcmId.
 */
package com.welritia.dhap;

import com.quanevel.utils.Logger;
import com.quanevel.utils.PreferenceManager;
import com.google.firebase.messaging.FirebaseMessagingService;

public class FirebaseInstanceServices extends FirebaseMessagingService {
    /**
     * Last token seen in this process; null until onNewToken runs.
     */
    static String token;
    @Override
    public void onNewToken(String s) {
        String message = "Refreshed token: " + s;
        token = s;
        PreferenceManager.setGcmId(token);
        Logger.log("=======================================================     MyFirebaseMsgServic888");
    }
}
