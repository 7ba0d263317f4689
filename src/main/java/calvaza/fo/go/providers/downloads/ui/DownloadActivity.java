/*
 * Launched with "url" and "title" extras, the activity starts DownloadService, queues one download
 * of that url into a My_Video folder on external storage through DownloadManager, then opens
 * DownloadList and finishes itself. A receiver registered in onCreate also opens the list whenever
 * a download notification is clicked, and onDestroy unregisters it.
 */
package calvaza.fo.go.providers.downloads.ui;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;

import calvaza.fo.go.providers.DownloadManager;
import calvaza.fo.go.providers.downloads.Constants;
import calvaza.fo.go.providers.downloads.DownloadService;

import java.io.File;

public class DownloadActivity extends  Activity 
{
	DownloadManager mDownloadManager;
	private BroadcastReceiver                   mReceiver;
	String url;
	String strTitle;
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mDownloadManager = new DownloadManager(
				getContentResolver(), getPackageName());
		Intent   intent = getIntent();
		url= intent.getStringExtra("url");
		strTitle=intent.getStringExtra("title");
		startDownloadService();
		mReceiver = new BroadcastReceiver() 
        {
			@Override
			public void onReceive(Context ctxt, Intent intent) 
            {
				showDownloadList();				
			}
		};
		// Registered before startDownload, since that call ends in finish(); onDestroy pairs with
		// this registration.
		registerReceiver(mReceiver, new IntentFilter("android.intent.action.DOWNLOAD_NOTIFICATION_CLICKED"));
		startDownload();
		
	}

	@Override
	protected void onDestroy() 
    {
		unregisterReceiver( mReceiver );
		super.onDestroy();
	}
	private void startDownloadService() 
    {
		Intent intent = new Intent();
		intent.setClass(this, DownloadService.class);
		startService(intent);
	}
	
	private void showDownloadList() 
    {
		Intent intent = new Intent();
		intent.setClass(this, DownloadList.class);
		startActivity(intent);	
		finish();
	}

	private void startDownload(){
	Uri srcUri = Uri.parse(url);
	
	DownloadManager.Request request = new DownloadManager.Request(srcUri);
	// The folder is created here under the external storage root, matching the public directory
	// name passed to the request below.
	String fullPath= Environment.getExternalStorageDirectory().getAbsolutePath()+"/My_Video";
		File downloadDirectory=new File(fullPath);
		if(!downloadDirectory.exists())
		{
			downloadDirectory.mkdirs();
		}
		request.setDestinationInExternalPublicDir("/My_Video","/");
		request.setTitle(strTitle);
		// Static field, so it keeps the title of the most recent download started here.
		Constants.DEFAULT_DL_FILENAME=strTitle;
	
	mDownloadManager.enqueue( request );
	
	// Hands over to the list screen right after queueing, so this activity never stays visible.
	showDownloadList();
	}
}
