/*
 * Static helpers over the app's default SharedPreferences that keep the last visited URL, the
 * startup-page choice, storage type and a simple password lock. A password is a 4-character string
 * set by setPass, with the literal string "null" standing for no password, and it only takes
 * effect once EnablePass turns on the "enablepassword" flag. login stamps the current time under
 * "SESSION" when the entered text matches, and checklogin compares that stamp with the clock to
 * decide whether the session still counts.
 */
package calvaza.fo.go;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import java.util.Calendar;

public class DataMgr {
	private static String key_lasturl = "LASTURL";
	Context ctx;
	
	/**
	 * Uses the stored "startuppage" only when the "customstartup" flag is on, and otherwise falls
	 * back to the last URL.
	 */
	public static String getStartup(Context ctx){
		
		SharedPreferences preference = PreferenceManager.getDefaultSharedPreferences(ctx);
		
		if(preference.getBoolean("customstartup", false)){
			return preference.getString("startuppage", getLastUrl(ctx));
		}else{
			return getLastUrl(ctx);
		}
	}
	
	public static String getLastUrl(Context ctx){
		SharedPreferences preference = PreferenceManager.getDefaultSharedPreferences(ctx);
		// Returns an empty string when no URL has been saved yet.
		return preference.getString(key_lasturl, "");
	}

	public static String getPass(Context ctx){
		SharedPreferences preference = PreferenceManager.getDefaultSharedPreferences(ctx);
		// The string "null" is the no-password sentinel that hasPassword and clearPass rely on,
		// not a Java null.
		return preference.getString("password", "null");
	}
	
	public static boolean isForcemobile(Context ctx){
		SharedPreferences preference = PreferenceManager.getDefaultSharedPreferences(ctx);
		return preference.getBoolean("forcemobile",false);
	}
	
	public static void updateLastUrl(Context ctx,String url){
		SharedPreferences preference = PreferenceManager.getDefaultSharedPreferences(ctx);
		SharedPreferences.Editor editor = preference.edit();
		editor.putString(key_lasturl, url);
		// commit writes synchronously; its boolean result is not checked here or in the other
		// writers.
		editor.commit();
	}
	
	public static void updateSessionTime(Context ctx){
		SharedPreferences preference = PreferenceManager.getDefaultSharedPreferences(ctx);
		SharedPreferences.Editor editor = preference.edit();
		editor.putLong("SESSION", getTimeStamp());
		editor.commit();
	}
	
	private void writeFile(String filename,String content){
		SharedPreferences preference = PreferenceManager.getDefaultSharedPreferences(ctx);
		SharedPreferences.Editor editor = preference.edit();
		editor.putString(filename, content);
		editor.commit();
	}
	
	/**
	 * Milliseconds since the epoch, the unit stored under "SESSION" and compared in checklogin.
	 */
	public static long getTimeStamp(){
		Calendar cal = Calendar.getInstance();
		return cal.getTimeInMillis();
	}
	
	public static void EnablePass(Context context,boolean enabled){
		SharedPreferences preference = PreferenceManager.getDefaultSharedPreferences(context);
		SharedPreferences.Editor editor=preference.edit();
		editor.putBoolean("enablepassword", enabled);
		editor.commit();
	}
	
	public static boolean clearPass(Context context){
		SharedPreferences preference = PreferenceManager.getDefaultSharedPreferences(context);
		SharedPreferences.Editor editor=preference.edit();
		editor.putString("password", "null");
		editor.commit();
		return true;
	}
	
	/**
	 * Without an active password the user is always treated as logged in; with one, the session
	 * must have been stamped less than 1000 ms ago. For example, a stamp at t and a check at
	 * t+1500 gives 1500 > 1000, so false; a missing stamp (-1) is also false.
	 */
	public static boolean checklogin(Context context){
		
		if(hasPassword(context)){
			long timenow = getTimeStamp();
			SharedPreferences preference = PreferenceManager.getDefaultSharedPreferences(context);
			long sessiontimeout = preference.getLong("SESSION", -1);
			
			if(timenow - sessiontimeout > 1000 || sessiontimeout == -1){
				return false;
			}else{
				return true;
			}
			
		}else{
			return true;
		}
	}
	
	
	/**
	 * True only when a real password is stored (the "null" comparison ignores case, so "NULL" also
	 * counts as none) and the enable flag is set.
	 */
	public static boolean hasPassword(Context context){
		
		if(getPass(context).equalsIgnoreCase("null")){
			return false;
		}else{
			if (isPass(context)){
				return true;
			}else{
				return false;
			}
		}
	}
	
	public static Boolean isPass(Context context){
		SharedPreferences preference = PreferenceManager.getDefaultSharedPreferences(context);
		return preference.getBoolean("enablepassword", false);
	}
	
	
	public static String isStorage(Context context){
		SharedPreferences preference = PreferenceManager.getDefaultSharedPreferences(context);
		// Defaults to "EXTERNAL" when no storage type has been chosen.
		return String.valueOf(preference.getString("CURRENTSTORAGETYPE", "EXTERNAL"));
	}
	
	/**
	 * Comparison ignores case; success is visible only through the refreshed session time that
	 * checklogin reads.
	 */
	public static void login(Context context,String pass){
		if(pass.equalsIgnoreCase(getPass(context))){
			updateSessionTime(context);
		}
	}
	
	/**
	 * Accepts exactly four characters: "1234" is stored and returns true, while null or "123"
	 * returns false and leaves the old password untouched.
	 */
	public static boolean setPass(Context context,String pass){
		if(pass == null){
			return false;
		}else {
			if(pass.length() != 4){
				return false;
			}else{
				SharedPreferences preference = PreferenceManager.getDefaultSharedPreferences(context);
				SharedPreferences.Editor editor=preference.edit();
				editor.putString("password", pass);
				editor.commit();
				return true;
			}
		}
	}
}
