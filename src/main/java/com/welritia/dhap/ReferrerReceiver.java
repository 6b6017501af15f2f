package com.welritia.dhap;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;

import com.quanevel.utils.GameConfig;

import java.net.URLDecoder;
import java.util.Arrays;
import java.util.HashMap;

/**
 * Reads the install referrer query string and keeps its utm_content value in
 * GameConfig.pendingMessage.
 */
public class ReferrerReceiver extends BroadcastReceiver  
{
	public ReferrerReceiver() {  
		GameConfig.getInstance();
	}
	
	@Override
	public void onReceive(Context context, Intent intent){
		try {
			// Parsing runs off the main thread.
			new ReferrerParseTask().execute(intent);
		} catch(Exception e) { e.printStackTrace(); }
	}
	
	static class ReferrerParseTask extends AsyncTask<Intent, Integer, HashMap> {

		@Override
		protected HashMap doInBackground(Intent... params) {
			HashMap referrerMap = new HashMap();
			if(params != null && params.length > 0) {
				try {
					Intent intent = params[0];
					if(intent != null && intent.getExtras() != null) {
						String referrerContent = "REFERRER EXTRAS : " + (intent.getExtras().toString());
						
						if (intent.hasExtra("referrer")) {
							String referrerValue = (intent.getStringExtra("referrer"));
							// "a=b" pairs are split on & and =. A pair without "=" throws at
							// kVal[1]; that pair is skipped and parsing goes on with the
							// next one. For duplicate keys, the last one wins.
							String pairs[] = referrerValue.split("&");

							for(String each : pairs) {
								try {
									String kVal[] = each.split("=");
									referrerMap.put(URLDecoder.decode(kVal[0]), URLDecoder.decode(kVal[1]));
								} catch(Exception e) { e.printStackTrace(); }
							}

							String referrerArray = ("REFERRER ALL" + Arrays.toString(pairs));
						}
					}
				} catch(Exception e) { e.printStackTrace(); }
			}

			return referrerMap;
		}

		@Override
		protected void onPostExecute(HashMap referrerMap) {
			if(referrerMap != null) {
				try {
					String referrerMapValue = ("REFERRER_CODE HASH_MAP: "+referrerMap);
					
					// Set to an empty string when utm_content is absent or null.
					GameConfig.getInstance().pendingMessage = referrerMap
							.containsKey("utm_content")
							&& referrerMap.get("utm_content") != null ? referrerMap
							.get("utm_content").toString()
							: "";
					String referrerCode = ("REFERRER_CODE: "+GameConfig.getInstance().pendingMessage);
				} catch(Exception e) { e.printStackTrace(); }
			}
		}
	}
	
}
