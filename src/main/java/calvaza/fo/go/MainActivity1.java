/*
 * Shows the mobile video site in a WebView and, when the download button is pressed on a page
 * whose URL carries a "v" query parameter, starts MainActivity2 with that value as "id" and the
 * page title as "title". On any other page, or before a page has loaded, it only shows a toast.
 */
package calvaza.fo.go;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

/** The tube site's mobile pages; on a watch page the download button hands the video to MainActivity2. */
public class MainActivity1 extends Activity {
	WebView webview;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main1);
		webview = (WebView) findViewById(R.id.webview);
		webview.getSettings().setJavaScriptEnabled(true);
		// A plain WebViewClient keeps link navigation inside this WebView, so getUrl() in the
		// click handler reflects the page the user actually reached.
		webview.setWebViewClient(new WebViewClient());
		webview.loadUrl("http://m.youtube.com/");
		findViewById(R.id.btn_download_file).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				String url = webview.getUrl();
				// For example, ".../watch?v=abc" gives "abc"; a URL without "v" gives null, as
				// does a WebView with no URL yet.
				String id = url == null ? null : Uri.parse(url).getQueryParameter("v");
				if (id == null) {
					Toast.makeText(MainActivity1.this, "Open a video first", Toast.LENGTH_SHORT).show();
					return;
				}
				Intent i = new Intent(MainActivity1.this, MainActivity2.class);
				i.putExtra("id", id);
				i.putExtra("title", webview.getTitle());
				startActivity(i);
			}
		});
	}
}
