/*
 * Uploads one file, given by path, as a multipart POST to the server's upload endpoint together
 * with the stored user id, while a non-cancelable horizontal progress dialog shows the percentage
 * sent. onPreExecute builds the HTTP client and the dialog on the UI thread. doInBackground sends
 * the request and forwards the response text to ProfileScreen's handler as message 46.
 * onPostExecute dismisses the dialog and shows a toast if an IOException occurred.
 */
package com.quanevel.utils;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Message;
import android.widget.Toast;

import com.welritia.dhap.ProfileScreen;

import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;

import java.io.File;
import java.io.IOException;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.util.EntityUtils;

public class ImageUploadTask extends AsyncTask<Void, Integer, Void> {
	/**
	 * Read once when the class is initialized, so later changes to SocketManager.serverUrl do not
	 * reach this task.
	 */
	private static final String serverUrl = SocketManager.serverUrl;
	/**
	 * Assigned after both parts are added, so it covers the whole multipart body, and before the
	 * request runs.
	 */
	private long totalBytes;
	private Context context;
	private String filePath;
	private ProgressDialog progressDialog;
	private HttpClient httpClient;
	/**
	 * Set only in the IOException clause; a ClientProtocolException is caught by the earlier
	 * clause and leaves it false.
	 */
	private boolean uploadFailed;

	// constructor
	public ImageUploadTask(Context context,String filePath) {
		this.context = context;
		this.filePath = filePath;
	}

	@Override
	protected void onPreExecute() {
		BasicHttpParams httpParameters = new BasicHttpParams();
		// Ten seconds for connecting and ten for each wait on socket data.
		HttpConnectionParams.setConnectionTimeout(httpParameters, 10000);
		HttpConnectionParams.setSoTimeout(httpParameters, 10000);
		httpClient = new DefaultHttpClient(httpParameters);
		progressDialog = new ProgressDialog(context);
		progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		progressDialog.setMessage("Uploading Picture...");
		progressDialog.setCancelable(false);
		progressDialog.show();
	}

	@Override
	protected void onProgressUpdate(Integer... progress) {
		progressDialog.setProgress(progress[0]);
	}

	@Override
	protected Void doInBackground(Void... params) {

		try {

			File file = new File(filePath);
			HttpPost httpPost = new HttpPost(serverUrl + "upload");

			Logger.log("urlllllllllllllllllllllllllllllllllllllllllllllllllllllllllll>>>>>>>>>>>>>>>>>" + serverUrl + "/upload");
			MultipartEntity builder =
			new ProgressRequestBody( new ProgressRequestBody.ProgressListener() {
                 @Override
                 public void onProgress(long num) {
                       // Bytes sent become a percentage, so 51200 of 204800 gives 25;
                       // publishProgress hands it to onProgressUpdate on the UI thread.
                       publishProgress((int) ((num / (float) totalBytes) * 100));
					   String progressText = num+" - "+totalBytes;
                 }
             });
			builder.addPart("photos", new FileBody(file, "image/jpeg"));
			builder.addPart("id", new StringBody(PreferenceManager.getUserID()));
			totalBytes = builder.getContentLength();


			httpPost.setEntity(builder);
			HttpResponse response = httpClient.execute(httpPost);
			HttpEntity entity = response.getEntity();
			String responseString = EntityUtils.toString(entity);

			Logger.log("WWWWWWWWWWW UPLOAD :: " + responseString);
			Message message=new Message();
			// The response goes out as text, and the handler tells it apart by what = 46.
			message.what= 46;
			message.obj=responseString;
			ProfileScreen.messageHandler.sendMessage(message);

		} catch(ClientProtocolException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
			uploadFailed = true;
		}

		return null;
	}

	@Override
	protected void onPostExecute(Void result) {
		try{
			SocketManager.dismissDialogSafely(progressDialog);
		}catch (Exception e) {
			e.printStackTrace();
		}
		if (uploadFailed) {
			Toast.makeText(context, "Picture upload failed", Toast.LENGTH_SHORT).show();
		}
	}

}
