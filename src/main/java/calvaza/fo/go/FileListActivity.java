/*
 * Lists the video files found in the "My_Video" folder on external storage, lets the user narrow
 * the list by filename and play, delete, share or rename an entry, and links to the browser,
 * download list and settings screens. onCreate scans the folder into the static path list and
 * binds a FileListAdapter to it; the search box swaps in a fresh adapter over a filtered copy. The
 * per-item actions read the adapter's current pathList, so positions always refer to the list on
 * screen, and delete and rename also update the full path list so clearing the search shows the
 * change. onStart and onStop report the activity's visibility to EasyTracker.
 */
package calvaza.fo.go;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.MimeTypeMap;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.analytics.tracking.android.EasyTracker;

import calvaza.fo.go.providers.downloads.ui.DownloadList;

import java.io.File;
import java.io.IOException;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Locale;

public class FileListActivity extends Activity {
	ListView lv;
	EditText textSearch;
	/**
	 * Full list of absolute video paths; static, so it is shared by all instances and replaced on
	 * each onCreate.
	 */
	static ArrayList<String> path ;
	ImageView img_show_file,img_setting,img_progress,img_home;
	FileListAdapter adpt;
	/**
	 * Subset of path matching the search text, rebuilt on every keystroke.
	 */
	ArrayList<String> filter_list;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.file_list);
		
		textSearch = (EditText)findViewById(R.id.textSearch);
		
		img_progress = (ImageView) findViewById(R.id.btn_progress);
		img_home = (ImageView) findViewById(R.id.btn_home);
		img_show_file = (ImageView)findViewById(R.id.btn_listfile);
		img_setting = (ImageView)findViewById(R.id.btn_setting);
		
		
		img_progress.setImageResource(R.drawable.download_off);
		img_show_file.setImageResource(R.drawable.file_on);
		img_setting.setImageResource(R.drawable.setting_off);
		img_home.setImageResource(R.drawable.browser_off);
		
		// One listener serves all four bottom buttons; the file-list button matches none of the
		// branches, so tapping it does nothing on this screen.
		View.OnClickListener clickListener = new View.OnClickListener() {
			
			public void onClick(View v) {
				
				if(v.getId() == R.id.btn_home){
					finish();
				}
				
				if(v.getId() == R.id.btn_progress){
					showDownloadList();
				}
				
				if(v.getId() == R.id.btn_setting){
					Intent i = new Intent(FileListActivity.this,SettingActivity.class);
					startActivity(i);
					FileListActivity.this.finish();
				}
			}
		};
		
		// The watcher reads path and lv, which are assigned further down in onCreate; this works
		// because the callback only runs after the user types, once onCreate has finished.
		textSearch.addTextChangedListener(new TextWatcher() {
			
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Case-insensitive substring match on the file name only, so "Cat" matches
				// ".../My_Video/my_cat.mp4" but not a folder name in the path.
				filter_list = new ArrayList<String>();
				for (int i = 0; i < path.size(); i++) {
					String fileName = new File(path.get(i)).getName().toLowerCase(Locale.getDefault());
					if (fileName.contains(s.toString()
							.toLowerCase(Locale.getDefault()))) {
						filter_list.add(path.get(i));
						
					}
				}

				// An empty query matches every name, so the first branch normally handles it too;
				// when nothing matches a non-empty query, the adapter is given the empty filter
				// list and the view shows no rows.
				if (filter_list.size() > 0) {
					adpt = new FileListAdapter(FileListActivity.this, filter_list);
				} else if (s.length() == 0) {
					adpt = new FileListAdapter(FileListActivity.this,path);
				} else {
					adpt = new FileListAdapter(FileListActivity.this,filter_list);
				}
				
				lv.setAdapter(adpt);
			}
			
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				
			}
			
			public void afterTextChanged(Editable s) {
				
			}
		});
		
		
		img_progress.setOnClickListener(clickListener);
		img_home.setOnClickListener(clickListener);
		img_show_file.setOnClickListener(clickListener);
		img_setting.setOnClickListener(clickListener);
		
		
		lv = (ListView) findViewById(R.id.video_file_list);
		path = new ArrayList<String>();
		lv.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			
			public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
				
				// Returns false, so the long press is reported as not handled.
				return false;
			}
		});
		
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			
			public void onItemClick(AdapterView<?> parent, View view,final int position, long id) {
				
				AlertDialog.Builder builder = new AlertDialog.Builder(FileListActivity.this);
				builder.setTitle("Choose Option");
		        builder.setItems(new CharSequence[]
		                {"Play", "Delete", "Send","Rename"},
		                new DialogInterface.OnClickListener() {
		                    public void onClick(DialogInterface dialog, int which) {
		                        // Indices follow the order of the option labels above: 0 Play, 1
		                        // Delete, 2 Send, 3 Rename.
		                        switch (which) {
		                        case 0:
		                         
		                         playVideo(position);
		                         
		                         break;
		                        case 1:
		                        	deleteVideo(position);
		                            break;
		                        case 2:
		                            sendVideo(position);
		                            break;
		                        case 3:
		                            renameVideo(position);
		                            break;
		                        }
		                        
		                    }
		                    }
		                );
		        builder.show();
				
				
			}
		});
		
		File videoFolder = new File(Environment.getExternalStorageDirectory()
				.getAbsolutePath()+"/My_Video");
		
		// Creates the folder on first run so the scan below has something to list.
		if(!videoFolder.exists()){
			videoFolder.mkdir();
		}
		
		File[] files = videoFolder.listFiles();
		
		// listFiles() returns null when the folder cannot be read
		if (files == null) {
			files = new File[0];
		}

		for (int i = 0; i < files.length; i++) {
			
			File file = files[i];
		String extension="";

			// Directories are skipped; a file is kept when the MIME type guessed from its
			// extension contains "video", e.g. "clip.mp4" gives "mp4", then "video/mp4", which is
			// kept, while a ".txt" file is dropped.
			if(!file.isDirectory()){
		if ((extension = MimeTypeMap.getFileExtensionFromUrl(file.getAbsolutePath())) != null) {
			MimeTypeMap mime = MimeTypeMap.getSingleton();
		    String type = mime.getMimeTypeFromExtension(extension);

		    if (type != null) {
		        if (type.contains("video")) {
					path.add(file.getAbsolutePath());
		        }
		    }
		}
			}
		}
		
		adpt = new FileListAdapter(this,path);
		
		if(path.size()<1)
		Toast.makeText(getApplicationContext(),"Folder is Empty.",Toast.LENGTH_SHORT).show();
			
		lv.setAdapter(adpt);
		
	}
	
	/**
	 * Works on the adapter's list, which may be the filtered one, so position indexes what the
	 * user tapped.
	 */
	public void renameVideo(final int position){
		final ArrayList<String> list = adpt.pathList;
		final File file = new File(list.get(position));
		
		if(file.exists()){
			
			AlertDialog.Builder alert = new AlertDialog.Builder(this);

			alert.setTitle("Rename File");
			alert.setMessage("Rename");

			// Set an EditText view to get user input 
			final EditText input = new EditText(this);
			input.setText(file.getName());
			
			alert.setView(input);

			alert.setPositiveButton("Rename", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {
			  String newName = input.getText().toString();
			  System.out.println(file.getParent()+"/"+newName);
			  
			  File newFile = new File(file.getParent()+"/"+newName);
			  // If the rename fails nothing is updated, so the lists keep matching the files on
			  // disk.
			  if (!file.renameTo(newFile))
				  return;
			  // The full list is updated by looking up the old path, since its index there can
			  // differ from the filtered position; the displayed list is then updated at position.
			  path.set(path.indexOf(list.get(position)), newFile.getAbsolutePath());
			  list.set(position, newFile.getAbsolutePath());
			  adpt.notifyDataSetChanged();
			  }
			});

			alert.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
			  public void onClick(DialogInterface dialog, int which) {
			    // Canceled.
			  }
			});

			alert.show();
			
			
		}
		
		
	}
	
	
	/**
	 * Shares the file's path, parsed as a Uri, as the EXTRA_STREAM of a send chooser.
	 */
	public void sendVideo(int position){
		Intent sharingIntent = new Intent(Intent.ACTION_SEND);
		Uri videoUri = Uri.parse(adpt.pathList.get(position));

		sharingIntent.setType("text/plain");
		sharingIntent.putExtra(Intent.EXTRA_STREAM, videoUri);
		startActivity(Intent.createChooser(sharingIntent, "Share Via"));
	}
	
	
	public void deleteVideo(final int position){
		final ArrayList<String> list = adpt.pathList;
		final File vdo = new File(list.get(position));
		
		if(vdo.exists()){
			
			new AlertDialog.Builder(this)
			.setTitle("Delete File")
			.setMessage("Are you sure you want to delete this file?")
			.setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
				
	            public void onClick(DialogInterface dialog, int which) {
	            	
	            	vdo.delete();
	        		// list.remove(position) returns the removed path, which is then removed from
	        		// the full list by value so the unfiltered view loses the entry too.
	        		path.remove(list.remove(position));
	        		adpt.notifyDataSetChanged();
	            	
	            }
	        })
	        .setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {
	        	
	            public void onClick(DialogInterface dialog, int which) { 

	            }
	        })
	        .show();
				
		}
	}
	
	
	public void playVideo(int position){
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setDataAndType(Uri.parse(adpt.pathList.get(position)), "video/*");
		startActivity(Intent.createChooser(intent, "Complete action using"));
	}
	
	
	
	private void showDownloadList() {
		Intent intent = new Intent();
		intent.setClass(this, DownloadList.class);
		startActivity(intent);
		finish();
	}
	
	/**
	 * Adapter over a list of absolute paths; getItem and getItemId both return the position rather
	 * than the path.
	 */
	class FileListAdapter extends BaseAdapter{

		public LayoutInflater layoutInflater;
		ArrayList<String> pathList;
		Bitmap bitmap;
		Context c;
		
		public FileListAdapter(Context c,ArrayList<String> pathList) {
			layoutInflater = LayoutInflater.from(c);
			this.pathList = pathList;
			this.c = c;
		}

		public int getCount() {
			return pathList.size();
		}

		public Object getItem(int position) {
			return position;
		}

		public long getItemId(int position) {
			return position;
		}
		
		@SuppressLint("NewApi")
		public View getView(int position, View convertView, ViewGroup parent) {
			// A fresh row is inflated on every call; convertView is not reused.
			View view = layoutInflater.inflate(R.layout.file_list_row, null);
			TextView title_txt = (TextView)view.findViewById(R.id.vdo_title);
			ImageView video_thumb = (ImageView)view.findViewById(R.id.img_thumb);
			TextView textLength = (TextView) view.findViewById(R.id.textLength);
			
			File f;
			String extension = "";
			
			if((extension = MimeTypeMap.getFileExtensionFromUrl(pathList.get(position)))!= null){
				MimeTypeMap mime = MimeTypeMap.getSingleton();
			    String type = mime.getMimeTypeFromExtension(extension);
			    if(type!=null){
			    	if (type.contains("video")) {
			    		f = new File(pathList.get(position));
						// Bytes to megabytes, e.g. 3,145,728 bytes gives 3.0 and prints "3 MB",
						// and 1,572,864 gives 1.5 and prints "1.5 MB".
						float size = (float)f.length() / (1024*1024);
						textLength.setText(new DecimalFormat("#.##").format(size)+" MB");
						// Only files over 1 MB get a thumbnail attempt; smaller ones show the
						// generic video icon.
						if(size > 1){
							Bitmap b = null;
							MediaMetadataRetriever retriever = new MediaMetadataRetriever();
							try {
								retriever.setDataSource(pathList.get(position));
								// Takes the sync frame nearest to 1,000,000 microseconds (one
								// second) into the video.
								b = retriever.getFrameAtTime(1000000, MediaMetadataRetriever.OPTION_CLOSEST_SYNC);
							} catch (IllegalArgumentException ex) {
								ex.getMessage();
							} catch (RuntimeException ex) {
								ex.getMessage();
							} finally {
								// The retriever is released whether or not the frame grab threw;
								// any failure simply leaves b null so the generic icon is used.
								try {
									retriever.release();
								} catch (IOException ex) {
									ex.getMessage();
								}
							}
							System.out.println(b);
							if(b!=null)
							video_thumb.setImageBitmap(b);
							else
						    video_thumb.setImageResource(R.drawable.video_file);
						}else
							video_thumb.setImageResource(R.drawable.video_file);
						}else
						video_thumb.setImageResource(R.drawable.video_file);
			    }
			}
	    	title_txt.setText(new File(pathList.get(position)).getName());
			
			// Alternate row background
			if(position % 2 == 1){
				view.setBackgroundResource(R.drawable.list_item_bg);
			}
			return view;
		}
		
		/**
		 * Looks up the MediaStore id of the first external video whose DATA column matches
		 * filePath under LIKE; it reads the first row without checking that one exists.
		 */
		public long getVideoIdFromFilePath(String filePath, ContentResolver contentResolver) {

		    long videoId;
		    Uri videosUri = MediaStore.Video.Media.getContentUri("external");
		    String[] projection = {MediaStore.Video.Media._ID};
		    Cursor cursor = contentResolver.query(videosUri, projection, MediaStore.Video.Media.DATA + " LIKE ?", new String[]{filePath}, null);
		    cursor.moveToFirst();
		    int columnIndex = cursor.getColumnIndex(projection[0]);
		    videoId = cursor.getLong(columnIndex);
		    cursor.close();
		    return videoId;
		}
		
	}

	
	@Override
	public void onStart() {
	        
	    super.onStart();

	    // Paired with activityStop in onStop so the tracker sees when this screen becomes visible
	    // and hidden.
	    EasyTracker.getInstance(this).activityStart(this);

	}

	@Override
	public void onStop() {
	    super.onStop();

	    EasyTracker.getInstance(this).activityStop(this);
	}
	
}
