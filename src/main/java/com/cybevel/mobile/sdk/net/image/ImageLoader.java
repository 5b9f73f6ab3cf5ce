/*
 * Loads bitmaps from a URL or a file into ImageViews. loadImage tags the view with the path and
 * serves a hit from an LRU cache sized to part of the heap. On a miss it queues a task on a fixed
 * pool. The task downloads or decodes the image, caches it and posts back to the main thread,
 * where the view is updated only if its tag still holds that path.
 */
package com.cybevel.mobile.sdk.net.image;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.util.LruCache;
import android.widget.ImageView;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * Loads images into ImageViews off the main thread, with a memory cache. LIFO serves the most
 * recently requested image first (the one on screen), FIFO in request order.
 */
public class ImageLoader {

    public enum Type {
        FIFO, LIFO
    }

    private static ImageLoader mInstance;

    private final LruCache<String, Bitmap> mCache;
    private final ThreadPoolExecutor mPool;
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    private ImageLoader(int threadCount, final Type type) {
        // One eighth of the maximum heap, in bytes: a 256 MB heap gives a 32 MB cache.
        int cacheSize = (int) (Runtime.getRuntime().maxMemory() / 8);
        mCache = new LruCache<String, Bitmap>(cacheSize) {
            @Override
            protected int sizeOf(String key, Bitmap value) {
                // Measured in bytes, to match the budget above.
                return value.getByteCount();
            }
        };
        LinkedBlockingDeque<Runnable> queue = new LinkedBlockingDeque<Runnable>() {
            @Override
            public boolean offer(Runnable r) {
                // The pool queues work through offer. LIFO puts the task at the head, where
                // workers take from, so the newest request runs next.
                return type == Type.LIFO ? offerFirst(r) : offerLast(r);
            }
        };
        mPool = new ThreadPoolExecutor(threadCount, threadCount, 30, TimeUnit.SECONDS, queue);
        // Idle threads, core ones included, end after 30 seconds, so an unused loader holds no
        // threads.
        mPool.allowCoreThreadTimeOut(true);
    }

    /** The first call's settings hold for the process. */
    public static synchronized ImageLoader getInstance(int threadCount, Type type) {
        if (mInstance == null) {
            mInstance = new ImageLoader(threadCount, type);
        }
        return mInstance;
    }

    /**
     * @param isFromNet true for an http(s) URL, false for a local file path
     */
    public void loadImage(final String path, final ImageView imageView, final boolean isFromNet) {
        if (path == null || imageView == null) {
            return;
        }
        // The tag is set before the cache check, so any pending load for an earlier path sees a
        // changed tag and leaves this view alone.
        imageView.setTag(path);
        Bitmap cached = mCache.get(path);
        if (cached != null) {
            imageView.setImageBitmap(cached);
            return;
        }
        mPool.execute(new Runnable() {
            @Override
            public void run() {
                final Bitmap bitmap = isFromNet ? download(path) : BitmapFactory.decodeFile(path);
                // On failure nothing is cached or shown, so the next call for the path tries
                // again.
                if (bitmap == null) {
                    return;
                }
                mCache.put(path, bitmap);
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // For example, a recycled row asks for A, then for B; A finishes later,
                        // finds tag B and is dropped.
                        if (path.equals(imageView.getTag())) {
                            imageView.setImageBitmap(bitmap);
                        }
                    }
                });
            }
        });
    }

    private static Bitmap download(String path) {
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(path).openConnection();
            conn.setConnectTimeout(20000);
            conn.setReadTimeout(20000);
            InputStream in = conn.getInputStream();
            try {
                return BitmapFactory.decodeStream(in);
            } finally {
                in.close();
            }
        } catch (Exception e) {
            // Any failure yields null, including an HTTP error status that makes getInputStream
            // throw.
            return null;
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }
}
