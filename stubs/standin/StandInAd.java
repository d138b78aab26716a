/*
 * Stand-in helper shared by the ad platform stand-ins in stubs/ (not any platform's code): it
 * shows a plain placeholder ad, in a container or as a dialog, and reports click and close.
 */
package standin;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

public final class StandInAd {
    /** How long a splash stays before it dismisses itself. */
    public static final long SPLASH_MILLIS = 5000L;
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private StandInAd() {
    }

    /** Runs the callback on the main thread after the current work, as an SDK answers. */
    public static void post(Runnable callback) {
        MAIN.post(callback);
    }

    /** Puts a placeholder into the container and removes it again after SPLASH_MILLIS. */
    public static void showInContainer(final ViewGroup container, final Runnable onClick, final Runnable onDismiss) {
        final View ad = placeholder(container.getContext(), onClick);
        container.addView(ad, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        MAIN.postDelayed(new Runnable() {
            @Override
            public void run() {
                container.removeView(ad);
                onDismiss.run();
            }
        }, SPLASH_MILLIS);
    }

    /** Shows a placeholder in a dialog; closing the dialog closes the ad. */
    public static Dialog showDialog(Activity activity, Runnable onClick, final Runnable onClose) {
        Dialog dialog = new Dialog(activity);
        dialog.setContentView(placeholder(activity, onClick));
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface d) {
                onClose.run();
            }
        });
        dialog.show();
        return dialog;
    }

    private static View placeholder(android.content.Context context, final Runnable onClick) {
        View view = new View(context);
        view.setBackgroundColor(Color.rgb(0x2e, 0x7d, 0x32));
        view.setMinimumWidth(320);
        view.setMinimumHeight(240);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onClick.run();
            }
        });
        return view;
    }
}
