/*
 * Shows either the game's help text or one table's settings, chosen by the "DATA" boolean extra.
 * onCreate inflates the layout and loads the font. bindViews then looks up every view, calls
 * layoutViews to size them against GameConfig's design dimensions, and sets text sizes and the
 * typeface; only then does onCreate fill the views. In help mode the list gets a HelpTextAdapter
 * over strData and the info panel is hidden. In table mode the list is hidden and six value views
 * are filled from the intent extras.
 */
package com.welritia.dhap;

import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.quanevel.utils.GameConfig;
import com.quanevel.utils.FontLoader;
import com.quanevel.utils.Logger;
import com.quanevel.utils.PreferenceManager;
import com.quanevel.utils.SocketManager;
import com.quanevel.utils.SoundManager;

/*
 This class is used to show the Help Section or the table information in the game
 */
public class HelpInfo extends BaseActivity {

	TextView title; // used to show the Activity Title
	ImageView close; // closes the screen
	ImageView line; // line under the title
	ListView listView; // list of help texts

	LinearLayout infoLayout; // LinearLayout to show table information
	/**
	 * The four arrays are parallel: index i holds row i+1 and its label and value views, found by
	 * the names l1 to l6, lb1 to lb6, d1 to d6 and pd1 to pd6.
	 */
	LinearLayout[] l = new LinearLayout[6]; // Six LinearLayout (To show each point information with column1+column2)
	TextView[] lb = new TextView[6]; // Textview for text column1 
	TextView[] d = new TextView[6]; // TextView for text column2
	TextView[] pd = new TextView[6]; // TextView for text column2 (two columns)

	SoundManager soundPlayer; // used for playing sound
	boolean isFromTableInfo = false; // to check if user come from table info if yes then show table info
	/**
	 * Field initializers run in the order written, so scaler must be set before strData, whose
	 * last entries read scaler.pageSize; that example uses integer division left to right, so with
	 * pageSize 4 the multiplier is 500/4 = 125 and the extra chips are 125*6 = 750.
	 */
	GameConfig scaler = GameConfig.getInstance(); // instance of scaler class

	// help string
	String[] strData = {
			"The game will be played with standard two 52 card deck.",
			"Out of 104 cards we have removed 56 cards (8 cards of 2, 3, 4, 5, 6, 7,8). ",
			"The playing 48 cards are 8 cards of 9, 10, J, Q, K & A.",
			"On game startup, All player will get 12 cards. The winner of the turn selection round will select cards to play BLUFF and select series to claim.",
			"Next player have to follow either current series or can OPEN card played by previous user. User can simply skip their turn by PASS.",
			"Any player who have doubt on cards played by previous player can challenge the Bluff. Played card will shuffled automatic and user can open only card out of all played cards:\n 1) If opened card is same as current series then challenge is false and the challenger must pick up the whole discarded pile.\n 2) if opened card is different then current series, the challenge is correct and the user who played that cards must pick up the whole discarded pile. ",
			"In case of every player passes, the cards on the table are removed from the game. The last user who played card of that series will get chance to starts the next round.",
			"In case of user busted 3 time, user waiting for next round and just watching the game.",
			"The aim is to get rid of all your cards.The first user who get rid of all their cards will be declared as winner. Winner will get boot value chips and extra chips from opponent. And also extra chips deducted when user leave before winner declare.",
			"Winning Extra Chips: \nBoot Value will be divided by "+scaler.pageSize+" and that number will be multiplied with number of remaining cards. For example:",
			"Boot Value = 500",
			"Multiplier = 500 / "+scaler.pageSize+" = "+500/scaler.pageSize,
			"Opponent remaining cards = 6",
			"User extra winning chips = "+ 500/scaler.pageSize+ " x 6 = " +500/scaler.pageSize*6
	};
	/**
	 * This method is used to bind all views to associated variables
	 */
	private void bindViews()
	{
		title = (TextView) findViewById(R.id.title);
		close = (ImageView) findViewById(R.id.close);
		line = (ImageView) findViewById(R.id.line);
		listView = (ListView) findViewById(R.id.list_view);

		infoLayout = (LinearLayout) findViewById(R.id.info_linear);

		// Ids are resolved from names built at run time, so the layout must define all 24; the
		// bound l.length covers all four arrays, which share length 6.
		for(int i = 0; i < l.length; i++)
		{		
			l[i] = (LinearLayout) findViewById(getResources().getIdentifier("l"+(i+1), "id", getPackageName()));
			lb[i] = (TextView) findViewById(getResources().getIdentifier("lb"+(i+1), "id", getPackageName()));
			d[i] = (TextView) findViewById(getResources().getIdentifier("d"+(i+1), "id", getPackageName()));
			pd[i] = (TextView) findViewById(getResources().getIdentifier("pd"+(i+1), "id", getPackageName()));
		}

		// layoutViews reads close, title, line, listView, infoLayout and the row arrays, so it
		// must run after all of them are bound above.
		layoutViews();

		//setting OnClick Listener
		close.setOnClickListener(new View.OnClickListener() {

			// Close ends the screen with the same sound-free-of-Back difference only: it plays the
			// click sound, then uses the same slide transition as Back.
			@Override
			public void onClick(View view) {
				soundPlayer.playButtonClickSound(); // play sound
				finish(); // finish current activity
				overridePendingTransition(R.anim.none, R.anim.lefttoright); // add transition
			}
		});

		//setting text size and fonts
		title.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaler.scaleToHeight(40));
		title.setTypeface(FontLoader.typeface);

		for(int i = 0; i < l.length; i++){

			// Labels get a smaller size than the value views.
			lb[i].setTextSize(TypedValue.COMPLEX_UNIT_PX, scaler.scaleToHeight(35));
			d[i].setTextSize(TypedValue.COMPLEX_UNIT_PX, scaler.scaleToHeight(38));
			pd[i].setTextSize(TypedValue.COMPLEX_UNIT_PX, scaler.scaleToHeight(38));

			lb[i].setTypeface(FontLoader.typeface);
			d[i].setTypeface(FontLoader.typeface);
			pd[i].setTypeface(FontLoader.typeface);
		}
	}

	/**
	 * This method is used to scale the screen as per device
	 */
	private void layoutViews()
	{

		int width = 84*scaler.designHeight/1280;
		int height = 83*width/84;
		FrameLayout.LayoutParams params =new FrameLayout.LayoutParams(width,height,Gravity.TOP | Gravity.END);
		params.rightMargin = 18*scaler.designHeight/1280;
		params.topMargin = 14*scaler.designWidth/720;
		close.setLayoutParams(params);

		// The title is centered at the top; with designWidth 720 it sits 43 px down, the line
		// under it at 105 px, the list at 140 px and the info panel at 180 px.
		params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT,Gravity.CENTER | Gravity.TOP);
		params.topMargin = 43*scaler.designWidth/720;
		title.setLayoutParams(params);

		width = 850*scaler.designHeight/1280;
		height = 8*width/850;
		params =new FrameLayout.LayoutParams(width,height,Gravity.CENTER | Gravity.TOP);
		params.topMargin = 105*scaler.designWidth/720;
		params.bottomMargin = 22*scaler.designWidth/720;
		line.setLayoutParams(params);

		// Height scales with designWidth and width with designHeight: on a 1280 by 720 design the
		// list is 1000 px wide and 535 px tall, with 30 px gaps between items.
		height = 535*scaler.designWidth/720;
		width = 1000*scaler.designHeight/1280;
		params =new FrameLayout.LayoutParams(width,height,Gravity.CENTER | Gravity.TOP);
		params.topMargin = 140*scaler.designWidth/720;
		listView.setLayoutParams(params);
		listView.setDividerHeight(30*scaler.designWidth/720);

		width = 750*scaler.designHeight/1280;
		height = ViewGroup.LayoutParams.WRAP_CONTENT;
		params =new FrameLayout.LayoutParams(width,height,Gravity.CENTER | Gravity.TOP);
		params.topMargin = 180*scaler.designWidth/720;
		infoLayout.setLayoutParams(params);

		width = ViewGroup.LayoutParams.WRAP_CONTENT;
		height = 70*scaler.designWidth/720;
		LinearLayout.LayoutParams layoutParams =new LinearLayout.LayoutParams(width,height);
		// The first five rows share one params object with a fixed height of 70 px at designWidth
		// 720; the last row wraps its content because it carries the bonus sentence set into d[5].
		for(int i = 0; i < l.length-1; i++)
			l[i].setLayoutParams(layoutParams);

		layoutParams =new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
		l[l.length-1].setLayoutParams(layoutParams);

		// All six labels share a 300 px width at designHeight 1280, so the value column lines up.
		width = 300*scaler.designHeight/1280;
		layoutParams =new LinearLayout.LayoutParams(width,ViewGroup.LayoutParams.WRAP_CONTENT);
		for(int i = 0; i < l.length; i++)
			lb[i].setLayoutParams(layoutParams);
	}

	/**
	 * Start Animation to change to the Previous Page
	 */
	@Override
	public void onBackPressed() {
		finish(); // finish current activity
		overridePendingTransition(R.anim.none, R.anim.lefttoright); // add transition
	}

	/* (non-Javadoc)
	 * @see android.app.Activity#onCreate(android.os.Bundle)
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Set View from the XML layout
		setContentView(R.layout.information_screen);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		// Constructed before bindViews, which applies FontLoader.typeface to every text view.
		new FontLoader(getApplicationContext());
		soundPlayer = SoundManager.getInstance(getApplicationContext());
		bindViews(); // bind all views


		// get intent data and table information to be shown and help data
		isFromTableInfo  = getIntent().getExtras().getBoolean("DATA");
		if(isFromTableInfo){
			int deck = getIntent().getExtras().getInt("Deck");
			int boot = getIntent().getExtras().getInt("Boot");
			int speed = getIntent().getExtras().getInt("Speed");
			String cat = getIntent().getExtras().getString("Category");
			title.setText("Table Information");
			listView.setVisibility(View.GONE);
			infoLayout.setVisibility(View.VISIBLE);
			String mSpeed = "";
			// Speed 0 shows Slow; any other value, such as 1 or 2, shows Fast.
			if(speed == 0)
				mSpeed = "Slow";
			else
				mSpeed = "Fast";

			Logger.log("WWWWWWWWWWCCCCCCCCCCCC:: "+ cat);
			//setting text to the text view to show boot speed etc
			d[0].setText(""+PreferenceManager.formatThousands(""+boot));
			d[1].setText(""+mSpeed);
			d[2].setText(""+"4" );
			d[3].setText(""+deck);
			d[4].setText(""+cat);
			String sBonus = "";
			sBonus = "Complete the game and get "+scaler.completionPoints+" point. Win the game and get "+scaler.winPoints+" bonus point.";
			d[5].setText(""+sBonus);
		}
		else
		{
			title.setText("Help");
			// The adapter's constructor clones strData, so it holds its own array of the same
			// strings.
			listView.setAdapter(new HelpTextAdapter(strData));
			listView.setVisibility(View.VISIBLE);
			infoLayout.setVisibility(View.GONE);
		}
	}

	/**
	 * Help Text Adapter This is adapter to show List of Help Text
	 */
	private class HelpTextAdapter extends BaseAdapter{

		/**
		 * Caches a row's two child views in the row's tag, so a recycled row skips findViewById.
		 */
		class ViewHolder{
			ImageView dots;
			TextView text;
		}

		String[] texts;

		HelpTextAdapter(String[] texts){
			this.texts = new String[texts.length];
			this.texts = texts.clone();
		}

		@Override
		public int getCount() {
			// One row per help string; getItem and getItemId both return the position, not the
			// text.
			return texts.length;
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
		public View getView(int pos, View convertView, ViewGroup parent) {

			ViewHolder holder;
			// Sizing and the font are applied only when a row is first inflated; a recycled
			// convertView already carries them, so only its text is replaced below.
			if(convertView == null){
				convertView = getLayoutInflater().inflate(R.layout.text_list_item, parent, false);
				holder = new ViewHolder();
				holder.dots = (ImageView) convertView.findViewById(R.id.dots);
				holder.text = (TextView) convertView.findViewById(R.id.text);

				// The bullet keeps a 19:21 ratio; with designHeight 1280 it is 19 by 21 px, with a
				// 19 px gap before the text and a 10 px top margin from 21/2.
				int width = 19*scaler.designHeight/1280;
				int height = 21*width/19;
				LinearLayout.LayoutParams params =new LinearLayout.LayoutParams(width,height);
				params.rightMargin = width;
				params.topMargin = height/2;
				holder.dots.setLayoutParams(params);

				holder.text.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaler.scaleToHeight(35));
				holder.text.setTypeface(FontLoader.typeface);
				convertView.setTag(holder);
			}
			else{
				holder = (ViewHolder) convertView.getTag();
			}

			holder.text.setText(""+texts[pos]);

			return convertView;
		}
	}
	
	/* (non-Javadoc)
	 * 
	 * @see android.app.Activity#onResume() */
	
	@Override
	protected void onResume() {
		super.onResume();
		// Assigns SocketManager's field directly each time the screen returns to the foreground.
		SocketManager.currentActivity = this;
	}
}
