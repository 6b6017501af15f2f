/*
 * Keeps one process-wide Socket.IO connection for the game, routes what it receives to whichever
 * screen handler is present, and builds the app's shared popups. Outgoing requests go through
 * emitEvent, which encrypts the JSON text and emits it as "req". Incoming "res" payloads are
 * Base64-decoded, decrypted, parsed and switched on their "en" field in handleEvent, which posts
 * android Messages to messageHandler, Dashboard.handler, PlayingScreen.gameHandler and a few other
 * screen handlers. All state is static: the socket, currentActivity, the reconnect flags and the
 * loader are shared by every caller, so setCurrentActivity must run before connectSocket or any
 * listener touches currentActivity. The connection listeners read reconnecting, canShowLoader and
 * the GameConfig flags dirty and manualDisconnect to choose between a reconnect loader, an app
 * restart through disconnectSocket, or the no-internet dialog.
 */
package com.quanevel.utils;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.util.Base64;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welritia.dhap.ActiveOnAnotherDevice;
import com.welritia.dhap.ActivitySendChips;
import com.welritia.dhap.BuyChips;
import com.welritia.dhap.Dashboard;
import com.welritia.dhap.LuckyCard;
import com.welritia.dhap.Lucky_winner_ownuser;
import com.welritia.dhap.MainActivity;
import com.welritia.dhap.Maintenance;
import com.welritia.dhap.MoreApps;
import com.welritia.dhap.PlayingScreen;
import com.welritia.dhap.R;
import com.welritia.dhap.GlobalState;
import com.facebook.login.LoginResult;

import io.socket.client.IO;
import io.socket.client.Socket;
import io.socket.emitter.Emitter;

import org.json.JSONException;
import org.json.JSONObject;

public class SocketManager {

	/**
	 * Built by showOutOfChipsDialog; kept static so a second call returns early while this one is
	 * still showing.
	 */
	public static Dialog outOfChipsDialog;
	/**
	 * Replaced on each call to showSecondOutOfChipsDialog, with no check for an instance that is
	 * still showing.
	 */
	public static Dialog secondOutOfChipsDialog;

	/**
	 * Activity used for runOnUiThread, starting intents and building dialogs throughout this
	 * class; set by setCurrentActivity, and the socket listeners dereference it without a null
	 * check.
	 */
	public static Activity currentActivity;

	/**
	 * Held so showTutorialPopup can return early while a tutorial is already on screen.
	 */
	public static Dialog tutorialDialog;

	public static String serverUrl = "https://bluff.portal.example:4000/";
	/**
	 * socketUrl is what connectSocket hands to IO.socket; encrypt and decrypt both pass the UTF-8
	 * bytes of encryptionKey to AesCipher together with cipherKey, so a change here affects both
	 * directions at once.
	 */
	public static String socketUrl = "", encryptionKey = "";
	/**
	 * Passed as the first argument to AesCipher.encrypt and AesCipher.decrypt on every request and
	 * response.
	 */
	private static byte[] cipherKey = new byte[] { 0x0, 0x0, 0x0, 0x0, 0x0, 0x0,
			0x0, 0x0, 0x0, 0x0, 0x0, 0x0, 0x0, 0x0, 0x0, 0x0 };

	/**
	 * Replaced by each connectSocket call; isConnected, emitEvent and disconnectSocket all act on
	 * whichever instance was assigned last.
	 */
	public static Socket socket;
	/**
	 * Handler of the screen registered through setMessageHandler; dispatchMessage and
	 * sendToMainHandler post to it and drop the message when it is null.
	 */
	public static Handler messageHandler;
	/**
	 * GameConfig singleton holding the shared connection flags (dirty, manualDisconnect, pending)
	 * read by the listeners below; several methods reassign it from getInstance before reading.
	 */
	static GameConfig myData = GameConfig.getInstance();
	/**
	 * Rebuilt whenever showNoInternetDialog gets past its guard, and dismissed by the "connect"
	 * listener when a connection comes back.
	 */
	private static Dialog noInternetDialog;
	public static Activity secondaryActivity;

	/**
	 * Shared debounce timestamp for the invite slider and out-of-chips buttons: a click within
	 * 1500 ms of the last accepted click on any of them is ignored.
	 */
	static long mLastClickTime = 0;

	/**
	 * Filled from the latest "NOTI" payload in showInviteSlider and read later by its accept and
	 * close buttons, so a newer invite overwrites the values an older slider would use.
	 */
	private static String tableId = "", notificationId, notificationIndex;

	/**
	 * Set false when a reconnect starts; dispatchMessage uses that false state to tag the first
	 * trackStep1 message afterwards with arg2 2020, then sets it back to true so later ones are
	 * untagged.
	 */
	private static boolean canShowLoader = true;
	/**
	 * Single reference to the "Reconnecting..." or invite loader; callers hide the previous one
	 * through dismissConnectionLoader before assigning a new LoaderDialog, since the old one can't
	 * be reached once replaced.
	 */
	private static LoaderDialog loader;

	/**
	 * Counts "connect_error" events while reconnect is enabled; reset to 0 on connect, on reaching
	 * the retry limit and at the start of a reconnect.
	 */
	private static int reconnectAttempts = 0;

	/**
	 * True from the start of a reconnect until the next "connect" or until the retry limit is hit;
	 * while true, disconnectSocket only logs and setCurrentActivity re-shows the loader over a new
	 * activity.
	 */
	private static boolean reconnecting = false;

	/**
	 * Handles each "res" payload: args[0] is cast to String, decrypted, parsed, and its "en" name
	 * handed to handleEvent. A non-string argument, bad JSON, a missing "en" or a JSONException
	 * from handleEvent is printed and that event is dropped; because decrypt returns its input on
	 * failure, plain JSON text still parses.
	 */
	private static Emitter.Listener responseListener = args -> {
		try {
			String message = (String) args[0];
			String dm = decrypt(message);
			JSONObject jsonObject = new JSONObject(dm);
			String name = jsonObject.getString("en");
			Logger.log("Receving Events---->" + name + "----" + jsonObject);
			handleEvent(name, jsonObject);
		} catch (Exception e) {
			e.printStackTrace();
		}
	};

	/**
	 * Builds a new socket for socketUrl, registers every listener, then connects. With reconnect
	 * true it first shows a "Reconnecting..." loader and sets reconnecting, so the next "connect"
	 * calls BetService.onUserReady for a logged-in user; a non-null reconnectData is forwarded to
	 * Dashboard as message 2019 after connecting. The loader work is queued on the UI thread while
	 * socket setup carries on in the calling thread, and setup failures are only logged.
	 */
	public static void connectSocket(boolean reconnect, LoginResult reconnectData) {
		// Dialogs have to be created on the UI thread, so the loader part runs there while the
		// rest of this method does not wait for it.
		currentActivity.runOnUiThread(() -> {
			if (reconnect) {
				Logger.log("_LOADER_RELEASE : showing loader on connect");
				reconnecting = true;
				canShowLoader = false;
				// Starts the retry count fresh so errors from an earlier cycle don't count toward
				// this reconnect's limit.
				reconnectAttempts = 0;
				// Hides any loader still showing before the reference is overwritten; on the UI
				// thread the hide runs at once, so it acts on the old loader.
				SocketManager.dismissConnectionLoader();
				loader = new LoaderDialog(currentActivity);
				loader.setMessage("Reconnecting...");
				loader.showLoader();
			}
		});

		try {
			// Each call replaces the static socket, so every later emit and disconnect goes to
			// this instance.
			socket = IO.socket(socketUrl);

			// The "res" listener is registered before connect so no early response is missed.
			socket.on("res", responseListener);
			socket.io().reconnection(true);
			// Reconnect attempts and the delay between them come from PreferenceManager; the same
			// retry limit is compared against reconnectAttempts in "connect_error".
			socket.io().reconnectionAttempts(PreferenceManager.getRetryLimit());
			socket.io().reconnectionDelay((long) PreferenceManager.getTimeoutMillis());
			myData = GameConfig.getInstance();

			socket.on("connect", args -> {
				// A successful connect closes the no-internet dialog if one is up.
				if (noInternetDialog != null && noInternetDialog.isShowing()) {
					try {
						dismissDialogSafely(noInternetDialog);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}

				// Clearing dirty and manualDisconnect here lets the "disconnect" listener treat
				// the next drop as recoverable again.
				myData.manualDisconnect = false;
				myData.dirty = false;
				reconnectAttempts = 0;
				// Only a connect that ends a reconnect cycle, with a logged-in user, re-announces
				// the user; a first connect skips this because reconnecting is false.
				if (reconnecting && PreferenceManager.isLoggedIn())
					BetService.onUserReady();
				reconnecting = false;
				Logger.log("WWWWWWWWWWWWWW SOCKET IS CONNECTED:: " + args);
				// Posts code 2001 with no payload to messageHandler so the current screen learns
				// the socket is up.
				dispatchMessage(2001, null);
				// reconnectData is the value captured when this connectSocket call was made, so it
				// is forwarded on each "connect" of this socket, not only the first.
				if (reconnectData != null && Dashboard.handler != null) {
					Logger.log("RRRRRRRRRRR SOCKET IS RE-CONNECTED:: "
							+ args);
					Message msg = new Message();

					msg.what = 2019;
					msg.obj = reconnectData;
					Dashboard.handler.sendMessage(msg);
				}
			});

			socket.on("connect_error", args -> {
				// Errors are counted only while reconnect is enabled; otherwise the setting is
				// just logged.
				if (PreferenceManager.isReconnectEnabled()) {
					reconnectAttempts++;
					Logger.log("_SOCKET_CONNECTION : tried : "
							+ reconnectAttempts);
					// With a retry limit of 5, the fifth error hides the loader, clears
					// reconnecting and calls disconnectSocket(false, true); reconnecting has to be
					// cleared first, or disconnectSocket would return without acting and the
					// no-internet dialog would not appear.
					if (reconnectAttempts >= PreferenceManager.getRetryLimit()) {
						currentActivity.runOnUiThread(() -> {
							SocketManager.dismissConnectionLoader();
							reconnectAttempts = 0;
							reconnecting = false;
							disconnectSocket(false, true);
						});

						// Also reset here on the socket thread, so errors that arrive before the
						// queued UI runnable runs count from 0 again.
						reconnectAttempts = 0;
						Logger.log("_SOCKET_CONNECTION : tried : "
								+ reconnectAttempts);
					}

				} else
					Logger.log("_SOCKET_CONNECTION : PreferenceManager.isReconnectEnabled() : "
							+ PreferenceManager.isReconnectEnabled());
				// MainActivity's handler gets 2003 on each connect error, whatever the reconnect
				// setting.
				if (MainActivity.responseHandler != null)
					MainActivity.responseHandler.sendEmptyMessage(2003);
				// Without a Dashboard handler, a connect error stops the socket and shows the
				// no-internet dialog; manualDisconnect is set before disconnecting so code that
				// checks it treats this stop as deliberate.
				if (Dashboard.handler == null) {
					Logger.log("_SOCKET_CONNECTION : dashboard handler null in event connect error");
					currentActivity.runOnUiThread(() -> {
						myData.manualDisconnect = true;
						socket.disconnect();
						showNoInternetDialog();
					});
				}

				Logger.log("WWWWWWWWWWWWWW SOCKET IS EVENT_CONNECT_ERROR:: "
						+ args);
			});

			socket.on("error", args -> {
				Logger.log("WWWWWWWWWWWWWW SOCKET IS EVENT_ERROR:: " + args);
				// A socket error shows the no-internet dialog only when no Dashboard handler
				// exists; with the dashboard up it is just logged.
				if (Dashboard.handler == null) {
					Logger.log("_SOCKET_CONNECTION : dashboard handler null in event error");
					currentActivity.runOnUiThread(() -> showNoInternetDialog());

				}

			});

			socket.on("connect_timeout", args -> {
				// Same rule as "error": the dialog appears only when Dashboard.handler is null.
				if (Dashboard.handler == null) {
					Logger.log("_SOCKET_CONNECTION : dashboard handler null in event connect timeout");
					currentActivity.runOnUiThread(() -> showNoInternetDialog());

				}
				Logger.log("WWWWWWWWWWWWWW SOCKET IS EVENT_CONNECT_TIMEOUT:: "
						+ args);

			});

			socket.on("disconnect", args -> {
				Logger.log("WWWWWWWWWWWWWW SOCKET IS EVENT_DISCONNECT");
				// Clears the pending flag and posts 2005 to messageHandler on each disconnect
				// before deciding how to recover.
				myData.pending = false;
				sendToMainHandler(2005,
						"Socket DISCONNECT");

				// Without a Dashboard handler there is no reconnect attempt, only the no-internet
				// dialog.
				if (Dashboard.handler == null) {
					Logger.log("_SOCKET_CONNECTION : dashboard handler null in event disconnect ");
					currentActivity.runOnUiThread(() -> showNoInternetDialog());

				} else {
					myData = GameConfig.getInstance();
					// Automatic recovery happens only when the drop was not marked dirty (set by
					// the 1060 and RCONNECT handling), was not manual, and reconnect is enabled in
					// preferences.
					if (!myData.dirty && !myData.manualDisconnect
							&& PreferenceManager.isReconnectEnabled()) {

						currentActivity.runOnUiThread(() -> {
							// Captured before reconnecting is set, so the delayed manual connect
							// below is scheduled only for the first disconnect of a reconnect
							// cycle, not for each repeated drop.
							final boolean wasReconnecting = reconnecting;
							reconnecting = true;
							canShowLoader = false;
							SocketManager.dismissConnectionLoader();
							Logger.log("_SOCKET_CONNECTION showing loader");
							loader = new LoaderDialog(currentActivity);
							loader.setMessage("Reconnecting...");
							Logger.log("_LOADER_RELEASE : showing loader on disconnect");
							loader.showLoader();
							Logger.log("_SOCKET_CONNECTION dscn : "
									+ reconnecting + " , " + myData.manualDisconnect);
							// The library reconnects by itself, except after the server closed the socket.
							if (!wasReconnecting && !myData.manualDisconnect && "io server disconnect".equals(args[0])) {
								// Runs inside runOnUiThread, so the new Handler posts to the UI
								// thread; after 1000 ms a fresh socket is built with reconnect
								// false, so no second loader is created.
								new Handler().postDelayed(() -> SocketManager.connectSocket(false, null), 1000);
							}
						});

					} else {
						// Reached when reconnect is disabled or the drop was dirty or manual; only
						// the first case restarts the app through disconnectSocket(true, false),
						// which still does nothing while reconnecting is true.
						if (!myData.dirty && !myData.manualDisconnect) {
							disconnectSocket(true, false);
						}
						Logger.log("_SOCKET_CONNECTION myData.isReconnect : "
								+ myData.dirty);
						Logger.log("_SOCKET_CONNECTION PreferenceManager.getIsManualDisconnection() : "
								+ myData.manualDisconnect);
						Logger.log("_SOCKET_CONNECTION PreferenceManager.isReconnectEnabled() : "
								+ PreferenceManager.isReconnectEnabled());
					}

				}
			});
			// Connected only once every listener is on, so a fast connect can't pass "connect" by.
			socket.connect();
			// Calls connect a second time when connected() still reports false right after the
			// first call.
			if (!socket.connected())
				socket.connect();
		} catch (Exception e) {
			Logger.log("WWWWWWWWWWWWWW SOCKET EXCEPTION");
			e.printStackTrace();
		}
	}

	/**
	 * Reports false before any connectSocket call has created a socket.
	 */
	public static boolean isConnected() {

		if (socket == null)
			return false;
		else
			return socket.connected();
	}

	/**
	 * Shows a fresh "Reconnecting..." loader over currentActivity only while a reconnect is in
	 * progress; setCurrentActivity calls it so the loader follows the user onto a newly shown
	 * activity. Failures while building the loader are swallowed.
	 */
	public static void showReconnectLoader() {
		if (reconnecting) {
			currentActivity.runOnUiThread(() -> {
				try {
					SocketManager.dismissConnectionLoader();
					loader = new LoaderDialog(currentActivity);
					loader.setMessage("Reconnecting...");
					loader.showLoader();
				} catch (Exception e) {

				}
			});
		}
	}

    /**
     * Posts key and payload to messageHandler, or logs and drops them when no handler is
     * registered. The first trackStep1 message after a reconnect is handled specially before
     * sending: it gets arg2 2020, and either switches to the table named in data.rjgame or tells
     * the game screen 2009 and hides the loader.
     */
    private static void dispatchMessage(int key, JSONObject object) {
		if (messageHandler != null) {
			Message message = new Message();
			message.what = key;
			message.obj = object;

            // canShowLoader is false only between the start of a reconnect and this branch, which
            // sets it back, so only one message per reconnect takes this path.
            if (key == StatusCodes.trackStep1 && !canShowLoader) {

                message.arg2 = 2020;
                canShowLoader = true;
                try {
                    // A non-empty data.rjgame is stored in GlobalState.serverUrl and a
                    // reject-table request is sent; a missing or empty value takes the else branch
                    // instead.
                    if (object.getJSONObject("data").has("rjgame") &&

                            object.getJSONObject("data").getString("rjgame").length() > 0) {
                        GlobalState.serverUrl = object.getJSONObject("data").getString("rjgame");
                        BetService.sendRejectTable();
                    }
                    else {
                        if (PlayingScreen.gameHandler != null) {
                            Logger.log("_Destroying Playinggggggg ServiceManager........");
                            PlayingScreen.gameHandler.sendEmptyMessage(2009);
                        }

                        SocketManager.dismissConnectionLoader();
                    }
                    // MoreApps gets 2009 whichever branch ran above.
                    if (MoreApps.handler != null)
                        MoreApps.handler.sendEmptyMessage(2009);

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // Sent after the reconnect handling so the receiver sees arg2 set on that message.
            messageHandler.sendMessage(message);
		} else {
			Logger.log("__NULLLLLLLLLLLLLLL");
		}
	}

	/**
	 * Unlike the dashboard and game helpers, this passes the JSONObject itself as msg.obj; the
	 * message is dropped when the send-chips screen has no handler.
	 */
	private static void sendToSendChipsScreen(int key, JSONObject object) {
		Message msg = new Message();
		msg.what = key;
		msg.obj = object;
		if (ActivitySendChips.responseHandler != null) {

			ActivitySendChips.responseHandler.sendMessage(msg);
		} else {
			Logger.log("Send_chips_handler == null");
		}
	}

	/**
	 * Sends the payload as a JSON string; when the game screen has no handler the message is added
	 * to GlobalState.pendingMessages instead of being dropped.
	 */
	private static void sendToPlayingScreen(int key, JSONObject object) {
		Message message = new Message();
		message.what = key;
		message.obj = object.toString();
		if (PlayingScreen.gameHandler != null) {
			PlayingScreen.gameHandler.sendMessage(message);
		} else {
			GlobalState.pendingMessages.add(message);
		}
	}

	/**
	 * Sends the payload as a JSON string to the dashboard and drops it when Dashboard.handler is
	 * null.
	 */
	private static void sendToDashboard(int key, JSONObject object) {
		Message msg = new Message();
		msg.what = key;
		msg.obj = object.toString();
		if (Dashboard.handler != null) {
			Logger.log("dashboard message sent");
			Dashboard.handler.sendMessage(msg);
		}
	}

	/**
	 * Acts on server control codes. 1060 marks the session dirty and opens ActiveOnAnotherDevice
	 * with the server's title and msg; 404 does nothing here; 2011 forwards a non-negative
	 * StartAfter notice; 2012 opens Maintenance with RemoveAfter.
	 */
	private static void handleServerCode(int key, JSONObject object) {
		if (key == 1060) {
			// Set on the calling thread before dispatching so a disconnect arriving next is not
			// auto-reconnected; the UI runnable sets it again.
			myData.dirty = true;
			dispatchMessage(1060, object);
            currentActivity.runOnUiThread(() -> {
                try {
                    String message = "";
                    myData.dirty = true;
                    message = object.getJSONObject("data")
                            .getString("msg");
                    // The button label is the fixed text "Retry"; a missing title or msg is
                    // printed and no screen opens.
                    openActiveOnAnotherDevice(object.getJSONObject("data").getString("title"),
                            message, "Retry");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            });
        } else if (key == 404) {

        } else if (key == 2011) {
            try {
                int time = object.getJSONObject("data").getInt(
                        "StartAfter");
                // For example, StartAfter -1 returns without notifying anyone, while StartAfter 30
                // sends 1060 to messageHandler and 2011 to the dashboard.
                if (time < 0) {
                    return;
                }
                dispatchMessage(1060, object);
                sendToDashboard(2011, object);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (key == 2012) {
            int removeAfter = 0;

            try {
                removeAfter = object.getJSONObject("data").getInt(
                        "RemoveAfter");
                // Copied into a final local because the lambda below can only capture effectively
                // final variables.
                int finalRemoveAfter = removeAfter;
                currentActivity.runOnUiThread(() -> {
                    Intent intent = new Intent(currentActivity, Maintenance.class);
                    // The activity receives RemoveAfter as an int extra under "DATA"; a missing
                    // field is printed and no activity starts.
                    intent.putExtra("DATA", finalRemoveAfter);
                    currentActivity.startActivity(intent);
                });

            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * Passes the JSONObject as msg.obj to LuckyCard and drops it when that screen has no handler.
     */
    private static void sendToLuckyCard(int key, JSONObject object) {

        Message msg = new Message();
        msg.what = key;
        msg.obj = object;
        if (LuckyCard.messageHandler != null)
            LuckyCard.messageHandler.sendMessage(msg);

    }

    /**
     * Reverses encrypt: the text's UTF-8 bytes are Base64-decoded without line wrapping, decrypted
     * by AesCipher with cipherKey and the encryptionKey bytes, and read back as UTF-8. On any
     * failure it returns the input unchanged, so responseListener then tries to parse the raw
     * text.
     */
    private static String decrypt(String data) {
        try {
            byte[] encryptedData = data.getBytes("UTF-8");
            byte[] encKey = encryptionKey.getBytes("UTF-8");
            byte[] plainText = AesCipher.decrypt(cipherKey, encKey,
                    Base64.decode(encryptedData, Base64.NO_WRAP));
            return new String(plainText, "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
            return data;
        }
    }

    /**
     * Encrypts the UTF-8 text with AesCipher and returns it as single-line Base64 (NO_WRAP), the
     * form decrypt expects. On any failure it returns the text as given, and emitEvent sends that
     * instead.
     */
    private static String encrypt(String text) {
        try {
            byte[] encKey = encryptionKey.getBytes("UTF-8");
            byte[] cipherText = AesCipher.encrypt(cipherKey, encKey,
                    text.getBytes("UTF-8"));
            return Base64.encodeToString(cipherText, Base64.NO_WRAP);
        } catch (Exception e) {
            e.printStackTrace();
            return text;
        }
    }

    /**
     * Sends a request only when the device reports mobile or Wi-Fi connectivity. A connected
     * socket gets the encrypted JSON under "req", and any event other than "HB" also posts 2013 to
     * the dashboard. With the socket down it clears pending, posts 2005, and restarts the app when
     * reconnect is disabled and the session is not dirty. With no network and reconnect disabled
     * it shows the no-internet dialog; with reconnect enabled nothing is sent or shown.
     */
    public static void emitEvent(String eventName, JSONObject object) {
        Logger.log("SENDING EVENTS (" + eventName + ") : " + object);

        if (isNetworkAvailable(currentActivity)) {
            try {
                Logger.log("WWWWWWW SENT :: " + object);
                if (socket.connected()) {
                    socket.emit("req", encrypt(object.toString()));
                    Logger.log("SOCKET IS CONNECTED");

                    // The request has already gone out when "en" is read here; a missing "en"
                    // throws, skips the 2013 post and is printed below.
                    if (!object.getString("en").equals("HB"))
                        sendToDashboardHandler(2013, (JSONObject) null);
                } else {
                    myData.pending = false;
                    Logger.log("SOCKET IS NOT CONNECTED");
                    sendToMainHandler(2005, "");
                    if (!PreferenceManager.isReconnectEnabled() && !myData.dirty) {
                        // disconnectSocket(true, false) restarts the app unless a reconnect is
                        // running or no Dashboard handler exists.
                        currentActivity.runOnUiThread(() -> disconnectSocket(true, false));
                    }
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (!PreferenceManager.isReconnectEnabled()) {
            currentActivity.runOnUiThread(() -> showNoInternetDialog());


        }
    }

    /**
     * Starts ActiveOnAnotherDevice with title, message and button label under the extras "t", "m"
     * and "b".
     */
    private static void openActiveOnAnotherDevice(String title, String message, String button) {
        Intent intent = new Intent(currentActivity, ActiveOnAnotherDevice.class);
        intent.putExtra("t", title);
        intent.putExtra("m", message);
        intent.putExtra("b", button);
        currentActivity.startActivity(intent);
    }

    /**
     * Routes one decoded response by its "en" name. A loader dialog that is showing is dismissed
     * first on the UI thread, with a null loader swallowed. The else-if chain sends each name to
     * one target: dispatchMessage for the current screen, sendToPlayingScreen with its pending
     * queue, sendToDashboard, or the lucky-card and send-chips helpers; the separate if blocks
     * after the chain are checked for every name. A JSONException from reading a payload
     * propagates to responseListener, which prints it.
     */
    private static void handleEvent(String str, JSONObject object)
            throws JSONException {
        currentActivity.runOnUiThread(() -> {
            try {
                SocketManager.dismissDialogSafely(loader.dialog);
            } catch (Exception e) {

            }
        });
        // "SP" goes through dispatchMessage with trackStep1, the one key that gets the reconnect
        // handling there.
        if (str.equals("SP")) {
            dispatchMessage(StatusCodes.trackStep1, object);
            Logger.log("Sign up succeed");

        } else if (str.equals("RGS")) {
            sendToDashboard(50, object);
        } else if (str.equals("RGB")) {
            sendToDashboard(2023, object);
        } else if (str.equals("CS")) {
            dispatchMessage(StatusCodes.trackStep3, object);
        } else if (str.equals("LB")) {
            dispatchMessage(StatusCodes.trackStep4, object);
        } else if (str.equals("AFI")) {
            dispatchMessage(StatusCodes.trackStep5, object);
        } else if (str.equals("GAA")) {
            dispatchMessage(StatusCodes.trackStep7, object);
        } else if (str.equals("UPIT")) {
            dispatchMessage(StatusCodes.trackStep8, object);
        } else if (str.equals("GTI")) {
            dispatchMessage(9, object);

        } else if (str.equals("TC")) {
            sendToPlayingScreen(StatusCodes.trackStep10, object);
        } else if (str.equals("GS")) {
            sendToPlayingScreen(StatusCodes.trackStep12, object);
        } else if (str.equals("PC")) {
            sendToPlayingScreen(StatusCodes.trackStep11, object);

        } else if (str.equals("NU")) {
            sendToPlayingScreen(StatusCodes.trackStep13, object);

        } else if (str.equals("RU")) {
            sendToPlayingScreen(StatusCodes.trackStep14, object);

        } else if (str.equals("PT")) {
            sendToPlayingScreen(StatusCodes.trackStep15, object);

        } else if (str.equals("TOC")) {
            sendToPlayingScreen(StatusCodes.trackStep16, object);

        } else if (str.equals("CB")) {
            sendToPlayingScreen(StatusCodes.trackStep19, object);
        } else if (str.equals("PASS")) {
            sendToPlayingScreen(StatusCodes.trackStep20, object);
        } else if (str.equals("OC")) {
            sendToPlayingScreen(StatusCodes.trackStep21, object);
        } else if (str.equals("CR")) {
            sendToPlayingScreen(StatusCodes.trackStep22, object);
        } else if (str.equals("WIN")) {
            sendToPlayingScreen(StatusCodes.trackStep23, object);
        } else if (str.equals("GAGIF")) {
            dispatchMessage(StatusCodes.trackStep24, object);
        } else if (str.equals("SG")) {
            dispatchMessage(StatusCodes.trackStep25, object);
        } else if (str.equals("CM")) {
            dispatchMessage(StatusCodes.trackStep26, object);
        } else if (str.equals("UPIT")) {
            dispatchMessage(StatusCodes.trackStep27, object);

        } else if (str.equals("CT")) {
            dispatchMessage(2015, object);
        } else if (str.equals("GMBB")) {
            System.out.println("_Got response....magic box.....");
            sendToPlayingScreen(StatusCodes.trackStep28, object);

        } else if (str.equals("MTI")) {
            dispatchMessage(StatusCodes.trackStep30, object);

        } else if (str.equals("MT")) {
            dispatchMessage(StatusCodes.trackStep31, object);
        } else if (str.equals("DBC")) {
            dispatchMessage(33, object);

        } else if (str.equals("UL")) {
            // Stores data.l_p as level progress before the dashboard gets 1061; a missing field
            // throws out of handleEvent and the dashboard message is skipped.
            PreferenceManager.setLevelProgress(new JSONObject(object
                    .toString()).getJSONObject("data")
                    .getInt("l_p"));
            sendToDashboard(1061, object);

        } else if (str.equals("DBCN")) {
            dispatchMessage(32, object);
        } else if (str.equals("FBFI")) {
            dispatchMessage(StatusCodes.trackStep36, object);
        } else if (str.equals("WWN")) {
            dispatchMessage(StatusCodes.trackStep43, object);
        } else if (str.equals("WW")) {
            dispatchMessage(StatusCodes.trackStep42, object);
        } else if (str.equals("SO")) {
            dispatchMessage(StatusCodes.trackStep45, object);
        } else if (str.equals("CA")) {
            dispatchMessage(StatusCodes.trackStep29, object);
        } else if (str.equals("EN")) {
            dispatchMessage(47, object);
        } else if (str.equals("OFI")) {
            dispatchMessage(StatusCodes.trackStep44, object);
        } else if (str.equals("BI")) {
            dispatchMessage(StatusCodes.trackStep35, object);
        } else if (str.equals("BUI")) {
            dispatchMessage(StatusCodes.trackStep37, object);
        } else if (str.equals("RCONNECT")) {
            // manualDisconnect is set before disconnecting so the resulting "disconnect" event
            // does not start a reconnect; disconnectSocket still returns without disconnecting
            // while reconnecting is true. The 1060 handling then marks the session dirty and opens
            // ActiveOnAnotherDevice.
            myData.manualDisconnect = true;
            disconnectSocket(false, false);
            handleServerCode(1060, object);
        } else if (str.equals("FBB")) {
            dispatchMessage(49, object);
        } else if (str.equals("HB")) {
            sendToDashboardHandler(2014,
                    object);
        } else if (str.equals("ERROR")) {
            // handleServerCode does nothing for 404, so the screen learns of the error only
            // through the dispatchMessage that follows.
            handleServerCode(404, object);
            dispatchMessage(404, object);
        } else if (str.equals("Mmn")) {
            handleServerCode(2011, object);
        } else if (str.equals("Mmr")) {
            handleServerCode(2012, object);
        } else if (str.equals("config")) {
            dispatchMessage(444, object);
        } else if (str.equals("GN")) {

			dispatchMessage(41, object);

		} else if (str.equals("AB")) {

            dispatchMessage(54, object);

        } else if (str.equals("ABR")) {

            dispatchMessage(56, object);

        } else if (str.equals("AB")) {

            dispatchMessage(54, object);

        } else if (str.equals("RB")) {

            dispatchMessage(StatusCodes.trackStep46, object);

        } else if (str.equals("RBR")) {

            dispatchMessage(StatusCodes.trackStep39, object);

        } else if (str.equals("JTB")) {
            // An error reply goes to the current screen's handler. A success goes to the game or
            // the dashboard by the exact class of currentActivity; subclasses or other activities
            // match neither branch and nothing is sent.
            if (object.getBoolean("err")) {
                dispatchMessage(StatusCodes.joinTableResult, object);
            } else {
                if (currentActivity.getClass() == PlayingScreen.class) {
                    sendToPlayingScreen(StatusCodes.joinTableResult, object);
                } else if (currentActivity.getClass() == Dashboard.class) {
                    sendToDashboard(StatusCodes.joinTableResult, object);
                }
                Logger.log("EEEEEEEEEEEEEEEEEEE");
            }

        } else if (str.equals("NOF")) {
            // handleStringResponse updates the buddy count and posts 52 to both screens; the
            // dashboard then also gets the raw event as 1050.
            handleStringResponse(1050,
                    object.toString());
            sendToDashboard(1050, object);
        } else if (str.equals("ROF")) {
            handleStringResponse(1051,
                    object.toString());
        } else if (str.equals("NC")) {
            handleStringResponse(1052,
                    object.toString());
        } else if (str.equals("DC")) {
            Logger.log("dashhhhhhhhhh");
            handleStringResponse(52, object.toString());
        } else if (str.equals("UC")) {
            // Stores the new chip balance; a missing "chips" field is ignored and the update is
            // still forwarded.
            try {
                PreferenceManager.setChips(object
                        .getJSONObject("data").getString("chips"));
            } catch (Exception e) {

            }
            // The game screen gets 1056 when it has a handler; otherwise the message goes to the
            // current screen's handler.
            if (PlayingScreen.gameHandler != null)
                sendToPlayingScreen(1056, object);
            else
                dispatchMessage(1056, object);
            // The lucky-winner screen, when open, also receives the update as 2072 with the
            // JSONObject itself.
            if (Lucky_winner_ownuser.uiHandler != null) {
                Message msg = new Message();
                msg.what = 2072;
                msg.obj = object;
                Lucky_winner_ownuser.uiHandler.sendMessage(msg);
            }
        } else if (str.equals("DBC")) {
            handleStringResponse(33, object.toString());
        } else if (str.equals("NOTI")) {
            // When the registered handler is not the dashboard's, the invite slider is shown over
            // the current activity unless the user has a purchase on record; when currentActivity
            // is null or the dashboard is the active handler, the dashboard gets 1055 instead.
            if (currentActivity != null
                    && messageHandler != Dashboard.handler) {
                currentActivity.runOnUiThread(() -> {
                    if (!myData.hasPurchased)
                        showInviteSlider(object.toString());
                });
            } else {
                sendToDashboard(1055, object);
            }

        } else if (str.equals("ITJT")) {
            dispatchMessage(StatusCodes.trackStep40, object);

        } else if (str.equals("FDBK")) {
            dispatchMessage(48, object);

        } else if (str.equals("RJTI")) {
            // Prefers the dashboard; without it, the current screen's handler gets 1062.
            if (Dashboard.handler != null)
                sendToDashboard(1062, object);
            else
                dispatchMessage(1062, object);
        } else if (str.equals("RJT")) {
            // Hides the connection loader first; the game screen gets 9 when it has a handler,
            // otherwise the dashboard gets 1066.
            SocketManager.dismissConnectionLoader();
            if (PlayingScreen.gameHandler != null) {
                sendToPlayingScreen(9, object);
            } else
                sendToDashboard(1066, object);
        } else if (str.equals("TIMEREX")) {

            dispatchMessage(2014, object);
        } else if (str.equals("PRTB")) {
            dispatchMessage(1067, object);

        } else if (str.equals("UBU")) {
            dispatchMessage(1058, object);

        } else if (str.equals("WAIT")) {
            sendToPlayingScreen(1068, object);

        } else if (str.equals("CC")) {
            sendToPlayingScreen(StatusCodes.trackStep60, object);

        } else if (str.equals("SELECT")) {
            sendToPlayingScreen(1069, object);

        } else if (str.equals("HP")) {
            dispatchMessage(51, object);
        } else if (str.equals("IU")) {
            dispatchMessage(StatusCodes.userInterrupted, object);

        } else if (str.equals("CH")) {

            sendToPlayingScreen(StatusCodes.CHAT, object);
		} else if (str.equals("MGPL")) {

			dispatchMessage(1098, object);

		} else if (str.equals("GSCB")) {
			dispatchMessage(1090, object);

		} else if (str.equals("SCIN")) {
			dispatchMessage(1089, object);

		} else if (str.equals("SCRES")) {
			dispatchMessage(1091, object);
		} else if (str.equals("SAB")) {
			dispatchMessage(1093, object);
		} else if (str.equals("ABWIN")) {
			dispatchMessage(1095, object);
		} else if (str.equals("GC")) {
			dispatchMessage(1094, object);
		} else if (str.equals("THCARDS")) {
			Logger.log("_IN SERVICE........");
            dispatchMessage(1097, object);
        } else if (str.equals("HLCR")) {
            dispatchMessage(1088, object);
        } else if (str.equals("SHL")) {
            dispatchMessage(1104, object);
        } else if (str.equals("HLACT")) {
            dispatchMessage(1105, object);
        } else if (str.equals("HLC")) {
            dispatchMessage(1106, object);
        } else if (str.equals("HLIN")) {
            dispatchMessage(1086, object);

        } else if (str.equals("SM")) {
            dispatchMessage(203712, object);
        } else if (str.equals("SUM")) {
            dispatchMessage(203711, object);
        } else if (str.equals("CSM")) {
            dispatchMessage(2029, object);
        } else if (str.equals("LUM")) {
            dispatchMessage(203713, object);
        } else if (str.equals("VB")) {
            // Video-reward results are passed as a JSONObject straight to Dashboard.handler and
            // dropped when it is null.
            if (Dashboard.handler != null) {
                Message msg = new Message();
                msg.what = StatusCodes.trackStepVideoRewards;
                msg.obj = object;
                Dashboard.handler.sendMessage(msg);
            }
        }
        // From here on each check is a separate if, so these names are tested after the chain
        // above whatever branch it took.
        if (str.equals("LWL")) {
            sendToLuckyCard(StatusCodes.handleLuckyCardWinning, object);

        }
        // Both "GMLC" and "CLC" reach LuckyCard under the same getMyLuckyCards code.
        if (str.equals("GMLC")
                || str.equals("CLC")) {
            sendToLuckyCard(StatusCodes.getMyLuckyCards, object);
        }
        if (str.equals("OPS")) {
            sendToLuckyCard(StatusCodes.openSelectedSlot, object);
        }
        // Tries the dashboard first and falls back to MainActivity's handler; with neither present
        // the message is dropped.
        if (str.equals("LDWL")) {

            Message msg = new Message();
            msg.what = StatusCodes.openLuckyDragonGame;
            msg.obj = object;
            if (Dashboard.handler != null) {
                Dashboard.handler.sendMessage(msg);
            } else if (MainActivity.responseHandler != null)
                MainActivity.responseHandler.sendMessage(msg);

        }
        if (str.equals("NM")) {
            sendToDashboard(1071, object);
        }
        if (str.equals("OFFI")) {
            dispatchMessage(64, object);
        }
        if (str.equals("CNS")) {
            dispatchMessage(1102, object);
        }
        if (str.equals("GB")) {
            sendToDashboard(1103, object);
        }
        if (str.equals("UCO")) {
            // Stores data.coin before dispatching 1107; a missing field throws out of handleEvent
            // and the dispatch is skipped.
            PreferenceManager.setCoins(object.getJSONObject("data").getString("coin"));
            dispatchMessage(1107, object);
        }
        if (str.equals("LU")) {
            dispatchMessage(1108, object);
        }
        if (str.equals("GFI")) {
            dispatchMessage(2035, object);
        }
        if (str.equals("SCTF")) {
            sendToSendChipsScreen(StatusCodes.trackStep2061, object);
        }
        if (str.equals("SCI")) {
            sendToSendChipsScreen(StatusCodes.trackStep2063, object);
        }
    }

	/**
	 * Posts a String payload, unlike dispatchMessage's JSONObject, to the current screen's
	 * handler; dropped when none is registered.
	 */
	private static void sendToMainHandler(int key, String value) {
		Message msg = new Message();
		msg.what = key;
		msg.obj = value;
		if (messageHandler != null)
			messageHandler.sendMessage(msg);
	}

	/**
	 * Hides the shared loader if one exists. On the UI thread runOnUiThread runs the hide at once,
	 * so callers that then assign a new loader hide the old one; from another thread the hide is
	 * queued and reads loader only when it runs.
	 */
	private static void dismissConnectionLoader() {
		try {
			if (loader != null) {
				Logger.log("_SOCKET_CONNECTION : loader dismissed");
				Logger.log("_LOADER_RELEASE : dismissing on dismissConnectionLoader() method");
				currentActivity.runOnUiThread(() -> loader.hideLoader());
			} else {
				Logger.log("_SOCKET_CONNECTION : loader null");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

    /**
     * Passes the JSONObject, which may be null as in the 2013 post from emitEvent, unchanged to
     * the dashboard; dropped when Dashboard.handler is null.
     */
    private static void sendToDashboardHandler(int key, JSONObject object) {
        Message msg = new Message();
        msg.what = key;
        msg.obj = object;
        if (Dashboard.handler != null) {
            Dashboard.handler.sendMessage(msg);
        }
    }

    /**
     * Parses value once for forwarding and reparses it per case to read counts and chips.
     * Unparsable JSON leaves object null and the case's reads then fail and are printed. For
     * example, key 1050 with {"data":{"cnt":3}} sets GlobalState.buddiesCount to 3 and posts 52 to
     * the dashboard and the game screen.
     */
    private static void handleStringResponse(int key, String value) {
        JSONObject object;
        try {
            object = new JSONObject(value);
        } catch (JSONException e) {
            e.printStackTrace();
            object = null;
        }
        // 1050 and 1051 share the same handling: buddiesCount from data.cnt, then 52 to both
        // screens.
        if (key == 1050) {
            try {
                GlobalState.buddiesCount = new JSONObject(value).getJSONObject("data").getInt("cnt");
                sendToDashboard(52, object);
                sendToPlayingScreen(52, object);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (key == 1051) {
            try {
                GlobalState.buddiesCount = new JSONObject(value).getJSONObject("data").getInt("cnt");
                sendToDashboard(52, object);
                sendToPlayingScreen(52, object);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (key == 1052) {
            try {
                // 1052 stores data.cnt as the notification count and data.mcnt as the reward count
                // when present; a bad mcnt is printed but the forwarding still happens.
                GlobalState.notificationCount = new JSONObject(value).getJSONObject("data").getInt("cnt");
                try {
                    if (new JSONObject(value).getJSONObject("data").has("mcnt")) {
                        myData.rewardCount = new JSONObject(value).getJSONObject("data").getInt("mcnt");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                sendToDashboard(52, object);
                sendToPlayingScreen(52, object);
                // Besides the two screen posts, the current screen's handler gets the raw JSON
                // text as 1052.
                sendToMainHandler(1052, value);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (key == 52) {
            try {
                JSONObject response = new JSONObject(value);
                Logger.log("DASHBOARD EVENT " + response.toString());
                // A reply with err true changes no counts and is not forwarded.
                if (!response.getBoolean("err")) {
                    Logger.log("dashhhhhhhhhh::" + response.getJSONObject("data").getInt("NC"));
                    // NC becomes the notification count and OUC the buddy count; both are
                    // required, so a missing one skips the rest of this case.
                    GlobalState.notificationCount = response.getJSONObject("data").getInt("NC");
                    GlobalState.buddiesCount = response.getJSONObject("data").getInt("OUC");
                    if (response.getJSONObject("data").has("mcnt")) {
                        myData.rewardCount = response.getJSONObject("data").getInt("mcnt");
                    }
                    sendToDashboard(52, object);
                    sendToPlayingScreen(52, object);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (key == 1056) {
            try {
                // Stores the chip balance and passes the raw text on as 1056.
                PreferenceManager.setChips(new JSONObject(value).getJSONObject("data").getString("chips"));
                sendToMainHandler(1056, value);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (key == 33) {
            try {
                JSONObject response = new JSONObject(value);
                // Chips are stored only for a reply without an error, which is then forwarded as
                // 52.
                if (!response.getBoolean("err")) {
                    PreferenceManager.setChips(response.getJSONObject("data").getString("chips"));
                    sendToMainHandler(52, value);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

	/**
	 * Stops the socket and decides what the user sees. While reconnecting nothing happens beyond
	 * logging. Otherwise a connected socket is disconnected and marked manual; with no Dashboard
	 * handler the method stops there. With restart the app relaunches MainActivity as a fresh
	 * task, passing "retry" when socketError is set, and then kills its own process. With only
	 * socketError the no-internet dialog is shown.
	 */
	public static void disconnectSocket(boolean restart, boolean socketError) {

		Logger.log("_SOCKET_DISCONNECT : ds " + restart + " , "
				+ socketError);

		// The full call stack is logged so each disconnect request can be traced to its caller.
		StackTraceElement[] ste = Thread.currentThread().getStackTrace();
		Logger.log("");
		for (int i = 0; i < ste.length; i++) {
			Logger.log("_SOCKET_DISCONNECT : " + ste[i].toString());
		}
		if (reconnecting)
			Logger.log("_SOCKET_DISCONNECT : returning");
		else {

			try {
				if (socket.connected()) {
					socket.disconnect();
					// manualDisconnect is set only when the socket was actually connected.
					myData.manualDisconnect = true;
				}
			} catch (Exception e) {
                e.printStackTrace();
			}

			if (Dashboard.handler == null) {
				Logger.log("_SOCKET_CONNECTION : dashboard handler null in DisconnectSocket()");

			} else {
				if (restart) {
					Intent intent = new Intent(currentActivity,
							MainActivity.class);
					// NEW_TASK with CLEAR_TASK starts MainActivity on an emptied task, so no
					// earlier activity remains behind it.
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
							| Intent.FLAG_ACTIVITY_CLEAR_TOP
							| Intent.FLAG_ACTIVITY_CLEAR_TASK);
					if (socketError)
						intent.putExtra("retry", socketError);
					currentActivity.startActivity(intent);
					// The process is killed right after startActivity, so no code after this point
					// runs.
					android.os.Process.killProcess(android.os.Process.myPid());
					System.exit(0);
				} else if (socketError) {
					// Both branches show the same dialog on the UI thread; the network check does
					// not change the outcome.
					if (currentActivity != null
							&& isNetworkAvailable(currentActivity)) {
						currentActivity.runOnUiThread(() -> currentActivity.runOnUiThread(() -> showNoInternetDialog()));
					} else
						currentActivity.runOnUiThread(() -> showNoInternetDialog());
				}
			}

		}

	}

    /**
     * Shows a dialog whose base context is a live Activity while keeping that activity's system-UI
     * state. The window is made not focusable before show, the activity's decor-view system-UI
     * visibility is copied onto the dialog, and the flag is then cleared so the dialog can take
     * input. A dialog whose base context is not an Activity throws at the cast, is caught, and is
     * not shown.
     */
    public static void showDialogFullscreen(Dialog dialog, Activity map) {
        try {
            Context ctx = ((ContextWrapper) dialog.getContext()).getBaseContext();

            if (!((Activity) ctx).isFinishing() && !((Activity) ctx).isDestroyed() && !dialog.isShowing()) {


                try {
                    if(dialog.getWindow()!=null) {
                        dialog.getWindow().setFlags(
                                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);

                        dialog.show();
                        dialog.getWindow()
                                .getDecorView()
                                .setSystemUiVisibility(
                                        map.getWindow().getDecorView().getSystemUiVisibility());

                        dialog.getWindow().clearFlags(
                                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } catch(Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Builds and shows the not-connected dialog on currentActivity, so callers run it on the UI
     * thread. It goes ahead when no dialog exists yet, or when the previous one is not showing and
     * the activity is alive; any exception in the check cancels it. Each accepted call creates a
     * new Dialog and sends 2010 to myData.handler.
     */
    @SuppressLint("NewApi")
    public static void showNoInternetDialog() {
        boolean show = false;
        try {
            if (noInternetDialog != null) {
                // isDestroyed exists only from API 17, so older releases check isFinishing alone.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                    // jelly bean MR1 = api 17
                    if (!currentActivity.isFinishing()
                            && !currentActivity.isDestroyed()
                            && !noInternetDialog.isShowing())
                        show = true;
                } else {
                    if (!currentActivity.isFinishing()
                            && !noInternetDialog.isShowing())
                        show = true;
                }
            } else {
                show = true;
            }
        } catch (Exception e) {
            show = false;
            e.printStackTrace();
        }

        if (!show)
            return;

        noInternetDialog = new Dialog(currentActivity,
                R.style.Theme_Transparent);
        noInternetDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        noInternetDialog.setContentView(R.layout.alert_dialog);
        noInternetDialog.setCancelable(false);
        noInternetDialog.getWindow().getAttributes().windowAnimations = R.style.PauseDialogAnimation;

        if (myData.handler != null) {
            Message msg = new Message();
            msg.what = 2010;
            myData.handler.sendMessage(msg);
        }

        SoundManager.getInstance(currentActivity);
        FrameLayout main_frame = (FrameLayout) noInternetDialog
                .findViewById(R.id.main_frame);
        LinearLayout main_linear = (LinearLayout) noInternetDialog
                .findViewById(R.id.main_linear);
        TextView title = (TextView) noInternetDialog.findViewById(R.id.title);
        ImageView line = (ImageView) noInternetDialog.findViewById(R.id.line);
        TextView message = (TextView) noInternetDialog
                .findViewById(R.id.message);
        Button button1 = (Button) noInternetDialog.findViewById(R.id.button1);

        title.setTextSize(TypedValue.COMPLEX_UNIT_PX, myData.scaleToHeight(40.0f));
        message.setTextSize(TypedValue.COMPLEX_UNIT_PX, myData.scaleToHeight(30.0f));
        button1.setTextSize(TypedValue.COMPLEX_UNIT_PX, myData.scaleToHeight(30.0f));
        new FontLoader(currentActivity.getApplicationContext());
        title.setTypeface(FontLoader.typeface);
        message.setTypeface(FontLoader.typeface);
        button1.setTypeface(FontLoader.typeface);
        title.setText("Not connected to internet");
        message.setText("Please make sure your device is connected to the internet.");
        button1.setText("Ok");

        // Sizes follow the pattern value*N/1280 of myData.designHeight for widths and value*N/720
        // of GameConfig.designWidth for heights, so the frame here is exactly designHeight by
        // designWidth.
        int width = (myData.designHeight * 1280) / 1280;
        int height = (GameConfig.designWidth * 720) / 720;
        main_frame.setLayoutParams(new FrameLayout.LayoutParams(width, height,
                Gravity.CENTER));
        // For example, with designHeight 1920 the content column is 1920*650/1280 = 975 px wide.
        width = (myData.designHeight * 650) / 1280;
        main_linear.setLayoutParams(new FrameLayout.LayoutParams(width,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));

        // The divider is 160/1280 of designHeight wide and 6/160 of that tall; at designHeight
        // 1280 that gives 160 by 6 px.
        width = (myData.designHeight * 160) / 1280;
        height = (width * 6) / 160;
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width,
                height);
        params.bottomMargin = 15;
        params.topMargin = 15;
        line.setLayoutParams(params);

        params = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        // For example, with designWidth 720 the message gets 15 px above and below.
        params.topMargin = params.bottomMargin = GameConfig.designWidth * 15 / 720;
        message.setLayoutParams(params);

        // The button keeps a 167:77 ratio with a top margin of a fifth of its height; at
        // designHeight 1280 that gives 167 by 77 px with a 15 px margin.
        width = (myData.designHeight * 167) / 1280;
        height = (width * 77) / 167;
        params = new LinearLayout.LayoutParams(width, height);
        params.topMargin = height / 5;
        button1.setLayoutParams(params);

        // Without a connection the click does nothing and the non-cancelable dialog stays up; with
        // one, it closes and a new socket is built with the reconnect loader.
        button1.setOnClickListener(v -> {
            if (isNetworkAvailable(currentActivity.getApplicationContext())) {
                SocketManager.dismissDialogSafely(noInternetDialog);
                SocketManager.connectSocket(true, null);
            }
        });

        // showDialogSafely still checks that the activity is alive and that the dialog isn't
        // already showing.
        if (!currentActivity.isFinishing())
            SocketManager.showDialogSafely(noInternetDialog);
    }

    /**
     * Updates the shared activity and, if a reconnect is running, puts the "Reconnecting..."
     * loader over the new activity.
     */
    public static void setCurrentActivity(Activity activity) {
        currentActivity = activity;
        SocketManager.showReconnectLoader();
    }

    /**
     * An instance method that sets the static handler, so the last call on any instance decides
     * where dispatchMessage posts.
     */
    public void setMessageHandler(Handler handler) {
        System.out.println("_IN handler.....");
        SocketManager.messageHandler = handler;
    }

	/**
	 * Returns true when the mobile or Wi-Fi network reports CONNECTED; other network types count
	 * as unavailable, and a null context gives false.
	 */
	public static boolean isNetworkAvailable(Context ctx) {
		if (ctx == null)
			return false;
		boolean mobile = false, wifi = false;
		ConnectivityManager cm = (ConnectivityManager) ctx
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (cm.getNetworkInfo(
				ConnectivityManager.TYPE_MOBILE) != null
				&& cm.getNetworkInfo(
				ConnectivityManager.TYPE_MOBILE).getState() == NetworkInfo.State.CONNECTED)
			mobile = true;
		if (cm.getNetworkInfo(
				ConnectivityManager.TYPE_WIFI) != null
				&& cm.getNetworkInfo(
				ConnectivityManager.TYPE_WIFI).getState() == NetworkInfo.State.CONNECTED)
			wifi = true;
		return (mobile || wifi);
	}

    /**
     * Adds an invite banner to currentActivity's main_frame and fills it from the "NOTI" payload's
     * data fields name, t_id, nid and index. The banner slides in, hides itself after 7000 ms if
     * still visible, and offers accept, which joins the table and moves to the game or dashboard,
     * and close, which only deletes the notification. A payload that fails to parse leaves the
     * banner hidden.
     */
    private static void showInviteSlider(final String object) {
        try {

            LayoutInflater inflater = (LayoutInflater) currentActivity.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
            ViewGroup view = (ViewGroup) currentActivity.findViewById(R.id.main_frame);
            final View layout = inflater.inflate(R.layout.invite_slider, view, false);
            view.addView(layout);

            final Animation display_animation = AnimationUtils.loadAnimation(currentActivity, R.anim.slide_in_right);
            final Animation hide_animation = AnimationUtils.loadAnimation(currentActivity, R.anim.slide_in_left);
            final LinearLayout inviteSlider = layout.findViewById(R.id.request_frame);
            final ImageView close = layout.findViewById(R.id.close_request);
            final ImageView accept = layout.findViewById(R.id.accept_request);

            // Kept hidden until the payload has parsed, so a bad payload never shows an empty
            // banner.
            inviteSlider.setVisibility(View.GONE);

            final TextView requestTxt = layout.findViewById(R.id.request_text);

            accept.setOnClickListener(v -> {
                // Debounce against the shared timestamp: with an accepted click at 10000 ms, one
                // at 11000 ms is ignored (1000 < 1500) and one at 11600 ms goes through.
                if (SystemClock.elapsedRealtime() - SocketManager.mLastClickTime < 1500) {
                    return;
                }
                mLastClickTime = SystemClock.elapsedRealtime();
                // accept invitation
                loader = new LoaderDialog(currentActivity);
                loader.showLoader();

                // Uses tableId, notificationIndex and notificationId from the most recently parsed
                // invite.
                BetService.sendJoinTableBet(tableId, notificationIndex);
                BetService.sendDeleteNotification(notificationId);

                inviteSlider.setVisibility(View.GONE);
                inviteSlider.startAnimation(hide_animation);
                layout.setVisibility(View.GONE);

                // With a game screen open the user goes back to PlayingScreen with the invite as
                // "DATA"; otherwise the dashboard is told 2018 and opened with "ShowMoreApps".
                if (PlayingScreen.gameHandler != null) {
                    Intent intent = new Intent(currentActivity, PlayingScreen.class);
                    intent.putExtra("DATA", object);
                    currentActivity.startActivity(intent);
                } else {
                    Intent intent = new Intent(currentActivity, Dashboard.class);
                    intent.putExtra("ShowMoreApps", true);
                    if (Dashboard.handler != null)
                        Dashboard.handler.sendEmptyMessage(2018);
                    currentActivity.startActivity(intent);
                }

            });

            close.setOnClickListener(v -> {
                if (SystemClock.elapsedRealtime() - SocketManager.mLastClickTime < 1500) {
                    return;
                }
                mLastClickTime = SystemClock.elapsedRealtime();

                // cancel invitation
                BetService.sendDeleteNotification(notificationId);
                inviteSlider.setVisibility(View.GONE);
                inviteSlider.startAnimation(hide_animation);
            });

            new FontLoader(currentActivity);
            // accept and close buttons

            int width = (myData.designHeight * 33) / 1280;
            // Both buttons are squares of twice 33/1280 of designHeight; at designHeight 1280 that
            // is 66 by 66 px, with the accept button 8 px to the right of close.
            int height = (width * 33) / 33;

            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    (width * 2), (height * 2));


            close.setLayoutParams(params);

            params = new LinearLayout.LayoutParams((width * 2),
                    (height * 2));
            params.leftMargin = width / 4;
            accept.setLayoutParams(params);

            // The banner keeps a 377:96 ratio and is then enlarged by 1.2; at designHeight 1280
            // that is 452.4 by 115.2, truncated to 452 by 115 px.
            width = 377 * (myData.designHeight) / 1280;
            height = width * 96 / 377;

            double slideWidth = width * 1.2;
            double slideHeight = height * 1.2;

            FrameLayout.LayoutParams params1 = new FrameLayout.LayoutParams(
                    (int) slideWidth, (int) slideHeight, Gravity.START | Gravity.TOP);
            // Placed 103/720 of designWidth from the top and 50/1280 of designHeight from the
            // left, so 103 and 50 px on a 1280 by 720 design.
            params1.topMargin = ((GameConfig.designWidth * 103) / 720);
            params1.leftMargin = ((50 * myData.designHeight) / 1280);
            inviteSlider.setLayoutParams(params1);

            // text
            requestTxt.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                    myData.scaleToHeight(22f));
            requestTxt.setTypeface(FontLoader.typeface);
            try {
                JSONObject data = new JSONObject(object)
                        .getJSONObject("data");
                String name = data.getString("name");
                tableId = data.getString("t_id");
                notificationId = data.getString("nid");
                notificationIndex = data.getString("index");
                requestTxt.setText(PreferenceManager.shortenName(name)
                        + " requested you to join the table");

                inviteSlider.setVisibility(View.VISIBLE);
                inviteSlider.startAnimation(display_animation);

                Handler hideHandler = new Handler();
                // The visibility check keeps a banner the user already closed from being animated
                // out a second time.
                hideHandler.postDelayed(() -> {
                    if (inviteSlider.getVisibility() == View.VISIBLE) {
                        inviteSlider.setVisibility(View.GONE);
                        inviteSlider.startAnimation(hide_animation);
                    }
                }, 7000);

                layout.setVisibility(View.VISIBLE);

            } catch (Exception e) {
                e.printStackTrace();

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

	/**
	 * Walks the tree depth first from the last child to the first, clearing the image of each
	 * ImageView leaf and the background of each non-group view; nested ViewGroups are recursed
	 * into but keep their own backgrounds. A failure on one view is printed and the walk
	 * continues.
	 */
	public static void clearBackgrounds(ViewGroup vg) {
		if (vg == null)
			return;
		for (int i = vg.getChildCount() - 1; i >= 0; i--) {
			View child = vg.getChildAt(i);
			if (child instanceof ViewGroup)
				clearBackgrounds((ViewGroup) child);
			else if (child != null) {
				try {
					if (child instanceof ImageView)
						try {
							((ImageView) child).setImageResource(0);
						} catch (Exception e) {
							e.printStackTrace();
						}
					child.setBackgroundResource(0);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}

    /**
     * Shows a non-cancelable tutorial popup over the given activity unless one is already showing.
     * Only the Ok button is visible and it closes the popup; the yes button is sized but hidden.
     * The root's existing layout params are cast to FrameLayout.LayoutParams and resized to
     * 550/1280 of designHeight by 350/720 of designWidth, and the popup is shown through
     * showDialogFullscreen.
     */
    @SuppressLint("NewApi")
    public static void showTutorialPopup(String content, String title, final Activity activity) {

        try {
            if (tutorialDialog != null && tutorialDialog.isShowing())
                return;
        } catch (Exception e) {
            e.printStackTrace();
        }
        tutorialDialog = new Dialog(activity, R.style.Theme_Transparent);
        tutorialDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        tutorialDialog.setContentView(R.layout.tutopopup);
        tutorialDialog.setCancelable(false);

        LinearLayout parent = (LinearLayout) tutorialDialog.findViewById(R.id.parentLinear);

        TextView tvTitle = (TextView) tutorialDialog.findViewById(R.id.txtTutorial);

        TextView tvContent = (TextView) tutorialDialog.findViewById(R.id.txtDescription);

        Button yes = (Button) tutorialDialog.findViewById(R.id.btnYes);
        Button ok = (Button) tutorialDialog.findViewById(R.id.btnExpert);


        tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, myData.scaleToHeight(40.0f));
        tvContent.setTextSize(TypedValue.COMPLEX_UNIT_PX, myData.scaleToHeight(25.0f));
        yes.setTextSize(TypedValue.COMPLEX_UNIT_PX, myData.scaleToHeight(25.0f));
        ok.setTextSize(TypedValue.COMPLEX_UNIT_PX, myData.scaleToHeight(25.0f));

        tvTitle.setTypeface(FontLoader.typeface);
        tvContent.setTypeface(FontLoader.typeface);
        yes.setTypeface(FontLoader.typeface);
        ok.setTypeface(FontLoader.typeface);

        tvTitle.setText("" + title);
        tvContent.setText(content);

        int width = 550 * (myData.designHeight) / 1280;
        int height = 350 * GameConfig.designWidth / 720;


        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) parent
                .getLayoutParams();
        params.width = width;
        params.height = height;

        // content

        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        // For example, at designWidth 720 the description gets 40 px above and below.
        layoutParams.topMargin = layoutParams.bottomMargin = GameConfig.designWidth * 40 / 720;
        tvContent.setLayoutParams(layoutParams);

        // yes button
        width = (myData.designHeight * 177) / 1280;
        // Both buttons keep a 177:77 ratio, 177 by 77 px at designHeight 1280.
        height = (width * 77) / 177;
        layoutParams = new LinearLayout.LayoutParams(width, height);
        yes.setLayoutParams(layoutParams);

        // expert button
        width = (myData.designHeight * 177) / 1280;
        height = (width * 77) / 177;
        layoutParams = new LinearLayout.LayoutParams(width, height);
        ok.setLayoutParams(layoutParams);
        ok.setText("Ok");

        ok.setVisibility(View.VISIBLE);
        yes.setVisibility(View.GONE);


        ok.setOnClickListener(v -> dismissDialogSafely(tutorialDialog));
        showDialogFullscreen(tutorialDialog, activity);

    }

    /**
     * False when no no-internet dialog has been built yet.
     */
    public boolean isNoInternetShowing() {
        if (noInternetDialog != null) {
            return noInternetDialog.isShowing();
        }
        return false;
    }

    /**
     * Builds and shows the out-of-chips popup unless it is already on screen. notEnough switches
     * it to "Earn Free Chips" without purchase options; otherwise the text depends on whether
     * billing is ready, and showTableCalculatedData swaps the instructions for the table result
     * taken from myData.elapsedMs. The close button sends 2022 to the dashboard when the popup was
     * opened for a table result or for not enough chips.
     */
    public void showOutOfChipsDialog(final Activity activity, boolean notEnough, boolean showTableCalculatedData) {

        StackTraceElement[] ste = Thread.currentThread().getStackTrace();
        for (int i = 0; i < ste.length; i++) {
            Logger.log("OutOfChipsDialog OPENNNNNNNNN" + ste[i].toString());
        }


		// Returning while the old dialog shows keeps repeated calls from stacking popups.
		if (outOfChipsDialog != null) {
			if (outOfChipsDialog.isShowing())
				return;
		}

        outOfChipsDialog = new Dialog(activity,
                R.style.Theme_Transparent);
        outOfChipsDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        outOfChipsDialog.setContentView(R.layout.out_of_chips);
        outOfChipsDialog.setCancelable(false);


        myData = GameConfig.getInstance();
        final SoundManager sound = SoundManager.getInstance(currentActivity);
        System.out.println("_WWWWWWWWWWWWW::::::::::" + myData.designHeight + ":::::::" + GameConfig.designWidth);
        FrameLayout chipsPopup = (FrameLayout) outOfChipsDialog.findViewById(R.id.outofchipsPopup);

        LinearLayout purchaseLinear = (LinearLayout) outOfChipsDialog.findViewById(R.id.purchaseLinear);

        LinearLayout videoLinear = (LinearLayout) outOfChipsDialog.findViewById(R.id.videoLinear);

        LinearLayout chipsLinear = (LinearLayout) outOfChipsDialog.findViewById(R.id.freeChipsLinear);

        LinearLayout innerLayout = (LinearLayout) outOfChipsDialog.findViewById(R.id.InnerLayout);

        TextView txt = (TextView) outOfChipsDialog.findViewById(R.id.txtOutOfChips);

        TextView instructionTexts = (TextView) outOfChipsDialog.findViewById(R.id.instructiontexts);

        TextView calculatedChips = (TextView) outOfChipsDialog.findViewById(R.id.calculatedChips);

        ImageView imgFree = (ImageView) outOfChipsDialog.findViewById(R.id.imgFree);

        ImageView imgVideo = (ImageView) outOfChipsDialog.findViewById(R.id.imgVideo);

        ImageView imgStore = (ImageView) outOfChipsDialog.findViewById(R.id.imgStore);

        ImageView mainDivider = (ImageView) outOfChipsDialog.findViewById(R.id.mainDivider);

        ImageView line1 = (ImageView) outOfChipsDialog.findViewById(R.id.line1);

        ImageView line2 = (ImageView) outOfChipsDialog.findViewById(R.id.line2);

        ImageView imgFreeChips = (ImageView) outOfChipsDialog.findViewById(R.id.imgfreechips);

        ImageView imgFreeits = (ImageView) outOfChipsDialog.findViewById(R.id.imgWatchNowtxt);

        ImageView imgStoreits = (ImageView) outOfChipsDialog.findViewById(R.id.imgPurchaseFromStoretxt);

        Button btnfreeWatch = (Button) outOfChipsDialog.findViewById(R.id.btnFreeChipsVideo);

        Button btnfreeChips = (Button) outOfChipsDialog.findViewById(R.id.btnFreeChips);

        Button btnPurchase = (Button) outOfChipsDialog.findViewById(R.id.btnBuyNow);

        Button btnClose = (Button) chipsPopup.findViewById(R.id.btnClose);

		if (notEnough) {
			txt.setText("Earn Free Chips");

            instructionTexts.setVisibility(View.GONE);
            purchaseLinear.setVisibility(View.GONE);
            line2.setVisibility(View.GONE);
            calculatedChips.setVisibility(View.GONE);
            mainDivider.setVisibility(View.GONE);
        } else {
            txt.setText("Out Of Chips");
            instructionTexts.setVisibility(View.VISIBLE);
            purchaseLinear.setVisibility(View.VISIBLE);
            mainDivider.setVisibility(View.VISIBLE);

            // Both billing branches hide the video and free-chips rows; they differ in the message
            // and in hiding the separator lines.
            if (myData.billingReady) {
                videoLinear.setVisibility(View.GONE);
                chipsLinear.setVisibility(View.GONE);
                instructionTexts.setText(currentActivity.getResources()
                        .getString(R.string.instructionTexts));

            } else {
                videoLinear.setVisibility(View.GONE);
                chipsLinear.setVisibility(View.GONE);
                line1.setVisibility(View.GONE);
                line2.setVisibility(View.GONE);
                instructionTexts
                        .setText("You don't have enough chips!");

            }

            if (showTableCalculatedData) {
                calculatedChips.setVisibility(View.VISIBLE);
                // The amount is shown without sign, and the title picks the side: elapsedMs -2500
                // shows 2500 with "You Lose Chips", 0 also counts as a loss, and 1 or more shows
                // "You Win Chips".
                calculatedChips.setText(""+ PreferenceManager.formatChips(Math.abs(myData.elapsedMs)));
                instructionTexts.setVisibility(View.GONE);
                mainDivider.setVisibility(View.VISIBLE);
				System.out.println("_TABLE CHIPS:::" + myData.elapsedMs);
				if (myData.elapsedMs < 1)
					txt.setText("You Lose Chips");
				else
					txt.setText("You Win Chips");
			} else {
				calculatedChips.setVisibility(View.GONE);
				instructionTexts.setVisibility(View.VISIBLE);
				mainDivider.setVisibility(View.GONE);

			}
		}
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) chipsPopup
                .getLayoutParams();
        // At a 1280 by 720 design the popup is 900 by 600 px and the inner area 850 by 400 px.
        params.width = (myData.designHeight * 900) / 1280;
        params.height = GameConfig.designWidth * 600 / 720;

        params = (FrameLayout.LayoutParams) btnClose.getLayoutParams();
        params.width = params.height = (myData.designHeight * 90) / 1280;
        // Negative top and right margins of 40/1280 of designHeight let the 90 px close button
        // overhang the popup's top-right corner.
        params.topMargin = params.rightMargin = -(myData.designHeight * 40) / 1280;

        params = (FrameLayout.LayoutParams) innerLayout.getLayoutParams();
        params.width = (myData.designHeight * 850) / 1280;
        params.height = GameConfig.designWidth * 400 / 720;
        params.topMargin = GameConfig.designWidth * 15 / 720;

        params = (FrameLayout.LayoutParams) txt.getLayoutParams();
        params.topMargin = GameConfig.designWidth * 20 / 720;

        LinearLayout.LayoutParams params2 = (LinearLayout.LayoutParams) btnfreeWatch.getLayoutParams();
        params2.width = (myData.designHeight * 250) / 1280;


        params2 = (LinearLayout.LayoutParams) line1.getLayoutParams();
        params2.width = myData.scaleHeightInt(20);

        params2 = (LinearLayout.LayoutParams) line2.getLayoutParams();
        params2.width = myData.scaleHeightInt(20);


        params2 = (LinearLayout.LayoutParams) mainDivider.getLayoutParams();
        params2.height = GameConfig.designWidth * 20 / 720;
        params2.bottomMargin = GameConfig.designWidth * 20 / 720;
        // At designHeight 1280 and designWidth 720 the divider is 20 px tall with 20 px below it
        // and 40 px on each side.
        params2.rightMargin = params2.leftMargin = myData.designHeight * 40 / 1280;


        params2 = (LinearLayout.LayoutParams) btnfreeChips.getLayoutParams();
        params2.width = (myData.designHeight * 250) / 1280;


        params2 = (LinearLayout.LayoutParams) btnPurchase.getLayoutParams();
        params2.width = (myData.designHeight * 250) / 1280;


        params2 = (LinearLayout.LayoutParams) imgFree.getLayoutParams();
        params2.topMargin = params2.bottomMargin = GameConfig.designWidth * 25 / 720;

        params2 = (LinearLayout.LayoutParams) imgVideo.getLayoutParams();
        params2.topMargin = params2.bottomMargin = GameConfig.designWidth * 25 / 720;

        params2 = (LinearLayout.LayoutParams) imgStore.getLayoutParams();
        params2.topMargin = params2.bottomMargin = GameConfig.designWidth * 25 / 720;


        params2 = (LinearLayout.LayoutParams) imgFreeChips.getLayoutParams();
        params2.leftMargin = params2.rightMargin = GameConfig.designWidth * 15 / 720;


        params2 = (LinearLayout.LayoutParams) imgStoreits.getLayoutParams();
        params2.leftMargin = params2.rightMargin = GameConfig.designWidth * 15 / 720;


        params2 = (LinearLayout.LayoutParams) imgFreeits.getLayoutParams();
        params2.leftMargin = params2.rightMargin = GameConfig.designWidth * 15 / 720;


        params2 = (LinearLayout.LayoutParams) instructionTexts.getLayoutParams();
        params2.bottomMargin = GameConfig.designWidth * 15 / 720;


        params2 = (LinearLayout.LayoutParams) calculatedChips.getLayoutParams();
        params2.topMargin = params2.bottomMargin = GameConfig.scaleDesignWidth(15);


        calculatedChips.setCompoundDrawablePadding(myData.scaleHeightInt(10));
		calculatedChips.setTextSize(TypedValue.COMPLEX_UNIT_PX,
				myData.scaleToHeight(50.0f));

		txt.setTextSize(TypedValue.COMPLEX_UNIT_PX,
				myData.scaleToHeight(55.0f));
		instructionTexts.setTextSize(TypedValue.COMPLEX_UNIT_PX,
				myData.scaleToHeight(25.0f));
		btnPurchase.setTextSize(TypedValue.COMPLEX_UNIT_PX,
				myData.scaleToHeight(30.0f));

		btnfreeChips.setTextSize(TypedValue.COMPLEX_UNIT_PX,
				myData.scaleToHeight(30.0f));

		btnfreeWatch.setTextSize(TypedValue.COMPLEX_UNIT_PX,
				myData.scaleToHeight(30.0f));

		txt.setTypeface(FontLoader.typeface);
		instructionTexts.setTypeface(FontLoader.typeface);
		btnPurchase.setTypeface(FontLoader.typeface);
		btnfreeChips.setTypeface(FontLoader.typeface);
		btnfreeWatch.setTypeface(FontLoader.typeface);

		btnfreeWatch.setOnClickListener(v -> {
			sound.playButtonClickSound();
			// The watch button only plays the click sound and closes this popup.
			SocketManager.dismissDialogSafely(outOfChipsDialog);

		});

		btnfreeChips.setOnClickListener(v -> sound.playButtonClickSound());

		// Purchase is debounced, closes the popup and opens BuyChips with a right-to-left slide.
		btnPurchase.setOnClickListener(v -> {
			if (SystemClock.elapsedRealtime() - mLastClickTime < 1500) {
				return;
			}
			mLastClickTime = SystemClock.elapsedRealtime();

			SocketManager.dismissDialogSafely(outOfChipsDialog);
			sound.playButtonClickSound();
			activity.startActivity(new Intent( activity.getApplicationContext(), BuyChips.class));
			activity.overridePendingTransition( R.anim.righttoleft, R.anim.none);
		});

		btnClose.setOnClickListener(v -> {
			if (SystemClock.elapsedRealtime() - mLastClickTime < 1500) {
				return;
			}
			mLastClickTime = SystemClock.elapsedRealtime();

			sound.playButtonClickSound();
			try {
				System.out.println("_onDismiss out of chips");

				// Dashboard gets 2022 only when the popup showed a table result or the not-enough
				// state; a plain out-of-chips popup just closes.
				if (showTableCalculatedData || notEnough) {
					Dashboard.handler.sendEmptyMessage(2022);
					Logger.log(">>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>   in try if btn close");
				}
				Logger.log(">>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>   in try btn close");
				SocketManager.dismissDialogSafely(outOfChipsDialog);
			} catch (Exception e) {
				e.printStackTrace();
				Logger.log(">>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>   in catch btn close");
			}
		});

		try {
			SocketManager.showDialogFullscreen(outOfChipsDialog, activity);
			// After showing, the watch button is wrapped in a PrimaryButtonHolder and handed to
			// Dashboard.resetStaticFlag.
			PrimaryButtonHolder buttonHolder = new PrimaryButtonHolder(btnfreeWatch);
			Dashboard.resetStaticFlag(buttonHolder);

		} catch (Exception e) {

			e.printStackTrace();
		}

	}

    /**
     * Builds the same out_of_chips layout as showOutOfChipsDialog but replaces
     * secondOutOfChipsDialog on each call without checking for one already showing. Here the watch
     * button only plays a sound and purchase opens BuyChips without closing the popup. After
     * showing, the watch button is reset to its default look and given to Dashboard through a
     * SecondaryButtonHolder.
     */
    public void showSecondOutOfChipsDialog(final Activity activity, boolean notEnough, boolean showTableCalculatedData,boolean isForCall) {

        StackTraceElement[] ste = Thread.currentThread().getStackTrace();
        for (int i = 0; i < ste.length; i++) {
            Logger.log("OutOfChipsDialog 1111111111111111 OPENNNNNNNNN" + ste[i].toString());
        }

		secondOutOfChipsDialog = new Dialog(activity,
				R.style.Theme_Transparent);
		secondOutOfChipsDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		secondOutOfChipsDialog.setContentView(R.layout.out_of_chips);
        secondOutOfChipsDialog.setCancelable(false);


        myData = GameConfig.getInstance();
        final SoundManager sound = SoundManager.getInstance(currentActivity);
        System.out.println("_WWWWWWWWWWWWW:::::11:::::" + myData.designHeight + ":::::::" + GameConfig.designWidth);
        FrameLayout chipsPopup = (FrameLayout) secondOutOfChipsDialog.findViewById(R.id.outofchipsPopup);

        LinearLayout purchaseLinear = (LinearLayout) secondOutOfChipsDialog.findViewById(R.id.purchaseLinear);

        LinearLayout videoLinear = (LinearLayout) secondOutOfChipsDialog.findViewById(R.id.videoLinear);

        LinearLayout chipsLinear = (LinearLayout) secondOutOfChipsDialog.findViewById(R.id.freeChipsLinear);

        LinearLayout innerLayout = (LinearLayout) secondOutOfChipsDialog.findViewById(R.id.InnerLayout);

        TextView txt = (TextView) secondOutOfChipsDialog.findViewById(R.id.txtOutOfChips);

        TextView instructionTexts = (TextView) secondOutOfChipsDialog.findViewById(R.id.instructiontexts);

        TextView calculatedChips = (TextView) secondOutOfChipsDialog.findViewById(R.id.calculatedChips);

        ImageView imgFree = (ImageView) secondOutOfChipsDialog.findViewById(R.id.imgFree);

        ImageView imgVideo = (ImageView) secondOutOfChipsDialog.findViewById(R.id.imgVideo);

        ImageView imgStore = (ImageView) secondOutOfChipsDialog.findViewById(R.id.imgStore);

        ImageView mainDivider = (ImageView) secondOutOfChipsDialog.findViewById(R.id.mainDivider);

        ImageView line1 = (ImageView) secondOutOfChipsDialog.findViewById(R.id.line1);

        ImageView line2 = (ImageView) secondOutOfChipsDialog.findViewById(R.id.line2);

        ImageView imgFreeChips = (ImageView) secondOutOfChipsDialog.findViewById(R.id.imgfreechips);

        ImageView imgFreeits = (ImageView) secondOutOfChipsDialog.findViewById(R.id.imgWatchNowtxt);

        ImageView imgStoreits = (ImageView) secondOutOfChipsDialog.findViewById(R.id.imgPurchaseFromStoretxt);

        Button btnfreeWatch = (Button) secondOutOfChipsDialog.findViewById(R.id.btnFreeChipsVideo);

        Button btnfreeChips = (Button) secondOutOfChipsDialog.findViewById(R.id.btnFreeChips);

        Button btnPurchase = (Button) secondOutOfChipsDialog.findViewById(R.id.btnBuyNow);

        Button btnClose = (Button) chipsPopup.findViewById(R.id.btnClose);

        // Same branching as showOutOfChipsDialog: not-enough hides the purchase part, otherwise
        // billing readiness and the table-result flag pick the text and visible parts.
        if (notEnough) {
            txt.setText("Earn Free Chips");

            instructionTexts.setVisibility(View.GONE);
            purchaseLinear.setVisibility(View.GONE);
            line2.setVisibility(View.GONE);
            calculatedChips.setVisibility(View.GONE);
            mainDivider.setVisibility(View.GONE);
        } else {
            txt.setText("Out Of Chips");
            instructionTexts.setVisibility(View.VISIBLE);
            purchaseLinear.setVisibility(View.VISIBLE);
            mainDivider.setVisibility(View.VISIBLE);

			if (myData.billingReady) {
				videoLinear.setVisibility(View.GONE);
				chipsLinear.setVisibility(View.GONE);
				instructionTexts.setText(currentActivity.getResources()
						.getString(R.string.instructionTexts));

			} else {
				 videoLinear.setVisibility(View.GONE);
				chipsLinear.setVisibility(View.GONE);
				line1.setVisibility(View.GONE);
				line2.setVisibility(View.GONE);
				instructionTexts
						.setText("You don't have enough chips!");

			}

            if (showTableCalculatedData) {
                calculatedChips.setVisibility(View.VISIBLE);
                calculatedChips.setText(""+PreferenceManager.formatChips(Math.abs(myData.elapsedMs)));
                instructionTexts.setVisibility(View.GONE);
                mainDivider.setVisibility(View.VISIBLE);
				System.out.println("_TABLE 11CHIPS:::" + myData.elapsedMs);
				// elapsedMs below 1 reads as a loss, so 0 shows "You Lose Chips".
				if (myData.elapsedMs < 1)
					txt.setText("You Lose Chips");
				else
					txt.setText("You Win Chips");
			} else {
				calculatedChips.setVisibility(View.GONE);
				instructionTexts.setVisibility(View.VISIBLE);
				mainDivider.setVisibility(View.GONE);

			}
		}
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) chipsPopup
                .getLayoutParams();
        // Same sizing as the first popup: 900 by 600 px outer and 850 by 400 px inner at a 1280 by
        // 720 design.
        params.width = (myData.designHeight * 900) / 1280;
        params.height = GameConfig.designWidth * 600 / 720;

        params = (FrameLayout.LayoutParams) btnClose.getLayoutParams();
        params.width = params.height = (myData.designHeight * 90) / 1280;
        params.topMargin = params.rightMargin = -(myData.designHeight * 40) / 1280;

        params = (FrameLayout.LayoutParams) innerLayout.getLayoutParams();
        params.width = (myData.designHeight * 850) / 1280;
        params.height = GameConfig.designWidth * 400 / 720;
        params.topMargin = GameConfig.designWidth * 15 / 720;

        params = (FrameLayout.LayoutParams) txt.getLayoutParams();
        params.topMargin = GameConfig.designWidth * 20 / 720;

        LinearLayout.LayoutParams params2 = (LinearLayout.LayoutParams) btnfreeWatch.getLayoutParams();
        params2.width = (myData.designHeight * 250) / 1280;


        params2 = (LinearLayout.LayoutParams) line1.getLayoutParams();
        params2.width = myData.scaleHeightInt(20);

        params2 = (LinearLayout.LayoutParams) line2.getLayoutParams();
        params2.width = myData.scaleHeightInt(20);


        params2 = (LinearLayout.LayoutParams) mainDivider.getLayoutParams();
        params2.height = GameConfig.designWidth * 20 / 720;
        params2.bottomMargin = GameConfig.designWidth * 20 / 720;
        params2.rightMargin = params2.leftMargin = myData.designHeight * 40 / 1280;


        params2 = (LinearLayout.LayoutParams) btnfreeChips.getLayoutParams();
        params2.width = (myData.designHeight * 250) / 1280;


        params2 = (LinearLayout.LayoutParams) btnPurchase.getLayoutParams();
        params2.width = (myData.designHeight * 250) / 1280;


        params2 = (LinearLayout.LayoutParams) imgFree.getLayoutParams();
        params2.topMargin = params2.bottomMargin = GameConfig.designWidth * 25 / 720;

        params2 = (LinearLayout.LayoutParams) imgVideo.getLayoutParams();
        params2.topMargin = params2.bottomMargin = GameConfig.designWidth * 25 / 720;

        params2 = (LinearLayout.LayoutParams) imgStore.getLayoutParams();
        params2.topMargin = params2.bottomMargin = GameConfig.designWidth * 25 / 720;


        params2 = (LinearLayout.LayoutParams) imgFreeChips.getLayoutParams();
        params2.leftMargin = params2.rightMargin = GameConfig.designWidth * 15 / 720;


        params2 = (LinearLayout.LayoutParams) imgStoreits.getLayoutParams();
        params2.leftMargin = params2.rightMargin = GameConfig.designWidth * 15 / 720;


        params2 = (LinearLayout.LayoutParams) imgFreeits.getLayoutParams();
        params2.leftMargin = params2.rightMargin = GameConfig.designWidth * 15 / 720;


        params2 = (LinearLayout.LayoutParams) instructionTexts.getLayoutParams();
        params2.bottomMargin = GameConfig.designWidth * 15 / 720;


        params2 = (LinearLayout.LayoutParams) calculatedChips.getLayoutParams();
        params2.topMargin = params2.bottomMargin = GameConfig.scaleDesignWidth(15);


        calculatedChips.setCompoundDrawablePadding(myData.scaleHeightInt(10));
		calculatedChips.setTextSize(TypedValue.COMPLEX_UNIT_PX,
				myData.scaleToHeight(50.0f));

		txt.setTextSize(TypedValue.COMPLEX_UNIT_PX,
				myData.scaleToHeight(55.0f));
		instructionTexts.setTextSize(TypedValue.COMPLEX_UNIT_PX,
				myData.scaleToHeight(25.0f));
		btnPurchase.setTextSize(TypedValue.COMPLEX_UNIT_PX,
				myData.scaleToHeight(30.0f));

		btnfreeChips.setTextSize(TypedValue.COMPLEX_UNIT_PX,
				myData.scaleToHeight(30.0f));

		btnfreeWatch.setTextSize(TypedValue.COMPLEX_UNIT_PX,
				myData.scaleToHeight(30.0f));

		txt.setTypeface(FontLoader.typeface);
		instructionTexts.setTypeface(FontLoader.typeface);
		btnPurchase.setTypeface(FontLoader.typeface);
		btnfreeChips.setTypeface(FontLoader.typeface);
		btnfreeWatch.setTypeface(FontLoader.typeface);

		btnfreeWatch.setOnClickListener(v -> sound.playButtonClickSound());

		btnfreeChips.setOnClickListener(v -> sound.playButtonClickSound());

		// Debounced with the shared timestamp, and the popup stays open behind BuyChips.
		btnPurchase.setOnClickListener(v -> {
			if (SystemClock.elapsedRealtime() - mLastClickTime < 1500) {
				return;
			}
			mLastClickTime = SystemClock.elapsedRealtime();

			sound.playButtonClickSound();
			activity.startActivity(new Intent( activity.getApplicationContext(), BuyChips.class));
			activity.overridePendingTransition( R.anim.righttoleft, R.anim.none);
		});

		btnClose.setOnClickListener(v -> {
			if (SystemClock.elapsedRealtime() - mLastClickTime < 1500) {
				return;
			}
			mLastClickTime = SystemClock.elapsedRealtime();

			sound.playButtonClickSound();
			try {
				System.out.println("_onDismiss out of chips");

				// As in the first popup, Dashboard gets 2022 only for the table-result or
				// not-enough cases before the popup closes.
				if (showTableCalculatedData
						|| notEnough) {
					Dashboard.handler.sendEmptyMessage(2022);
					Logger.log(">>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>> 1111  in try if btn close");
				}
				Logger.log(">>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>> 1111  in try btn close");
				SocketManager.dismissDialogSafely(secondOutOfChipsDialog);
			} catch (Exception e) {
				e.printStackTrace();
				Logger.log(">>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>  111  in catch btn close");
			}
		});

        try {
            SocketManager.showDialogFullscreen(secondOutOfChipsDialog, activity);
            // The watch button is restored to the bgbutton background, "Free Chips" text and
            // enabled state before being handed to Dashboard.resetStaticFlag.
            btnfreeWatch.setBackgroundResource(R.drawable.bgbutton);
            btnfreeWatch.setText("Free Chips");
            btnfreeWatch.setEnabled(true);

            SecondaryButtonHolder buttonHolder = new SecondaryButtonHolder(btnfreeWatch);
            Dashboard.resetStaticFlag(buttonHolder);

        } catch (Exception e) {

            e.printStackTrace();
        }

    }

    /**
     * Shows a dialog only if it is not already showing and, when its base context is an Activity,
     * only if that activity is not finishing and, from API 17, not destroyed. Dialogs on other
     * contexts are shown whenever they are not showing. The logged booleans record each condition,
     * and any exception, including a null dialog, is printed and nothing is shown.
     */
    @SuppressLint("NewApi")
    @TargetApi(17)
    public static final void showDialogSafely(Dialog dialog) {
        int currentapiVersion = Build.VERSION.SDK_INT;
        try {
            Context ctx = ((ContextWrapper) dialog.getContext()).getBaseContext();
            Logger.log("_ERROR_DIALOG 11 : ");
            if (ctx instanceof Activity) {
                // isDestroyed is available only from API 17, so older releases check isFinishing
                // alone.
                if (currentapiVersion >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                    try {
                        Logger.log("_ERROR_DIALOG c1 : " + !((Activity) ctx).isFinishing());
                        Logger.log("_ERROR_DIALOG c2 : " + !((Activity) ctx).isDestroyed());
                        Logger.log("_ERROR_DIALOG c2 : " + !dialog.isShowing());


                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    if (!((Activity) ctx).isFinishing() && !((Activity) ctx).isDestroyed() && !dialog.isShowing()) {
                        try {
                            Logger.log("_ERROR_DIALOG 12 : ");
                            dialog.show();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        Logger.log("_ERROR_DIALOG 22 : ");
                    }
                } else {
                    if (!((Activity) ctx).isFinishing() && !dialog.isShowing()) {
                        try {
                            Logger.log("_ERROR_DIALOG 13 : ");
                            dialog.show();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        Logger.log("_ERROR_DIALOG 23 : ");
                    }
                }
            } else {
                try {
                    if (!dialog.isShowing()) {
                        Logger.log("_ERROR_DIALOG 14 : ");
                        dialog.show();
                    } else {
                        Logger.log("_ERROR_DIALOG 24 : ");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Mirrors showDialogSafely for dismissal: a showing dialog is closed unless its Activity is
     * finishing or, from API 17, destroyed. A null dialog throws at getContext and is caught, so
     * the call then does nothing.
     */
    @SuppressLint("NewApi")
    public static void dismissDialogSafely(Dialog dialog) {
        int currentapiVersion = Build.VERSION.SDK_INT;
        try {
            Context ctx = ((ContextWrapper) dialog.getContext()).getBaseContext();
            if (ctx instanceof Activity) {
                if (currentapiVersion >= Build.VERSION_CODES.JELLY_BEAN_MR1) {

                    if (!((Activity) ctx).isFinishing() && !((Activity) ctx).isDestroyed() && dialog.isShowing()) {
                        try {
                            dialog.dismiss();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                } else {
                    if (!((Activity) ctx).isFinishing() && dialog.isShowing()) {
                        try {
                            dialog.dismiss();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            } else {
                try {
                    if (dialog.isShowing()) {
                        dialog.dismiss();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
