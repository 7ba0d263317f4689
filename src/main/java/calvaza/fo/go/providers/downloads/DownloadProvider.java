/*
 * Keeps download rows in one SQLite table, created when the database is first opened, and serves
 * query, insert, update and delete on it. Every write notifies observers of CONTENT_URI, and each
 * cursor from query is registered on that URI, so lists such as DownloadList refresh. insert also
 * starts DownloadService, so a newly queued row gets fetched.
 */
package calvaza.fo.go.providers.downloads;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;

import calvaza.fo.go.providers.DownloadManager;

/** Keeps the downloads in SQLite: one row a download, one table. */
public class DownloadProvider extends ContentProvider {
	private static final String TABLE = "downloads";
	private SQLiteOpenHelper mOpenHelper;

	@Override
	public boolean onCreate() {
		mOpenHelper = new SQLiteOpenHelper(getContext(), "downloads.db", null, 1) {
			@Override
			public void onCreate(SQLiteDatabase db) {
				// total_bytes defaults to -1, meaning the size is not yet known, and current_bytes
				// starts at 0; DownloadList treats any total of 0 or less as unknown.
				db.execSQL("CREATE TABLE " + TABLE + " (" + DownloadManager.COLUMN_ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
						+ DownloadManager.COLUMN_URI + " TEXT, " + DownloadManager.COLUMN_TITLE + " TEXT, "
						+ DownloadManager.COLUMN_DESTINATION + " TEXT, " + DownloadManager.COLUMN_STATUS + " INTEGER, "
						+ DownloadManager.COLUMN_CURRENT_BYTES + " INTEGER DEFAULT 0, "
						+ DownloadManager.COLUMN_TOTAL_BYTES + " INTEGER DEFAULT -1)");
			}

			@Override
			public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			}
		};
		return true;
	}

	/** A URI that ends in an id names that row alone. */
	private static String where(Uri uri, String selection) {
		return uri.getPathSegments().size() > 1 ? DownloadManager.COLUMN_ID + "=" + ContentUris.parseId(uri) : selection;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		Cursor cursor = mOpenHelper.getReadableDatabase().query(TABLE, projection, where(uri, selection),
				selectionArgs, null, null, sortOrder);
		// The notification URI is the collection rather than the URI queried, so a change to any
		// row refreshes every open cursor.
		cursor.setNotificationUri(getContext().getContentResolver(), DownloadManager.CONTENT_URI);
		return cursor;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		long id = mOpenHelper.getWritableDatabase().insert(TABLE, null, values);
		// This notification is what lets DownloadList show a new row without a manual reload.
		getContext().getContentResolver().notifyChange(DownloadManager.CONTENT_URI, null);
		// a new download wakes the service up
		getContext().startService(new Intent(getContext(), DownloadService.class));
		// DownloadManager.enqueue parses the id back from this URI.
		return ContentUris.withAppendedId(DownloadManager.CONTENT_URI, id);
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		int count = mOpenHelper.getWritableDatabase().update(TABLE, values, where(uri, selection), selectionArgs);
		getContext().getContentResolver().notifyChange(DownloadManager.CONTENT_URI, null);
		return count;
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		int count = mOpenHelper.getWritableDatabase().delete(TABLE, where(uri, selection), selectionArgs);
		getContext().getContentResolver().notifyChange(DownloadManager.CONTENT_URI, null);
		return count;
	}

	@Override
	public String getType(Uri uri) {
		return null;
	}
}
