package dranerio.bigmovies.libs;

import android.util.Log;

import dranerio.bigmovies.ui.BuildConfig;

/**
 * Log helpers: one tag per class, and debug lines written only in debug builds.
 */
public class LogUtils {

	/** Android refuses tags longer than this. */
	private static final int MAX_TAG_LENGTH = 23;

	public static String makeLogTag(Class<?> cls) {
		String tag = cls.getSimpleName();
		return tag.length() > MAX_TAG_LENGTH ? tag.substring(0, MAX_TAG_LENGTH) : tag;
	}

	public static void LOGD(String tag, String message) {
		if (BuildConfig.DEBUG) {
			Log.d(tag, message);
		}
	}
}
