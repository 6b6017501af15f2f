/*
 * Binds a list of ChatMessage objects to chat rows in a list view. Each newly inflated row is
 * sized once from GameConfig's designHeight. Widths come from a 770-unit row design and text sizes
 * from a 1280 base. The row's child views are kept in a ViewHolder stored as its tag, so recycled
 * rows skip that work. Every call then fills in the name ("Me" for the current user), the message,
 * a relative time parsed from a UTC timestamp string, and an avatar loaded through ImageLoader.
 * The Context given must be an Activity, because inflation and the error path cast it.
 */
package com.quanevel.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welritia.dhap.R;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.TimeZone;

public class ChatAdapter extends BaseAdapter {
    /**
     * The caller's list is stored, not copied, so after the caller changes it,
     * notifyDataSetChanged is needed for the rows to show the change.
     */
    ArrayList<ChatMessage> messages;
    /**
     * Kept only so that building it loads FontLoader's static typeface, which getView reads
     * directly.
     */
    FontLoader fontHolder;

    TimeAgoFormatter timeAgoFormatter;
    Context context;
    /**
     * Overwritten with designHeight on each inflation and used as the base for every row
     * dimension.
     */
    int cachedWidth;
    /**
     * The shared config object; scaleFont can write 1280 into its designHeight.
     */
    GameConfig instance = GameConfig.getInstance();

    public ChatAdapter(Context context, ArrayList<ChatMessage> messages) {
        this.messages = messages;
        fontHolder = new FontLoader(context);
        this.context = context;
        timeAgoFormatter = new TimeAgoFormatter(context);
    }

    @Override
    public int getCount() {
        return messages.size();
    }

    @Override
    public Object getItem(int position) {
        return messages.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            try {
                convertView = ((Activity) context).getLayoutInflater().inflate(
                        R.layout.adapter_chatitem, parent, false);
                holder = new ViewHolder();
                // The row width base is the design height, so at designHeight 1280 the row is 770
                // wide.
                cachedWidth = instance.designHeight;

                holder.avatar = (ImageView) convertView
                        .findViewById(R.id.ivUserProfilePic);
                holder.userDetailContainer = (LinearLayout) convertView
                        .findViewById(R.id.llUserDetailContainer);
                holder.nameView = (TextView) convertView
                        .findViewById(R.id.tvChatUserName);
                holder.messageView = (TextView) convertView
                        .findViewById(R.id.tvChatMessage);

                holder.timeView = (TextView) convertView
                        .findViewById(R.id.tvMesageTime);
                holder.mainView = (FrameLayout) convertView
                        .findViewById(R.id.frmMainView);
                int mainViewWidth = 0, mainViewHeight = 0;

                // At designHeight 1280 this gives row width 770, height 680, padding 7700/785 = 9,
                // a 76-square avatar, avatar margin 20, detail margin 104 and message width 500;
                // every integer division truncates.
                mainViewWidth = cachedWidth * 770 / 1280;

                mainViewHeight = mainViewWidth * 680 / 770;

                int padding = mainViewWidth * 10 / 785;

                holder.mainView.setPadding(padding, padding, padding, padding);
                int avatarWidth = 0, avatarHeight = 0;
                avatarWidth = mainViewWidth * 76 / 770;
                avatarHeight = avatarWidth;

// Size and position of the profile picture
                FrameLayout.LayoutParams avatarParams;
                avatarParams = new FrameLayout.LayoutParams(avatarWidth, avatarHeight, Gravity.TOP);
                avatarParams.leftMargin = mainViewWidth * 20 / 770;
                holder.avatar.setLayoutParams(avatarParams);
                FrameLayout.LayoutParams layoutParams;

                layoutParams = new FrameLayout.LayoutParams (
                        ViewGroup.LayoutParams.WRAP_CONTENT,	ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER_VERTICAL);

                // The detail column starts at 104 units, just past the avatar's right edge at 20 +
                // 76 = 96.
                layoutParams.leftMargin = mainViewWidth * 104 / 770;



                holder.userDetailContainer.setLayoutParams(layoutParams);
                int nameLayoutWidth = 0;
                nameLayoutWidth = mainViewWidth * 500 / 770;
                // Despite the name, these params go on the message text, fixing its width at 500
                // of 770 units so long messages wrap inside the row.
                LinearLayout.LayoutParams nameLayoutParams = new LinearLayout.LayoutParams(
                        nameLayoutWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
                holder.messageView.setLayoutParams(nameLayoutParams);

                // Sizes are set in pixels, scaled from the 1280 design: 27 becomes 40.5 px at
                // designHeight 1920 and 15.1875 px at 720.
                holder.nameView.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleFont(27f));
                holder.messageView.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleFont(24f));
                holder.timeView.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleFont(24f));
                // The typeface was loaded by the FontLoader built in the constructor.
                holder.messageView.setTypeface(FontLoader.typeface);
                holder.timeView.setTypeface(FontLoader.typeface);
                holder.nameView.setTypeface(FontLoader.typeface, Typeface.BOLD);
            } catch (Exception e) {
                e.printStackTrace();
                ((Activity) context).finish();
            }
            // The holder is stored on the row, so a recycled convertView reaches its child views
            // without findViewById.
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        try {
            // Messages carrying the stored user id show "Me". A null id on the message throws,
            // which is only logged, and binding goes on with the next block.
            if (messages.get(position).getUserId().contentEquals(PreferenceManager.getUserID()))
                holder.nameView.setText("Me");
            else
                holder.nameView.setText(messages.get(position).getUserName());
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Any exception in this block skips the row's remaining fields for this call.
        try {
            holder.messageView.setText(messages.get(position).getMessage());
            String msgTime = messages.get(position).getTimeMillis();

            Logger.log("TIME IN MILLIS CHAT MESSAGE ADAPTER : " + parseTimestamp(msgTime) + "  SSS : " + messages.get(position).getTimeMillis());
            // The timestamp string becomes epoch milliseconds, then relative text through
            // TimeAgoFormatter.
            String result = timeAgoFormatter.formatTimeAgo(parseTimestamp(msgTime));
            holder.timeView.setText(result);
            String url = messages.get(position).getImageUrl();
            Logger.log("=============== "+messages.get(position).getUserId()+" "+PreferenceManager.getUserID()+" "+messages.get(position).getUserName());
            // A stored relative URL is made absolute. The options show the default user picture
            // while loading, for an empty URI and on failure.
            ImageLoader.getInstance().displayImage(PreferenceManager.toAbsoluteMediaUrl(url), holder.avatar,imageOptions);

        } catch (Exception e) {
            e.printStackTrace();
        }
        return convertView;
    }


    /**
     * Parses text in the pattern below as UTC and returns epoch milliseconds. On a ParseException
     * the Date built at entry is kept, so the current time is returned and the message reads as
     * just sent.
     */
    public long parseTimestamp(String input){
       Date stamp = new Date();
        try{
            String format = "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'";
            SimpleDateFormat sdf = new SimpleDateFormat(format);
            // The trailing Z is a quoted literal and carries no zone, so the zone is set to GMT
            // here; otherwise the device's default zone would shift the result.
            sdf.setTimeZone(TimeZone.getTimeZone("GMT"));
            stamp = sdf.parse(input);
        }catch(ParseException e){
            e.printStackTrace();
        }
        return stamp.getTime();
    }
    /*
     * This class contains all fields for views of one row
     */

    public class ViewHolder {

        ImageView avatar;

        TextView timeView;

        TextView nameView;

        TextView messageView;

        FrameLayout mainView;
        LinearLayout userDetailContainer;

    }

    /**
     * Same rule as GameConfig.scaleToHeight: value * designHeight / 1280, with a designHeight of 0
     * first replaced by 1280 in the shared config.
     */
    private float scaleFont(float value) {
        if (instance.designHeight == 0) {
            instance.designHeight = 1280;
        }

        float newValue = value * (float) instance.designHeight;
        newValue /= 1280.0f;
        return newValue;
    }
    // Create image options

    DisplayImageOptions imageOptions;
    {
        // This instance initializer runs for each adapter before the constructor body. The 1000 px
        // corner radius is far above the avatar size (76 px at designHeight 1280), and images are
        // cached in memory.
        DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder();
        builder.displayer(new RoundedBitmapDisplayer(1000));
        builder.showStubImage(R.drawable.user_default);
        builder.showImageForEmptyUri(R.drawable.user_default);
        builder.showImageOnFail(R.drawable.user_default);
        builder.cacheInMemory(true);
        imageOptions = builder.build();
    }

}
