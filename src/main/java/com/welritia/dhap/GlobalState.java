package com.welritia.dhap;

import android.os.Message;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Process-wide static fields with no locking, shared by every caller.
 */
public class GlobalState {
    public static String userToken;
    public static String serverUrl;
    public static int coins;
    public static int gems;

    /**
     * Boxed Longs stay null until assigned, so unboxing them earlier throws.
     */
    public static Long bonusAmount;
    public static Long latestReward;
    public static ArrayList<Message> pendingMessages = new ArrayList<>();

    static HashMap<String, HashMap<String, String>> cachedResponses;

    static String appVersion;
    public static String deviceId;
    static int retryCount;

    static boolean isPaused = false;

    public static boolean isRunning = false;


    public static boolean isInitialized = false;

    static {
        // Lists created at class load and not kept
        new ArrayList<>();
        new ArrayList<>();
        new ArrayList<>();
        new ArrayList<>();
        new ArrayList<>();
    }
}
