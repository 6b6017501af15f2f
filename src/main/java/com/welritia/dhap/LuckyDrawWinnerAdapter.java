/*
 * List adapter that shows lucky-draw winners from a JSONArray, one row per entry, with rank, a
 * rounded profile picture, user name and reward. getView inflates a row only when no recycled view
 * is passed in. On inflation it records the screen size, scales text and layout sizes from a
 * 1280x720 reference, and caches the child views in a ViewHolder tag. Every call then reloads the
 * picture and texts for its position, loading pictures through ImageLoader's shared instance.
 */
package com.welritia.dhap;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quanevel.utils.FontLoader;
import com.quanevel.utils.PreferenceManager;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import org.json.JSONArray;

public class LuckyDrawWinnerAdapter extends BaseAdapter implements View.OnTouchListener {
    ViewHolder holder;
    Activity activity;
    private int screenHeight;
    private int screenWidth;
    private JSONArray winners;
    private LayoutInflater inflater;

    /**
     * The context must be an Activity, or the cast throws ClassCastException.
     */
    LuckyDrawWinnerAdapter(JSONArray jsonArray, Context context) {
        this.winners = jsonArray;
        this.activity = (Activity) context;
        this.inflater = (LayoutInflater) this.activity.getSystemService("layout_inflater");
        // The instance is not kept; rows read the static FontLoader.typeface.
        new FontLoader(context.getApplicationContext());
    }

    /**
     * Scales a size designed for a 720-pixel-high screen using integer division, so 10 on a
     * 1080-high screen gives 15. It returns 0 until getView has recorded the screen size.
     */
    private int scaleByHeight(int i) {
        return (i * this.screenHeight) / 720;
    }

    /**
     * Same scaling against a 1280-pixel width: 25 on a 1920-wide screen gives 37, with the
     * fraction truncated.
     */
    private int scaleByWidth(int i) {
        return (i * this.screenWidth) / 1280;
    }

    @Override
    public int getCount() {
        return this.winners.length();
    }

    @Override
    public Object getItem(int i) {
        // No item object is exposed; rows read winners directly by position.
        return null;
    }

    @Override
    public long getItemId(int i) {
        return (long) i;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        // This holder is replaced by the stored tag when a recycled view is passed in.
        holder = new ViewHolder();
        if (view == null) {
            view = this.inflater.inflate(R.layout.adapter_luckydraw_winner, null);
            // The screen size must be set before any scaleByWidth or scaleByHeight call below, or
            // every size would be 0.
            this.screenHeight = view.getResources().getDisplayMetrics().heightPixels;
            this.screenWidth = view.getResources().getDisplayMetrics().widthPixels;
            holder.image = view.findViewById(R.id.pic);
            holder.rank = view.findViewById(R.id.rank);
            holder.rank.setTypeface(FontLoader.typeface);
            holder.rank.setTextSize(0, (float) scaleByWidth(19));
            holder.username = view.findViewById(R.id.username);
            holder.username.setTextSize(0, (float) scaleByWidth(25));
            holder.username.setTypeface(FontLoader.typeface);
            holder.totalChips = view.findViewById(R.id.totle_chips);
            holder.totalChips.setTextSize(0, (float) scaleByWidth(25));
            holder.totalChips.setTypeface(FontLoader.typeface);
            view.setTag(holder);
            // Runs once per inflated row, after the screen size is known; recycled rows keep the
            // sizes already applied.
            applyItemLayout(view);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder();
        builder.displayer(new RoundedBitmapDisplayer(1000));
        // user_default is shown while loading, for an empty URI and when loading fails.
        builder.showStubImage(R.drawable.user_default);
        builder.showImageForEmptyUri(R.drawable.user_default);
        builder.showImageOnFail(R.drawable.user_default);
        DisplayImageOptions options = builder.build();
        // Any JSON failure, such as a missing "pp", "un" or "reward" key, is only printed, and
        // fields not yet set keep a recycled row's previous values.
        try {
            if (this.winners.getJSONObject(position).getString("pp").contains("uploads") && !this.winners.getJSONObject(position).getString("pp").contains("amazonaws.com")) {
                ImageLoader.getInstance().displayImage(PreferenceManager.toAbsoluteMediaUrl(this.winners.getJSONObject(position).getString("pp")), holder.image, options);
            } else {
                ImageLoader.getInstance().displayImage(PreferenceManager.toAbsoluteMediaUrl(this.winners.getJSONObject(position).getString("pp")), holder.image, options);
            }
            // Rank is 1-based: position 0 shows "#1".
            holder.rank.setText(String.format("#%d", position + 1));
            holder.username.setText(this.winners.getJSONObject(position).getString("un"));
            holder.totalChips.setText(PreferenceManager.formatChips(this.winners.getJSONObject(position).getLong("reward")));
        }catch (Exception e) {
            e.printStackTrace();
        }
        return view;
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        // Returning false leaves the touch unconsumed, so normal handling continues.
        return false;
    }

    /**
     * Edits the row's existing LayoutParams in place. The casts need lucky_draw_ad_lin1, coin_icon
     * and totle_chips inside a RelativeLayout, and rank, pic and username inside a LinearLayout;
     * otherwise a ClassCastException is thrown. All sizes scale with width except the bottom
     * margin.
     */
    private void applyItemLayout(View view) {
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) view.findViewById(R.id.lucky_draw_ad_lin1).getLayoutParams();
        layoutParams.leftMargin = scaleByWidth(2);
        layoutParams.rightMargin = scaleByWidth(2);
        layoutParams.bottomMargin = scaleByHeight(10);
        android.widget.LinearLayout.LayoutParams layoutParams2 = (android.widget.LinearLayout.LayoutParams) view.findViewById(R.id.rank).getLayoutParams();
        layoutParams2.width = scaleByWidth(45);
        android.widget.LinearLayout.LayoutParams layoutParams3 = (android.widget.LinearLayout.LayoutParams) view.findViewById(R.id.pic).getLayoutParams();
        layoutParams3.width = scaleByWidth(50);
        // Both sides use width scaling, so the picture stays square.
        layoutParams3.height = scaleByWidth(50);
        layoutParams3.leftMargin = scaleByWidth(5);
        android.widget.LinearLayout.LayoutParams layoutParams4 = (android.widget.LinearLayout.LayoutParams) view.findViewById(R.id.username).getLayoutParams();
        layoutParams4.leftMargin = scaleByWidth(5);
        layoutParams4.width = scaleByWidth(155);
        RelativeLayout.LayoutParams layoutParams5 = (RelativeLayout.LayoutParams) view.findViewById(R.id.coin_icon).getLayoutParams();
        int scaleByWidth = scaleByWidth(30);
        layoutParams5.width = scaleByWidth;
        layoutParams5.height = scaleByWidth;
        android.widget.RelativeLayout.LayoutParams layoutParams6 = (RelativeLayout.LayoutParams) view.findViewById(R.id.totle_chips).getLayoutParams();
        layoutParams6.width = scaleByWidth(110);
    }

    /**
     * Child views of one row, stored as the row's tag so that recycled rows skip findViewById.
     */
    class ViewHolder {
        ImageView image;
        TextView rank;
        TextView totalChips;
        TextView username;

        ViewHolder() {
        }
    }
}
