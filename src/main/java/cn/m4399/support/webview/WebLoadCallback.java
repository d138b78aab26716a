/*
 * Callback for a failed page load, given the error message to report.
 */
package cn.m4399.support.webview;

public interface WebLoadCallback {
    void onLoadFailed(String errorMsg);
}
