/*
 * Robolectric tests of FileListActivity over the My_Video folder on external storage: which files
 * it lists, how the search box filters them, and the actions a row's dialog offers. open runs the
 * full lifecycle, choose idles the main looper after the pick so the chosen action's work runs,
 * and title reads the name a row displays.
 */
package calvaza.fo.go;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** The video files in My_Video. */
@RunWith(RobolectricTestRunner.class)
public class FileListActivityTest {
	private File folder;

	@Before
	public void setUp() {
		folder = new File(Environment.getExternalStorageDirectory(), "My_Video");
	}

	private FileListActivity open() {
		// setup runs the whole lifecycle, so the folder is read after the files each test created
		// beforehand.
		return Robolectric.buildActivity(FileListActivity.class).setup().get();
	}

	private static ListView list(FileListActivity activity) {
		return (ListView) activity.findViewById(R.id.video_file_list);
	}

	/** Taps a row and picks one of Play, Delete, Send, Rename. */
	private static void choose(FileListActivity activity, int row, int option) {
		list(activity).performItemClick(null, row, row);
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(option);
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static String title(ListView list, int position) {
		// Asks the adapter for a fresh row view and reads its vdo_title text, which is what the
		// list would show at that position.
		return ((TextView) list.getAdapter().getView(position, null, list).findViewById(R.id.vdo_title)).getText().toString();
	}

	@Test
	public void listsAndFiltersTheVideoFiles() throws Exception {
		folder.mkdirs();
		new File(folder, "holiday.mp4").createNewFile();
		new File(folder, "party.3gp").createNewFile();
		new File(folder, "notes.txt").createNewFile();
		FileListActivity activity = open();
		// Of the three files, only the .mp4 and the .3gp are counted; notes.txt is left out.
		assertEquals(2, list(activity).getAdapter().getCount());
		((EditText) activity.findViewById(R.id.textSearch)).setText("PART");
		assertEquals(1, list(activity).getAdapter().getCount());
		assertEquals("party.3gp", title(list(activity), 0));
		choose(activity, 0, 0);
		Intent play = shadowOf(activity).getNextStartedActivity();
		assertEquals("video/*", ((Intent) play.getParcelableExtra(Intent.EXTRA_INTENT)).getType());
		assertTrue(((Intent) play.getParcelableExtra(Intent.EXTRA_INTENT)).getDataString().endsWith("party.3gp"));
	}

	@Test
	public void renameDeleteAndSendActOnTheFilteredRow() throws Exception {
		folder.mkdirs();
		new File(folder, "a.mp4").createNewFile();
		new File(folder, "z.mp4").createNewFile();
		FileListActivity activity = open();
		// Names come from FileListActivity.path rather than literals, so the test does not depend
		// on the order in which the activity lists files.
		String other = new File(FileListActivity.path.get(0)).getName();
		((EditText) activity.findViewById(R.id.textSearch)).setText(new File(FileListActivity.path.get(1)).getName());
		choose(activity, 0, 3);
		AlertDialog rename = ShadowAlertDialog.getLatestAlertDialog();
		((EditText) shadowOf(rename).getView()).setText("b.mp4");
		rename.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(new File(folder, "b.mp4").exists());
		// The other file survives the rename, so the rename acted on the filtered row only.
		assertTrue(new File(folder, other).exists());
		assertEquals("b.mp4", title(list(activity), 0));
		choose(activity, 0, 2);
		Intent send = shadowOf(activity).getNextStartedActivity();
		assertTrue(((Intent) send.getParcelableExtra(Intent.EXTRA_INTENT)).getParcelableExtra(Intent.EXTRA_STREAM).toString().endsWith("b.mp4"));
		// Send started exactly one activity, a chooser wrapping the share intent.
		assertNull(shadowOf(activity).getNextStartedActivity());
		choose(activity, 0, 1);
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(new File(folder, "b.mp4").exists());
		assertTrue(new File(folder, other).exists());
		// Deleting the only filtered row leaves zero rows while the other file stays on disk.
		assertEquals(0, list(activity).getAdapter().getCount());
	}

	@Test
	public void emptyFolderSaysSo() {
		// No file is created here; opening the activity alone must produce the empty-folder toast.
		open();
		assertEquals("Folder is Empty.", ShadowToast.getTextOfLatestToast());
	}
}
