package cn.m4399.support.http;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.toolbox.ImageRequest;

/**
 * Fetches images over the SDK's request queue; the callback hears on the main thread.
 */
public class HttpClient {
    private final RequestQueue queue;

    public HttpClient(RequestQueue queue) {
        this.queue = queue;
    }

    public <C extends Response.Listener<Bitmap> & Response.ErrorListener> void get(String url, C callback) {
        queue.add(new ImageRequest(url, callback, 0, 0, ImageView.ScaleType.CENTER_INSIDE,
                Bitmap.Config.ARGB_8888, callback));
    }
}
