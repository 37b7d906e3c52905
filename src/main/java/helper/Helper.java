/*
 * Static holder for the current activity and a debug-mode flag, plus a logger that writes under
 * the "helper" tag.
 */
package helper;

import android.app.Activity;

public class Helper{
	public static final String TAG = "helper";
	
	private static Activity context = null;
	public static void SetContext(Activity _context) {
		context = _context;
	}
	/**
	 * Returns null until MainActivity.onCreate calls SetContext.
	 */
	public static Activity GetContext() {
		return context;
	}
	private static boolean debugMode = false;
	public static void SetDebugMode(boolean mode) {
		debugMode = mode;
	}
	public static boolean IsDebugMode() {
		return debugMode;
	}
	public static void Log(String str) {
		android.util.Log.d(TAG, str);
	}
}
