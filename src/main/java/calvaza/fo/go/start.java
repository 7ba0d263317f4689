/*
 * Runs a start-up screen: it checks for a network connection, downloads a tagged text config, and
 * uses it to show an image and possibly a dialog before opening MainActivity. The nested async
 * task fetches the config off the main thread, then in onPostExecute reads each value with grab
 * into fields of the enclosing activity. It compares the config's version with the installed
 * versionName to choose an update dialog, an optional message dialog, or a plain timed launch.
 * Without a connection it shows only a dialog offering to exit or to open the settings screen.
 */
package calvaza.fo.go;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.StrictMode;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.MalformedURLException;
import java.net.URL;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

public class start extends Activity 
{
	Bitmap b;
	ImageView iv;
	boolean bvar;
	String id;
	String soundid;
	AlertDialog.Builder alertDialog1;
	SharedPreferences pr;
	int showMessage;
	float version;
	float installedVersion;
	String text;
	String button;
	String buttonlink;
	String text1;
	String button1;
	String buttonlink1;
	int dvalue;
	String img;
          boolean name;
	String pageSource;
	/**
	 * The page fetched here must contain each tag pair that onPostExecute reads with grab, such as
	 * <version>...</version>; a missing pair ends start-up with a toast.
	 */
	String server = "http://config-host.example/2016/09/app2.html";
	Boolean inet = false;
	/**
	 * Stays null unless the image URL opened, so the decode step below runs only on a stream that
	 * was opened.
	 */
	InputStream is = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) 
       {
		super.onCreate(savedInstanceState);
		// onPostExecute runs on the main thread and opens the image URL there; permitting
		// everything stops StrictMode from rejecting that network call.
		StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
				.permitAll().build();
		StrictMode.setThreadPolicy(policy);
		setContentView(R.layout.start);
		iv = (ImageView) findViewById(R.id.imageView1);
		// With no connection the task is never started, so the config is never fetched and
		// MainActivity is never launched from this screen.
		inet = hasConnection();
		if (inet == false) 
            {

			Toast.makeText(getApplicationContext(), "no Internet Connection",
					Toast.LENGTH_SHORT).show();

			final AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
			alertDialog.setTitle("Internet Connection Required");
			alertDialog.setMessage("Activate internet to use this app.");

			alertDialog.setNegativeButton("Cancel",
					new DialogInterface.OnClickListener() 
                    {
				public void onClick(DialogInterface dialog, int which) 
                {
					dialog.cancel();
					// Ends the whole process rather than just finishing this activity.
					System.exit(0);
				}
			});

			alertDialog.setPositiveButton("Settings",
					new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) 
                {
					startActivity( new Intent("android.settings.SETTINGS") );
				}
			});
			alertDialog.show();

		} 
        else 
		{
			// The task shows the progress dialog first, fetches the config in the background, and
			// then runs all of the parsing and navigation on the main thread.
			async task = new async();
			task.execute(new String[] { server });
		}

	}

	/**
	 * Created in onPreExecute and dismissed in onPostExecute, so both steps of the task must run
	 * on the same instance.
	 */
	private ProgressDialog progressDialog;

	private class async extends AsyncTask<String, Void, String> 
    {

		@Override
		protected void onPreExecute() 
        {
			super.onPreExecute();
			progressDialog = ProgressDialog.show(start.this, "", "Loading...");
		}

		@Override
		protected String doInBackground(String... uri) 
        {
			// Stays empty if the request fails before any line is read, which later makes grab
			// throw.
			String responseString = "";

			for (String s : uri) 
            {
				DefaultHttpClient httpclient = new DefaultHttpClient();
				HttpGet httpGet = new HttpGet(s);
				try 
                {
					HttpResponse response = httpclient.execute(httpGet);
					InputStream content = response.getEntity().getContent();
					BufferedReader buffer = new BufferedReader(
							new InputStreamReader(content));
					String line;
					while ((line = buffer.readLine()) != null) 
                    {
						// Lines are joined with no separator, so a tag split across two lines
						// still matches as one string.
						responseString += line;
					}
					buffer.close();
				} 
                catch (Exception e) 
                {
					e.printStackTrace();
				}
				// Runs after both success and failure, because the catch above swallows the
				// exception.
				httpclient.getConnectionManager().shutdown();

			}

			return responseString;
		}

                      @Override
		protected void onPostExecute(String result) 
        {
			progressDialog.dismiss();
			pageSource = result;
			// With an empty result, grab on "<version>" gets from = -1 + 9 = 8, and substring(8,
			// -1) throws StringIndexOutOfBoundsException, which is caught below.
			try {
				version = Float.parseFloat(grab(pageSource, "<version>", "</version>"));
				showMessage = Integer.parseInt(grab(pageSource, "<value>", "</value>"));
				text = grab(pageSource, "<text>", "</text>");
				button = grab(pageSource, "<button>", "</button>");
				buttonlink = grab(pageSource, "<buttonlink>", "</buttonlink>");
				text1 = grab(pageSource, "<text1>", "</text1>");
				button1 = grab(pageSource, "<button1>", "</button1>");
				buttonlink1 = grab(pageSource, "<buttonlink1>", "</buttonlink1>");
				dvalue = Integer.parseInt(grab(pageSource, "<dvalue>",
						"</dvalue>"));
				img = grab(pageSource, "<imagenew>", "</imagenew>");
			} catch (StringIndexOutOfBoundsException | NumberFormatException e) {
				Toast.makeText(getApplicationContext(), "Could not load the start-up config",
						Toast.LENGTH_SHORT).show();
				return;
			}
			URL url = null;
			try {
				url = new URL(img);

			} 
            catch (MalformedURLException e1) 
            {
				                     e1.printStackTrace();
			}
			try {
				// url is null when img was malformed, and then no stream is opened.
				if (url != null)
					is = new BufferedInputStream(url.openStream());
			} 
            catch (IOException e1) 
            {
				e1.printStackTrace();
			}

			// If no stream opened, b keeps its previous value, null on first use, and the image
			// view is shown empty.
			if (is != null) {
				b = BitmapFactory.decodeStream(is);
				try {
					is.close();
				} catch (IOException e1) {
					e1.printStackTrace();
				}
			}
			iv.setVisibility(View.VISIBLE);
			iv.setImageBitmap(b);

			PackageInfo pInfo = null;
			try {
				pInfo = getPackageManager()
						.getPackageInfo(getPackageName(), 0);
			} catch (PackageManager.NameNotFoundException e) {
				e.printStackTrace();
			}
			// Compared as floats: a config version of 1.3 against an installed "1.2" gives 1.3 >
			// 1.2 and shows the update dialog; in that branch MainActivity is never started.
			installedVersion = Float.parseFloat(pInfo.versionName);
			if (version > installedVersion) {
				AlertDialog.Builder alertDialog = new AlertDialog.Builder(start.this);
				alertDialog.setTitle("");
				alertDialog.setMessage(text);
				alertDialog.setPositiveButton(button,
						new DialogInterface.OnClickListener() {
							public void onClick(
									DialogInterface dialog,
									int which) {
								Intent i = new Intent(
										Intent.ACTION_VIEW);
								i.setData(Uri.parse(buttonlink));
								startActivity(i);

							}

						});
				alertDialog.setNegativeButton("Cancel",
						new DialogInterface.OnClickListener() {
							public void onClick(
									DialogInterface dialog,
									int which) {
								dialog.cancel();
							}
						});

				alertDialog.show();

			}
			else {
				// When the versions are equal or the installed one is newer, a value of 1 shows
				// the second message first; MainActivity then starts only after that dialog's
				// Cancel.
				if (showMessage == 1) {
					AlertDialog.Builder alertDialog = new AlertDialog.Builder(start.this);
					alertDialog.setTitle("");
					alertDialog.setMessage(text1);
					alertDialog.setPositiveButton(
							button1,
							new DialogInterface.OnClickListener() {
								public void onClick(
										DialogInterface dialog,
										int which) {
									Intent i = new Intent(
											Intent.ACTION_VIEW);
									i.setData(Uri.parse(buttonlink1));
									startActivity(i);
								}
							});
					alertDialog.setNegativeButton(
							"Cancel",
							new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							dialog.cancel();

						
							// Waits 3000 ms after Cancel before opening MainActivity.
							final Handler handler = new Handler();
							handler.postDelayed(new Runnable() 
                            {
								@Override
								public void run() 
                                {

									// Only dvalue 0 or 1 starts MainActivity, passing the same
									// number as the "dvalue" extra; any other value leaves the
									// user on this screen.
									if (dvalue == 1) {

										Intent ig = new Intent(start.this,MainActivity.class);
										ig.putExtra("dvalue", 1);
										startActivity(ig);
									} else if (dvalue == 0) 
                                    {
										Intent ig = new Intent(start.this,MainActivity.class);
										ig.putExtra("dvalue", 0);
										startActivity(ig);
									}

								}
							}, 3000);

						}
					});
					alertDialog.show();

				} else {
					// Without a message, the same 3000 ms delayed launch runs straight away.
					final Handler handler = new Handler();
					handler.postDelayed(new Runnable() {
						@Override
						public void run() {
							if (dvalue == 1) {

								Intent ig = new Intent(start.this,MainActivity.class);
								ig.putExtra("dvalue", 1);
								startActivity(ig);
							} else if (dvalue == 0) {
								Intent ig = new Intent(start.this,MainActivity.class);
								ig.putExtra("dvalue", 0);
								startActivity(ig);
							}
						}
					}, 3000);
				}

			}

		}

	}

	/**
	 * Returns true if either the mobile or the Wi-Fi network is in the CONNECTED state; other
	 * network types are not checked.
	 */
	public boolean hasConnection() {
		ConnectivityManager conManager = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
		NetworkInfo mobile = conManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
		NetworkInfo wifi = conManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
		if ((mobile == null || mobile.getState() != NetworkInfo.State.CONNECTED)
				&& (wifi == null || wifi.getState() != NetworkInfo.State.CONNECTED))
			return false;
		else
			return true;

	}

	/**
	 * Returns the text between the first lValue and the next rValue after it; for
	 * "<value>1</value>", from = 0 + 7 = 7, rValue sits at 8, and the result is "1". A missing
	 * rValue makes indexOf return -1 and substring throw.
	 */
	public String grab(String source, String lValue, String rValue) {
		int from = source.indexOf(lValue) + lValue.length();
		source = source.substring(from, source.indexOf(rValue, from));
		return source;
	}

    
    
    
}
