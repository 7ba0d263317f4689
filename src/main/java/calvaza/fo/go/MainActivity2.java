/*
 * Shows a video title, fetches a remote config page and then a second page, and builds HTML from
 * them to load into a WebView that can start downloads. The first AsyncTask reads marker-delimited
 * values from the config into fields. Its onPostExecute starts the second task on the
 * id-substituted URL. The second task's result is cut with tag1/tag2 and wrapped with
 * firstdata/seconddata. Downloads started in the WebView go to DownloadManager, followed by a
 * dialog and an ad. The tasks must run in this order because the second reads fields the first
 * sets.
 */
package calvaza.fo.go;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DownloadManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.webkit.DownloadListener;
import android.webkit.URLUtil;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;
import android.widget.Toast;

import com.google.analytics.tracking.android.EasyTracker;
import com.startapp.android.publish.StartAppAd;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

public class MainActivity2 extends Activity {
	String tag1;
	String id;
	String tag2;
	String mp3tag1;
	String mp3tag2;
	String videoTitle;
	String firstdata;
	String finalurl;
	String seconddata;
	String mp3firstdata;
	String mp3seconddata;
	TextView text;
	String message;
	Bundle extras, bundle;
	Intent intent;
	DownloadManager.Request request;
	String title;
	WebView web;
	DownloadManager downloadmanager;
	/**
	 * Both tasks share this dialog: each onPreExecute replaces it and the matching onPostExecute
	 * dismisses it. The second task starts only after the first has dismissed its dialog, so two
	 * dialogs never overlap.
	 */
	private ProgressDialog progressDialog;
	String idurl;
	String pageSource;
	String mp3idurl;
	String pageSource1;
	String pageSource2;
	String mp3pageSource1;
	String servicestring = Context.DOWNLOAD_SERVICE;
	DownloadManager dm;
	private long enqueue;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		EasyTracker.getInstance(this).activityStart(this);
		setContentView(R.layout.activity_main2);
		text = (TextView) findViewById(R.id.text);
		web = (WebView) findViewById(R.id.web);
		bundle = getIntent().getExtras();
		// The launching intent must carry extras: "id" is substituted into the fetched URL
		// template and "title" is only displayed.
		id = bundle.getString("id");
		videoTitle = bundle.getString("title");
		text.setText(videoTitle);
		asyncTask task = new asyncTask();
		// Fetching runs off the UI thread; everything after this point happens in the task
		// callbacks.
		task.execute(new String[] { "http://feed.example/2016/09/data.html" });

	}

	private class asyncTask extends AsyncTask<String, Void, String> {
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			progressDialog = ProgressDialog.show(MainActivity2.this, "", "Loading...");
		}

		@Override
		protected String doInBackground(String... urls) {
			String itemvalue = "";
			for (String url : urls) {
				DefaultHttpClient defaultHttpClient = new DefaultHttpClient();
				HttpGet httpGet = new HttpGet(url);
				try {
					HttpResponse httpResponse = defaultHttpClient.execute(httpGet);
					InputStream inputStream = httpResponse.getEntity().getContent();
					BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream));
					String newitem = null;
					// Lines are appended without line breaks, so a start marker and its end marker
					// on different lines still match in grab. On any failure the text read so far
					// is returned, which is empty if the connection failed.
					while ((newitem = bufferedReader.readLine()) != null) {
						itemvalue = itemvalue + newitem;
					}
					bufferedReader.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
				// Shutdown runs whether or not the request failed, releasing this client's
				// connections for each URL.
				defaultHttpClient.getConnectionManager().shutdown();
			}
			return itemvalue;
		}

		@Override
		protected void onPostExecute(String result) {
			progressDialog.dismiss();
			pageSource = result;
			// An empty page, such as after a failed fetch, ends up here. grab("", "<idurl>",
			// "</idurl>") computes from = -1 + 7 = 6, and substring(6, -1) throws.
			try {
				idurl = grab(pageSource, "<idurl>", "</idurl>");
				tag1 = grab(pageSource, "<tag1>", "</tag1>");
				tag2 = grab(pageSource, "<tag2>", "</tag2>");
				firstdata=grab(pageSource,"<firstdata>","</firstdata>");
				seconddata=grab(pageSource,"<seconddata>","</seconddata>");
			} catch (StringIndexOutOfBoundsException e) {
				Toast.makeText(MainActivity2.this, "Could not load the video page", Toast.LENGTH_SHORT).show();
				return;
			}

			// Every occurrence of the literal videoidtoken in the URL becomes the id extra before
			// the second fetch.
			idurl=idurl.replace("videoidtoken",id);
			
			
			async task = new async();
			task.execute(new String[] { idurl });
		}
	}

	private class async extends AsyncTask<String, Void, String> {
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			progressDialog = ProgressDialog.show(MainActivity2.this, "", "Loading...");
		}

		@Override
		protected String doInBackground(String... urls) {
			String itemvalue = "";
			for (String url : urls) {
				DefaultHttpClient defaultHttpClient = new DefaultHttpClient();
				HttpGet httpGet = new HttpGet(url);
				try {
					HttpResponse httpResponse = defaultHttpClient.execute(httpGet);
					InputStream inputStream = httpResponse.getEntity().getContent();
					BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream));
					String newitem = null;
					while ((newitem = bufferedReader.readLine()) != null) {
						itemvalue = itemvalue + newitem;
					}
					bufferedReader.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
				defaultHttpClient.getConnectionManager().shutdown();
			}
			return itemvalue;
		}

		@Override
		protected void onPostExecute(String result) {
			progressDialog.dismiss();
			pageSource1 = result;
			try {
				// tag1 and tag2 come from the first page, so they are known only now; the text
				// between them is the payload.
				finalurl = grab(pageSource1, tag1, tag2);
			} catch (StringIndexOutOfBoundsException e) {
				Toast.makeText(MainActivity2.this, "Could not load the video page", Toast.LENGTH_SHORT).show();
				return;
			}
			// The extracted fragment is wrapped with the two surrounding snippets from the config
			// page to form the HTML that is displayed.
			finalurl=firstdata+finalurl+seconddata;
		
			// JavaScript is enabled before loading so scripts in the assembled page run.
			web.getSettings().setJavaScriptEnabled(true);
			web.loadDataWithBaseURL("",finalurl,
					"text/html", "UTF-8", "");
			// MyBrowser keeps link navigation in this WebView, and content the WebView hands off
			// as a download reaches the listener below.
			web.setWebViewClient(new MyBrowser());
			web.setDownloadListener(new DownloadListener() {

				@Override
				public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype,
						long contentLength) {
					// Stored in the title field and used as the file name in the public Downloads
					// directory.
					title = getFileName(url, contentDisposition, mimetype);

					DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
					request.allowScanningByMediaScanner();
					// The system notification stays after completion, which the dialog text points
					// the user to.
					request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
					request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, title);
					DownloadManager dm = (DownloadManager) getSystemService(Context.DOWNLOAD_SERVICE);
					// The download then proceeds in the system service, independent of this
					// activity.
					dm.enqueue(request);

					final AlertDialog.Builder alertDialog = new AlertDialog.Builder(MainActivity2.this);
					alertDialog.setTitle("").setMessage("Download started.. Check notification bar for details...")
							.setNeutralButton("Ok", new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog, int which) {
									// Handle button click event
									dialog.cancel();
									// The ad is shown only after the user dismisses the
									// confirmation.
									StartAppAd.showAd(MainActivity2.this);
								}
							});
					alertDialog.show();

				}
			});
		}

	}
	
	
	
	/**
	 * Returns the text between the first start marker and the next end marker after it. Example:
	 * source "<a>xy</a>" with start "<a>" and end "</a>" gives from = 0 + 3 = 3 and end index 5,
	 * so the result is "xy". If end is not found after from, indexOf gives -1 and substring throws
	 * StringIndexOutOfBoundsException, which both callers catch.
	 */
	public String grab(String source, String start, String end) {
		int from = source.indexOf(start) + start.length();
		return source.substring(from, source.indexOf(end, from));
	}

	/**
	 * Returns the name URLUtil guesses from the URL, the Content-Disposition header and the MIME
	 * type, unchanged.
	 */
	private String getFileName(String url, String contentDisposition, String mimetype) {
		String filename = URLUtil.guessFileName(url, contentDisposition, mimetype);
		int last = filename.lastIndexOf(".");
		if (last > 1 && last < filename.length()) {
			// if exists then retrieve that file type
			String filetype = filename.substring(last + 1);
		}
		return filename;
	}


	/**
	 * Returning true after loadUrl keeps every link navigation inside this WebView instead of
	 * handing it to another app.
	 */
	public class MyBrowser extends WebViewClient {
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {

			view.loadUrl(url);
			return true;
		}
	}

	// ga code
	@Override
	public void onStop() {
		super.onStop();
		// Pairs with the activityStart call in onCreate.
		EasyTracker.getInstance(this).activityStop(this);
	}

}
