package cn.m4399.ad.control.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import cn.m4399.support.DeviceUtils;

/**
 * Asks before an ad spends mobile data; on any other network it goes straight on.
 */
public final class NetworkConfirmDialog {

    private NetworkConfirmDialog() {
    }

    /**
     * @param texts string ids of the title, the positive and the negative button
     */
    public static void confirm(Activity activity, int[] texts, DialogInterface.OnClickListener listener) {
        if (!DeviceUtils.isMobileNetwork()) {
            listener.onClick(null, DialogInterface.BUTTON_POSITIVE);
            return;
        }
        new AlertDialog.Builder(activity)
                .setTitle(texts[0])
                .setPositiveButton(texts[1], listener)
                .setNegativeButton(texts[2], listener)
                .show();
    }
}
