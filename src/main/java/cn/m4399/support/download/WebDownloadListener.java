/*
 * When a web page starts a download, builds a DownloadManager request with the page's MIME type
 * and user agent and a file name guessed from the URL and headers. It then hands the request to
 * the system download service through the application context, and the notification stays after
 * the download completes.
 */
package cn.m4399.support.download;

import android.app.DownloadManager;
import android.content.Context;
import android.net.Uri;
import android.webkit.DownloadListener;
import android.webkit.URLUtil;

import cn.m4399.support.SdkContext;

/**
 * Hands a web page's download to the system's download manager.
 */
public class WebDownloadListener implements DownloadListener {

    @Override
    public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype,
                                long contentLength) {
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url))
                .setMimeType(mimetype)
                .setTitle(URLUtil.guessFileName(url, contentDisposition, mimetype))
                .setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        // Passes the page's user agent on to the download's own request.
        request.addRequestHeader("User-Agent", userAgent);
        enqueue(request);
    }

    /**
     * The download's id in the download manager.
     */
    public static long enqueue(DownloadManager.Request request) {
        DownloadManager manager = (DownloadManager) SdkContext.getAppContext()
                .getSystemService(Context.DOWNLOAD_SERVICE);
        return manager.enqueue(request);
    }
}
