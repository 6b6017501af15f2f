/*
 * Runs one HTTP GET on a background thread and hands the response body on. run() appends the UTF-8
 * encoded query parameters to the URL, sets 10-second connect and read timeouts and executes the
 * request. It then passes the body stream to readResponse, which joins it into one string. For
 * every request type except 1063 that string goes to the caller's Handler, with msg.what set to
 * the request type. For type 1063 the string is parsed as JSON instead, and GameConfig's
 * purchaseList is rebuilt from games whose package is not installed. Network and read failures
 * send an empty message 2000 to MainActivity.responseHandler, when that handler exists.
 */
package com.quanevel.utils;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.welritia.dhap.MainActivity;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**Runs an HTTP GET request on its own thread and delivers the response. */
public class HttpRequestTask extends Thread {

	private DefaultHttpClient httpClient;
	private HttpResponse response;
	private HttpGet request;
	private Activity activity;
	private String url;
	private List<NameValuePair> params;
	private Handler handler;
	private int requestType;

	public HttpRequestTask(Activity activity, String url,
			List<NameValuePair> params, Handler handler, int requestType) {

		this.activity = activity;
		this.url = url;
		this.params = params;
		this.handler = handler;
		this.requestType = requestType;

		// The request only runs off the caller's thread if start() is called; calling run()
		// directly executes it on the current thread.
		setPriority(MAX_PRIORITY);
	}

	private void readResponse(InputStream inputStream) {

		BufferedReader bufferedReader = new BufferedReader(
				new InputStreamReader(inputStream));
		StringBuilder stringBuilder = new StringBuilder();
		String line = null;
		try {

			// readLine strips line terminators, so a multi-line body is joined with no separators
			// between its lines.
			while ((line = bufferedReader.readLine()) != null) {
				stringBuilder.append(line);

			}
			bufferedReader.close();

			String str = stringBuilder.toString();

			Logger.log("MMMMMMMMMMMM:::::::::" + str);

			inputStream.close();
			// With a null handler, a normal response is read and then dropped, and nothing is
			// delivered.
			if (handler != null && requestType != 1063) {
				Message msg = new Message();
				msg.obj = str;
				msg.what = requestType;
				Logger.log("str Responce " + str.toString());
				handler.sendMessage(msg);
			}

			if (requestType == 1063) {

				GameConfig appSettings = GameConfig.getInstance();
				try {
					JSONObject jsonObject = new JSONObject(str);
					JSONArray jsonArray = jsonObject.getJSONObject("game")
							.getJSONArray("moreGames");

					// The list is cleared only after "game" and "moreGames" are found, so if
					// either is missing the JSONException leaves the previous list untouched.
					appSettings.purchaseList.clear();

					int count = 0;
					for (int i = 0; i < jsonArray.length(); i++) {
						String gname = jsonArray.getJSONObject(i).getString(
								"gname");
						String gicon = jsonArray.getJSONObject(i).getString(
								"gicon");
						String gpn = jsonArray.getJSONObject(i).getString("pn");
						boolean isexist = isPackageInstalled(gpn);
						if (isexist) {
							System.out.println("_package..111.." + gpn);
						} else {
							System.out.println("_package..000.." + gpn);
							HashMap<String, String> mmGamesMap = new HashMap<>();

							mmGamesMap.put("name", gname);
							mmGamesMap.put(IntentKeys.image, gicon);
							mmGamesMap.put(IntentKeys.tag, gpn);

							appSettings.purchaseList.add(mmGamesMap);
							// count is the index of the entry just added. This holds because the
							// list starts empty and count grows once per add: with installed,
							// missing, missing packages, the two added entries sit at indices 0
							// and 1.
							String imageUrl = (String) appSettings.purchaseList
									.get(count).get(IntentKeys.image);
							count++;

							// Every callback is empty, so the outcome of each image load is not
							// used here.
							ImageLoader.getInstance().loadImage(imageUrl,
									new ImageLoadingListener() {

										@Override
										public void onLoadingStarted(
												String imageUri, View view) {

										}

										@Override
										public void onLoadingFailed(
												String imageUri, View view,
												FailReason failReason) {

										}

										@Override
										public void onLoadingComplete(
												String imageUri, View view,
												Bitmap loadedImage) {

										}

										@Override
										public void onLoadingCancelled(
												String imageUri, View view) {

										}
									});
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

		} catch (IOException e) {
			// Only an IOException while reading triggers message 2000. Other exceptions, such as a
			// failing handler call, are only printed.
			try {
				bufferedReader.close();
			} catch (IOException ignored) {
			}
			if (MainActivity.responseHandler != null) {
				MainActivity.responseHandler.sendEmptyMessage(2000);
			}
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void run() {

		try {

			HttpParams httpParameters = new BasicHttpParams();
			HttpConnectionParams.setConnectionTimeout(httpParameters, 10000);
			HttpConnectionParams.setSoTimeout(httpParameters, 10000);

			httpClient = new DefaultHttpClient(httpParameters);

			if (params != null) {
				String paramStr = URLEncodedUtils
						.format(params, "utf-8");
				// For example, pairs a=1 and b="x y" give "a=1&b=x+y", with the space encoded as
				// '+'.
				url = url + "?" + paramStr;
			}

			Logger.log("_HTTP_REQUEST : " + url);
			request = new HttpGet(url);

			// A ConnectTimeoutException is handled the same way as any other failure. Either one
			// sends 2000 and stops without calling readResponse.
			response = httpClient.execute(request);

			readResponse(response.getEntity().getContent());
		} catch (ConnectTimeoutException tim) {
			if (MainActivity.responseHandler != null) {
				MainActivity.responseHandler.sendEmptyMessage(2000);
			}
			tim.printStackTrace();
		} catch (Exception e) {
			if (MainActivity.responseHandler != null) {
				MainActivity.responseHandler.sendEmptyMessage(2000);
			}
			e.printStackTrace();
		}
	}

	/**
	 * Returns true when the PackageManager knows the package and false when it throws
	 * NameNotFoundException.
	 */
	private boolean isPackageInstalled(String packagename) {
		try {
			activity.getPackageManager().getApplicationInfo(packagename, 0);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}
}
