/*
 * Shows a list of tables parsed from the JSON in the launching intent's DATA extra, lets the
 * player pick normal or fast speed, and asks the server to move to a chosen table. onCreate binds
 * the views, builds the message handler and sizes the layout to the display height, then loads the
 * tables. onResume registers this activity and its handler with the socket manager so that server
 * replies arrive here. Tapping a row shows a loader and sends the table id with the current speed.
 * The handler then opens the playing screen, shows an out-of-chips dialog or reloads the list. The
 * adapter is an inner class, so its listeners share the activity's tableType, lastClickTime and
 * sound manager.
 */
package com.welritia.dhap;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quanevel.utils.GameConfig;
import com.quanevel.utils.FontLoader;
import com.quanevel.utils.LoaderDialog;
import com.quanevel.utils.Logger;
import com.quanevel.utils.PreferenceManager;
import com.quanevel.utils.BetService;
import com.quanevel.utils.SocketManager;
import com.quanevel.utils.SoundManager;
import com.quanevel.utils.StatusCodes;
import com.quanevel.utils.StringPairHolder;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PlayOnTable extends BaseActivity implements View.OnClickListener
{
    ListView tableList;
    ArrayList<StringPairHolder> tableItems;
    TextView titleText, speedText, normalText, fastText, onTableText, bootValueText, tableNameText;
    Button closeButton, selectButton;
    Handler handler;
    SocketManager socketManager;
    SoundManager soundManager;
    PlayOnTableAdapter adapter;
    ImageView bottomLine;
    GameConfig display = GameConfig.getInstance();
    /**
     * Speed chosen by the toggles, 0 for normal and 1 for fast. It is read when a row is tapped,
     * so the toggle set last decides the speed sent with the move request.
     */
    int tableType = 0;
    /**
     * Elapsed realtime of the last accepted tap, shared by the row and button listeners of every
     * row so that they can drop taps that come within 2000 ms of it.
     */
    long lastClickTime;

    /**
     * Sets text sizes and view sizes in pixels in proportion to display.designHeight, with 1280 as
     * the reference height, so the proportions hold on any screen. It must run after bindViews
     * because it uses every bound view.
     */
    public void applyLayout()
    {
        titleText.setTextSize(TypedValue.COMPLEX_UNIT_PX, display.scaleToHeight(50));
        speedText.setTextSize(TypedValue.COMPLEX_UNIT_PX, display.scaleToHeight(25));
        normalText.setTextSize(TypedValue.COMPLEX_UNIT_PX, display.scaleToHeight(25));
        fastText.setTextSize(TypedValue.COMPLEX_UNIT_PX, display.scaleToHeight(25));
        bootValueText.setTextSize(TypedValue.COMPLEX_UNIT_PX, display.scaleToHeight(25));
        tableNameText.setTextSize(TypedValue.COMPLEX_UNIT_PX, display.scaleToHeight(25));
        onTableText.setTextSize(TypedValue.COMPLEX_UNIT_PX, display.scaleToHeight(25));
        selectButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, display.scaleToHeight(25));

        // The select button and count cell are 210/1280 of the design height wide and 30/88 of
        // that tall; with designHeight 1280, n is 210 and n2 is 71 after integer division.
        int n = display.designHeight * 210 / 1280;
        int n2 = n * 30 / 88;
        LinearLayout.LayoutParams linearLayoutParams = new LinearLayout.LayoutParams(n, n2);
        linearLayoutParams.setMargins(0, 0, 0, display.designHeight * 10 / 1280);
        // One params object is shared by the select button and the count text, so both get the
        // same size and bottom margin.
        selectButton.setLayoutParams((ViewGroup.LayoutParams)linearLayoutParams);
        onTableText.setLayoutParams((ViewGroup.LayoutParams)linearLayoutParams);

        LinearLayout.LayoutParams layoutParams3 = new LinearLayout.LayoutParams(n, n2);
        // The boot value cell also gets a right margin of 50/1280 of the design height, which is
        // 50 px at 1280.
        layoutParams3.setMargins(0, 0, display.designHeight * 50 / 1280, display.designHeight * 10 / 1280);
        bootValueText.setLayoutParams((ViewGroup.LayoutParams)layoutParams3);

        // FrameLayout params are built here, unlike the LinearLayout params above, so the table
        // name's parent must be a FrameLayout.
        FrameLayout.LayoutParams frameLayoutParams = new FrameLayout.LayoutParams(n, n2);
        frameLayoutParams.setMargins(display.designHeight * 20 / 1280, 0, 0, display.designHeight * 10 / 1280);
        tableNameText.setLayoutParams((ViewGroup.LayoutParams)frameLayoutParams);

        int n7 = display.designHeight * 80 / 1280;
        // The existing params are edited in place, so the close button keeps its relative rules
        // and only changes size, to a square 80/1280 of the design height.
        RelativeLayout.LayoutParams layoutParams7 = (RelativeLayout.LayoutParams)closeButton.getLayoutParams();
        layoutParams7.height = n7;
        layoutParams7.width = n7;
        closeButton.setLayoutParams(layoutParams7);
        // The speed tabs keep a 206:102 shape, so at designHeight 1280 they are 206 by 102 px.
        int n9 = display.designHeight * 206 / 1280;
        int n10 = n9 * 102 / 206;
        // The same params object goes to all three speed texts, so all three share that size.
        LinearLayout.LayoutParams layoutParams8 = (LinearLayout.LayoutParams)speedText.getLayoutParams();
        layoutParams8.width = n9;
        layoutParams8.height = n10;
        speedText.setLayoutParams((ViewGroup.LayoutParams)layoutParams8);
        normalText.setLayoutParams((ViewGroup.LayoutParams)layoutParams8);
        fastText.setLayoutParams((ViewGroup.LayoutParams)layoutParams8);

        // The bottom line is 600/1280 of the design height wide and 1/60 of that tall, giving 600
        // by 10 px at 1280.
        int n13 = display.designHeight * 600 / 1280;
        int n14 = n13 * 10 / 600;
        RelativeLayout.LayoutParams layoutParams9 = (RelativeLayout.LayoutParams)bottomLine.getLayoutParams();
        layoutParams9.width = n13;
        layoutParams9.height = n14;
        bottomLine.setLayoutParams(layoutParams9);
        tableList.bringToFront();
        tableList.setClickable(true);
        // Reads the static FontLoader.typeface; onCreate creates a FontLoader before it calls
        // applyLayout.
        bootValueText.setTypeface(com.quanevel.utils.FontLoader.typeface);
        tableNameText.setTypeface(com.quanevel.utils.FontLoader.typeface);
        onTableText.setTypeface(com.quanevel.utils.FontLoader.typeface);
        speedText.setTypeface(com.quanevel.utils.FontLoader.typeface);
        normalText.setTypeface(com.quanevel.utils.FontLoader.typeface);
        fastText.setTypeface(com.quanevel.utils.FontLoader.typeface);
        titleText.setTypeface(com.quanevel.utils.FontLoader.typeface);
        selectButton.setTypeface(com.quanevel.utils.FontLoader.typeface);

    }

    /**
     * Looks up the views of the playontable layout and wires the close button and both speed
     * toggles to onClick; the speed label itself is not wired. It must run after setContentView so
     * that the ids resolve.
     */
    public void bindViews()
    {
        titleText = (TextView)findViewById(R.id.PlayOnTableTitle);
        speedText = (TextView)findViewById(R.id.speedText);
        normalText = (TextView)findViewById(R.id.normalText);
        fastText = (TextView)findViewById(R.id.fastText);
        onTableText = (TextView)findViewById(R.id.onTableText);
        tableNameText = (TextView)findViewById(R.id.TableNameText);
        bootValueText = (TextView)findViewById(R.id.bootValueText);
        bottomLine = (ImageView)findViewById(R.id.playontable_bottomm_line);
        closeButton = (Button)findViewById(R.id.playonTableClose);
        selectButton = (Button)findViewById(R.id.btnSelectPlayOnTable);
        selectButton.setBackgroundResource(0);
        tableList = (ListView)findViewById(R.id.tableList);
        closeButton.setOnClickListener((View.OnClickListener)this);
        normalText.setOnClickListener((View.OnClickListener)this);
        fastText.setOnClickListener((View.OnClickListener)this);
        // Normal speed starts with white text, matching the initial tableType of 0.
        normalText.setTextColor(Color.parseColor("#FFFFFF"));

    }

    /**
     * Builds the handler that onResume gives to the socket manager. It routes messages by msg.what
     * and returns false, so the Handler's own handleMessage still runs afterwards.
     */
    public void initHandler()
    {
        handler = new Handler(msg -> {
            // The text of msg.obj goes to the playing screen as its DATA extra with the tutorial
            // off, and this activity finishes so that it leaves the back stack.
            if(msg.what == 9){
                // The adapter owns the loader that was shown when the row was tapped, so hiding
                // the loader goes through it.
                adapter.loader.hideLoader();
                Intent intent = new Intent(getApplicationContext(), PlayingScreen.class);
                intent.putExtra("DATA", msg.obj.toString());
                intent.putExtra("showTutorial", false);
                startActivity(intent);
                finish();
            }else if(msg.what == StatusCodes.trackStep31){
                adapter.loader.hideLoader();
                socketManager.showOutOfChipsDialog(this, false, false);
            }else if(msg.what == StatusCodes.trackStep30){
                loadTables(msg.obj.toString());
            }
            return false;
        });
    }

    /**
     * Handles the close button and the two speed toggles. Each toggle sets tableType, swaps the
     * selected and plain backgrounds and text colours between the two, and reports the speed
     * through BetService.sendSpeedInfo.
     */
    @Override
    public void onClick(View v)
    {
        if(v == closeButton){
            soundManager.playButtonClickSound();
            finish();
        }else if(v == normalText){
            soundManager.playButtonClickSound();
            tableType = 0;
            normalText.setBackgroundResource(R.drawable.bgtypeselected);
            fastText.setBackgroundResource(R.drawable.bgdailydetails);
            normalText.setTextColor(Color.parseColor("#FFFFFF"));
            fastText.setTextColor(this.getResources().getColor(R.color.fontColor));
            BetService.sendSpeedInfo(0);
        }else if(v == fastText){
            soundManager.playButtonClickSound();
            tableType = 1;
            fastText.setBackgroundResource(R.drawable.bgtypeselected);
            normalText.setBackgroundResource(R.drawable.bgdailydetails);
            fastText.setTextColor(Color.parseColor("#FFFFFF"));
            normalText.setTextColor(this.getResources().getColor(R.color.fontColor));
            BetService.sendSpeedInfo(1);
        }
    }

    /**
     * Order matters here: setContentView comes before bindViews, and bindViews comes before
     * applyLayout and loadTables, both of which use the bound views. The intent must carry a DATA
     * string holding JSON with a data array.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView((int)R.layout.playontable);
        new FontLoader(getApplicationContext());
        socketManager = new SocketManager();
        soundManager = SoundManager.getInstance(getApplicationContext());
        bindViews();
        initHandler();
        applyLayout();
        loadTables(this.getIntent().getExtras().getString("DATA"));
    }

    @Override
    protected void onDestroy()
    {
        // Passes the root frame to SocketManager.clearBackgrounds; any exception from that call is
        // ignored so that teardown goes on.
        super.onDestroy();
        try {
            SocketManager.clearBackgrounds((FrameLayout)findViewById(R.id.main_frame));
        }
        catch (Exception e) {}
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        // Registering on every resume makes this activity and its handler the ones the socket
        // manager reports to again after the user returns from another screen.
        SocketManager.currentActivity = this;
        socketManager.setMessageHandler(handler);
    }

    /**
     * Parses a JSON object whose data array holds one table per entry. Each entry maps _id to the
     * first value, name to the second, bv to the third and count to the fourth, which is the
     * mapping getView reads back. A missing key or bad JSON stops the parsing and is only logged;
     * tableItems then holds the entries read so far, but no new adapter is set, so the list keeps
     * its previous one.
     */
    private void loadTables(String string)
    {
        try {
            // A fresh list each call, so repeated loads replace the tables rather than append to
            // them.
            tableItems = new ArrayList<>();
            JSONArray jSONArray = new JSONObject(string).getJSONArray("data");
			for (int i = 0; i < jSONArray.length(); i++)
			{
                StringPairHolder holder = new StringPairHolder();
                holder.setFirstValue(jSONArray.getJSONObject(i).getString("_id"));
                holder.setSecondValue(jSONArray.getJSONObject(i).getString("name"));
                holder.setFourthValue(jSONArray.getJSONObject(i).getString("count"));
                holder.setThirdValue(jSONArray.getJSONObject(i).getString("bv"));
                tableItems.add(holder);
            }
            // A new adapter is built on each load, which also creates a new LoaderDialog and a new
            // set of checked flags.
            adapter = new PlayOnTableAdapter(this, tableItems);
            tableList.setAdapter(adapter);
            adapter.notifyDataSetChanged();
        }
        catch (JSONException jSONException) {
            jSONException.printStackTrace();
        }
    }

    /**
     * Builds the table rows and sends the move request when a row or its button is tapped, using
     * the speed currently held in the activity's tableType.
     */
    public class PlayOnTableAdapter extends BaseAdapter
    {
        /**
         * Application context, used to get the layout inflater for new rows.
         */
        private Context context;
        ArrayList<StringPairHolder> items;
        GameConfig display = GameConfig.getInstance();
        /**
         * Shown when a table is tapped; the activity's handler hides it when a matching server
         * message arrives.
         */
        public LoaderDialog loader;
        /**
         * Holder of the row being bound. It is overwritten on each getView call, and
         * applyItemLayout reads it, so it is valid only within one call.
         */
        ViewHolder holder;
        /**
         * One flag per item, sized from the list at construction, so it matches items only while
         * that list keeps its size.
         */
        boolean[] checked;

        public PlayOnTableAdapter(Activity activity, ArrayList<StringPairHolder> arrayList)
        {
            Logger.log("called constructor");
            new FontLoader(activity.getApplicationContext());
            loader = new LoaderDialog(activity);
            DisplayImageOptions.Builder optionsBuilder = new DisplayImageOptions.Builder();
            optionsBuilder.cacheInMemory(true);
            optionsBuilder.cacheOnDisc(true);
            optionsBuilder.imageScaleType(ImageScaleType.EXACTLY);
            optionsBuilder.displayer(new RoundedBitmapDisplayer(1000));
            optionsBuilder.build();
            context = activity.getApplicationContext();
            items = arrayList;
            checked = new boolean[items.size()];
        }

        @Override
        public int getCount()
        {
            return items.size();
        }

        @Override
        public Object getItem(int i)
        {
            return i;
        }

        /**
         * Inflates and styles a row only when no recycled view is given, and keeps the holder as
         * the view's tag; recycled rows reuse their holder and styling. It then fills the name,
         * formatted boot value and count, hides the serial number, and attaches new listeners
         * bound to this position.
         */
        @Override
        public View getView(final int n, View view, ViewGroup viewGroup)
        {
            LayoutInflater layoutInflater = (LayoutInflater)context.getSystemService("layout_inflater");
            if (view == null) {
                holder = new ViewHolder();
                new View(context);
                view = layoutInflater.inflate(R.layout.playontableitem, viewGroup, false);
                holder.mainLayout = (FrameLayout)view.findViewById(R.id.MainLayout);
                holder.nameText = (TextView)view.findViewById(R.id.TableNameText);
                holder.bootValueText = (TextView)view.findViewById(R.id.bootValueText);
                holder.onTableText = (TextView)view.findViewById(R.id.onTableText);
                holder.srNoText = (TextView)view.findViewById(R.id.srnoOnTable);
                holder.selectButton = (Button)view.findViewById(R.id.btnSelect);
                // Styling runs only for newly inflated rows, because it reads the holder field
                // that was just set.
                applyItemLayout();
                view.setTag(holder);
            } else {
                holder = (ViewHolder)view.getTag();
            }

            holder.nameText.setText((CharSequence)items.get(n).getSecondValue());
            holder.bootValueText.setText((CharSequence)PreferenceManager.formatThousands(items.get(n).getThirdValue()));
            holder.onTableText.setText((CharSequence)items.get(n).getFourthValue());
            // The serial number is position plus one, for example "3." at position 2, but the view
            // is hidden right after.
            holder.srNoText.setText((CharSequence)(n + 1 + "."));
            holder.srNoText.setVisibility(View.GONE);
            // A row flagged by the last accepted tap has its flag cleared the next time it is
            // bound.
            if(checked[n]){
                Logger.log("iiiiiiii::::"+checked[n]);
                checked[n] = false;
            }
            // The click sound always plays, but a tap within 2000 ms of the last accepted tap on
            // any row is then dropped. Otherwise the loader shows, the table id and current
            // tableType go to BetService.sendMoveTable, and only this row is flagged. Example:
            // taps at 10000 and 11500 ms elapsed send once, because the gap is 1500; a tap at
            // 12100 sends again, because its gap from 10000 is 2100.
            holder.mainLayout.setOnClickListener(view1 -> {
                soundManager.playButtonClickSound();
                long timeInMilliseconds = SystemClock.elapsedRealtime();
                if (timeInMilliseconds - lastClickTime < 2000) {
                    return;
                }
                // Only accepted taps update this, so dropped taps do not extend the wait.
                lastClickTime = SystemClock.elapsedRealtime();
                for (int i = 0; i < items.size(); i++) {
                    checked[i] = false;
                }
                loader.showLoader();
                BetService.sendMoveTable(items.get(n).getFirstValue(), tableType);
                checked[n] = true;
                // Rebinding runs getView, which clears this row's flag again.
                notifyDataSetChanged();
            });
            // Same logic as the row listener, so the row and its button together send at most one
            // request per 2000 ms window.
            holder.selectButton.setOnClickListener(view12 -> {
                soundManager.playButtonClickSound();
                long timeInMilliseconds = SystemClock.elapsedRealtime();
                if (timeInMilliseconds - lastClickTime < 2000) {
                    return;
                }
                lastClickTime = SystemClock.elapsedRealtime();
                for (int i = 0; i < items.size(); i++) {
                    checked[i] = false;
                }
                loader.showLoader();
                BetService.sendMoveTable(items.get(n).getFirstValue(), tableType);
                checked[n] = true;
                notifyDataSetChanged();
            });
            return view;
        }

        /**
         * Styles the row held in holder, scaling sizes by designHeight/1280 as applyLayout does,
         * but cells are 25/88 of their width tall; at designHeight 1280 the cells are 210 by 59
         * px.
         */
        public void applyItemLayout()
        {
            holder.nameText.setTextSize(TypedValue.COMPLEX_UNIT_PX, display.scaleToHeight(25));
            holder.bootValueText.setTextSize(TypedValue.COMPLEX_UNIT_PX, display.scaleToHeight(25));
            holder.onTableText.setTextSize(TypedValue.COMPLEX_UNIT_PX, display.scaleToHeight(25));
            holder.selectButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, display.scaleToHeight(25));
            int n = display.designHeight * 210 / 1280;
            int n2 = n * 25 / 88;
            LinearLayout.LayoutParams linearLayoutParams = new LinearLayout.LayoutParams(n, n2);
            // The bottom margin here is a fixed 10 px and is not scaled.
            linearLayoutParams.setMargins(0, 0, 0, 10);
            holder.selectButton.setLayoutParams((ViewGroup.LayoutParams)linearLayoutParams);
            holder.onTableText.setLayoutParams((ViewGroup.LayoutParams)linearLayoutParams);
            holder.nameText.setLayoutParams((ViewGroup.LayoutParams)linearLayoutParams);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(n, n2);
            layoutParams.setMargins(0, 0, display.designHeight * 50 / 1280, 10);
            holder.bootValueText.setLayoutParams((ViewGroup.LayoutParams)layoutParams);
            // Drawable padding and left padding are scaled too: 8 and 9 px at designHeight 1280.
            holder.bootValueText.setCompoundDrawablePadding(display.designHeight * 8 / 1280);
            holder.bootValueText.setPadding(display.designHeight * 9 / 1280, 0, 0, 0);
            holder.bootValueText.setGravity(8388627);
            holder.nameText.setTypeface(com.quanevel.utils.FontLoader.typeface);
            holder.bootValueText.setTypeface(com.quanevel.utils.FontLoader.typeface);
            holder.onTableText.setTypeface(com.quanevel.utils.FontLoader.typeface);
            holder.selectButton.setTypeface(com.quanevel.utils.FontLoader.typeface);

        }

        @Override
        public long getItemId(int n)
        {
            return n;
        }
        /**
         * Caches one row's views in the row's tag so that recycled rows skip findViewById.
         */
        class ViewHolder
        {
            TextView nameText;
            TextView bootValueText;
            TextView onTableText;
            TextView srNoText;
            FrameLayout mainLayout;
            Button selectButton;
        };

    }

}
