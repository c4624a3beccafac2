/*
 * Shows poster bitmaps in ImageViews. The memory cache and the thread pool are static, so every
 * loader shares them. A cache hit is set at once on the caller's thread. A miss is fetched on one
 * of three pool threads, cached, and handed to the main thread through a Handler, which then
 * checks the view's tag before setting the image.
 */
package dranerio.bigmovies.libs;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.util.LruCache;
import android.widget.ImageView;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Loads poster images off the main thread. Decoded images stay in memory, shared by every loader.
 * Callers set the ImageView's tag to the URL first; a fetched image is shown only while the view's
 * tag still equals that URL, so a recycled row never shows another row's poster.
 */
public class ImageLoader {

	/**
	 * Bounded by bytes, not by entries: sizeOf counts each bitmap's bytes against an eighth of the
	 * heap limit. With a 256 MB limit, about 32 MB of bitmaps stay before the least recently used
	 * are evicted.
	 */
	private static final LruCache<String, Bitmap> memoryCache = new LruCache<String, Bitmap>(
			(int) (Runtime.getRuntime().maxMemory() / 8)) {
		@Override
		protected int sizeOf(String url, Bitmap bitmap) {
			return bitmap.getByteCount();
		}
	};

	private static final ExecutorService executor = Executors.newFixedThreadPool(3);

	private final Handler handler = new Handler(Looper.getMainLooper());

	public ImageLoader(Context context) {
	}

	public void DisplayImage(final String url, Context context, final ImageView imageView) {
		Bitmap cached = memoryCache.get(url);
		if (cached != null) {
			imageView.setImageBitmap(cached);
			return;
		}
		// A failed fetch returns early and leaves the view as it was. The bitmap is cached before
		// it is posted, so any later call for the same URL is a hit.
		executor.submit(new Runnable() {
			public void run() {
				final Bitmap bitmap = fetch(url);
				if (bitmap == null)
					return;
				memoryCache.put(url, bitmap);
				handler.post(new Runnable() {
					public void run() {
						if (url.equals(imageView.getTag()))
							imageView.setImageBitmap(bitmap);
					}
				});
			}
		});
	}

	/** Returns null when the image cannot be fetched or decoded. */
	private static Bitmap fetch(String url) {
		try {
			HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
			connection.setConnectTimeout(20000);
			connection.setReadTimeout(30000);
			try {
				InputStream in = connection.getInputStream();
				return BitmapFactory.decodeStream(in);
			} finally {
				connection.disconnect();
			}
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
}
