/*
 * Builds a DownloadManager request from the Bundle's download URL and app name, queues it, tracks
 * event 30 and shows a toast.
 */
package cn.m4399.ad.model.action;

import android.app.DownloadManager;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.widget.Toast;

import cn.m4399.ad.model.track.Tracker;
import cn.m4399.support.ResUtils;
import cn.m4399.support.download.WebDownloadListener;

/**
 * Hands an ad's APK to the system's download manager and reports the download.
 */
class ApkDownloader {
    static final int EVENT_DOWNLOAD_STARTED = 30;

    void download(Context context, Bundle apk, Tracker tracker) {
        // The file is marked as an APK, with a notification shown while it runs and after it
        // completes.
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(apk.getString("downloadUrl")))
                .setTitle(apk.getString("appName"))
                .setMimeType("application/vnd.android.package-archive")
                .setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        WebDownloadListener.enqueue(request);
        // Tracked once the download is queued, not when it ends.
        tracker.track(EVENT_DOWNLOAD_STARTED);
        Toast.makeText(context, ResUtils.getString("m4399ad_message_download_started"), Toast.LENGTH_SHORT).show();
    }
}
