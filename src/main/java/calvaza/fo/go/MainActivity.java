/*
 * Runs an in-app browser whose URL bar, toolbar icons and web client lead the user to download or
 * play media found while browsing. onCreate first sends the user to PasswordActivity when
 * DataMgr.checklogin fails, then sets up the WebView, loads the start page and wires every
 * listener. HelloWebViewClient shares state with the activity through lasturl, webloading and
 * anim. Page start and finish events update the URL bar, the refresh/stop icon and the saved last
 * URL, while resource loads switch the download button on or off. Links whose extension maps to a
 * video type are caught and sent through a notice dialog to showNotice, which offers
 * DownloadActivity or an outside player through playVideo.
 */
package calvaza.fo.go;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnKeyListener;
import android.view.View.OnTouchListener;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.webkit.MimeTypeMap;
import android.webkit.URLUtil;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.dortero.android.ratemyapp.RateMyApp;
import com.google.analytics.tracking.android.EasyTracker;
import com.startapp.android.publish.StartAppAd;
import com.startapp.android.publish.StartAppSDK;

import calvaza.fo.go.providers.downloads.ui.DownloadActivity;
import calvaza.fo.go.providers.downloads.ui.DownloadList;

public class MainActivity extends Activity
{
	/**
	 * Log tag taken from the class's fully qualified name.
	 */
	final String TAG = MainActivity.class.getName();
	WebView webview;
	ImageView img_tube, btn_dwn, img_progress, img_home, img_show_file,
			img_setting;
	EditText editText;
	LinearLayout bar;
	/**
	 * url holds the page captured when the download button is clicked, so the dialog's OK handler
	 * passes that same value on. starturl comes from the launching intent.
	 */
	String url, starturl;
	Intent intent;
	/**
	 * Address of the most recently started page. It is seeded from DataMgr.getStartup, updated in
	 * onPageStarted, and is what the refresh button reloads.
	 */
	private String lasturl;
	/**
	 * Bounce animation on the download button. It is non-null only while a matched watch page is
	 * shown, so it is built once per visit rather than on every resource load.
	 */
	TranslateAnimation anim;
	private ProgressBar progress;
	/**
	 * True between onPageStarted and onPageFinished; decides whether the refresh/stop button stops
	 * the page or reloads it.
	 */
	private boolean webloading = false;
	private Drawable favicon;
	Bundle extras;
	/**
	 * Read from the launch extras; only the value 1 reveals the img_tube button.
	 */
	int dvalue;
	/**
	 * Set by the first back press and cleared 2000 ms later by a posted Runnable; a second press
	 * inside that window exits.
	 */
	boolean doubleBackToExitPressedOnce;

	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// Without a valid login, the activity forwards its own extras to PasswordActivity and
		// finishes before any layout is set, so no view field is initialized on that path.
		if (!DataMgr.checklogin(this))
		{
			startActivity(new Intent(this, PasswordActivity.class).putExtras(getIntent()));
			finish();
			return;
		}
		// Window features must be requested before setContentView, which is why this call comes
		// first.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		StartAppSDK.init(this, "YOUR_STARTAPP_APP_ID", true);

		setContentView(R.layout.activity_main);

		extras = getIntent().getExtras();
		// getInt gives 0 when the key is absent, leaving img_tube at its layout-defined
		// visibility.
		dvalue = extras.getInt("dvalue");
		img_tube = (ImageView) findViewById(R.id.btn_tube);

		if (dvalue == 1)
		{
			img_tube.setVisibility(View.VISIBLE);

		}// end if condition

		RateMyApp rate = new RateMyApp(this, "Video Downloader", 0, 1);

		rate.start();

		intent = getIntent();
		starturl = intent.getStringExtra("starturl");
		lasturl = DataMgr.getStartup(MainActivity.this);

		editText = (EditText) findViewById(R.id.urlbar);
		bar = (LinearLayout) findViewById(R.id.bar);

		webview = (WebView) findViewById(R.id.webview);
		webview.getSettings().setJavaScriptEnabled(true);
		webview.getSettings().setDisplayZoomControls(false);
		webview.getSettings().setSupportMultipleWindows(false);
		webview.setWebViewClient(new HelloWebViewClient());

		// An explicit starturl from the intent wins over the saved startup page; a launch with no
		// starturl extra opens the address from DataMgr.getStartup.
		webview.loadUrl(starturl != null ? starturl : lasturl);
		webview.requestFocus(View.FOCUS_DOWN);
		// The agent string set here is read back below, so any suffix is appended to this fixed
		// string rather than to the WebView default.
		webview.getSettings()
				.setUserAgentString(
						"Mozilla/5.0 (Linux; Android 4.4; sdk Build/KRT16L) AppleWebKit/537.36 (KHTML, like Gecko) Version/4.0 Chrome/30.0.0.0 Mobile Safari/537.36");
		WebSettings settings = webview.getSettings();
		settings.setSupportZoom(true);
		settings.setBuiltInZoomControls(true);
		settings.setDomStorageEnabled(false);
		settings.setAllowFileAccess(true);
		// The "/tansoDL" suffix is added only when DataMgr.isForcemobile returns false.
		if (!DataMgr.isForcemobile(this))
		{
			settings.setUserAgentString(settings.getUserAgentString()
					+ "/tansoDL");
		}

		final EditText urlEdit = ((EditText) findViewById(R.id.urlbar));
		// Called for every key event in the URL bar, including both the down and up of Enter.
		urlEdit.setOnKeyListener(new OnKeyListener()
		{
			public boolean onKey(View view, int keyCode, KeyEvent event)
			{
				// The blocked-host test runs before the Enter test, so any key pressed while the
				// text holds that host clears the bar and shows the dialog instead of navigating.
				if (urlEdit.getText().toString().contains("sdksdbskdjh.com"))
				{
					urlEdit.setText("");
					// show alert
					AlertDialog.Builder alertDialog = new AlertDialog.Builder(
							MainActivity.this);
					alertDialog.setTitle("Blocked !!!!");

					alertDialog.setMessage("sdksdbskdjh blocked");
					alertDialog.setNeutralButton("Dismiss",
							new DialogInterface.OnClickListener()
							{
								public void onClick(DialogInterface dialog,
										int which)
								{
									dialog.cancel();
								}
							});
					alertDialog.show();
				}
				else if (keyCode == KeyEvent.KEYCODE_ENTER
						&& event.getAction() == KeyEvent.ACTION_DOWN)
				{
					if (urlEdit.getText().toString().length() <= "http://"
							.length())
					{
						webview.loadUrl("http://"
								+ urlEdit.getText().toString());
					}
					else if (urlEdit.getText().toString().length() > 1
							&& URLUtil.isNetworkUrl(urlEdit.getText().toString()))
					{
						webview.loadUrl(urlEdit.getText().toString());
					}
					else
					{
						webview.loadUrl("http://"
								+ urlEdit.getText().toString());
					}

				}// end else if
				// Returning false lets the EditText still handle the key itself.
				return false;
			}
		});

		final Drawable clearIcon = getResources().getDrawable(R.drawable.xedit);
		clearIcon.setBounds(0, 0, clearIcon.getIntrinsicWidth(),
				clearIcon.getIntrinsicHeight());
		favicon = getResources().getDrawable(R.drawable.favicon);
		// The favicon gets fixed 37 by 30 bounds, while the clear icon keeps its intrinsic size.
		favicon.setBounds(0, 0, 37, 30);
		editText.setCompoundDrawables(favicon, null, clearIcon, null);

		editText.setOnTouchListener(new OnTouchListener()
		{
			@Override
			public boolean onTouch(View v, MotionEvent event)
			{
				Drawable x = editText.getCompoundDrawables()[2];

				// Only the lift of a touch is tested. With a 500 px wide bar, 10 px right padding
				// and a 40 px icon, a release at x greater than 450 clears the text and drops the
				// clear icon.
				if (event.getAction() == MotionEvent.ACTION_UP)
				{
					// a touch on the clear icon empties the url bar
					if (event.getX() <= (editText.getWidth()
							- editText.getPaddingRight() - clearIcon
									.getIntrinsicWidth()))
					{

					}
					else
					{
						editText.setText("");
						editText.setCompoundDrawables(favicon, null, null, null);

					}
				}
				// Returning false keeps the normal cursor placement and focus handling.
				return false;
			}
		});

		editText.addTextChangedListener(new TextWatcher()
		{
			@Override
			public void afterTextChanged(Editable s)
			{
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after)
			{
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count)
			{
				// Shows the clear icon only while the bar holds text; the setText("") in the touch
				// handler also passes through here.
				if (editText.getText().toString().equals(""))
					editText.setCompoundDrawables(favicon, null, null, null);
				else
					editText.setCompoundDrawables(favicon, null, clearIcon, null);
			}
		});

		ImageView btnSetting = (ImageView) findViewById(R.id.btn_setting);
		btnSetting.setOnClickListener(new OnClickListener()
		{

			@Override
			public void onClick(View arg0)
			{
				Intent intent = new Intent(MainActivity.this,
						SettingActivity.class);
				startActivity(intent);
				StartAppAd.showAd(MainActivity.this);
			}

		});

		final ImageView btnRefreshStop = (ImageView) findViewById(R.id.refreshstop);
		btnRefreshStop.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View arg0)
			{
				// webloading picks between stopping the current load and reloading lasturl.
				if (webloading)
				{
					webview.stopLoading();
					Toast.makeText(MainActivity.this, "Stoping",
							Toast.LENGTH_SHORT).show();
				}
				else
				{
					webview.loadUrl(lasturl);
					Toast.makeText(MainActivity.this, "Refreshing",
							Toast.LENGTH_SHORT).show();
				}

			}
		});
		progress = (ProgressBar) findViewById(R.id.progressBar);

		btn_dwn = (ImageView) findViewById(R.id.btn_download_file);

		btn_dwn.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// The page is captured into the field at click time, so the dialog handler uses
				// this value even if the WebView moves on.
				url = webview.getUrl();

				// The button acts only on watch pages; elsewhere a click only reads the URL.
				if (url != null && url.contains("metacafe.com/watch/"))
				{
					AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
							MainActivity.this);
					alertDialogBuilder.setTitle("Note:");
					alertDialogBuilder
							.setMessage(
									" Press OK and select Download / Play option ")
							.setCancelable(false)
							.setPositiveButton("OK",
									new DialogInterface.OnClickListener()
									{
										public void onClick(
												DialogInterface dialog, int id)
										{
											dialog.cancel();
											Intent i = new Intent(
													MainActivity.this,
													MetacafeFindUrl.class);
											// NO_HISTORY keeps MetacafeFindUrl off the back stack
											// once the user leaves it.
											i.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
											i.putExtra("url", url);
											MainActivity.this.startActivity(i);
											StartAppAd.showAd(MainActivity.this);

										}
									})
							.setNegativeButton("Cancel",
									new DialogInterface.OnClickListener()
									{
										public void onClick(
												DialogInterface dialog, int id)
										{
											dialog.cancel();
										}
									});
					AlertDialog alertDialog = alertDialogBuilder.create();
					alertDialog.show();
				}
			}
		});
		webview.setWebChromeClient(new WebChromeClient()
		{
			@Override
			public void onProgressChanged(WebView view, int newProgress)
			{
				// Mirrors the page load percentage, 0 to 100, into the toolbar progress bar.
				progress.setProgress(newProgress);
			}
		});

		img_progress = (ImageView) findViewById(R.id.btn_progress);
		img_home = (ImageView) findViewById(R.id.btn_home);
		img_show_file = (ImageView) findViewById(R.id.btn_listfile);
		img_setting = (ImageView) findViewById(R.id.btn_setting);

		img_progress.setImageResource(R.drawable.download_off);
		img_show_file.setImageResource(R.drawable.file_off);
		img_setting.setImageResource(R.drawable.setting_off);

		// One listener serves the toolbar icons by dispatching on view ID. Each branch starts an
		// activity, and all but the progress branch then show an interstitial ad directly;
		// showDownloadList shows its own.
		OnClickListener clickListener = new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				if (v.getId() == R.id.btn_progress)
				{
					showDownloadList();

				}
				if (v.getId() == R.id.btn_listfile)
				{
					Intent i = new Intent(MainActivity.this,
							FileListActivity.class);
					MainActivity.this.startActivity(i);
					StartAppAd.showAd(MainActivity.this);
					
				}
				// img_setting and btnSetting look up the same ID, so registering this listener
				// below replaces the one set on btnSetting earlier.
				if (v.getId() == R.id.btn_setting)
				{
				
					Intent i = new Intent(MainActivity.this,
							SettingActivity.class);
					MainActivity.this.startActivity(i);
					StartAppAd.showAd(MainActivity.this);
				}
				if (v.getId()==R.id.btn_tube)
				{
					
					Intent i = new Intent(MainActivity.this,
							MainActivity1.class);
					MainActivity.this.startActivity(i);
	
					StartAppAd.showAd(MainActivity.this);
				}
			}
		};
		img_progress.setOnClickListener(clickListener);
		img_home.setOnClickListener(clickListener);
		img_show_file.setOnClickListener(clickListener);
		img_setting.setOnClickListener(clickListener);
		// img_tube gets the listener even while it stays hidden.
		img_tube.setOnClickListener(clickListener);
	}

	/**
	 * Opens DownloadList and then shows an interstitial ad.
	 */
	private void showDownloadList()
	{

		Intent intent = new Intent();

		intent.setClass(this, DownloadList.class);

		startActivity(intent);
		StartAppAd.showAd(this);
	}

	/**
	 * onKeyDown takes BACK while the WebView has history, so this double-press exit applies only
	 * once no earlier page remains.
	 */
	@Override
	public void onBackPressed()
	{
		if (doubleBackToExitPressedOnce)
		{
			super.onBackPressed();
		}
		else
		{
			doubleBackToExitPressedOnce = true;
			Toast.makeText(this, "Please click BACK again to exit",
					Toast.LENGTH_SHORT).show();
			// The Handler posts to the main thread, so the flag resets there; after 2000 ms, a
			// single press shows the toast again.
			new Handler().postDelayed(new Runnable()
			{

				@Override
				public void run()
				{
					doubleBackToExitPressedOnce = false;
				}
			}, 2000);
		}
	}

	/**
	 * Shows a choice dialog for a media link. The text field holds the file name
	 * URLUtil.guessFileName derives from url, the download button passes url and that name as
	 * "title" to DownloadActivity, and the other button plays it through playVideo.
	 */
	public void showNotice(final String url)
	{


		View padView = LayoutInflater.from(this)
				.inflate(R.layout.main, null);
		final Dialog fileNameDialog = new Dialog(this);
		fileNameDialog.setTitle("Choose Option");

		fileNameDialog.setContentView(padView);

		final TextView mFileNameText = (TextView) fileNameDialog
				.findViewById(R.id.url_input_edittext);

		mFileNameText.setText(URLUtil.guessFileName(url, null, null));

		final Button mStartDownloadButton = (Button) fileNameDialog
				.findViewById(R.id.start_download_button);

		final Button mPlayButton = (Button) fileNameDialog
				.findViewById(R.id.show_download_list_button);

		mStartDownloadButton.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View v)
			{
				fileNameDialog.dismiss();
				
						Intent intent = new Intent(
								MainActivity.this,
								DownloadActivity.class);
						intent.putExtra("url", url);
						intent.putExtra("title",
								URLUtil.guessFileName(url, null,
										null));
						startActivity(intent);
						StartAppAd.showAd(MainActivity.this);


			}

		});
		mPlayButton
		.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View v)
			{
				if (fileNameDialog != null
						&& fileNameDialog.isShowing())
				{
					fileNameDialog.dismiss();
				}
				fileNameDialog.dismiss();
				playVideo(url);
			}
		});

		fileNameDialog.show();
	}

	/**
	 * Create and Start play activity.
	 */
	private void playVideo(String playUrl)
	{
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setDataAndType(Uri.parse(playUrl), "video/*");
		startActivity(Intent.createChooser(intent, "Complete action using"));
	}

	/**
	 * Keeps the toolbar in step with navigation and decides, in shouldOverrideUrlLoading, which
	 * links load in place.
	 */
	private class HelloWebViewClient extends WebViewClient
	{

		@Override
		public void onLoadResource(WebView view, String url)
		{
			// Keeps the cursor at the end of the URL bar after each resource load.
			editText.setSelection(editText.getText().length());
			// The test uses the page URL, not the resource url, so the button state follows the
			// page being shown.
			if (view.getUrl() != null)
			{
				if (view.getUrl().matches(".*metacafe.com/watch/.*"))
				{
					if (anim == null)
					{
						anim = new TranslateAnimation(0, 0, 0, 15);
						anim.setRepeatCount(Animation.INFINITE);
						anim.setRepeatMode(Animation.REVERSE);
						anim.setDuration(100);
						anim.setFillAfter(true);
						btn_dwn.setClickable(true);
						btn_dwn.setImageResource(R.drawable.btn_download);
						btn_dwn.startAnimation(anim);
					}
				}
				else
				{
					// Leaving a watch page cancels and clears the animation, so the next watch
					// page starts it fresh.
					if (anim != null && anim.isInitialized())
					{

						anim.cancel();
						anim = null;
					}
					btn_dwn.setClickable(false);
					btn_dwn.setImageResource(R.drawable.btn_download_cancel);
				}
			}
			super.onLoadResource(view, url);
		}

		@Override
		public void onPageFinished(WebView webView, String url)
		{

			super.onPageFinished(webView, url);
			// The loading spinner is looked up by ID on each call rather than kept in a field.
			ProgressBar bar = (ProgressBar) findViewById(R.id.loading);
			bar.setVisibility(View.INVISIBLE);
			ImageView img_refresh = (ImageView) findViewById(R.id.refreshstop);
			img_refresh.setImageResource(R.drawable.refresh_);
			webloading = false;
		}

		@Override
		public void onPageStarted(WebView webView, String url, Bitmap icon)
		{
			ProgressBar bar = (ProgressBar) findViewById(R.id.loading);
			bar.setVisibility(View.VISIBLE);
			webloading = true;
			// lasturl and the stored last URL change on every page start, redirects included.
			lasturl = url;
			ImageView img_refresh = (ImageView) findViewById(R.id.refreshstop);
			img_refresh.setImageResource(R.drawable.stop_);
			editText.setText(url);
			DataMgr.updateLastUrl(MainActivity.this, url);
		}

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, final String url)
		{
			Log.e(TAG, "Loading " + url);
			// Any URL containing "market" anywhere is not loaded, and the view steps back one
			// history entry.
			boolean load = !url.contains("market");
			if (!load)
				webview.goBackOrForward(-1);
			// A link ending in "clip.mp4" gives extension "mp4", which maps to a video type and
			// takes the dialog path. An unmapped extension gives a null type, skipping both checks
			// so the link loads.
			String extension = MimeTypeMap.getFileExtensionFromUrl(url);

			MimeTypeMap mime = MimeTypeMap.getSingleton();
			String mimeType = mime.getMimeTypeFromExtension(extension);
			System.out.println("MIME Type : " + mimeType);

			if (mimeType != null)
			{
				if (mimeType.toLowerCase().contains("video")
						|| extension.toLowerCase().contains("mp4")
						|| extension.toLowerCase().contains("3gp"))
				{
					// The view steps back before the dialog; OK passes the caught url to
					// showNotice, which is why the parameter is final.
					webview.goBackOrForward(-1);

					AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
							MainActivity.this);
					alertDialogBuilder.setTitle("Legal Notice:");

					alertDialogBuilder
							.setMessage("Press OK to continue.")
							.setCancelable(false)
							.setPositiveButton("OK",
									new DialogInterface.OnClickListener()
									{
										public void onClick(
												DialogInterface dialog, int id)
										{
											dialog.cancel();
											showNotice(url);
										}
									})
							.setNegativeButton("Cancel",
									new DialogInterface.OnClickListener()
									{
										public void onClick(
												DialogInterface dialog, int id)
										{
											dialog.cancel();
										}
									});
					AlertDialog alertDialog = alertDialogBuilder.create();
					// Showing Alert Message
					alertDialog.show();
					load = false;

				}
				else if (extension.toLowerCase().contains("apk"))
				{
					webview.goBack();
					load = false;
				}

			}
			if (load)
				view.loadUrl(url);
			// Always returning true means the WebView never navigates by itself; allowed URLs load
			// only through the loadUrl call above.
			return true;

		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		// BACK walks the WebView history first; only when canGoBack is false does it reach
		// onBackPressed.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && webview.canGoBack())
		{
			webview.goBack();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onResume()
	{
		super.onResume();
		// The WebView is resumed and paused together with the activity.
		webview.onResume();
	}

	@Override
	public void onPause()
	{
		super.onPause();
		webview.onPause();
	}

	@Override
	public void onStart()
	{
		super.onStart();
		// EasyTracker start and stop calls are paired with onStart and onStop.
		EasyTracker.getInstance(this).activityStart(this);
	}

	@Override
	public void onStop()
	{
		super.onStop();
		EasyTracker.getInstance(this).activityStop(this);
	}

}
