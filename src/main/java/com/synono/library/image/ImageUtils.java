/*
 * Loads each image on its own thread and posts the bitmap back to the main thread. The pending map
 * records the latest address asked for each view, and a bitmap is set only if its address still
 * matches, so a reused list row never shows an older, slower image.
 */
package com.synono.library.image;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * Loads images from the network into ImageViews.
 */
public class ImageUtils {

	/** The address each view waits for, so a recycled list row keeps only its latest image. */
	private static final Map<ImageView, String> pending = new WeakHashMap<ImageView, String>();

	private static final Handler mainHandler = new Handler(Looper.getMainLooper());

	/**
	 * Shows the placeholder at once, then the image at the address once a background thread has
	 * loaded it. A failed load leaves the placeholder.
	 */
	public static void display(final String url, final ImageView view, int placeholderRes) {
		view.setImageResource(placeholderRes);
		synchronized (pending) {
			// Recorded even for an empty or null address, so that an older load still running for
			// this view is dropped when it returns.
			pending.put(view, url);
		}
		if (url == null || url.length() == 0) {
			return;
		}
		new Thread(new Runnable() {
			@Override
			public void run() {
				final Bitmap bitmap = load(url);
				if (bitmap == null) {
					return;
				}
				mainHandler.post(new Runnable() {
					@Override
					public void run() {
						synchronized (pending) {
							// A view asked first for address A and then for B discards A's bitmap
							// here, whichever load finishes first.
							if (!url.equals(pending.get(view))) {
								return;
							}
							pending.remove(view);
						}
						view.setImageBitmap(bitmap);
					}
				});
			}
		}).start();
	}

	/** The decoded image, or null when the address cannot be read. */
	public static Bitmap load(String url) {
		HttpURLConnection connection = null;
		try {
			connection = (HttpURLConnection) new URL(url).openConnection();
			// Gives up after 10 s when connecting and after 15 s when reading; any status other
			// than 200 gives null.
			connection.setConnectTimeout(10000);
			connection.setReadTimeout(15000);
			if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
				return null;
			}
			InputStream in = connection.getInputStream();
			try {
				// decodeStream gives null for data it cannot decode, which display treats like a
				// failed load.
				return BitmapFactory.decodeStream(in);
			} finally {
				in.close();
			}
		} catch (Exception e) {
			return null;
		} finally {
			if (connection != null) {
				connection.disconnect();
			}
		}
	}
}
