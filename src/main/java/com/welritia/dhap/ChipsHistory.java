/*
 * Shows a scrolling table of the user's chip transactions fetched over the socket. onCreate shows
 * a loader and sizes the header views. onResume attaches a static Handler to the SocketManager and
 * calls BetService.sendClaimTournament once per activity instance. When a message whose what is
 * 2015 arrives, the handler hides the loader, and parseHistory turns the JSON payload into
 * HistoryEntry rows shown by HistoryAdapter. The static responseHandler is created lazily on
 * resume and cleared in onDestroy.
 */
package com.welritia.dhap;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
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

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class ChipsHistory extends BaseActivity {
	private ImageView closeButton;
	private ListView historyList;
	/**
	 * Guards the request so later resumes of the same instance do not send it again; a new
	 * instance starts at false.
	 */
	private boolean eventSent = false;
	/**
	 * Static and shared by every instance; it is created in onResume when null and set to null in
	 * onDestroy.
	 */
	public static Handler responseHandler;
	SocketManager socketManager;
	/**
	 * Shown in onCreate and hidden only when the 2015 reply is handled.
	 */
	private LoaderDialog loader;

	/**
	 * Finds the header views and wires the close button to finish. It then sizes the title, the
	 * separator lines, the table and the close button from the design constants, and sets fonts
	 * and pixel text sizes.
	 */
	private void setupViews() {

		TextView title = (TextView) findViewById(R.id.title);
		ImageView title_line = (ImageView) findViewById(R.id.title_line);
		LinearLayout history_linear = (LinearLayout) findViewById(R.id.history_linear);
		TextView title_action = (TextView) findViewById(R.id.title_action);
		TextView title_pc = (TextView) findViewById(R.id.title_previous_chips);
		TextView title_c = (TextView) findViewById(R.id.title_credit);
		TextView title_d = (TextView) findViewById(R.id.title_debit);
		TextView title_tc = (TextView) findViewById(R.id.title_total_chips);
		ImageView options_line = (ImageView) findViewById(R.id.options_line);
		closeButton = (ImageView) findViewById(R.id.close);
		closeButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				finish();
			}
		});
		historyList = (ListView) findViewById(R.id.list_chips_history);
		GameConfig settings = GameConfig.getInstance();

		// Params are edited in place and not set again; this runs from onCreate, before the views
		// are first laid out.
		RelativeLayout.LayoutParams layout = (RelativeLayout.LayoutParams) title.getLayoutParams();
		layout.topMargin = GameConfig.designWidth * 30 / 720;
		layout = (RelativeLayout.LayoutParams) title_line.getLayoutParams();

		int title_lineWidth = settings.designHeight * 240 / 1280;
		int title_lineHeight = title_lineWidth * 8 / 240;

		layout.width = title_lineWidth;
		layout.height = title_lineHeight;
		layout.topMargin = GameConfig.designWidth * 10 / 720;
		layout = (RelativeLayout.LayoutParams) history_linear.getLayoutParams();

		// The table and the separator below the headers are both 1150/1280 of designHeight wide,
		// so the two match in width.
		int history_linearWidth = settings.designHeight * 1150 / 1280;
		layout.width = history_linearWidth;
		layout.topMargin = GameConfig.designWidth * 20 / 720;

		LinearLayout.LayoutParams layout1 = (LinearLayout.LayoutParams) options_line.getLayoutParams();
		int options_lineWidth = settings.designHeight * 1150 / 1280;
		// At designHeight 1280 the separator is 1150 by 6, with equal top and bottom margins from
		// designWidth.
		int options_lineHeight = options_lineWidth * 6 / 1150;

		layout1.width = options_lineWidth;
		layout1.height = options_lineHeight;
		layout1.topMargin = layout1.bottomMargin = GameConfig.designWidth * 10 / 720;
		layout = (RelativeLayout.LayoutParams) closeButton.getLayoutParams();

		// At designHeight 1280 the close button is 84 by 83, and its height follows the width at
		// 83/84.
		int closeButtonWidth = settings.designHeight * 84 / 1280;
		int closeButtonHeight = closeButtonWidth * 83 / 84;
		layout.width = closeButtonWidth;
		layout.height = closeButtonHeight;
		layout.topMargin = GameConfig.designWidth * 10 / 720;
		layout.rightMargin = settings.designHeight * 10 / 1280;

		title.setTextSize(TypedValue.COMPLEX_UNIT_PX, settings.scaleToHeight(50));
		title_action.setTextSize(TypedValue.COMPLEX_UNIT_PX, settings.scaleToHeight(30));
		title_pc.setTextSize(TypedValue.COMPLEX_UNIT_PX, settings.scaleToHeight(30));
		title_c.setTextSize(TypedValue.COMPLEX_UNIT_PX, settings.scaleToHeight(30));
		title_d.setTextSize(TypedValue.COMPLEX_UNIT_PX, settings.scaleToHeight(30));
		title_tc.setTextSize(TypedValue.COMPLEX_UNIT_PX, settings.scaleToHeight(30));
		title.setTypeface(FontLoader.typeface);
		title_action.setTypeface(FontLoader.typeface);
		title_pc.setTypeface(FontLoader.typeface);
		title_c.setTypeface(FontLoader.typeface);
		title_d.setTypeface(FontLoader.typeface);
		title_tc.setTypeface(FontLoader.typeface);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The SocketManager is created before onResume, which attaches the handler to it.
		socketManager = new SocketManager();
		setContentView(R.layout.chips_history);
		loader = new LoaderDialog(ChipsHistory.this);
		// The loader stays up until the history reply is handled.
		loader.showLoader();
		setupViews();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Clearing the static handler makes the next instance build its own in onResume rather
		// than reuse one that refers to this activity's loader and list.
		responseHandler = null;
		try {
			SocketManager.clearBackgrounds((RelativeLayout) findViewById(R.id.main_frame));
		} catch (Exception ex) {
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (responseHandler == null)
			createResponseHandler();
		SocketManager.currentActivity = ChipsHistory.this;
		// The handler is attached on every resume, after this activity is registered as
		// SocketManager.currentActivity.
		socketManager.setMessageHandler(responseHandler);

		// Sends the request only on the first resume of this instance.
		if (!eventSent) {
			eventSent = true;
			Logger.log("CHIPS_HISTORY : sending event");
			BetService.sendClaimTournament();
		}
	}

	private void createResponseHandler() {
		// The Handler binds to the looper of the thread running onResume, the main thread, so
		// parseHistory can set the list's adapter directly. Only what 2015 is acted on; every
		// other event is only logged.
		responseHandler = new Handler(new Handler.Callback() {

			@Override
			public boolean handleMessage(Message msg) {
				int event = msg.what;
				Logger.log("CHIPS_HISTORY : response received : " + event);
				if (event == 2015) {
					loader.hideLoader();
					Logger.log("CHIPS_HISTORY : history received , loader dismissed");
					// msg.obj must be non-null, since its toString is parsed as JSON.
					String result = msg.obj.toString();
					parseHistory(result);

				}

				// Returning false lets the Handler's own handleMessage run too, which does nothing
				// for a plain Handler.
				return false;
			}
		});
	}

	/**
	 * Reads the data array of the reply. Each object gives tp as the action, c as the signed
	 * amount, uc and pc for the two chip columns, and an optional isCoin flag. A missing key or
	 * bad JSON throws; the stack trace is printed, no adapter is set, and the list stays as it
	 * was.
	 */
	private void parseHistory(String result) {
		try {
			Logger.log("CHIPS_HISTORY : data received : " + result);
			JSONObject jb = new JSONObject(result);
			JSONArray data = jb.getJSONArray("data");
			ArrayList<HistoryEntry> items = new ArrayList<ChipsHistory.HistoryEntry>();
			int size = data.length();
			for (int i = 0; i < size; i++) {
				HistoryEntry entry = new HistoryEntry();
				JSONObject entryObject = jb.getJSONArray("data").getJSONObject(i);
				entry.setAction(entryObject.getString("tp"));
				// A positive c fills credit and leaves debit empty; zero or a negative value fills
				// debit and leaves credit at its dash. For c = 500, credit holds the formatted
				// 500; for c = -200, debit holds the formatted -200.
				if (entryObject.getLong("c") >0) // credit
					entry.setCredit(PreferenceManager.formatChipsShort(entryObject.getLong("c")));
				else
					entry.setDebit(PreferenceManager.formatChipsShort(entryObject.getLong("c")));
				// isCoin counts only when present and equal to 1; any other value, or no key at
				// all, gives false.
				if(entryObject.has("isCoin")  && entryObject.getInt("isCoin")==1)
					entry.setCoin(true);
				else
					entry.setCoin(false);
				// uc feeds the previous-chips column and pc the total column.
				entry.setPreviousChips(PreferenceManager.formatChipsShort(entryObject.getLong("uc")));
				entry.setTotalChips(PreferenceManager.formatChipsShort(entryObject.getLong("pc")));
				items.add(entry);
			}
			// A new adapter replaces any earlier one each time a reply is parsed.
			historyList.setAdapter(new HistoryAdapter(items));
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * One table row as display strings. Credit starts as a dash and debit as empty, and bind uses
	 * those defaults to tell which side was set.
	 */
	private class HistoryEntry {
		private String action = "";
		private String previousChips = "";
		private String credit = "-";
		private String debit = "";
		private String totalChips = "";
		private boolean isCoin=false;
		
		public void setCoin(boolean isCoin)
		{
			this.isCoin=isCoin;
		}

		String getCredit() {
			return credit;
		}

		String getDebit() {
			return debit;
		}

		String getPreviousChips() {
			return previousChips;
		}

		String getTotalChips() {
			return totalChips;
		}
		public boolean isCoin()
		{
			return isCoin;
		}

		public String getAction() {
			return action;
		}

		void setCredit(String c) {
			this.credit = c;
		}

		void setDebit(String c) {
			this.debit = c;
		}

		void setPreviousChips(String c) {
			this.previousChips = c;
		}

		void setTotalChips(String c) {
			this.totalChips = c;
		}

		void setAction(String c) {
			this.action = c;
		}

	};

	/**
	 * Adapter over the parsed entries; isEnabled returning false makes every row non-selectable.
	 */
	private class HistoryAdapter extends BaseAdapter {
		private ArrayList<HistoryEntry> entries;
		private GameConfig screen = GameConfig.getInstance();

		@Override
		public boolean isEnabled(int position) {
			return false;
		}

		public HistoryAdapter(ArrayList<HistoryEntry> entries) {
			// Builds a FontLoader from the application context before any row applies
			// FontLoader.typeface.
			new FontLoader(ChipsHistory.this.getApplicationContext());
			this.entries = entries;
		}

		@Override
		public int getCount() {
			return entries.size();
		}

		@Override
		public Object getItem(int position) {
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View v, ViewGroup parent) {
			HistoryViewHolder holder;
			// Inflation, sizing and font setup happen only for new rows; a recycled row takes its
			// holder from the tag and is just rebound.
			if (v == null) {
				LayoutInflater inflater = ChipsHistory.this.getLayoutInflater();
				v = inflater.inflate(R.layout.chips_history_item, parent, false);
				holder = new HistoryViewHolder();
				holder.actionText = (TextView) v.findViewById(R.id.action);
				holder.previousChipsText = (TextView) v.findViewById(R.id.previous_chips);
				holder.creditText = (TextView) v.findViewById(R.id.credit);
				holder.debitText = (TextView) v.findViewById(R.id.debit);
				holder.totalChipsText = (TextView) v.findViewById(R.id.total_chips);
				holder.previousChipsIcon = (ImageView) v.findViewById(R.id.icon_pc);
				holder.debitIcon = (ImageView) v.findViewById(R.id.icon_d);
				holder.creditIcon = (ImageView) v.findViewById(R.id.icon_c);
				holder.totalChipsIcon = (ImageView) v.findViewById(R.id.icon_tc);
				holder.row = (LinearLayout) v.findViewById(R.id.row);
				LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) holder.row.getLayoutParams();
				// Each row is 70/720 of designWidth high, and the previous and total icons are
				// 37-unit squares from scaleHeightInt; the credit and debit icons keep their
				// layout sizes.
				params.height = GameConfig.designWidth * 70 / 720;
				LinearLayout.LayoutParams iconParams = (LinearLayout.LayoutParams) holder.previousChipsIcon
						.getLayoutParams();
				iconParams.width = screen.scaleHeightInt(37);
				iconParams.height = screen.scaleHeightInt(37);
				iconParams.gravity = Gravity.CENTER;
				iconParams = (LinearLayout.LayoutParams) holder.totalChipsIcon.getLayoutParams();
				iconParams.width = screen.scaleHeightInt(37);
				iconParams.height = screen.scaleHeightInt(37);
				iconParams.gravity = Gravity.CENTER;
				holder.actionText.setTextSize(TypedValue.COMPLEX_UNIT_PX, screen.scaleToHeight(28));
				holder.previousChipsText.setTextSize(TypedValue.COMPLEX_UNIT_PX, screen.scaleToHeight(28));
				holder.creditText.setTextSize(TypedValue.COMPLEX_UNIT_PX, screen.scaleToHeight(28));
				holder.debitText.setTextSize(TypedValue.COMPLEX_UNIT_PX, screen.scaleToHeight(28));
				holder.totalChipsText.setTextSize(TypedValue.COMPLEX_UNIT_PX, screen.scaleToHeight(28));
				holder.actionText.setTypeface(FontLoader.typeface);
				holder.previousChipsText.setTypeface(FontLoader.typeface);
				holder.creditText.setTypeface(FontLoader.typeface);
				holder.debitText.setTypeface(FontLoader.typeface);
				holder.totalChipsText.setTypeface(FontLoader.typeface);
				v.setTag(holder);
			} else {
				holder = (HistoryViewHolder) v.getTag();
			}
			bind(holder, position);
			return v;
		}

		/**
		 * Fills a row's texts from its entry, shows dashes for the unset side, and picks the icon
		 * drawables.
		 */
		private void bind(HistoryViewHolder holder, int index) {
			HistoryEntry entry = entries.get(index);
			holder.actionText.setText(entry.getAction());
			holder.previousChipsText.setText(entry.getPreviousChips());
			holder.creditText.setText(entry.getCredit());

			// The default dash means no credit, so the credit icon is hidden.
			if (entry.getCredit().equals("-"))
				holder.creditIcon.setVisibility(View.GONE);
			else
				holder.creditIcon.setVisibility(View.VISIBLE);

			// An empty debit shows a dash in the text only; the stored value stays empty.
			if (entry.getDebit().equals(""))
				holder.debitText.setText("-");
			else {
				holder.debitText.setText(entry.getDebit());
			}
			// The debit icon is hidden only when the stored debit is exactly a dash, which the
			// empty default is not.
			if (entry.getDebit().equals("-"))
				holder.debitIcon.setVisibility(View.GONE);
			else
				holder.debitIcon.setVisibility(View.VISIBLE);
			// The coin flag picks one of two drawables, and both the previous and total icons get
			// it.
			if(entry.isCoin())
			{
				holder.previousChipsIcon.setBackgroundResource(R.drawable.coinicon);
				holder.totalChipsIcon.setBackgroundResource(R.drawable.coinicon);
			}
			else
			{
				holder.previousChipsIcon.setBackgroundResource(R.drawable.coin_icon);
				holder.totalChipsIcon.setBackgroundResource(R.drawable.coin_icon);
			}
			holder.totalChipsText.setText(entry.getTotalChips());
		}

		/**
		 * Caches a row's views so getView looks them up once per inflated row.
		 */
		class HistoryViewHolder {
			private LinearLayout row;
			private TextView actionText;
			private TextView previousChipsText;
			private TextView creditText;
			private TextView debitText;
			private TextView totalChipsText;
			private ImageView previousChipsIcon;
			private ImageView debitIcon;
			private ImageView creditIcon;
			private ImageView totalChipsIcon;

		}
	}

}
