package com.belriria.utils.image;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.util.LruCache;
import android.widget.ImageView;

import com.belriria.utils.api.ApiHttpUtils;

import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** Loads images from URLs into views in the background, with a memory cache. */
public class ImageLoaderUtils
{
	private static final ImageLoaderUtils instance = new ImageLoaderUtils();
	private final ExecutorService executor = Executors.newFixedThreadPool(3);
	private final LruCache<String, Bitmap> cache = new LruCache<String, Bitmap>(
	        (int) (Runtime.getRuntime().maxMemory() / 8))
	{
		@Override
		protected int sizeOf(String key, Bitmap value)
		{
			return value.getByteCount();
		}
	};
	/** The URL each view last asked for (main thread only), so a late load never overwrites a newer one. */
	private final Map<ImageView, String> wanted = new WeakHashMap<>();

	public static ImageLoaderUtils getInstance()
	{
		return instance;
	}

	/** Shows defaultResId until the image at url has loaded (and keeps it when there is none or loading fails). */
	public void display(final ImageView view, final String url, int defaultResId)
	{
		wanted.put(view, url);
		Bitmap bitmap = url == null ? null : cache.get(url);
		if (bitmap != null)
		{
			view.setImageBitmap(bitmap);
			return;
		}
		view.setImageResource(defaultResId);
		if (url == null || url.length() == 0)
		{
			return;
		}
		executor.execute(() -> {
			Bitmap loaded = null;
			try
			{
				URLConnection conn = new URL(ApiHttpUtils.resolveUrl(url)).openConnection();
				conn.setConnectTimeout(15000);
				conn.setReadTimeout(30000);
				try (InputStream in = conn.getInputStream())
				{
					loaded = BitmapFactory.decodeStream(in);
				}
			}
			catch (Exception e)
			{
				// the default image stays
			}
			if (loaded != null)
			{
				final Bitmap result = loaded;
				new Handler(Looper.getMainLooper()).post(() -> {
					cache.put(url, result);
					if (url.equals(wanted.get(view)))
					{
						view.setImageBitmap(result);
					}
				});
			}
		});
	}
}
