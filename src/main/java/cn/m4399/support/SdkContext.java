package cn.m4399.support;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.LruCache;

import cn.m4399.support.http.HttpClient;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.Volley;

/**
 * The SDK's process-wide parts: the application context and the network stack over one Volley
 * request queue.
 */
public final class SdkContext {
    private static Context appContext;
    private static RequestQueue requestQueue;
    private static ImageLoader imageLoader;
    private static HttpClient httpClient;

    private SdkContext() {
    }

    public static synchronized void init(Context context) {
        appContext = context.getApplicationContext();
        requestQueue = Volley.newRequestQueue(appContext);
        imageLoader = new ImageLoader(requestQueue, new ImageLoader.ImageCache() {
            private final LruCache<String, Bitmap> cache = new LruCache<>(32);

            @Override
            public Bitmap getBitmap(String url) {
                return cache.get(url);
            }

            @Override
            public void putBitmap(String url, Bitmap bitmap) {
                cache.put(url, bitmap);
            }
        });
        httpClient = new HttpClient(requestQueue);
    }

    /**
     * Before init, the process's application, so an SDK screen that the system brings back before
     * its host started the SDK can still find its resources.
     */
    public static Context getAppContext() {
        if (appContext == null) {
            try {
                return (Context) Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
            } catch (ReflectiveOperationException e) {
                return null;
            }
        }
        return appContext;
    }

    public static RequestQueue getRequestQueue() {
        return requestQueue;
    }

    public static ImageLoader getImageLoader() {
        return imageLoader;
    }

    public static HttpClient getHttpClient() {
        return httpClient;
    }
}
