/*
 * Runs the enter and exit animations of an activity started through EasyTransition. Both read the
 * start bounds that EasyTransition put in the intent. For each shared view found by id, they scale
 * and move the view between those bounds and its laid-out place, pivoting at its top-left corner.
 * Enter waits for the first layout and plays from the start bounds to the view's own; exit plays
 * the other way, then finishes the activity with no window animation.
 */
package cn.m4399.support.transition;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.view.View;
import android.view.ViewTreeObserver;

import java.util.ArrayList;
import java.util.List;

/**
 * The transitions of an activity started through EasyTransition: its shared views move between
 * the bounds they were started from and their own.
 */
public final class Transitions {

    private Transitions() {
    }

    /**
     * Once laid out, the shared views grow from their start bounds; the listener hears the
     * animation's start and end, also when there is no shared view.
     */
    public static void enter(final Activity activity, final long duration, final Animator.AnimatorListener listener) {
        final View root = activity.getWindow().getDecorView();
        root.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                // Removed first so later frames don't start the animation again; returning true
                // lets this frame draw.
                root.getViewTreeObserver().removeOnPreDrawListener(this);
                AnimatorSet set = animate(activity, true);
                set.setDuration(duration);
                set.addListener(listener);
                set.start();
                return true;
            }
        });
    }

    /**
     * The shared views go back to their start bounds, then the activity finishes.
     */
    public static void exit(final Activity activity, long duration) {
        AnimatorSet set = animate(activity, false);
        set.setDuration(duration);
        set.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                activity.finish();
                activity.overridePendingTransition(0, 0);
            }
        });
        set.start();
    }

    private static AnimatorSet animate(Activity activity, boolean entering) {
        List<Animator> animators = new ArrayList<>();
        ArrayList<EasyTransitionOptions.ViewAttrs> attrs = activity.getIntent()
                .getParcelableArrayListExtra(EasyTransition.EXTRA_VIEW_ATTRS);
        // Without the extra, the loop adds nothing and the set stays empty.
        for (int i = 0; attrs != null && i < attrs.size(); i++) {
            EasyTransitionOptions.ViewAttrs from = attrs.get(i);
            View view = activity.findViewById(from.id);
            // Views not yet laid out are skipped, so the scale never divides by a zero width or
            // height.
            if (view == null || view.getWidth() == 0 || view.getHeight() == 0) {
                continue;
            }
            int[] pos = new int[2];
            view.getLocationOnScreen(pos);
            view.setPivotX(0);
            view.setPivotY(0);
            // The scale starts at the source width over the view's own width: an 800-pixel source
            // over a 400-pixel view starts at 2 and ends at 1.
            float[] scaleX = {from.width / view.getWidth(), 1f};
            float[] scaleY = {from.height / view.getHeight(), 1f};
            // The translation starts at the offset from the view's screen position to the start
            // corner: start x 50 with the view at x 200 begins at -150 and ends at 0.
            float[] moveX = {from.startX - pos[0], 0f};
            float[] moveY = {from.startY - pos[1], 0f};
            // Exit swaps each pair, so the views shrink and move back to their start bounds.
            if (!entering) {
                reverse(scaleX);
                reverse(scaleY);
                reverse(moveX);
                reverse(moveY);
            }
            animators.add(ObjectAnimator.ofFloat(view, View.SCALE_X, scaleX));
            animators.add(ObjectAnimator.ofFloat(view, View.SCALE_Y, scaleY));
            animators.add(ObjectAnimator.ofFloat(view, View.TRANSLATION_X, moveX));
            animators.add(ObjectAnimator.ofFloat(view, View.TRANSLATION_Y, moveY));
        }
        AnimatorSet set = new AnimatorSet();
        set.playTogether(animators);
        return set;
    }

    private static void reverse(float[] pair) {
        float first = pair[0];
        pair[0] = pair[1];
        pair[1] = first;
    }
}
