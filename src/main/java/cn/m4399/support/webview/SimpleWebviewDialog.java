/*
 * Shows one URL in a web view that fills the dialog, with page downloads handed to a
 * WebDownloadListener. The web view is built and wired in the constructor, but the page is loaded
 * only in show(), once the dialog is visible. A failed load reports its error message as a short
 * toast.
 */
package cn.m4399.support.webview;

import android.app.Dialog;
import android.content.Context;
import android.view.ViewGroup;
import android.widget.Toast;

import cn.m4399.support.download.WebDownloadListener;

/**
 * A dialog that shows one page; its downloads go to the system's download manager.
 */
public class SimpleWebviewDialog extends Dialog {
    private final AlWebView webView;
    private final String url;

    public SimpleWebviewDialog(Context context, String url) {
        super(context);
        this.url = url;
        webView = new AlWebView(context);
        webView.setDownloadListener(new WebDownloadListener());
        setContentView(webView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
    }

    @Override
    public void show() {
        super.show();
        // Because loading happens here, every call to show() loads the URL again.
        webView.load(url, new WebLoadCallback() {
            @Override
            public void onLoadFailed(String errorMsg) {
                Toast.makeText(getContext(), errorMsg, Toast.LENGTH_SHORT).show();
            }
        });
    }
}
