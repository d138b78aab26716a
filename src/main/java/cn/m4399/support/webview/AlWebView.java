package cn.m4399.support.webview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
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
            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                if (request.isForMainFrame()) {
                    callback.onLoadFailed(String.valueOf(error.getDescription()));
                }
            }
        });
        loadUrl(url);
    }
}
