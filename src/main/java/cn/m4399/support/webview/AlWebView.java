package cn.m4399.support.webview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * A WebView that reports a failed load of its main page.
 */
public class AlWebView extends WebView {

    public AlWebView(Context context) {
        super(context);
    }

    public AlWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @SuppressLint("SetJavaScriptEnabled")
    public void load(String url, final WebLoadCallback callback) {
        getSettings().setJavaScriptEnabled(true);
        setWebViewClient(new WebViewClient() {
            // Called for the main page only, also by the newer callback's default.
            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                callback.onLoadFailed(description);
            }
        });
        loadUrl(url);
    }
}
