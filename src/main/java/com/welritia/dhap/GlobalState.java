/*
 * Static fields that every screen reads and writes directly: user name, id and picture, server
 * URL, balances, counters, cached responses and flags.
 */
package com.welritia.dhap;

import android.os.Message;

import java.util.ArrayList;
import java.util.HashMap;

public class GlobalState {
    public static String userName;
    public static String serverUrl;
    public static int buddiesCount;
    public static int notificationCount;

    /**
     * Boxed Long, so it is null until assigned, and unboxing it before then throws
     * NullPointerException.
     */
    public static Long coins;
    public static Long chips;
    public static ArrayList<Message> pendingMessages = new ArrayList<>();

    /**
     * Not created here, unlike pendingMessages, so it stays null until other code assigns it.
     */
    static HashMap<String, HashMap<String, String>> cachedResponses;

    static String profilePic;
    public static String userId;
    static int adProbability;

    static boolean isTutorial = false;

    public static boolean showAds = false;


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
