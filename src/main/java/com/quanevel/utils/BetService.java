/*
 * Builds and sends client requests to a game server over a socket, one static method per request,
 * plus one method that copies a server config reply into shared state. Each sender reads its
 * identifiers at call time, mostly from PreferenceManager and some from the GameConfig singleton
 * held in settings or from GlobalState, and hands a finished envelope to SocketManager.emitEvent.
 * None of the senders returns anything. onUserReady chains several senders in a fixed order once a
 * user id exists. applyServerConfig writes many settings fields, two static GameConfig fields and
 * PrivateTable.chipAmounts. Most events go out on the "req" channel, but some go out on a channel
 * named after the event code itself.
 */
package com.quanevel.utils;

import android.app.Activity;
import android.os.SystemClock;

import com.welritia.dhap.DailyBonus_New;
import com.welritia.dhap.Dashboard;
import com.welritia.dhap.GlobalState;
import com.welritia.dhap.PrivateTable;
import com.welritia.dhap.SpecialOffer;
import com.welritia.dhap.WeeklyWinners;

import billing.Purchase;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Static senders for socket requests. Each one builds an envelope of the form {"en": event name,
 * "data": payload} and passes it to SocketManager.emitEvent, mostly on the "req" channel. Nearly
 * every sender catches Exception and only prints the stack trace, so a failed build or emit is
 * silent to the caller and nothing is returned.
 */
public class BetService {
	
	/**
	 * GameConfig singleton, fetched once when the class loads and shared by every method. Fields
	 * read from it (lastSku, pendingMessage, restored, spanCount, lastRequestTime, betSide) are
	 * taken at the moment of each call, so a sender always sees whatever was last assigned to them
	 * elsewhere.
	 */
	static GameConfig settings = GameConfig.getInstance();
	
	public static void sendOfflineInfo() {
		try {
			JSONObject jobj_response = new JSONObject();
			JSONObject sub_jobj = new JSONObject();
			// The payload is only the stored user id under "uid", sent as event "OFI". Many
			// senders below reuse this exact shape and differ only in the event code.
			sub_jobj.put("uid", PreferenceManager.getUserID());			
			
			jobj_response.put("en", "OFI");
			jobj_response.put("data", sub_jobj);
			
			SocketManager.emitEvent("req", jobj_response);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public static void requestBuddies() {
		try {
			JSONObject jobj_response = new JSONObject();
			JSONObject sub_jobj = new JSONObject();
			// Same uid-only payload as the offline sender, so the server can tell these requests
			// apart only by the "en" code, here "ROF".
			sub_jobj.put("uid", PreferenceManager.getUserID());

			jobj_response.put("en", "ROF");
			jobj_response.put("data", sub_jobj);

			SocketManager.emitEvent("req", jobj_response);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static void requestNotificationCount() {
		try {
			JSONObject jobj_response = new JSONObject();
			JSONObject sub_jobj = new JSONObject();
			// The uid-only payload is sent under event "NC".
			sub_jobj.put("uid", PreferenceManager.getUserID());

			jobj_response.put("en", "NC");
			jobj_response.put("data", sub_jobj);

			SocketManager.emitEvent("req", jobj_response);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static void sendFollowUser() {
		try {
			JSONObject jobj_response = new JSONObject();
			JSONObject sub_jobj = new JSONObject();
			// The uid-only payload is sent under event "FOU". onUserReady calls this right after
			// the bonus board request.
			sub_jobj.put("uid", PreferenceManager.getUserID());			
			
			jobj_response.put("en", "FOU");
			jobj_response.put("data", sub_jobj);
			
			SocketManager.emitEvent("req", jobj_response);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
public static void sendQuestShare() {
		
		try {
			
			JSONObject jobj_response = new JSONObject();
			JSONObject sub_jobj = new JSONObject();
			
			jobj_response.put("en", "QUS");
			sub_jobj.put("uid", PreferenceManager.getUserID());
			sub_jobj.put("sub_type", "share");
			
			jobj_response.put("data", sub_jobj);
			
			// Unlike most senders, this one emits on channel "QUS" rather than "req", and the code
			// also sits in "en". The sub_type is the fixed string "share", so this method can only
			// report that one action.
			SocketManager.emitEvent("QUS", jobj_response);
			
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public static void sendRejoinTableInfo() {
		try {
			JSONObject data_obj = new JSONObject();
			// This request keys the user id as "id" rather than "uid". Payload keys vary from
			// event to event in this class, so any edit must keep the key each event already uses.
			data_obj.put("id", PreferenceManager.getUserID());		
			
			JSONObject jsonObject = new JSONObject();
			jsonObject.put("data", data_obj);
			jsonObject.put("en", "RJTI");
			
			SocketManager.emitEvent("req", jsonObject);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public static void sendRejectTable() {
		
		try {
			
			JSONObject data_obj = new JSONObject();
			data_obj.put("id", PreferenceManager.getUserID());
			data_obj.put("t_id", GlobalState.serverUrl);
			
			JSONObject jsonObject = new JSONObject();			
			jsonObject.put("data", data_obj);
			jsonObject.put("en", "RJT");
			
			SocketManager.emitEvent("req", jsonObject);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public static void sendSccCheck() {
		try {
			JSONObject jobj_response = new JSONObject();
			JSONObject sub_jobj = new JSONObject();
			sub_jobj.put("uid", PreferenceManager.getUserID());			
			
			// The uid-only payload is sent under event "SCC".
			jobj_response.put("en", "SCC");
			jobj_response.put("data", sub_jobj);
			
			SocketManager.emitEvent("req", jobj_response);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public static void sendGetScbBonus() {
		try {
			JSONObject jobj_response = new JSONObject();
			// The data object stays empty, so no user id travels in this payload.
			JSONObject sub_jobj = new JSONObject();
			
			jobj_response.put("en", "GSCB");
			jobj_response.put("data", sub_jobj);
			
			SocketManager.emitEvent("req", jobj_response);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public static void sendSettings() {
		try {
			JSONObject data = new JSONObject();
			JSONObject jsonObject = new JSONObject();	
				data.put("uid", PreferenceManager.getUserID());
				// Each preference is sent as 1 for true and 0 for false. For example, sound on,
				// vibrate off and music on give su=1, vi=0 and mu=1.
				data.put("su", PreferenceManager.isSound() ? 1 : 0);
				data.put("gas", PreferenceManager.isSound() ? 1 : 0);
				data.put("gis", PreferenceManager.isSound() ? 1 : 0);
				data.put("vi", PreferenceManager.isVibrate() ? 1 : 0);
				
				data.put("noti", PreferenceManager.isNoti() ? 1 : 0);
				data.put("pn", PreferenceManager.isNoti() ? 1 : 0);
				data.put("mu", PreferenceManager.isMusic() ? 1 : 0);
				data.put("ic", PreferenceManager.isChallengeEnabled() ? 1 : 0);
				
			jsonObject.put("en", "ST");
			jsonObject.put("data", data);
			// This adds "en" to data after data was placed under jsonObject's "data" key.
			// JSONObject.put stores the object reference, so the key still appears inside the
			// payload that is sent.
			data.put("en", "ST");
			SocketManager.emitEvent("req", jsonObject);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}	
	
	public static void sendSpecialOffer() {
		try {
			JSONObject jobj_response = new JSONObject();
			JSONObject sub_jobj = new JSONObject();
			// Keyed "id", as in the rejoin and bonus-info senders.
			sub_jobj.put("id", PreferenceManager.getUserID());			
			
			jobj_response.put("en", "SO");
			jobj_response.put("data", sub_jobj);
			
			SocketManager.emitEvent("req", jobj_response);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public static void sendShopList() {
		try {
			JSONObject jobj_response = new JSONObject();
			// The shop list request carries an empty data object.
			JSONObject sub_jobj = new JSONObject();
			
			jobj_response.put("en", "SHL");
			jobj_response.put("data", sub_jobj);
			
			SocketManager.emitEvent("req", jobj_response);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public static void sendSwitchAccount() {
		try {				
				
				JSONObject sub_jobj = new JSONObject();
				sub_jobj.put("id", PreferenceManager.getUserID());	
				
				JSONObject jsonObject = new JSONObject();			
				jsonObject.put("data",sub_jobj);
				jsonObject.put("en", "SWITCH");
				
				// The one-element array wraps the envelope only for the log line. The emit below
				// sends the bare object, not the array.
				JSONArray jArray = new JSONArray();
				jArray.put(jsonObject);
				
				
				Logger.log("JArray Login :: "+ jArray);
							
				SocketManager.emitEvent("req",jsonObject);
			} catch (Exception e) {
				e.printStackTrace();
			}	
	}
	
	public static void sendWeeklyWinners() {
		
		
		// Logs every frame of the current thread's stack before sending, so each call records
		// which caller triggered it. This runs outside the try, before any payload is built.
		StackTraceElement [] ste = Thread.currentThread().getStackTrace();

		for (int i = 0; i < ste.length; i++) {
			Logger.log("WeeklyWinner OPENNNNNNNNN"+ste[i].toString());
		}
		
		
		try {
			JSONObject jobj_response = new JSONObject();
			JSONObject sub_jobj = new JSONObject();
			sub_jobj.put("uid", PreferenceManager.getUserID());			
			
			jobj_response.put("en", "WW");
			jobj_response.put("data", sub_jobj);
			
			SocketManager.emitEvent("req", jobj_response);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public static void sendCabRequest()	{

		try {
			JSONObject jobj_response = new JSONObject();
			JSONObject sub_jobj = new JSONObject();
			// The uid-only payload is sent under event "CAB".
			sub_jobj.put("uid", PreferenceManager.getUserID());

			jobj_response.put("en", "CAB");
			jobj_response.put("data", sub_jobj);

			SocketManager.emitEvent("req", jobj_response);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static void sendCnsRequest() {

		try {
			JSONObject jobj_response = new JSONObject();
			// An empty data object goes out under event "CNS".
			JSONObject sub_jobj = new JSONObject();

			jobj_response.put("en", "CNS");
			jobj_response.put("data", sub_jobj);

			SocketManager.emitEvent("req", jobj_response);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public static void sendGaaRequest() {
		try {				
				
				JSONObject sub_jobj = new JSONObject();
				sub_jobj.put("uid", PreferenceManager.getUserID());
				
				JSONObject jsonObject = new JSONObject();			
				jsonObject.put("data",sub_jobj);
				jsonObject.put("en", "GAA");
				
				// As in the switch-account sender, the array only feeds the log line, and the
				// plain envelope is what gets emitted.
				JSONArray jArray = new JSONArray();
				jArray.put(jsonObject);
				
				
				Logger.log("JArray Login :: "+ jArray);
							
				SocketManager.emitEvent("req",jsonObject);
			} catch (Exception e) {
				e.printStackTrace();
			}				
	}
	
	public static void sendChatRequest() {
		try {
			JSONObject jsonObject = new JSONObject();
			// The chat request carries an empty data object on the "req" channel. The per-message
			// chat sender further down uses channel "SM" instead.
			JSONObject sub_jobj = new JSONObject();

			jsonObject.put("data",sub_jobj);
			jsonObject.put("en", "CH");

			SocketManager.emitEvent("req",jsonObject);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public static void sendSocialSignIn() {
		try {
			JSONObject jobj_response = new JSONObject();
			JSONObject sub_jobj = new JSONObject();
			// The uid-only payload is sent under event "SCIN".
			sub_jobj.put("uid", PreferenceManager.getUserID());			
			
			jobj_response.put("en", "SCIN");
			jobj_response.put("data", sub_jobj);
			
			SocketManager.emitEvent("req", jobj_response);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public static void sendGiftBonus() {
		try {
			JSONObject jobj_response = new JSONObject();
			JSONObject sub_jobj = new JSONObject();
			sub_jobj.put("uid", PreferenceManager.getUserID());
			// giftCode takes settings.lastSku at call time. If lastSku is null, put removes the
			// mapping, so the payload then holds only uid.
			sub_jobj.put("giftCode", settings.lastSku);
			
			jobj_response.put("en", "GB");
			jobj_response.put("data", sub_jobj);
			
			SocketManager.emitEvent("req", jobj_response);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public static void sendLevelUpdate() {
		try {
			JSONObject jobj_response = new JSONObject();
			JSONObject sub_jobj = new JSONObject();
			// The uid-only payload is sent under event "LU".
			sub_jobj.put("uid", PreferenceManager.getUserID());			
			
			jobj_response.put("en", "LU");
			jobj_response.put("data", sub_jobj);
			
			SocketManager.emitEvent("req", jobj_response);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public static void onUserReady() 
	{
		// Runs only when a user id exists and is at least one character long. Otherwise nothing is
		// sent, and this method has no try block of its own.
		if (PreferenceManager.getUserID() != null
				&& PreferenceManager.getUserID().length() >= 1) {
			// getLogin() is dereferenced directly with no surrounding catch, so it must not return
			// null here. Any value other than "fb", for example "guest", takes the guest sign-up
			// branch.
			if (PreferenceManager.getLogin().equals("fb"))
				sendFacebookSignUp();
			else
				sendGuestSignUp();
			// These two requests follow the sign-up send whichever branch ran. The emits are
			// issued back to back, and nothing waits for a server reply between them.
			sendGetMyBonusBoard();
			sendFollowUser();
			// The notify-messages request goes out only when settings.restored is false and the
			// current activity is one of the four listed screens. Any other activity, or a null
			// one (instanceof is false for null), skips it.
			if(!settings.restored)
			{
				Activity activity = SocketManager.currentActivity;
				if(activity instanceof DailyBonus_New || activity instanceof Dashboard || activity instanceof SpecialOffer || activity instanceof WeeklyWinners)
					sendNotifyMessages();
			}
		}
	}
	
	public static void sendSabRequest() {
		try {
			JSONObject jobj_response = new JSONObject();
			// The "SAB" request carries an empty data object.
			JSONObject sub_jobj = new JSONObject();
			
			jobj_response.put("en", "SAB");
			jobj_response.put("data", sub_jobj);
			
			SocketManager.emitEvent("req", jobj_response);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Copies one server config reply into shared state. Required keys are read with getString,
	 * getInt or getJSONArray, which throw JSONException when a key is absent. The exception
	 * propagates to the caller, so fields assigned before the failing key keep their new values
	 * and later fields keep their old ones.
	 */
	public static void applyServerConfig(JSONObject res) throws JSONException{
		// Both URL fields are static on GameConfig, not on the settings instance.
		GameConfig.s3BaseUrl = res.getString("IMAGE_BASE_URL");
		// BASE_URL is required alongside IMAGE_BASE_URL. A reply missing either aborts before any
		// settings field is touched.
		GameConfig.emptyValue= res.getString("BASE_URL");
		settings.facebookAppId =res.getString("FB_REQUEST_ID");
		// The getInt reads here also accept numeric strings such as "50", because Android's
		// JSONObject coerces them. Non-numeric text throws and stops the method at that key.
		settings.completionPoints = res.getInt("GAME_POINT");
		settings.winPoints = res.getInt("WIN_POINT");
		settings.termsUrl = res.getString("TERMS_CONDITION_URL");
		settings.pageSize = res.getInt("EXTRA_CARD_POINT");
		settings.threadCount=res.getInt("PRIVATE_LEVEL");

		settings.privacyUrl=res.getString("PRIVACY_POLICY_URL");
		// BG_AND is read only when BG_FLAG is present and equals exactly 1, and in that case
		// BG_AND becomes required. Any other flag value leaves skuSuffix as it was rather than
		// clearing it.
		if(res.has("BG_FLAG") && res.getInt("BG_FLAG") == 1)
		{
			settings.skuSuffix=res.getString("BG_AND");
		}			


		// CHAT_MESSAGE is required. A reply without it throws here, after the URL and point fields
		// above have already been written.
		JSONArray chatMessages = res.getJSONArray("CHAT_MESSAGE");

		// An empty array keeps the previous pathList. A non-empty one replaces it with a fresh
		// array of the same length; for example, ["Hi","GG"] yields a two-element list in that
		// order.
		if(chatMessages.length() > 0)
		{
			settings.pathList=new String[chatMessages.length()];

			for(int k=0; k< chatMessages.length() ; k++)
			{
				settings.pathList[k]=chatMessages.getString(k);
			}
		}
		
		
		// Each optional key from here on is applied only when present. A reply that omits one
		// keeps the value left by an earlier reply or by GameConfig's defaults.
		if(res.has("FWWR"))
			settings.maxCacheBytes = res.getInt("FWWR");

		if(res.has("SWWR")){
			settings.midCacheBytes = res.getInt("SWWR");
		}
		if(res.has("TWWR")){
			settings.minCacheBytes = res.getInt("TWWR");
		}
		if(res.has("RATE_BONUS"))
			settings.rateBonus = res.getInt("RATE_BONUS");
		if(res.has("FBCOIN")){
			settings.adTimeoutMs	= res.getInt("FBCOIN");
		}
		if(res.has("FB_LOGIN_BONUS")){
			settings.requestTimeout	= res.getInt("FB_LOGIN_BONUS");
		}
		if(res.has("SUPER_SONIC_AD"))
			settings.billingReady = (res.getInt("SUPER_SONIC_AD") == 1);
		if(res.has("LCPC"))
			settings.midBytes = res.getInt("LCPC");
		if(res.has("LCPPC"))
			settings.minBytes = res.getInt("LCPPC");
		
		// offset changes only when MAINTAINANCE_MODE is true and MAINTAINANCE_DATA is present, and
		// StartAfter is then required inside that object. A negative StartAfter is clamped, so -30
		// becomes 0 while 120 is kept.
		if(res.has("MAINTAINANCE_MODE") && res.getBoolean("MAINTAINANCE_MODE")){
			if (res.has("MAINTAINANCE_DATA")){
				 JSONObject obj1	 =	 res.getJSONObject("MAINTAINANCE_DATA");
				 settings.offset	 =	 obj1.getInt("StartAfter");
				 if(settings.offset < 0)
					 settings.offset =   0;
			}
		}
		
		// The mere presence of IF_BTN_AND makes both IFR_BIMG_AND and FC_BIMG_AND required.
		// testMode is true only when IF_BTN_AND is 1.
		if (res.has("IF_BTN_AND")){
				settings.testMode = (res.getInt("IF_BTN_AND") == 1);
				settings.receiptData = res.getString("IFR_BIMG_AND");
				settings.errorMessage = res.getString("FC_BIMG_AND");
		}
		
		// PRIVATE_SLOT is required and read last, so a failure on any earlier key leaves
		// chipAmounts untouched. As with the chat list, an empty array keeps the old amounts;
		// [100, 500, 1000] gives chipAmounts {100, 500, 1000}, and a non-integer element throws
		// partway through the fill.
		JSONArray pr1 = res.getJSONArray("PRIVATE_SLOT");
		
		if(pr1.length() > 0)
		{
			PrivateTable.chipAmounts=new int[pr1.length()];

			for(int k=0; k< pr1.length() ; k++)
			{
				PrivateTable.chipAmounts[k]=pr1.getInt(k);
			}
		}
	}

	public static void sendSpeedInfo(int speed) {
		
		try {
			JSONObject jobj_response = new JSONObject();
			JSONObject sub_jobj = new JSONObject();
			sub_jobj.put("uid", PreferenceManager.getUserID());	
			// The caller's speed value is sent unchanged next to the uid under event "MTI".
			sub_jobj.put("speed", speed);		
			
			jobj_response.put("en", "MTI");
			jobj_response.put("data", sub_jobj);
			
			SocketManager.emitEvent("req", jobj_response);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static void sendAidRequest(String aid) {
		
		try {			
			
			JSONObject sub_jobj = new JSONObject();
			sub_jobj.put("uid", PreferenceManager.getUserID());
			// A null aid removes the key, so the payload then carries only uid.
			sub_jobj.put("aid", aid);
			
			JSONObject jsonObject = new JSONObject();			
			jsonObject.put("data",sub_jobj);
			jsonObject.put("en", "CA");
			
			JSONArray jArray = new JSONArray();
			jArray.put(jsonObject);
			
			
			Logger.log("JArray Login :: "+ jArray);
						
			SocketManager.emitEvent("req",jsonObject);
		} catch (Exception e) {
			e.printStackTrace();
		}	
	}

	public static void sendFeedback(String msg, String aid) {
		
		try {
			JSONObject jobj_response = new JSONObject();
			JSONObject sub_jobj = new JSONObject();
			sub_jobj.put("uid", msg);	
			sub_jobj.put("msg", aid);	
			// The device type is the fixed string "android", as in the sign-up, config and
			// purchase senders.
			sub_jobj.put("det", "android");	
			
			jobj_response.put("en", "FDBK");
			jobj_response.put("data", sub_jobj);

			SocketManager.emitEvent("req", jobj_response);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static void sendClaimTournament() {
		
		
		try {					
			
			JSONObject sub_jobj = new JSONObject();
				sub_jobj.put("uid", PreferenceManager.getUserID());
				
			JSONObject jsonObject = new JSONObject();			
				jsonObject.put("data",sub_jobj);
				// The uid-only payload is sent under event "CT".
				jsonObject.put("en", "CT");
			
			
			
			
			SocketManager.emitEvent("req",jsonObject);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static void sendEditName(String name) {

		try {
			JSONObject jobj_response = new JSONObject();
			JSONObject sub_jobj = new JSONObject();
				sub_jobj.put("uid", PreferenceManager.getUserID());
				// The new name is sent as given, with no trimming or length check here. A null
				// name leaves "un" out.
				sub_jobj.put("un", name);
				
				
			jobj_response.put("en", "EN");
			jobj_response.put("data", sub_jobj);
			
			SocketManager.emitEvent("req", jobj_response);		
		} catch (Exception e) {
			e.printStackTrace();
		}	
	}

	public static void sendDbcnRequest() {

		try {
			JSONObject jobj_response = new JSONObject();
			JSONObject sub_jobj = new JSONObject();
				// The uid-only payload is sent under event "DBCN".
				sub_jobj.put("uid", PreferenceManager.getUserID());
					
			jobj_response.put("en", "DBCN");
			jobj_response.put("data", sub_jobj);
			
			SocketManager.emitEvent("req", jobj_response);		
		} catch (Exception e) {
			e.printStackTrace();
		}	
	}
	public static void sendUserInfo(String targetUid) {

			try {			
				
				JSONObject sub_jobj = new JSONObject();
					// Only the looked-up user's id travels, under "uin"; the caller's own id is
					// not included.
					sub_jobj.put("uin", targetUid);
					
					
				JSONObject jsonObject = new JSONObject();			
					jsonObject.put("data",sub_jobj);
					jsonObject.put("en", "IU");
				
				
				SocketManager.emitEvent("req",jsonObject);
			} catch (Exception e) {
				e.printStackTrace();
			}
		
	}

	public static void sendFacebookSignUp() {
		try {
			JSONObject data_obj = new JSONObject();
			data_obj.put("ult", "fb");
			data_obj.put("det", "android");
			// Device and account fields come straight from PreferenceManager at call time. Any
			// getter that returns null simply drops its key, because put with a null value removes
			// the mapping.
			data_obj.put("macId", PreferenceManager.getMacId());
			data_obj.put("dids", PreferenceManager.getDid());
			data_obj.put("sn", PreferenceManager.getGcmId());
			data_obj.put("un", PreferenceManager.getUsername());
			data_obj.put("ue", PreferenceManager.getEmail());
			data_obj.put("fid", PreferenceManager.getFbId());
			data_obj.put("oft", PreferenceManager.getAccessToken());
			data_obj.put("v_no", PreferenceManager.getVersion());
			
			// The field keyed by IntentKeys.rfc is added only when pendingMessage has at least two
			// characters. A null, empty or one-character value is left out.
			if(settings!=null && settings.pendingMessage!=null && !settings.pendingMessage.isEmpty() && settings.pendingMessage.length() > 1)
				data_obj.put(IntentKeys.rfc, settings.pendingMessage);
			
			Logger.log("SIGN UP EVNT SENT ::: "+PreferenceManager.getLogin()+ " "+PreferenceManager.getFbId()+" "+PreferenceManager.getUserID());
			
			// This test reads the login type before setLogin("fb") below, so it sees the previous
			// type. A user already on "fb" with id "123" gets sync=1 and uid="123"; a previous
			// "guest" gets neither. If getUserID() returns null, length() throws, the catch
			// swallows it and nothing is sent.
			if(PreferenceManager.getLogin().contentEquals("fb") && PreferenceManager.getUserID().length()>0)
			{
				data_obj.put("sync", 1);
				data_obj.put("uid", PreferenceManager.getUserID());
			}
			
			JSONObject jsonObject = new JSONObject();			
			jsonObject.put("data", data_obj);
			jsonObject.put("en", "SP");	
				
			JSONArray jArray = new JSONArray();
			jArray.put(jsonObject);
			
			Logger.log("JArray Login :: "+ jArray);
			
			// The login type is stored as "fb" before the emit, so it stays set even if emitEvent
			// then throws. Tracking step 0 is recorded only after emitEvent returns normally.
			PreferenceManager.setLogin("fb");
			SocketManager.emitEvent("req", jsonObject);
			TrackingEvents.trackStep0();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static void sendGetAllGifts() {
		
		try {
			JSONObject jobj_response = new JSONObject();
			// Only "en" is set. This envelope has no "data" key at all, unlike the other senders,
			// which always attach at least an empty object.
			jobj_response.put("en", "GAGIF");
			SocketManager.emitEvent("req", jobj_response);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static void sendBonusUserInfo() {

		try {			
				JSONObject jobj_response = new JSONObject();
				JSONObject sub_jobj = new JSONObject();
				
				// Keyed "id" rather than "uid".
				sub_jobj.put("id", PreferenceManager.getUserID());
				
				jobj_response.put("en", "BUI");
				jobj_response.put("data", sub_jobj);
				
				SocketManager.emitEvent("req", jobj_response);
			} catch (Exception e) {
				e.printStackTrace();
			}		
	}

	public static void sendWeeklyWinnersFilter(String filterVal) {
		
		try {			
				JSONObject jobj_response = new JSONObject();
				JSONObject sub_jobj = new JSONObject();
				
				sub_jobj.put("uid", PreferenceManager.getUserID());
				// The filter string is passed through under "Filter" with a capital F. The
				// buddy-list sender uses the same key.
				sub_jobj.put("Filter", filterVal);
				
				jobj_response.put("en", "WWN");
				jobj_response.put("data", sub_jobj);
				
				SocketManager.emitEvent("req", jobj_response);
			} catch (Exception e) {
				e.printStackTrace();
			}		
	}

	public static void sendConfigRequest() {
		
		try {			
				JSONObject jobj_response = new JSONObject();
				JSONObject sub_jobj = new JSONObject();
				
				// Only the device type is sent, with no user id, so this request does not depend
				// on a stored user.
				sub_jobj.put("det", "android");
				
				jobj_response.put("en", "config");
				jobj_response.put("data", sub_jobj);
				
				SocketManager.emitEvent("req", jobj_response);
			} catch (Exception e) {
				e.printStackTrace();
			}		
	}

	public static void sendFacebookFriendInfo() {

		try {			
				JSONObject jobj_response = new JSONObject();
				JSONObject sub_jobj = new JSONObject();
				
				// Keyed "id" rather than "uid".
				sub_jobj.put("id", PreferenceManager.getUserID());
				
				jobj_response.put("en", "FBFI");
				jobj_response.put("data", sub_jobj);
				
				SocketManager.emitEvent("req", jobj_response);
			} catch (Exception e) {
				e.printStackTrace();
			}	
	}

	public static void sendLoadWinnersList() {
		try {			
			JSONObject jobj_response = new JSONObject();
			JSONObject sub_jobj = new JSONObject();
			
			jobj_response.put("en","LWL");
			sub_jobj.put("uid", PreferenceManager.getUserID());
			jobj_response.put("data", sub_jobj);
			
			// Emits on channel "LWL", matching the event code, instead of "req".
			SocketManager.emitEvent("LWL", jobj_response);
		} catch (Exception e) {
			e.printStackTrace();
		}		
	}

	public static void sendGetMyBonusBoard() {
		try {			
			JSONObject jobj_response = new JSONObject();
			JSONObject sub_jobj = new JSONObject();
			
			// onUserReady sends this right after the sign-up request.
			sub_jobj.put("uid", PreferenceManager.getUserID());			
		
			jobj_response.put("en", "GMBB");
			jobj_response.put("data", sub_jobj);
			
			SocketManager.emitEvent("req", jobj_response);
		} catch (Exception e) {
			e.printStackTrace();
		}		
	}

	public static void sendGetMyLeaderboardChips() {
		
		try {			
			JSONObject jobj_response = new JSONObject();
			JSONObject sub_jobj = new JSONObject();
			
			jobj_response.put("en","GMLC");
			sub_jobj.put("uid", PreferenceManager.getUserID());
			jobj_response.put("data", sub_jobj);
			
			// Emits on channel "GMLC" instead of "req".
			SocketManager.emitEvent("GMLC", jobj_response);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static void sendGetNotifications() {
		try {
			JSONObject jobj_response = new JSONObject();
			JSONObject sub_jobj = new JSONObject();
			
			// The uid-only payload is sent under event "GN".
			sub_jobj.put("uid", PreferenceManager.getUserID());
			
			jobj_response.put("en", "GN");
			jobj_response.put("data", sub_jobj);
			
			SocketManager.emitEvent("req", jobj_response);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}	

	public static void sendRedeemGiftBonus() {
		try {
			JSONObject jobj_response = new JSONObject();
			JSONObject sub_jobj = new JSONObject();
			// The uid-only payload is sent under event "RGB".
			sub_jobj.put("uid", PreferenceManager.getUserID());		
			
			jobj_response.put("en", "RGB");
			jobj_response.put("data", sub_jobj);
			
			SocketManager.emitEvent("req", jobj_response);		
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static void sendHourlyBonus() {
		try {
			JSONObject jobj_response = new JSONObject();
			// The hourly bonus request carries an empty data object.
			JSONObject sub_jobj = new JSONObject();
			
			jobj_response.put("en", "HB");
			jobj_response.put("data", sub_jobj);
			
			SocketManager.emitEvent("req", jobj_response);		
		} catch (Exception e) {
			e.printStackTrace();
		}		
	}

	public static void sendHighLowCard(){
		
		try {
			JSONObject jobj_response = new JSONObject();
			JSONObject sub_jobj = new JSONObject();
			
			// The uid-only payload is sent under event "HLC".
			sub_jobj.put("uid", PreferenceManager.getUserID());
			jobj_response.put("en", "HLC");
			jobj_response.put("data", sub_jobj);
			SocketManager.emitEvent("req", jobj_response);			
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static void sendGuestSignUp() {
		try 
		{
			JSONObject data_obj = new JSONObject();
			// The guest payload carries no user id, name, email or Facebook fields, only device
			// identifiers and the version.
			data_obj.put("ult", "GUEST");
			data_obj.put("det", "android");
			data_obj.put("dids", PreferenceManager.getDid());
			data_obj.put("macId", PreferenceManager.getMacId());
			data_obj.put("sn", PreferenceManager.getGcmId());
			data_obj.put("v_no", PreferenceManager.getVersion());
			
			// The same two-character minimum as in the Facebook sign-up decides whether the
			// IntentKeys.rfc field is included.
			if(settings!=null && settings.pendingMessage!=null && !settings.pendingMessage.isEmpty() && settings.pendingMessage.length() > 1) 
				data_obj.put(IntentKeys.rfc, settings.pendingMessage);			
			
			JSONObject jsonObject = new JSONObject();			
				jsonObject.put("data", data_obj);
				jsonObject.put("en", "SP");	
				
			JSONArray jArray = new JSONArray();
				jArray.put(jsonObject);
			
			Logger.log("JArray Login :: "+ jArray);
			// The login type is stored as "guest" before the emit. Tracking step 1 runs only when
			// emitEvent returns without throwing.
			PreferenceManager.setLogin("guest");
			SocketManager.emitEvent("req", jsonObject);
			TrackingEvents.trackStep1();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public static void sendLoadDailyWinnersList(){
		try {			
			JSONObject jobj_response = new JSONObject();
			JSONObject sub_jobj = new JSONObject();
			
			jobj_response.put("en","LDWL");
			sub_jobj.put("uid", PreferenceManager.getUserID());
			jobj_response.put("data", sub_jobj);
			
			// Emits on channel "LDWL" instead of "req".
			SocketManager.emitEvent("LDWL", jobj_response);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static void sendMyGamePlayList() {
		try {
			JSONObject jobj_response = new JSONObject();
			JSONObject sub_jobj = new JSONObject();
			
			// The uid-only payload is sent under event "MGPL".
			sub_jobj.put("uid", PreferenceManager.getUserID());			
		
			jobj_response.put("en", "MGPL");
			jobj_response.put("data", sub_jobj);
			
			SocketManager.emitEvent("req", jobj_response);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static void sendNotifyMessages() {
		try {
			JSONObject jobj_response = new JSONObject();
			JSONObject sub_jobj = new JSONObject();
			
			// onUserReady calls this only when settings.restored is false and one of four screens
			// is current.
			sub_jobj.put("uid", PreferenceManager.getUserID());			
		
			jobj_response.put("en", "NM");
			jobj_response.put("data", sub_jobj);
			
			SocketManager.emitEvent("req", jobj_response);
		} catch (Exception e) {
			e.printStackTrace();
		}	
	}
	
	public static void sendOfferInfo() {
		
		try {
			
			JSONObject jobj_response = new JSONObject();
			JSONObject sub_jobj = new JSONObject();
			
			// The uid-only payload is sent under event "OFFI".
			sub_jobj.put("uid", PreferenceManager.getUserID());
			
			jobj_response.put("en", "OFFI");
			jobj_response.put("data", sub_jobj);
			
			SocketManager.emitEvent("req", jobj_response);
			
			
			
		} catch (Exception e) {
			e.printStackTrace();
		}		
	}
	
	public static void sendUpdateBuddy(String newbid) {

		try {		
			
			JSONObject sub_jobj = new JSONObject();
				sub_jobj.put("uid", PreferenceManager.getUserID());
				// Payload keys are uid plus the given buddy id under bdid. sendBuddyUpdate builds
				// the same keys but sends event "BU" instead of "UBU".
				sub_jobj.put("bdid", newbid);
			
				
			JSONObject jsonObject = new JSONObject();			
				jsonObject.put("en", "UBU");
				jsonObject.put("data",sub_jobj);
			
			
			
			
			SocketManager.emitEvent("req",jsonObject);
		} catch (Exception e) {
			e.printStackTrace();
		}	
	}
	
	public static void sendDeleteNotification(String nid) {
		
		
		try 
		{		
				
			JSONObject sub_jobj = new JSONObject();
				// Only the notification id is sent; no user id is included.
				sub_jobj.put("nid", nid);
			
				
			JSONObject jsonObject = new JSONObject();			
				jsonObject.put("en", "DUN");
				jsonObject.put("data",sub_jobj);
			
			
			SocketManager.emitEvent("req",jsonObject);
		} catch (Exception e) {
			e.printStackTrace();
		}	
	}
	
	public static void sendJoinTableBet(String tid,String bv){
		try{
			JSONObject jobj_response = new JSONObject();
			JSONObject sub_jobj = new JSONObject();
			
			sub_jobj.put("t_id", tid);
			// An empty bv omits "index", and "3" gives index 3. A non-numeric value such as "3a"
			// throws NumberFormatException and a null bv throws NullPointerException; both are
			// caught, so nothing is sent in either case.
			if(!bv.equals(""))
				sub_jobj.put("index", Integer.parseInt(bv));
			
			
			jobj_response.put("en", "JTB");
			jobj_response.put("data", sub_jobj);
			
			SocketManager.emitEvent("req", jobj_response);
		}catch (Exception e) {
			e.printStackTrace();		
		}
	}	

	public static void sendFacebookBonus() {
		
		try {
			
			JSONObject jobj_response = new JSONObject();
			JSONObject senddata_obj = new JSONObject();
			
			// The uid-only payload is sent under event "FBB".
			senddata_obj.put("uid", PreferenceManager.getUserID());			
			
			jobj_response.put("en", "FBB");
			jobj_response.put("data", senddata_obj);			
			
			SocketManager.emitEvent("req", jobj_response);
		} 
		catch (Exception e) {
			e.printStackTrace();
		}	
	}

	public static void sendUpdatePlayerInfo(String id) {
		
		try {
			JSONObject jobj_response = new JSONObject();
			JSONObject sub_jobj = new JSONObject();			
			// The uid comes from the argument, not from PreferenceManager, so this can name a user
			// other than the signed-in one.
			sub_jobj.put("uid", id);			
			
			jobj_response.put("en", "UPIT");
			jobj_response.put("data", sub_jobj);						
			
			SocketManager.emitEvent("req", jobj_response);
		} 
		
		catch (Exception e) {
			e.printStackTrace();
		}				
	}

	public static void sendBuddyUpdate(String newbid) {

		try {
			
			JSONObject jobj_response = new JSONObject();
			JSONObject sub_jobj = new JSONObject();
			sub_jobj.put("uid", PreferenceManager.getUserID());			
			// Same payload keys as sendUpdateBuddy, but sent under event "BU".
			sub_jobj.put("bdid", newbid);

			jobj_response.put("en", "BU");
			jobj_response.put("data", sub_jobj);						
			
			SocketManager.emitEvent("req", jobj_response);
			
		}catch (Exception e) {
			e.printStackTrace();
		}					
	}	

	public static void sendHighLowAction(String key, String title) {
		
		try {
			
			JSONObject jobj_response = new JSONObject();
			JSONObject senddata_obj = new JSONObject();
			
			// Both values come straight from the arguments, placed under "act" and "key".
			senddata_obj.put("act", key);
			senddata_obj.put("key", title);
			
			jobj_response.put("en", "HLACT");
			jobj_response.put("data", senddata_obj);
			
			SocketManager.emitEvent("req", jobj_response);			
		}
		catch (Exception e) {
			e.printStackTrace();
		}	
	}

	public static void sendBonusInfo() {
		try {
			
			JSONObject jobj_response = new JSONObject();
			JSONObject send_obj = new JSONObject();
		
			// Keyed "id" rather than "uid".
			send_obj.put("id", PreferenceManager.getUserID());
			
			jobj_response.put("en", "BI");
			jobj_response.put("data", send_obj);
			
			SocketManager.emitEvent("req", jobj_response);
			
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static void sendTutorialStep(int step) {
		
		// spanCount gates the send. A value of 0 sends every step, 1 sends only steps up to 39 and
		// drops 40 and above, 2 sends nothing, and any other value sends every step.
		if(settings.spanCount==0)
		{
			
		}
		else if(settings.spanCount==1)
		{
			if(step > 39)
				return;
		}
		else if(settings.spanCount==2)
		{
			return;
		}
		
		try {
			
			// Seconds since settings.lastRequestTime, truncated by integer division, so 12,750 ms
			// gives 12. Both readings must come from SystemClock.elapsedRealtime for the
			// difference to mean anything.
			int timetaken = (int) ((SystemClock.elapsedRealtime() - settings.lastRequestTime) / 1000L);
			
			JSONObject jobj_response = new JSONObject();
			JSONObject sub_jobj = new JSONObject();			
			sub_jobj.put("step", step);
			sub_jobj.put("time", timetaken);
			
			jobj_response.put("en", "FTUT");
			jobj_response.put("data", sub_jobj);
			
			SocketManager.emitEvent("req", jobj_response);
			
		}
		
		catch (Exception e) {
			e.printStackTrace();
		}		
	}
	
	public static void sendCheckStatus(){
		try {				
			
			JSONObject sub_jobj = new JSONObject();
				// The uid-only payload is sent under event "CS", and the array exists only for the
				// log line.
				sub_jobj.put("uid", PreferenceManager.getUserID());
				
			JSONObject jsonObject = new JSONObject();			
				jsonObject.put("data",sub_jobj);
				jsonObject.put("en", "CS");
			
			JSONArray jArray = new JSONArray();
				jArray.put(jsonObject);	
				
				Logger.log("JArray Login :: "+ jArray);
							
				SocketManager.emitEvent("req",jsonObject);
			
		} catch (Exception e) {
			e.printStackTrace();
		}	
		
	}
	
	public static void sendRejectBuddyRequest(String id, String other_id) {

		try {			
			
			JSONObject sub_jobj = new JSONObject();
				// Both ids come from the arguments, so the caller chooses whose request is
				// rejected.
				sub_jobj.put("uid", id);
				sub_jobj.put("bdid", other_id);
			
				
			JSONObject jsonObject = new JSONObject();			
				jsonObject.put("en", "RB");
				jsonObject.put("data",sub_jobj);
			
					SocketManager.emitEvent("req",jsonObject);
			
		} catch (Exception e) {
			e.printStackTrace();
		}	
	}
	
	public static void sendLoadBuddies(String filter,String type) {
		
		try {			
			
			JSONObject sub_jobj = new JSONObject();
				sub_jobj.put("uid", PreferenceManager.getUserID());
				// The filter and type strings are passed through unchanged; a null for either
				// leaves that key out.
				sub_jobj.put("Filter", filter);
				sub_jobj.put("type", type);
			
			JSONObject jsonObject = new JSONObject();			
				jsonObject.put("data",sub_jobj);
				jsonObject.put("en", "LB");
			
			
			JSONArray jArray = new JSONArray();
				jArray.put(jsonObject);
			
				Logger.log("JArray Login :: "+ jArray);
							
					SocketManager.emitEvent("req",jsonObject);
			
		} catch (Exception e) {
			e.printStackTrace();
		}	
	}

	/**
	 * Sends a chat message with the given message id.
	 * */
	public static void sendChatMessage(String msgId, String msg) {
		// jsonObject is built outside the try, and only JSONException is caught. A runtime
		// exception thrown by emitEvent therefore reaches the caller, unlike in the senders that
		// catch Exception. The message goes out on channel "SM".
		JSONObject jsonObject = new JSONObject();
		try {
			JSONObject data = new JSONObject();
			data.put("sid", msgId);
			data.put("msg", msg);

			jsonObject.put("en", "SM");
			jsonObject.put("data", data);

			SocketManager.emitEvent("SM", jsonObject);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	public static void sendGift(String uid, String rid, String sgid,String amt) {
		
		try {
			
			JSONObject data_obj = new JSONObject();
			JSONObject js_obj = new JSONObject();
				// All four values come from the arguments; nothing here is read from
				// PreferenceManager.
				data_obj.put("uid", uid);
				data_obj.put("rid", rid);
				data_obj.put("giftid", sgid);
				data_obj.put("type", amt);
		
				js_obj.put("en", "SG");
				js_obj.put("data", data_obj);
			
			SocketManager.emitEvent("req", js_obj);
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}	

	public static void sendCollectReward() {
		
		try {
			JSONObject jobj_response = new JSONObject();
			JSONObject sub_jobj = new JSONObject();			
			
			jobj_response.put("en","CR");
			sub_jobj.put("uid", PreferenceManager.getUserID());
			
			
			
			jobj_response.put("data", sub_jobj);
			
			// Emits on channel "CR" instead of "req".
			SocketManager.emitEvent("CR", jobj_response);			
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}

	public static void sendSumRequest(String id) {
		
		try {
			
			JSONObject jobj_response = new JSONObject();
			JSONObject sub_jobj = new JSONObject();		
			
			// Only the given id is sent, under "sid", on channel "SUM".
			sub_jobj.put("sid", id);
			
			jobj_response.put("en","SUM");
			jobj_response.put("data", sub_jobj);
						
			SocketManager.emitEvent("SUM", jobj_response);
						
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}

	public static void sendCsmRequest() {
		
		try {
			JSONObject jobj_response = new JSONObject();
			JSONObject sub_jobj = new JSONObject();
			
			jobj_response.put("en", "CSM");
			jobj_response.put("data",sub_jobj);
			// Empty data, sent on channel "CSM".
			SocketManager.emitEvent("CSM", jobj_response);
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}
	
	public static void sendPlayIndex(int index) {

		try 
		{		
			JSONObject sub_jobj = new JSONObject();
			
			sub_jobj.put("id", PreferenceManager.getUserID());
			// This shares the "PLAY" event code with sendPlayTutorial, but carries "index" instead
			// of "tutorial".
			sub_jobj.put("index", index);
				
			JSONObject jsonObject = new JSONObject();			
				jsonObject.put("data",sub_jobj);
				jsonObject.put("en", "PLAY");
					
			JSONArray jArray = new JSONArray();
			jArray.put(jsonObject);
			
			Logger.log("JArray Login :: "+ jArray);
							
					SocketManager.emitEvent("req",jsonObject);	
		} catch (Exception e) {
		e.printStackTrace();
		}
		
		
	}

	public static void sendDeleteUserMessage(String msgId) {
	
		try {
			JSONObject jsonObject = new JSONObject();
			JSONObject data = new JSONObject();
			// The message id and the stored user id are sent on channel "DUM".
			data.put("sid", msgId);
			data.put("uid", PreferenceManager.getUserID());

			jsonObject.put("en", "DUM");
			jsonObject.put("data", data);

			SocketManager.emitEvent("DUM", jsonObject);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}

	public static void sendAcceptBuddyRequest(String id, String other_id) {

		try {			
			
			JSONObject sub_jobj = new JSONObject();
				// Both ids come from the arguments, and the pair is sent under event "ABR".
				sub_jobj.put("uid", id);
				sub_jobj.put("bdid", other_id);
			
				
			JSONObject jsonObject = new JSONObject();			
				jsonObject.put("en", "ABR");
				jsonObject.put("data",sub_jobj);
			
					SocketManager.emitEvent("req",jsonObject);
			
		} catch (Exception e) {
			e.printStackTrace();
		}	
		
		
	}

	public static void sendRbrRequest(String id, String other_id) {

		try {

			JSONObject jobj_response = new JSONObject();
			JSONObject sub_jobj = new JSONObject();
			// Same uid and bdid pair from the arguments, sent under event "RBR".
			sub_jobj.put("uid", id);
			sub_jobj.put("bdid", other_id);

			jobj_response.put("en", "RBR");
			jobj_response.put("data", sub_jobj);

			SocketManager.emitEvent("req", jobj_response);

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static void sendClaimCard(String key, String val) {
		
		try {
			
			JSONObject jobj_response = new JSONObject();
			JSONObject sub_jobj = new JSONObject();
			
			jobj_response.put("en", "CLC");
			sub_jobj.put("uid", PreferenceManager.getUserID());
			sub_jobj.put("card", key);
			sub_jobj.put("type", val);
			
			jobj_response.put("data", sub_jobj);
			// Emits on channel "CLC"; the card and type strings are passed through unchanged.
			SocketManager.emitEvent("CLC", jobj_response);
		} catch (Exception ex ) {
		ex.printStackTrace();		
		}
		
	}

	public static void sendAcceptBuddyChips() {
	
		try {
			JSONObject jobj_response = new JSONObject();
			JSONObject sub_jobj = new JSONObject();
			// The uid-only payload is sent under event "ABC".
			sub_jobj.put("uid", PreferenceManager.getUserID());
			
			jobj_response.put("en", "ABC");
			jobj_response.put("data", sub_jobj);
			
			SocketManager.emitEvent("req", jobj_response);			
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static void sendSocialChipsInvite(String id) {
		
		try {
			JSONObject jobj_response = new JSONObject();
			JSONObject sub_jobj = new JSONObject();
			
			// This request uses capitalised UserId and ToUserId keys, unlike the uid and bdid keys
			// of the buddy senders. The chips-to-friend sender shares these keys.
			sub_jobj.put("UserId", PreferenceManager.getUserID());
			sub_jobj.put("ToUserId", id);			
			
			jobj_response.put("en", "SCI");
			jobj_response.put("data", sub_jobj);			
			
			SocketManager.emitEvent("req", jobj_response);			
		}

		catch (Exception e) {
			e.printStackTrace();
		}
		
	}

	public static void sendRoomChat(String fromUid, String roomId,String msgType, String chat) {
		
		try {
		
			JSONObject send_data = new JSONObject();
			// All four values come from the arguments, and none is read from stored preferences.
			send_data.put("uid", fromUid);
			send_data.put("rid", roomId);
			send_data.put("msg", msgType);
			send_data.put("type", chat);
				
			JSONObject jsonData = new JSONObject();
				jsonData.put("data", send_data);
				jsonData.put("en", "CM");	
							
			SocketManager.emitEvent("req", jsonData);
			
			} catch (Exception e) {
			e.printStackTrace();
		}		
	}

	public static void sendMoveTable(String id, int table) {

		try {
			JSONObject jobj_response = new JSONObject();
			JSONObject senddata_obj = new JSONObject();
			
			// The stored uid is sent together with the given id under "cid" and the integer
			// argument under "speed".
			senddata_obj.put("uid", PreferenceManager.getUserID());
			senddata_obj.put("cid", id);
			senddata_obj.put("speed", table);
			
			
			jobj_response.put("en", "MT");
			jobj_response.put("data", senddata_obj);
			
			SocketManager.emitEvent("req", jobj_response);			
		}
		catch (Exception e) {
			e.printStackTrace();
		}
		
	}

	public static void sendPrivateTableBet(int rbv,int speed) {
		
		try {			
			JSONObject sub_jobj = new JSONObject();
				sub_jobj.put("id",PreferenceManager.getUserID());
				// The given amount goes under "bv" next to speed and the stored user id, keyed
				// "id".
				sub_jobj.put("bv",rbv);
				sub_jobj.put("speed",speed);
				
			JSONObject jsonObject = new JSONObject();			
				jsonObject.put("data",sub_jobj);
				jsonObject.put("en", "PRTB");
			
			JSONArray jArray = new JSONArray();
				jArray.put(jsonObject);
			
				Logger.log("JArray Login :: "+ jArray);
							
					SocketManager.emitEvent("req",jsonObject);
			
		} catch (Exception e) {
			e.printStackTrace();
		}	
	}

	public static void sendDailyBonusClaim(int value) {
		
		try {
			
			JSONObject jobj_response = new JSONObject();
			JSONObject sub_jobj = new JSONObject();
			
	
			sub_jobj.put("uid", PreferenceManager.getUserID());		
			// The claim value is sent unchanged under "dbcs" with the stored uid.
			sub_jobj.put("dbcs", value);
			
			jobj_response.put("en", "DBC");
			jobj_response.put("data", sub_jobj);
						
			SocketManager.emitEvent("req", jobj_response);
						
			
		} catch (Exception e) {
			e.printStackTrace();
		}		
	}
	
	public static void sendTableJoinToggle(JSONArray buddyidAr,int blockCount,boolean btnText) {

		try 
		{
			JSONObject jobj_response = new JSONObject();
			JSONObject sub_jobj = new JSONObject();			
			
			sub_jobj.put("uid", PreferenceManager.getUserID());	
			sub_jobj.put("bdids", buddyidAr);
			sub_jobj.put("index", blockCount);
						
			// A true flag sends "ITJT" and false sends "STPN", both with an identical payload.
			// bdids is the caller's JSONArray, placed as-is.
			if(btnText)
				jobj_response.put("en", "ITJT");
			else
				jobj_response.put("en", "STPN");
				
			jobj_response.put("data", sub_jobj);
			
			SocketManager.emitEvent("req", jobj_response); 					
		}
				
		catch (Exception e) {
			e.printStackTrace();
		}	
	}

	public static void sendPlayTutorial(boolean isFinished) 
	{		
		try {
			JSONObject jsonObject = new JSONObject();
			
			JSONObject sub_jobj = new JSONObject();
				sub_jobj.put("id", PreferenceManager.getUserID());	
				// The flag is sent as 1 when the tutorial is finished and 0 otherwise, under event
				// "PLAY".
				sub_jobj.put("tutorial", isFinished ? 1 : 0);	
						
			jsonObject.put("data", sub_jobj);
			jsonObject.put("en", "PLAY");
			
			JSONArray jArray = new JSONArray();
			 jArray.put(jsonObject);
						
			 Logger.log("JArray Login :: "+ jArray);
			
			 SocketManager.emitEvent("req",jsonObject);
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}
	
	public static void sendPurchase(String cardType, String cardId,String orderId, Purchase purchaseObj) {

		try {
			
			JSONObject jobj_response = new JSONObject();
			JSONObject sub_jobj = new JSONObject();
			
			sub_jobj.put("id", PreferenceManager.getUserID());
			sub_jobj.put("StoreType", cardType);
			sub_jobj.put("PlanId", cardId);
			sub_jobj.put("OrderId", orderId);
			
			sub_jobj.put("det", "android");
			// A null purchaseObj throws here, the exception is caught, and nothing is sent. This
			// sender emits "HP" on the "req" channel, whereas sendPurchaseWithCard emits the same
			// code on channel "HP".
			sub_jobj.put("PurData", purchaseObj.getPurchaseData());
			sub_jobj.put("Signature", purchaseObj.getSignature());
					
			jobj_response.put("en", "HP");
			jobj_response.put("data", sub_jobj);
			
			SocketManager.emitEvent("req", jobj_response);
			
		} catch (Exception e) {
			e.printStackTrace();
		}		
	}

	public static void sendBlockBet(int blockId,boolean check) {
		
		try {			
			JSONObject sub_jobj = new JSONObject();
				sub_jobj.put("id",PreferenceManager.getUserID());
				sub_jobj.put("s_no",blockId);
				// fgg is inverted from the flag: check true sends 0 and false sends 1. For
				// example, sendBlockBet(4, true) sends s_no=4 and fgg=0.
				sub_jobj.put("fgg",check ? 0 : 1);
				sub_jobj.put("t_id",GlobalState.serverUrl);
				
			JSONObject jsonObject = new JSONObject();			
				jsonObject.put("data",sub_jobj);
				jsonObject.put("en", "BL");
			
			JSONArray jArray = new JSONArray();
				jArray.put(jsonObject);
			
				Logger.log("JArray Login :: "+ jArray);
							
					SocketManager.emitEvent("req",jsonObject);
			
		} catch (Exception e) {
			e.printStackTrace();
		}		
	}

	public static void sendAcceptBuddy(String id, String other_id) {

		try {

			JSONObject jobj_response = new JSONObject();
			JSONObject sub_jobj = new JSONObject();
			sub_jobj.put("uid", id);
			sub_jobj.put("bdid", other_id);

			// The uid and bdid pair from the arguments is sent under event "AB".
			jobj_response.put("en", "AB");
			jobj_response.put("data", sub_jobj);

			SocketManager.emitEvent("req", jobj_response);
			
		} catch (Exception e) {
			e.printStackTrace();
		}		
	}

	/**
	 * betSide must not be null, because equals is called on it. A null throws, which is caught,
	 * and nothing is sent.
	 */
	public static void sendAbWin(int index,String cls, String key) {
				
		try {
			// A side of "A" gives AB=0, and any other non-null side, for example "B", gives 1.
			int val =  settings.betSide.equals("A") ? 0 : 1;
			
			JSONObject socket_obj = new JSONObject();
			JSONObject socket_data = new JSONObject();
				socket_data.put("uid", PreferenceManager.getUserID());
				socket_data.put("AB",val);
				socket_data.put("card", cls);
				socket_data.put("mycardIndex", index);
				socket_data.put("key",key);
				socket_obj.put("en", "ABWIN");		
				socket_obj.put("data", socket_data);
							
				SocketManager.emitEvent("req", socket_obj);
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}

	public static void sendSendChipsToFriend(String id, long chips,String uname) {
		
		try {
			JSONObject jobj_response = new JSONObject();
			JSONObject sub_jobj = new JSONObject();
			sub_jobj.put("UserId", PreferenceManager.getUserID());			
			sub_jobj.put("un", PreferenceManager.getUsername());
			sub_jobj.put("ToUserId", id);
			sub_jobj.put("toun", uname);
			// chips is a long, so amounts beyond the int range go out unchanged. The sender's
			// stored name and the recipient name travel with it.
			sub_jobj.put("chips", chips);			
			
			jobj_response.put("en", "SCTF");
			jobj_response.put("data", sub_jobj);			
			
			SocketManager.emitEvent("req", jobj_response);			
		}

		catch (Exception e) {
			e.printStackTrace();
		}
		
	}

	public static void sendAbAction(String key) {
		
		try {
			JSONObject jobj_response = new JSONObject();
			JSONObject send_obj = new JSONObject();
		
			// Only the key is sent, with no user id, under event "ABACT".
			send_obj.put("key", key);
			
			jobj_response.put("en", "ABACT");
			jobj_response.put("data", send_obj);
			
			SocketManager.emitEvent("req", jobj_response);
			
		} catch (Exception e) {
			e.printStackTrace();
		}		
	}

	public static void sendScratchResult(int cellVal,String key) {
		try{
			
			// Like the weekly-winners sender, this logs the current stack frame by frame, but here
			// inside the try. It also logs the key before building the payload.
			StackTraceElement [] ste = Thread.currentThread().getStackTrace();

			for (int i = 0; i < ste.length; i++) {
				Logger.log("wwwwww ScratchCLick ::::::::::::::::: "+i+" : "+ste[i].toString());
			}
			
			Logger.log("KEEEEEEEEYYYYYYYYYYYYYYYYYYY:::: "+key);
			
					JSONObject jobj_response = new JSONObject();
					JSONObject send_obj = new JSONObject();
				
					send_obj.put("index", cellVal);
					send_obj.put("key", key);
					
					jobj_response.put("en", "SCRES");
					jobj_response.put("data", send_obj);
					
					SocketManager.emitEvent("req", jobj_response);
		}
		catch (Exception e) {
			e.printStackTrace();
		}		
	}

	public static void sendGetFriendInfo() {
		try {
			JSONObject data = new JSONObject();
			// The uid-only payload is sent on channel "GFI".
			data.put("uid", PreferenceManager.getUserID());

			JSONObject jsonObject = new JSONObject();
			jsonObject.put("en", "GFI");
			jsonObject.put("data", data);

			SocketManager.emitEvent("GFI", jsonObject);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static void sendPurchaseWithCard(String store, String id,
			String transectionId, Purchase dataObj, String pCard) {
		
		try {
			
			JSONObject jobj_response = new JSONObject();
			JSONObject sub_jobj = new JSONObject();
			
			sub_jobj.put("id", PreferenceManager.getUserID());
			sub_jobj.put("StoreType", store);
			sub_jobj.put("PlanId", id);
			sub_jobj.put("OrderId", transectionId);
			
			sub_jobj.put("det", "android");
			sub_jobj.put("PurData", dataObj.getPurchaseData());
			sub_jobj.put("Signature", dataObj.getSignature());
			// This adds "card" to the same fields sendPurchase sends. A null dataObj throws, is
			// caught, and nothing is sent.
			sub_jobj.put("card", pCard);
			
			
					
			jobj_response.put("en", "HP");
			jobj_response.put("data", sub_jobj);
			
			SocketManager.emitEvent("HP", jobj_response);
			
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	
}
