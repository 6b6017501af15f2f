/*
 * Turns a past timestamp in milliseconds into localized "time ago" text. formatTimeAgo measures
 * the elapsed time against now and converts it to seconds, minutes, hours, days and years. It
 * picks the first matching band from a fixed threshold chain and fills that band's string
 * resource. It then wraps the words in the optional prefix and suffix resources.
 */
package com.quanevel.utils;

import android.content.Context;
import android.content.res.Resources;

import com.welritia.dhap.R;

import java.util.Date;

public class TimeAgoFormatter {
    protected Context context;

    /**
     * Constructor
     * @param context Context for fetching string resources
     */
    public TimeAgoFormatter(Context context) {
        this.context = context;
    }

    /**
     * Formats the date in time ago format
     * @param date a value in milliseconds since January 1, 1970
     * @return date in the format of time ago like (prefix) 5 minutes ago (suffix)
     */
    public String formatTimeAgo(long date) {

        long today = (new Date()).getTime();

        long elapsedTime = today - date;

        Resources resources = context.getResources();

        String prefix = resources.getString(R.string.time_ago_prefix);
        String suffix = resources.getString(R.string.time_ago_suffix);

        // The division is on longs, so fractions of a second are dropped before the value becomes
        // a double: 1999 ms gives 1 second.
        double seconds = Math.abs(elapsedTime) / 1000;
        // A timestamp in the future gives a negative elapsed time, which is forced to 0 and reads
        // as 0 seconds.
        if (elapsedTime < 0) {
            seconds = 0;
        }
        double minutes = seconds / 60;
        double hours = minutes / 60;
        double days = hours / 24;
        double years = days / 365;

        Logger.log("TIME IN TIME AGO SECOND IS : " + seconds);

        String words;

        if (seconds < 45) {
            words = resources.getString(R.string.time_ago_seconds, Math.round(seconds));
        } else if (seconds < 90) {
            words = resources.getString(R.string.time_ago_minute, 1);
        } else if (minutes < 45) {
            words = resources.getString(R.string.time_ago_minutes, Math.round(minutes));
        } else if (minutes < 90) {
            words = resources.getString(R.string.time_ago_hour, 1);
        } else if (hours < 24) {
            words = resources.getString(R.string.time_ago_hours, Math.round(hours));
        } else if (hours < 42) {
            words = resources.getString(R.string.time_ago_day, 1);
        } else if (days < 30) {
            words = resources.getString(R.string.time_ago_days, Math.round(days));
        } else if (days < 45) {
            words = resources.getString(R.string.time_ago_month, 1);
        } else if (days < 365) {
            // Months are counted as 30 days: 200 days gives round(6.67) = 7.
            words = resources.getString(R.string.time_ago_months, Math.round(days / 30));
        } else if (years < 1.5) {
            words = resources.getString(R.string.time_ago_year, 1);
        } else {
            words = resources.getString(R.string.time_ago_years, Math.round(years));
        }

        StringBuilder sb = new StringBuilder();
        // An empty prefix or suffix adds no space, and the final trim removes any edge whitespace
        // from the resources.
        if(prefix != null && prefix.length() > 0){
            sb.append(prefix).append(" ");
        }
        sb.append(words);
        if(suffix != null && suffix.length() > 0){
            sb.append(" ").append(suffix);
        }

        return sb.toString().trim();
    }
}
