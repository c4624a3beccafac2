/*
 * Builds log tags from a class's simple name, and writes debug lines only when the ui package's
 * BuildConfig.DEBUG is true.
 */
package dranerio.bigmovies.libs;

import android.util.Log;

import dranerio.bigmovies.ui.BuildConfig;

/**
 * Log helpers: one tag per class, and debug lines written only in debug builds.
 */
public class LogUtils {

	public static String makeLogTag(Class<?> cls) {
		return cls.getSimpleName();
	}

	public static void LOGD(String tag, String message) {
		if (BuildConfig.DEBUG) {
			Log.d(tag, message);
		}
	}
}
