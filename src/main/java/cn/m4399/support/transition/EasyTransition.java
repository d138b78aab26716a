package cn.m4399.support.transition;

import android.app.Activity;
import android.content.Intent;

/**
 * Starts an activity whose views of the same ids grow out of the given views' bounds.
 */
public final class EasyTransition {
    static final String EXTRA_VIEW_ATTRS = "cn.m4399.support.transition.VIEW_ATTRS";

    private EasyTransition() {
    }

    public static void startActivity(Intent intent, EasyTransitionOptions options) {
        options.update();
        intent.putParcelableArrayListExtra(EXTRA_VIEW_ATTRS, options.getViewAttrs());
        Activity activity = options.getActivity();
        activity.startActivity(intent);
        activity.overridePendingTransition(0, 0);
    }
}
