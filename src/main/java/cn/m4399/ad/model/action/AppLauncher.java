/*
 * Each launch first resolves an intent and returns a failure Result with code 20 or 21 when
 * nothing can start it. Otherwise start() adds the new-task flag, starts the intent and returns
 * success.
 */
package cn.m4399.ad.model.action;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import cn.m4399.support.ResUtils;
import cn.m4399.support.Result;

/**
 * Starts an installed app, or a mini game in the app that hosts mini games.
 */
class AppLauncher {
    static final int CODE_APP_NOT_LAUNCHABLE = 20;
    static final int CODE_NO_MINIGAME_HOST = 21;
    private static final String MINIGAME_URI = "minigame://launch?gameId=";

    Result<Void> launchApp(Context context, String packageName) {
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(packageName);
        // Null when the package is not installed or has no launcher activity.
        if (launch == null) {
            return new Result<>(CODE_APP_NOT_LAUNCHABLE, false, ResUtils.getString("m4399ad_error_launch_app"), null);
        }
        return start(context, launch);
    }

    /**
     * Code 21 when no installed app hosts mini games.
     */
    Result<Void> launchMiniGame(Context context, String gameId) {
        // The game id is encoded before it is appended to the query.
        Intent launch = new Intent(Intent.ACTION_VIEW, Uri.parse(MINIGAME_URI + Uri.encode(gameId)));
        if (launch.resolveActivity(context.getPackageManager()) == null) {
            return new Result<>(CODE_NO_MINIGAME_HOST, false, ResUtils.getString("m4399ad_error_no_minigame_host"), null);
        }
        return start(context, launch);
    }

    private Result<Void> start(Context context, Intent launch) {
        // Needed to start an activity from a context that is not an activity.
        launch.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(launch);
        return new Result<>(Result.CODE_SUCCESS, true, "", null);
    }
}
