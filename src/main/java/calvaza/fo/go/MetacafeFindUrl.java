/*
 * Fetches the web page named by the "url" extra, pulls every http or https address out of its
 * text, and lists those whose file extension maps to a video MIME type. A background task
 * downloads the page. Then, on the main thread, onPostExecute fills the links list, which also
 * backs the ListView, so a tapped row's position indexes straight into it. Tapping a row opens a
 * dialog that either starts DownloadActivity with the address and a guessed file name, or asks the
 * system for a video player.
 */
package calvaza.fo.go;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.webkit.MimeTypeMap;
import android.webkit.URLUtil;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Toast;

import calvaza.fo.go.providers.downloads.ui.DownloadActivity;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

/** Finds the links to video files in a metacafe watch page and offers to download or play them. */
public class MetacafeFindUrl extends Activity {
	ListView list;
	/**
	 * Filled only in onPostExecute and handed to the adapter as its backing list, so position in
	 * onItemClick and links.get(position) refer to the same entry.
	 */
	ArrayList<String> links = new ArrayList<String>();
	private ProgressDialog progressDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.metacafe_list);
		list = (ListView) findViewById(R.id.metacafe_list);
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				showOptions(links.get(position));
			}
		});
		new async().execute(getIntent().getStringExtra("url"));
	}

	private class async extends AsyncTask<String, Void, String> {
		@Override
		protected void onPreExecute() {
			progressDialog = ProgressDialog.show(MetacafeFindUrl.this, "", "Loading...");
		}

		@Override
		protected String doInBackground(String... uri) {
			try {
				// Reads the whole response body into one string without checking the status code;
				// any exception, such as no network, becomes null, which onPostExecute reports
				// with a toast.
				return EntityUtils.toString(new DefaultHttpClient().execute(new HttpGet(uri[0])).getEntity());
			} catch (Exception e) {
				e.printStackTrace();
				return null;
			}
		}

		@Override
		protected void onPostExecute(String page) {
			progressDialog.dismiss();
			if (page == null) {
				Toast.makeText(MetacafeFindUrl.this, "Could not load the page", Toast.LENGTH_SHORT).show();
				return;
			}
			Matcher matcher = Pattern.compile("https?://[^\"'\\s<>]+").matcher(page);
			while (matcher.find()) {
				String link = matcher.group();
				String mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(
						MimeTypeMap.getFileExtensionFromUrl(link));
				// The contains check keeps only the first occurrence, so a link repeated in the
				// page shows once and rows follow page order.
				if (mimeType != null && mimeType.contains("video") && !links.contains(link)) {
					links.add(link);
				}
			}
			if (links.isEmpty()) {
				Toast.makeText(MetacafeFindUrl.this, "No video found in this page", Toast.LENGTH_SHORT).show();
			}
			// Set even when links is empty, so the list gets an adapter with zero rows.
			list.setAdapter(new ArrayAdapter<String>(MetacafeFindUrl.this, android.R.layout.simple_list_item_1, links));
		}
	}

	private void showOptions(final String url) {
		// Takes the name from the last path segment, so ".../video/sample.mp4" gives "sample.mp4"
		// as the dialog title and the download's title.
		final String title = URLUtil.guessFileName(url, null, null);
		new AlertDialog.Builder(this).setTitle(title)
				.setItems(new CharSequence[] { "Download", "Play" }, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						Intent intent;
						if (which == 0) {
							intent = new Intent(MetacafeFindUrl.this, DownloadActivity.class);
							intent.putExtra("url", url);
							intent.putExtra("title", title);
						} else {
							intent = Intent.createChooser(new Intent(Intent.ACTION_VIEW)
									.setDataAndType(Uri.parse(url), "video/*"), "Complete action using");
						}
						startActivity(intent);
					}
				}).show();
	}
}
