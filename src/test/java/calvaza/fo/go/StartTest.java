/*
 * Robolectric tests of the start activity, which loads a start-up config over the network and then
 * opens the browser. Each test may rewrite the config file on disk that is served to it, so setUp
 * keeps its bytes and restoreConfig writes them back. AsyncTasks run inline and launch idles the
 * main looper, so by the time launch returns the config has been handled and its dialog or toast
 * is up.
 */
package calvaza.fo.go;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

/** The start-up config, served by stubs/serve from stubs/www. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {
	/**
	 * A relative path, resolved against the working directory, so the tests must run from the
	 * project directory.
	 */
	private static final Path CONFIG = Paths.get("stubs/www/2016/09/app2.html");
	private byte[] config;

	@Before
	public void setUp() throws Exception {
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		config = Files.readAllBytes(CONFIG);
	}

	@After
	public void restoreConfig() throws Exception {
		// Files.write creates the file again when a test has deleted it.
		Files.write(CONFIG, config);
	}

	private void serveConfig(String from, String to) throws Exception {
		// Plain text replacement: if from does not occur, the file is written back unchanged and
		// the test runs against the original config.
		Files.write(CONFIG, new String(Files.readAllBytes(CONFIG), "UTF-8").replace(from, to).getBytes("UTF-8"));
	}

	private start launch() {
		start activity = Robolectric.buildActivity(start.class).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		return activity;
	}

	@Test
	public void messageThenBrowserWithDvalueAfterThreeSeconds() {
		start activity = launch();
		assertEquals(View.VISIBLE, activity.findViewById(R.id.imageView1).getVisibility());
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Welcome to Video Downloader: browse to a video and tap it to download.",
				shadowOf(dialog).getMessage());
		dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		// The browser intent is looked for after the dialog is dismissed and three seconds of
		// main-looper time have passed.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		Intent browser = shadowOf(activity).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), browser.getComponent().getClassName());
		// The dvalue handed to the browser follows the config's <dvalue>;
		// valueZeroOpensBrowserWithoutDialog sets it to 0 and gets 0.
		assertEquals(1, browser.getIntExtra("dvalue", -1));
	}

	@Test
	public void newerVersionShowsUpdateDialog() throws Exception {
		// Raising <version> from 1.0 to 1.1 in the config brings up the update dialog.
		serveConfig("<version>1.0</version>", "<version>1.1</version>");
		start activity = launch();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("A new version of Video Downloader is out.", shadowOf(dialog).getMessage());
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("market://details?id=calvaza.fo.go",
				shadowOf(activity).getNextStartedActivity().getDataString());
	}

	@Test
	public void valueZeroOpensBrowserWithoutDialog() throws Exception {
		serveConfig("<value>1</value>", "<value>0</value>");
		serveConfig("<dvalue>1</dvalue>", "<dvalue>0</dvalue>");
		start activity = launch();
		// <value> 0 suppresses the message dialog.
		assertFalse(ShadowAlertDialog.getLatestAlertDialog().isShowing()); // the "Loading..." one
		// Nothing has started at 2 seconds, but at 3 seconds the browser has started, so the delay
		// falls between the two.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		assertNull(shadowOf(activity).getNextStartedActivity());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertEquals(0, shadowOf(activity).getNextStartedActivity().getIntExtra("dvalue", -1));
	}

	@Test
	public void wifiOnlyDeviceWithoutImageStillShowsTheMessage() throws Exception {
		// An empty image URL on a device with only wifi and no mobile network info must still
		// reach the message dialog.
		serveConfig("http://config-host.example/2016/09/splash.png", "");
		ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(manager).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, null);
		shadowOf(manager).setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(
				NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
		launch();
		assertEquals("Welcome to Video Downloader: browse to a video and tap it to download.",
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
	}

	@Test
	public void configThatCannotBeLoadedIsReported() throws Exception {
		// Without the config file the load fails; a toast reports it and no activity follows even
		// after three seconds.
		Files.delete(CONFIG);
		start activity = launch();
		assertEquals("Could not load the start-up config", ShadowToast.getTextOfLatestToast());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		assertNull(shadowOf(activity).getNextStartedActivity());
	}

	@Test
	public void noConnectionAsksForInternet() {
		ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		for (int type : new int[] { ConnectivityManager.TYPE_MOBILE, ConnectivityManager.TYPE_WIFI }) {
			// Both mobile and wifi report disconnected, which must bring up the connection alert.
			shadowOf(manager).setNetworkInfo(type, ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
					type, 0, true, NetworkInfo.State.DISCONNECTED));
		}
		launch();
		assertEquals("Internet Connection Required", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
	}
}
