/*
 * Sends numbered progress steps to the server over SocketManager. Each public trackStepN passes
 * its own number N to sendTrackEvent2, and methods exist for 0 to 34 except 15 and 23.
 * sendTrackEvent2 first checks trackingState, which is set from outside through setTrackingState.
 * It then works out the seconds since the previous send from the timestamps in PreferenceManager
 * and emits a "req" event named FTUT carrying the step and that time. Step 32 also emits a TO
 * event with the user id first. The timestamps are updated only after the emits.
 */
package com.quanevel.utils;

import android.os.SystemClock;

import org.json.JSONObject;

public final class TrackingEvents {

    /**
     * Defaults to 0, which matches neither filter, so every step is sent until another state is
     * set.
     */
    private static int trackingState;

    public static final void trackStep1() {
        sendTrackEvent2(1);
    }

    public static final void trackStep2() {
        sendTrackEvent2(2);
    }

    public static final void trackStep3() {
        sendTrackEvent2(3);
    }

    public static final void trackStep4() {
        sendTrackEvent2(4);
    }

    public static final void trackStep5() {
        sendTrackEvent2(5);
    }

    public static final void trackStep6() {
        sendTrackEvent2(6);
    }

    public static final void trackStep7() {
        sendTrackEvent2(7);
    }

    public static final void trackStep8() {
        sendTrackEvent2(8);
    }

    public static final void trackStep9() {
        sendTrackEvent2(9);
    }

    public static final void trackStep10() {
        sendTrackEvent2(10);
    }

    public static final void trackStep11() {
        sendTrackEvent2(11);
    }

    public static final void trackStep12() {
        sendTrackEvent2(12);
    }

    public static final void trackStep13() {
        sendTrackEvent2(13);
    }

    public static final void trackStep14() {
        sendTrackEvent2(14);
    }

    public static final void trackStep16() {
        sendTrackEvent2(16);
    }


    public static final void trackStep17() {
        sendTrackEvent2(17);
    }


    public static final void trackStep18() {
        sendTrackEvent2(18);
    }

    public static final void trackStep19() {
        sendTrackEvent2(19);
    }

    public static final void trackStep20() {
        sendTrackEvent2(20);
    }

    public static final void trackStep21() {
        sendTrackEvent2(21);
    }

    public static final void trackStep22() {
        sendTrackEvent2(22);
    }

    public static final void trackStep24() {
        sendTrackEvent2(24);
    }

    public static final void trackStep25() {
        sendTrackEvent2(25);
    }

    public static final void trackStep26() {
        sendTrackEvent2(26);
    }

    public static final void trackStep27() {
        sendTrackEvent2(27);
    }

    public static final void trackStep28() {
        sendTrackEvent2(28);
    }

    public static final void trackStep29() {
        sendTrackEvent2(29);
    }

    public static final void trackStep30() {
        sendTrackEvent2(30);
    }

    public static final void trackStep31() {
        sendTrackEvent2(31);
    }

    public static final void trackStep33() {
        sendTrackEvent2(33);
    }

    public static final void trackStep34() {
        sendTrackEvent2(34);
    }

    public static final void trackStep32() {
        sendTrackEvent2(32);
    }

    public static final void trackStep0() {
        sendTrackEvent2(0);
    }

    public static void setTrackingState(int trackingState) {
        TrackingEvents.trackingState = trackingState;
    }

    public static int getTrackingState() {
        return trackingState;
    }

    private static final void sendTrackEvent2(int stepCount) {

        Logger.log("_TRACKING_EVENTS : sendTrackEvent() isTrack : " + getTrackingState());

        // State 2 disables tracking; state 1 skips steps 32 to 34.
        if (getTrackingState() == 2) {
            return;
        }

        if (getTrackingState() == 1) {
            // Example: in state 1, trackStep33 returns here with no emit and no timestamp update,
            // so the next interval is measured from the send before it.
            if (stepCount == 33 || stepCount == 34
                    || stepCount == 32) {
                return;
            }
        }
        // Seconds since the previous send. It stays 0 on the first send, because
        // PreferenceManager.firstTrackingTime is 0 until then.
        int secondsSinceLast = 0;

        if (PreferenceManager.firstTrackingTime != 0) {
            // The millisecond difference is narrowed to int before the integer division: a stored
            // 120000 and a current 124500 give 4500, which becomes 4 seconds.
            secondsSinceLast = (int) (SystemClock.elapsedRealtime() - PreferenceManager.lastTrackingTime) / 1000;
        }

        // Step 32 does not return after this block, so it sends two events: TO and then FTUT, both
        // with the same time value.
        if (stepCount == 32) {
            try {
                JSONObject subInnerObject = new JSONObject();
                subInnerObject.put("uid", PreferenceManager.getUserID());
                subInnerObject.put("time", secondsSinceLast);
                JSONObject innerObject = new JSONObject();
                innerObject.put("data", subInnerObject);
                innerObject.put("en", "TO");
                Logger.log("_TRACKING_EVENTS : sending data " + innerObject);
                SocketManager.emitEvent("req", innerObject);
            } catch (Exception e) {
                Logger.log("_TRACKING_EVENTS : exception please refer logs");
                e.printStackTrace();
            }
        }
        try {

            JSONObject subInnerObject = new JSONObject();
            subInnerObject.put("step", stepCount);
            subInnerObject.put("time", secondsSinceLast);
            JSONObject innerObject = new JSONObject();
            innerObject.put("data", subInnerObject);
            innerObject.put("en", "FTUT");
            Logger.log("_TRACKING_EVENTS : sending data " + innerObject);
            SocketManager.emitEvent("req", innerObject);
        } catch (Exception e) {
            Logger.log("_TRACKING_EVENTS : exception please refer logs");
            e.printStackTrace();
        }
        // Only the first send sets PreferenceManager.firstTrackingTime, and that makes later sends
        // compute an interval.
        if (PreferenceManager.firstTrackingTime == 0) {
            PreferenceManager.firstTrackingTime = (int)SystemClock.elapsedRealtime();
        }
        // Each failure in the emits is caught, so the timestamp moves forward even when a send
        // throws.
        PreferenceManager.lastTrackingTime = (int)SystemClock.elapsedRealtime();
    }
}
