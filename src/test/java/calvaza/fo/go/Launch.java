package calvaza.fo.go;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;

import java.time.Duration;
import java.util.HashSet;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/**
 * Starts the app as Android would, with Robolectric as its host: the launcher activity `start`,
 * then each activity it opens in turn. Prints each dialog (and closes it with its Cancel or Later
 * button, as a user going on would) and each activity started with its extras.
 * Run it with: stubs/serve mvn -B -q test -Dtest=Launch
 */
@RunWith(RobolectricTestRunner.class)
public class Launch {

	@Test
	public void run() throws Exception {
		// AsyncTasks run their background work at once, so each result is queued before the looper
		// is idled.
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		// A dialog that stays the latest one is printed and closed only once.
		Set<Dialog> seen = new HashSet<Dialog>();
		Activity activity = Robolectric.buildActivity(start.class).setup().get();
		while (activity != null) {
			System.out.println("activity: " + activity.getClass().getName());
			shadowOf(Looper.getMainLooper()).idle();
			WebView web = (WebView) activity.findViewById(R.id.webview);
			if (web != null) {
				System.out.println("  loads: " + shadowOf(web).getLastLoadedUrl());
			}
			AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
			// isShowing skips a dialog already dismissed, such as a finished progress dialog.
			if (dialog != null && dialog.isShowing() && seen.add(dialog)) {
				System.out.println("  dialog: '" + shadowOf(dialog).getTitle() + "' " + shadowOf(dialog).getMessage());
				// Cancel or Later is the negative button.
				dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
			}
			// Three seconds let delayed starts fire, such as the one from start.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
			Intent next = shadowOf(activity).getNextStartedActivity();
			// Stops at an activity that starts nothing, or only an intent without a component,
			// such as a chooser or store link.
			if (next == null || next.getComponent() == null) {
				break;
			}
			System.out.println("  starts: " + next.getComponent().getClassName() + " " + next.getExtras());
			// The next activity gets the very intent that was started, so its extras reach it.
			activity = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName())
					.asSubclass(Activity.class), next).setup().get();
		}
	}
}
