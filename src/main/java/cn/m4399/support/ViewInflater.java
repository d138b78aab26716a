package cn.m4399.support;

import android.view.LayoutInflater;

public final class ViewInflater {

    private ViewInflater() {
    }

    /**
     * An inflater on the application context.
     */
    public static LayoutInflater getInflator() {
        return LayoutInflater.from(SdkContext.getAppContext());
    }
}
