/*
 * Turns a Request into a row of the downloads content provider. The Request gathers the source
 * URI, a title and an absolute destination path. enqueue writes them with STATUS_PENDING and
 * returns the new row's id, parsed from the URI the insert hands back. The column names and status
 * codes here are shared with DownloadProvider and DownloadList.
 */
package calvaza.fo.go.providers;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.net.Uri;
import android.os.Environment;

import calvaza.fo.go.providers.downloads.Constants;

/**
 * The app's own download manager: a download is a row of the app's DownloadProvider, which
 * DownloadService fetches.
 */
public class DownloadManager {
	public static final Uri CONTENT_URI = Uri.parse("content://calvaza.fo.go.downloads/downloads");
	public static final String COLUMN_ID = "_id";
	public static final String COLUMN_URI = "uri";
	public static final String COLUMN_TITLE = "title";
	public static final String COLUMN_DESTINATION = "destination";
	public static final String COLUMN_STATUS = "status";
	public static final String COLUMN_CURRENT_BYTES = "current_bytes";
	public static final String COLUMN_TOTAL_BYTES = "total_bytes";
	public static final int STATUS_PENDING = 1;
	public static final int STATUS_RUNNING = 2;
	public static final int STATUS_SUCCESSFUL = 8;
	public static final int STATUS_FAILED = 16;

	private final ContentResolver mResolver;

	public DownloadManager(ContentResolver resolver, String packageName) {
		mResolver = resolver;
	}

	/** Adds the download to the queue and returns its id. */
	public long enqueue(Request request) {
		// setDestinationInExternalPublicDir must have been called first, because the folder check
		// calls endsWith on the destination; for example, "<root>/Movies/" is stored as
		// "<root>/Movies/downloadfile".
		ContentValues values = new ContentValues();
		values.put(COLUMN_URI, request.mUri.toString());
		values.put(COLUMN_TITLE, request.mTitle);
		// a destination that is a folder takes the default file name
		values.put(COLUMN_DESTINATION, request.mDestination.endsWith("/")
				? request.mDestination + Constants.DEFAULT_DL_FILENAME : request.mDestination);
		values.put(COLUMN_STATUS, STATUS_PENDING);
		// The provider's insert returns the collection URI with the row id appended, and parseId
		// reads that trailing number back.
		return ContentUris.parseId(mResolver.insert(CONTENT_URI, values));
	}

	public static class Request {
		private final Uri mUri;
		private String mDestination;
		private String mTitle;

		public Request(Uri uri) {
			mUri = uri;
			// The default title is the last path segment, so ".../clip.mp4" gives "clip.mp4" until
			// setTitle replaces it.
			mTitle = uri.getLastPathSegment();
		}

		public Request setDestinationInExternalPublicDir(String dirType, String subPath) {
			// A slash is added only when subPath lacks one, so dirType "/Movies" with subPath
			// "a.mp4" gives "<root>/Movies/a.mp4"; dirType is appended as given, so it needs its
			// own leading slash.
			mDestination = Environment.getExternalStorageDirectory().getAbsolutePath() + dirType
					+ (subPath.startsWith("/") ? "" : "/") + subPath;
			return this;
		}

		public Request setTitle(CharSequence title) {
			mTitle = title.toString();
			return this;
		}
	}
}
