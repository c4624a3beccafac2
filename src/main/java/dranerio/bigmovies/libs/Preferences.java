/*
 * Wraps the app's default SharedPreferences. Reads go straight to the store, while putString,
 * deleteString, setPref and removePref only stage changes on a static editor that commit must
 * flush. Indexes 1 to 5 map to five fixed keys. encrypt and decrypt use a password-based cipher
 * salted with the device's ANDROID_ID, so encrypted values are bound to that ID.
 */
package dranerio.bigmovies.libs;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.util.Base64;

import java.util.Set;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.PBEKeySpec;
import javax.crypto.spec.PBEParameterSpec;

public class Preferences {

	/**
	 * Static, so each new Preferences replaces it: staged changes from any instance go to the
	 * editor made by the latest constructor, and commit flushes only that one.
	 */
	static SharedPreferences.Editor editor;
	protected Context context;

	public Preferences(final Context context) {
		this.context = context;
		this.delegate = PreferenceManager.getDefaultSharedPreferences(context);
		editor = this.delegate.edit();

	}

	private static final char[] SEKRIT = { 'K', 'E', 'Y', '_', 'P', 'L', 'A',
			'C', 'E', 'H', 'O', 'L', 'D', 'E', 'R' };
	protected SharedPreferences delegate;
	protected static final String UTF8 = "utf-8";

	public String getString(final String key) {
		// Returns null when the key is absent.
		return this.delegate.getString(key, null);
	}

	public void putString(final String key, final String value) {
		// Staged only; neither getString nor storage sees it until commit.
		editor.putString(key, value);
	}

	public void deleteString(final String key) {
		editor.remove(key);
	}

	public void setPref(int index, String value) {

		// Indexes outside 1 to 5 stage nothing.
		switch (index) {
		case 1:
			putString("tktlocalreg", value);
			break;
		case 2:
			putString("tktlocalui", value);
			break;
		case 3:
			putString("tktlocalue", value);
			break;
		case 4:
			putString("tktlocalnam", value);
			break;
		case 5:
			putString("tktlocalurl", value);
			break;
		}

	}

	public String getPref(int index) {
		// An index outside 1 to 5 returns this empty string, while a valid index whose key is
		// unset returns null.
		String val = "";
		switch (index) {
		case 1:
			val = getString("tktlocalreg");
			break;
		case 2:
			val = getString("tktlocalui");
			break;
		case 3:
			val = getString("tktlocalue");
			break;
		case 4:
			val = getString("tktlocalnam");
			break;
		case 5:
			val = getString("tktlocalurl");
			break;
		}
		return val;
	}
	

	public String removePref(int index) {
		String val = "";
		switch (index) {
		case 1:
			deleteString("tktlocalreg");
			break;
		case 2:
			deleteString("tktlocalui");
			break;
		case 3:
			deleteString("tktlocalue");
			break;
		case 4:
			deleteString("tktlocalnam");
			break;
		case 5:
			deleteString("tktlocalurl");
			break;
		}
		// Always returns the empty string; the removal itself waits for commit.
		return val;
	}

	public void commit() {
		// Writes synchronously; the boolean result is discarded.
		editor.commit();
	}

	protected String encrypt(final String value) {
		try {
			// A null value is encrypted as zero bytes.
			final byte[] bytes = value != null ? value.getBytes(UTF8)
					: new byte[0];
			final SecretKeyFactory keyFactory = SecretKeyFactory
					.getInstance("PBEWithMD5AndDES");
			final SecretKey key = keyFactory
					.generateSecret(new PBEKeySpec(SEKRIT));
			final Cipher pbeCipher = Cipher.getInstance("PBEWithMD5AndDES");
			pbeCipher.init(Cipher.ENCRYPT_MODE, key, new PBEParameterSpec(
					Settings.Secure.getString(context.getContentResolver(),
							Settings.Secure.ANDROID_ID).getBytes(UTF8), 20));
			// NO_WRAP keeps the Base64 on one line; decrypt decodes with DEFAULT, which also
			// accepts unwrapped input.
			return new String(Base64.encode(pbeCipher.doFinal(bytes),
					Base64.NO_WRAP), UTF8);
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	protected String decrypt(final String value) {
		try {
			final byte[] bytes = value != null ? Base64.decode(value,
					Base64.DEFAULT) : new byte[0];
			final SecretKeyFactory keyFactory = SecretKeyFactory
					.getInstance("PBEWithMD5AndDES");
			final SecretKey key = keyFactory
					.generateSecret(new PBEKeySpec(SEKRIT));
			final Cipher pbeCipher = Cipher.getInstance("PBEWithMD5AndDES");
			pbeCipher.init(Cipher.DECRYPT_MODE, key, new PBEParameterSpec(
					Settings.Secure.getString(context.getContentResolver(),
							Settings.Secure.ANDROID_ID).getBytes(UTF8), 20));
			// A wrong salt or key makes doFinal fail, and the catch rethrows it as a
			// RuntimeException.
			return new String(pbeCipher.doFinal(bytes), UTF8);
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	public Set<String> getStringSet(String key, Set<String> defValues) {
		return null;
	}

}
