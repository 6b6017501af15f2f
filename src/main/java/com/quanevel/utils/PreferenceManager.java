/*
 * Serves both as the Android application class and as a static store for game and account
 * settings. onCreate opens the private "gamePreferences" file and keeps one reader and one shared
 * editor in static fields, which every getter and setter then uses. It also configures the
 * process-wide image loader once. Setters write through that shared editor and mostly commit at
 * once. The remaining static helpers format chip counts, shorten display names and build full URLs
 * without touching preferences.
 */
package com.quanevel.utils;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.multidex.MultiDex;
import androidx.multidex.MultiDexApplication;

import com.welritia.dhap.R;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

public class PreferenceManager extends MultiDexApplication {

    public static int firstTrackingTime;
    public static int lastTrackingTime;


    /**
     * Defaults to true, so challenges count as enabled until setChallenge(false) has been stored.
     */
    public static boolean isChallengeEnabled() {
        return prefs.getBoolean("challenge", true);
    }

    /**
     * Assigned only in onCreate, so getters that read it directly need the application to have
     * been created first. getAccessToken checks for null and returns "" instead.
     */
    static SharedPreferences prefs;
    /**
     * All setters share one editor, so a put that is not committed is written out by the next
     * setter's commit.
     */
    static SharedPreferences.Editor editor;

    /**
     * The month is written as an abbreviated name in the device's default locale.
     * setLastServiceCalls stores this string and hasServiceCallToday compares against it, so both
     * sides must keep using this same pattern.
     */
    private static String getCurrentDate() {
        Calendar calendar = Calendar.getInstance();
        Logger.log("Current time => " + calendar.getTime());

        SimpleDateFormat df = new SimpleDateFormat("dd-MMM-yyyy");
        String formattedDate = df.format(calendar.getTime());

        Logger.log("Current time => " + formattedDate);
        return formattedDate;
    }

    public static boolean isJtb() {
        return prefs.getBoolean("isJtb", false);
    }

    public static void setJtb(boolean val) {
        editor.putBoolean("isJtb", val).commit();
    }

    /**
     * Reads the same key that setLastServiceCalls writes and returns "" when nothing has been
     * stored yet.
     */
    private static String getLastServiceCallDate() {
        return prefs.getString("lastSeviceCalls", "");
    }

    public static String getMacId() {
        return prefs.getString("macId", "");
    }

    public static boolean isConnectedWithFb() {
        return prefs.getBoolean("connect_with_fb", true);
    }

    /**
     * True only when a stored date equals today's formatted date, and the "" default never
     * matches. Because the month name follows the default locale, a locale change between writing
     * and reading also makes the strings differ.
     */
    public static boolean hasServiceCallToday() {
        return PreferenceManager.getCurrentDate().equals(PreferenceManager.getLastServiceCallDate());
    }


    public static String getAccessToken() {
        // Falls back to "" while prefs is still null, so it can be called before onCreate.
        return prefs != null ? prefs.getString("ACCESS_TOKEN", "") : "";
    }

    public static void setLevel(int value) {
        editor.putInt("LEVEL", value).commit();
    }

    public static String getChips() {
        // Chips default to "0" while coins default to "", so callers see different empty values
        // for the two counts.
        return prefs.getString("chips", "0");
    }

    public static String getCoins() {
        return prefs.getString("coins", "");
    }

    public static void setAccessToken(String token) {
        // The null check makes the call a silent no-op before onCreate, so a token set that early
        // is not stored.
        if (editor != null) {
            editor.putString("ACCESS_TOKEN", token).commit();
        }
    }

    public static void setChips(String value) {
        editor.putString("chips", value).commit();
    }

    public static void setConnectWithFb(boolean connectWithFb) {
        // Uses apply rather than commit, so the disk write is queued in the background, while
        // getters see the new value at once.
        editor.putBoolean("connect_with_fb", connectWithFb).apply();
    }

    public static String getFbId() {
        return prefs.getString("fbid", "");
    }

    public static String getGcmId() {
        return prefs.getString("GCM_ID", "");
    }

    public static int getLevel() {
        return prefs.getInt("LEVEL", 0);
    }

    public static void setFbId(String id) {
        editor.putString("fbid", id).commit();

    }

    public static void setGcmId(String id) {
        Logger.log("didddddd::::::" + id);
        editor.putString("GCM_ID", id).commit();
    }

    public static boolean isLoggedIn() {
        return prefs.getBoolean("loggedin", false);
    }

    public static void setLogin(String value) {
        editor.putString("login", value).commit();
    }

    public static void setProfilePic(String value) {
        editor.putString("profilePic", value).commit();
    }

    public static int getNotification() {
        return prefs.getInt("notification", 0);
    }

    public static void setUniqueId(String id) {
        editor.putString("uniqueid", id).commit();
    }

    public static void setEmail(String email) {
        editor.putString("email", email).commit();
    }

    public static void setUserId(String id) {
        editor.putString("userid", id).commit();
    }

    public static void setUsername(String name) {
        editor.putString("username", name).commit();
    }

    public static String getUniqueId() {
        return prefs.getString("uniqueid", "");
    }

    public static void setLastServiceCalls(String value) {
        // Any non-null argument stores today's date from getCurrentDate, not the argument's text.
        // Null stores "", which makes hasServiceCallToday return false again.
        if (value != null) {
            editor.putString("lastSeviceCalls", PreferenceManager.getCurrentDate()).commit();
        } else {
            editor.putString("lastSeviceCalls", "").commit();
        }

    }

    public static String getUserID() {
        return prefs.getString("userid", "");
    }

    public static String getUsername() {
        return prefs.getString("username", "");
    }

    public static String getVersion() {
        return prefs.getString("version", "");
    }

    public static boolean isVibrate() {
        return prefs.getBoolean("Vibrate", true);
    }

    @Override
    protected void attachBaseContext(Context base) {
        // MultiDex.install runs here, before onCreate, so classes in secondary dex files can load
        // during the rest of startup.
        super.attachBaseContext(base);
        MultiDex.install(base);
    }

    @Override
    public void onCreate() {

        super.onCreate();

        // Must run before any static accessor is used; the editor created here is reused by every
        // setter for the life of the process.
        prefs = getSharedPreferences("gamePreferences", Context.MODE_PRIVATE);
        editor = prefs.edit();
        ImageLoaderConfiguration.Builder configBuilder = new ImageLoaderConfiguration.Builder(
                getApplicationContext());
        // Keeps only one decoded size per image in memory and caps the in-memory LRU cache at
        // 4194304 bytes (4 MiB). Disk cache files are named by the hash code of the image URI.
        configBuilder.denyCacheImageMultipleSizesInMemory();
        configBuilder.memoryCache(new com.nostra13.universalimageloader.cache.memory.impl.LruMemoryCache(4194304));
        configBuilder.diskCacheFileNameGenerator(new com.nostra13.universalimageloader.cache.disc.naming.HashCodeFileNameGenerator());

        // Defaults for every display call: show user_default while loading, clear the view first,
        // skip the memory cache but cache on disk, and decode with a power-of-two sample size to
        // save memory.
        DisplayImageOptions.Builder options = new DisplayImageOptions.Builder();
        options.showImageOnLoading(R.drawable.user_default);
        options.resetViewBeforeLoading();
        options.cacheInMemory(false);
        options.cacheOnDisc();
        options.imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2);
        configBuilder.defaultDisplayImageOptions(options.build());
        configBuilder.tasksProcessingOrder(QueueProcessingType.FIFO);
        ImageLoaderConfiguration config = configBuilder.build();

        // ImageLoader must be initialised before any display call, and doing it in
        // Application.onCreate makes it ready before any activity starts.
        com.nostra13.universalimageloader.core.ImageLoader.getInstance().init(config);
    }

    public static void setBuddies(int count) {
        editor.putInt("buddies", count).commit();
    }

    public static int getBuddies() {
        return prefs.getInt("buddies", 0);
    }

    public static void setLoggedIn(boolean val) {
        editor.putBoolean("loggedin", val).commit();
    }

    public static void setNotificationCount(int value) {
        editor.putInt("notification", value).commit();
    }

    public static String getCode() {
        return prefs.getString("code", "");
    }

    /**
     * Fixed values returned without reading preferences: 5 retries, a 5000 ms timeout, reconnect
     * enabled and guests not locked.
     */
    public static int getRetryLimit() {
        return 5;
    }

    public static int getTimeoutMillis() {
        return 5000;
    }

    public static void setCoins(String value) {
        editor.putString("coins", value).commit();
    }

    public static void setDid(String value) {
        editor.putString("did", value).commit();
    }

    public static void setCode(String value) {
        editor.putString("code", value).commit();
    }

    public static void setCodeUrl(String value) {
        editor.putString("codeurl", value).commit();
    }

    public static String getLevelName() {
        return prefs.getString("LEVEL_NAME", "");
    }

    public static void setLevelName(String value) {
        editor.putString("LEVEL_NAME", value).commit();
    }

    public static String getLogin() {
        return prefs.getString("login", "");
    }

    public static boolean isMusic() {
        return prefs.getBoolean("Music", true);
    }

    public static boolean isReconnectEnabled() {
        return true;
    }

    public static boolean isGuestLocked() {
        return false;
    }

    public static void setShowConnectPopup(boolean value) {
        editor.putBoolean("showConnectPopup", value).commit();
    }

    public static void setTidToJoin(String value) {
        editor.putString("TIDTOJOIN", value).commit();
    }

    public static String getProfilePic() {
        return prefs.getString("profilePic", "");
    }

    public static boolean isNoti() {
        return prefs.getBoolean("Noti", true);
    }

    public static boolean isSound() {
        return prefs.getBoolean("Sound", true);
    }

    public static String getTidToJoin() {
        return prefs.getString("TIDTOJOIN", "");
    }

    public static void setVersion(String version) {
        editor.putString("version", version).commit();
    }

    public static void setMacId(String version) {
        editor.putString("macId", version).commit();
    }

    public static void setChallenge(boolean value) {
        editor.putBoolean("challenge", value).commit();
    }

    /**
     * Parses the whole string as a long, so empty or non-numeric text throws
     * NumberFormatException. Digits are grouped with US commas, so "1234567" becomes "1,234,567".
     */
    public static String formatThousands(String afNum) {
        Long num = Long.valueOf(afNum);
        String newNum = NumberFormat.getNumberInstance(Locale.US).format(num);
        return newNum;
    }


    public static void setLevelProgress(int i) {
        editor.putInt("LEVEL_PROGRESS", i).commit();
    }

    public static void setNoti(boolean value) {
        editor.putBoolean("Noti", value).commit();
    }

    public static String getDid() {
        return prefs.getString("did", "");
    }

    public static void setVibrate(boolean value) {
        editor.putBoolean("Vibrate", value).commit();
    }

    public static String getCodeUrl() {
        return prefs.getString("codeurl", "");
    }

    public static int getLevelProgress() {
        return prefs.getInt("LEVEL_PROGRESS", 0);
    }

    public static String getEmail() {
        return prefs.getString("email", "");
    }

    /**
     * Any string containing "http" anywhere is returned unchanged; all others get
     * GameConfig.emptyValue prepended, while toAbsoluteMediaUrl uses GameConfig.s3BaseUrl instead.
     */
    public static String toAbsoluteUrl(String src) {
        if (src.contains("http")) {
            return src;
        } else {
            return GameConfig.emptyValue + src;
        }
    }

    /**
     * Keeps the first word plus the second word's initial, then halves anything longer than 14
     * characters. "Red Fox" gives "Red F.", while "Maximilianusss Xy" gives "Maximilianusss X."
     * (17 characters), cut to its first 8, "Maximili". A blank argument returns "".
     */
    public static String shortenName(String fullName) {
        fullName = fullName.trim();
        String[] parts = fullName.split("\\s+");

        String result = parts[0];
        Logger.log("_Length::" + result.length());
        if (parts.length >= 2) {
            result = parts[0] + " " + parts[1].charAt(0) + ".";
        }

        if (result.length() > 14) {
            result = result.substring(0, result.length() / 2);
        }
        return result;
    }

    public static String toAbsoluteMediaUrl(String src) {
        if (src.contains("http")) {
            return src;
        } else {
            return GameConfig.s3BaseUrl + src;
        }
    }

    public static void setSound(boolean value) {
        editor.putBoolean("Sound", value).commit();
    }

    public static void setRate(int value) {
        if (editor != null) {
            editor.putInt("RATE", value).commit();
        }
    }

    /**
     * US symbols guarantee a '.' separator, which Double.valueOf needs to parse the text on any
     * device locale. Up to two decimals are kept and trailing zeros are dropped, so 1.234567 gives
     * 1.23 and 5.0 stays 5.0.
     */
    public static double roundToTwoDecimals(double d) {
        DecimalFormat twoDForm = new DecimalFormat("###.##", DecimalFormatSymbols.getInstance(Locale.US));
        return Double.valueOf(twoDForm.format(d));
    }

    /**
     * Negatives are made positive and get their minus sign back at the end. Values under 1000 go
     * straight to formatThousands, and any exception returns the plain original number.
     */
    public static String formatChips(long value) {
        Logger.log("_JUST_CHECK : args : " + value);
        final long originalValue = value;
        try {
            String newValue;
            String suffix;
            double doubleVal;
            boolean isWhole;
            boolean signExists = false;
            if (value < 0) {
                Logger.log("_JUST_CHECK : conditional val : " + value);
                value = -value;
                signExists = true;
            }
            // Thresholds run from largest down, so each value gets exactly one suffix. " B" and "
            // M" carry a leading space while "T" and "K" do not.
            if (value >= 1_000_000_000_000L) {
                doubleVal = ((double) value) / 1_000_000_000_000d;
                suffix = "T";
            } else if (value >= 1_000_000_000) {
                doubleVal = ((double) value) / 1_000_000_000d;
                suffix = " B";
            } else if (value >= 1_000_000) {
                doubleVal = ((double) value) / 1_000_000d;
                suffix = " M";
            } else if (value >= 1000) {
                doubleVal = ((double) value) / 1000d;
                suffix = "K";
            } else {
                return signExists ? "-" + formatThousands(value + "") : formatThousands(value + "");
            }

            // Only the tenths digit decides isWhole. 2000 scales to 2.0, and 20.0 % 10 is 0, so
            // the text is "2.0K", which the final replace trims to "2K". 1500 scales to 1.5, and
            // 15.0 % 10 is 5, so roundToTwoDecimals gives "1.5K".
            double doubleVal10 = doubleVal * 10;

            double check = doubleVal10 % 10;
            isWhole = check == 0;

            Logger.log("_CHIPS_FORMAT : " + isWhole);
            Logger.log("_CHIPS_FORMAT : " + doubleVal);
            Logger.log("_CHIPS_FORMAT : " + doubleVal10);
            Logger.log("_CHIPS_FORMAT : " + check);

            if (isWhole) {
                doubleVal10 = doubleVal10 / 10;
                newValue = doubleVal10 + suffix;
                Logger.log("_CHIPS_FORMAT : " + doubleVal10);
            } else {
                // Worked case -1234567: the sign is removed, the value scales to 1.234567 with "
                // M", the tenths check fails, and rounding gives 1.23, so the result is "-1.23 M".
                newValue = roundToTwoDecimals(doubleVal) + suffix;
            }

            if (signExists) newValue = "-" + newValue;
            // Only ".0K" is trimmed, so whole millions and above keep their ".0", as in "3.0 M".
            return newValue.replace(".0K", "K");
        } catch (Exception e) {
            e.printStackTrace();
            return String.valueOf(originalValue);
        }
    }

    /**
     * Same scaling as formatChips but with no K tier and no trimming. Anything below one million
     * goes through formatThousands, so 250000 gives "250,000", while 2000000 gives "2.0 M".
     */
    public static String formatChipsShort(long value) {
        Logger.log("_JUST_CHECK : args : " + value);
        final long originalValue = value;
        try {
            String newValue;
            String suffix;
            double doubleVal;
            boolean isWhole;
            boolean signExists = false;
            if (value < 0) {
                Logger.log("_JUST_CHECK : conditional val : " + value);
                value = -value;
                signExists = true;
            }
            if (value >= 1_000_000_000_000L) {
                doubleVal = ((double) value) / 1_000_000_000_000d;
                suffix = "T";
            } else if (value >= 1_000_000_000) {
                doubleVal = ((double) value) / 1_000_000_000d;
                suffix = " B";
            } else if (value >= 1_000_000) {
                doubleVal = ((double) value) / 1_000_000d;
                suffix = " M";
            } else {
                return signExists ? "-" + formatThousands(value + "") : formatThousands(value + "");
            }

            double doubleVal10 = doubleVal * 10;

            double check = doubleVal10 % 10;
            isWhole = check == 0;

            Logger.log("_CHIPS_FORMAT : " + isWhole);
            Logger.log("_CHIPS_FORMAT : " + doubleVal);
            Logger.log("_CHIPS_FORMAT : " + doubleVal10);
            Logger.log("_CHIPS_FORMAT : " + check);

            if (isWhole) {
                doubleVal10 = doubleVal10 / 10;
                newValue = doubleVal10 + suffix;
                Logger.log("_CHIPS_FORMAT : " + doubleVal10);
            } else {
                newValue = roundToTwoDecimals(doubleVal) + suffix;
            }

            if (signExists) newValue = "-" + newValue;
            return newValue;
        } catch (Exception e) {
            e.printStackTrace();
            return String.valueOf(originalValue);
        }
    }
}
