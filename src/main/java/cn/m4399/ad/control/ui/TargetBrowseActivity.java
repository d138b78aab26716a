/*
 * Shows a target URL from the launching intent in a web view, routing downloads through
 * WebDownloadListener. When loading fails, the web view is hidden and an error panel is shown with
 * an icon chosen by connectivity. Tapping the panel hides it and reloads the page.
 */
package cn.m4399.ad.control.ui;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.m4399.support.DeviceUtils;
import cn.m4399.support.ResourceFinder;
import cn.m4399.support.download.WebDownloadListener;
import cn.m4399.support.webview.AlWebView;
import cn.m4399.support.webview.WebLoadCallback;

public class TargetBrowseActivity extends FragmentActivity {

    AlWebView webView;
    String url;
    WebLoadCallback webViewCallback;

    // Show network error tips
    /* package */final void showNetworkError(String msg) {
        // The icon tells a timeout, with the network connected, from no network; the message text
        // is the same in both cases.
        webView.setVisibility(View.GONE);
        ImageView icon = (ImageView) this.findViewById(ResourceFinder.findId("m4399sdk_support_iv_network_error"));
        TextView error = (TextView) this.findViewById(ResourceFinder.findId("m4399sdk_support_tv_network_error"));

        if (DeviceUtils.isNetworkConnected()) {
            icon.setImageResource(ResourceFinder.findDrawable("m4399sdk_support_ic_network_timeout"));
            error.setText(msg);
        } else {
            icon.setImageResource(ResourceFinder.findDrawable("m4399sdk_support_ic_network_off"));
            error.setText(msg);
        }

        // Show tips
        RelativeLayout errorContainer = (RelativeLayout) this.findViewById(ResourceFinder.findId("hykb_ripple_network_error"));
        errorContainer.setVisibility(View.VISIBLE);
        // Each failure sets a new listener on the same panel, replacing the previous one.
        errorContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideErrorView(v);
                webView.reload();
            }
        });
    }

    // Hide error view, show web view
    /* package */final void hideErrorView(View v) {
        // v is the error panel, passed in by its own click listener.
        webView.setVisibility(View.VISIBLE);
        v.setVisibility(View.GONE);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResourceFinder.findLayout("m4399sdk_support_dialog_browse_url"));

        // A missing extra leaves targetUrl null, and it is passed to load as is.
        String targetUrl = getIntent().getStringExtra("cn.m4399.ad.KEY_TARGET_URL");

        webView = (AlWebView) this.findViewById(ResourceFinder.findId("m4399sdk_support_webview_universal"));
        // 绑定下载监听
        webView.setDownloadListener(new WebDownloadListener());
        webViewCallback = new WebLoadCallback() {

            @Override
            public void onLoadFailed(String errorMsg) {
                showNetworkError(errorMsg);
            }
        };
        webView.load(targetUrl, webViewCallback);
    }
}
