/*
 * Turns an ad's JSON "actionType" into one of three concrete click actions and carries out that
 * action when the ad's button is pressed. fromJson picks the subclass from the numeric type. Types
 * 1 and 2 share TargetUrl and differ only in what onAction does. TargetApk launches an installed
 * app or else starts a download, and TargetMiniGame launches a mini game. Each subclass supplies
 * its button text, public ActionType, Bundle form and view inflation, and fills the shared
 * mShortDesc in its constructor. All classes are Serializable, and each declares its own
 * serialVersionUID.
 */
package cn.m4399.ad.model.action;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.ViewGroup;
import android.widget.Toast;

import cn.m4399.ad.api.MobileAds.Native.ActionType;
import cn.m4399.ad.control.ui.TargetBrowseActivity;
import cn.m4399.ad.core.view.AdInflater;
import cn.m4399.ad.model.track.Tracker;
import cn.m4399.support.PackageUtils;
import cn.m4399.support.ResUtils;
import cn.m4399.support.Result;
import cn.m4399.support.SdkContext;
import cn.m4399.support.SdkLogger;
import cn.m4399.support.serialize.SerializableJSONArray;
import cn.m4399.support.webview.SimpleWebviewDialog;

import java.io.Serializable;

import org.json.JSONObject;

public abstract class AdAction implements Serializable {
    private static final long serialVersionUID = 5402919759195448239L;

    // Situations on which ad display 'execute' button
    private static final int ACTION_VIEW_INTERNAL_WEBVIEW = 1;
    /**
     * These codes are read from "actionType". Any other value, including a missing key that optInt
     * reads as 0, makes fromJson return null, so callers must handle a null action.
     */
    private static final int ACTION_VIEW_EXTERNAL_BROWSER = 2;
    private static final int ACTION_DOWNLOAD_INSTALL_APK = 6;
    private static final int ACTION_LAUNCH_MINIGAME = 7;
    private static final String URL_GAME_CENTER_DOWNLOAD = "http://app.gamecenter.example/app-wap-qd-sdk.html";

    /**
     * Set once by the constructor. TargetUrl reads it to choose between the in-app and external
     * browser, and isApkType compares it with the APK code.
     */
    final int mType;
    /**
     * Package-private so that each subclass constructor can fill it from its own JSON object; it
     * is read through getShortDesc and the subclass getters.
     */
    String mShortDesc;

    AdAction(int type) {
        mType = type;
    }

    /**
     * Each case reads a different child object. For example, actionType 2 builds a TargetUrl from
     * "targetInfo" that keeps type 2, and actionType 6 builds a TargetApk from "appInfo".
     */
    public static AdAction fromJson(JSONObject obj) {
        int type = obj.optInt("actionType");
        AdAction action = null;
        switch (type) {
            case ACTION_VIEW_INTERNAL_WEBVIEW:
                action = new TargetUrl(obj.optJSONObject("targetInfo"), type);
                break;
            case ACTION_VIEW_EXTERNAL_BROWSER:
                action = new TargetUrl(obj.optJSONObject("targetInfo"), type);
                break;
            case ACTION_DOWNLOAD_INSTALL_APK:
                action = new TargetApk(obj.optJSONObject("appInfo"));
                break;
            case ACTION_LAUNCH_MINIGAME:
                action = new TargetMiniGame(obj.optJSONObject("minigameInfo"));
                break;
        }
        return action;
    }

    public abstract int getActionText();

    public abstract Bundle toBundle();

    public abstract void onAction(Context context, Tracker tracker);

    public abstract ActionType getActionType();

    public boolean isApkType() {
        return mType == ACTION_DOWNLOAD_INSTALL_APK;
    }

    public final String getShortDesc() {
        return mShortDesc;
    }

    public abstract void inflate(ViewGroup container);

    public static class TargetUrl extends AdAction {
        private static final long serialVersionUID = 6159213719927018535L;

        private final String mUrl;

        /**
         * The description falls back to the URL. For example, {"url":"u"} gives mShortDesc "u",
         * and an object with neither key leaves both fields empty.
         */
        TargetUrl(JSONObject obj, int type) {
            super(type);
            mUrl = obj.optString("url", "");
            mShortDesc = obj.optString("description", mUrl);
        }

        public String getUrlDesc() {
            return mShortDesc;
        }

        @Override
        public int getActionText() {
            return ResUtils.getString("m4399ad_action_browse");
        }

        @Override
        public Bundle toBundle() {
            Bundle bundle = new Bundle();
            bundle.putString("KEY_BUNDLE_NORMAL_URL", mUrl);
            return bundle;
        }

        @Override
        public void onAction(Context context, Tracker tracker) {
            switch (mType) {
                case ACTION_VIEW_INTERNAL_WEBVIEW:
                    doBrowse(context);
                    break;

                case ACTION_VIEW_EXTERNAL_BROWSER:
                    doSysAction(Uri.parse(toBundle().getString("KEY_BUNDLE_NORMAL_URL")));
                    break;
            }
        }

        private void doBrowse(Context context) {
            // The URL travels under the extra key "cn.m4399.ad.KEY_TARGET_URL", so the receiving
            // activity must read that same key.
            Intent browse = new Intent(context, TargetBrowseActivity.class);
            browse.putExtra("cn.m4399.ad.KEY_TARGET_URL", mUrl);
            context.startActivity(browse);
        }

        @Override
        public ActionType getActionType() {
            return ActionType.Browse;
        }

        @Override
        public void inflate(ViewGroup container) {
            new AdInflater().inflate(this, container);
        }
    }

    public static class TargetApk extends AdAction {
        private static final long serialVersionUID = 1669841314725269636L;

        private final String mPkgName;
        private final int mVersionCode;
        private final String mAppIcon;
        private final String mApkMd5;
        private final String mApkUrl;
        private final String mAppName;
        private final long mSizeInByte;
        private final long mAmountDownload;
        private final SerializableJSONArray mLabels;
        private final SerializableJSONArray mScreenShots;
        private final String mLongDesc;

        /**
         * Missing strings become "" (optString("detail") also yields "" in org.json). versionCode,
         * size and downloadTimes default to 0. "tags" and "imgs" are wrapped so they stay
         * serializable with the action.
         */
        TargetApk(JSONObject appInfo) {
            super(ACTION_DOWNLOAD_INSTALL_APK);
            mPkgName = appInfo.optString("pkg", "");
            mVersionCode = appInfo.optInt("versionCode", 0);
            mAppIcon = appInfo.optString("icon", "");
            mApkMd5 = appInfo.optString("md5", "");
            mApkUrl = appInfo.optString("downloadUrl", "");
            mAppName = appInfo.optString("appName", "");
            mShortDesc = appInfo.optString("description", "");
            mSizeInByte = appInfo.optLong("size");
            mAmountDownload = appInfo.optLong("downloadTimes");
            mLabels = SerializableJSONArray.fromJSONObject(appInfo, "tags");
            mScreenShots = SerializableJSONArray.fromJSONObject(appInfo, "imgs");
            mLongDesc = appInfo.optString("detail");
        }

        public String getIconUrl() {
            return mAppIcon;
        }

        public long getSizeInByte() {
            return mSizeInByte;
        }

        @Override
        public int getActionText() {
            // Installation is checked on every call, so the label switches from download to play
            // once the package appears.
            return isAppInstalled() ? ResUtils.getString("m4399ad_action_play")
                                    : ResUtils.getString("m4399ad_action_download_immediately");
        }

        @Override
        public Bundle toBundle() {
            Bundle bundle = new Bundle();
            bundle.putString("packageName", mPkgName);
            bundle.putString("appName", mAppName);
            bundle.putString("iconPath", mAppIcon);
            bundle.putString("fileMD5", mApkMd5);
            bundle.putString("downloadUrl", mApkUrl);
            bundle.putString("KEY_BUNDLE_NORMAL_URL", mApkUrl);
            bundle.putString("KEY_BUNDLE_PACKAGE_NAME", mPkgName);
            return bundle;
        }

        public String getAppName() {
            return mAppName;
        }

        @Override
        @NonNull
        public String toString() {
            return "TargetApk{" + "mPkgName='" + mPkgName + '\'' + ", mVersionCode=" + mVersionCode
                    + ", mAppIcon='" + mAppIcon + '\'' + ", mApkMd5='" + mApkMd5 + '\''
                    + ", mApkUrl='" + mApkUrl + '\'' + ", mAppName='" + mAppName + '\''
                    + ", mSizeInByte=" + mSizeInByte + ", mAmountDownload=" + mAmountDownload
                    + ", mLabels=" + mLabels + ", mScreenShots=" + mScreenShots + ", mLongDesc='"
                    + mLongDesc + '\'' + '}';
        }

        public String getAppIcon() {
            return mAppIcon;
        }

        /**
         * Passes both the package name and the version code, so whether an older installed version
         * counts is decided by PackageUtils.
         */
        public boolean isAppInstalled() {
            return PackageUtils.isInstalled(mPkgName, mVersionCode);
        }

        public SerializableJSONArray getLabels() {
            return mLabels;
        }

        public SerializableJSONArray getScreenShots() {
            return mScreenShots;
        }

        public String getLongDesc() {
            return mLongDesc;
        }

        public long getAmountDownload() {
            return mAmountDownload;
        }

        @Override
        public void onAction(Context context, Tracker tracker) {
            if (isAppInstalled()) {
                AppLauncher launcher = new AppLauncher();
                Result result = launcher.launchApp(context, mPkgName);
                if (!result.isSuccess()) {
                    Toast.makeText(context, result.getMessage(), Toast.LENGTH_SHORT).show();
                }
                return;
            }
            new ApkDownloader().download(context, toBundle(), tracker);
        }

        @Override
        public ActionType getActionType() {
            // Re-evaluated on each call, like getActionText, so Play and Download follow the
            // current install state.
            return isAppInstalled() ? ActionType.Play : ActionType.Download;
        }

        @Override
        public void inflate(ViewGroup container) {
            new AdInflater().inflate(this, container);
        }
    }

    public static class TargetMiniGame extends AdAction {
        private static final long serialVersionUID = 6997086236703203474L;

        private final String mGameId;
        private final String mGameName;
        private final String mIconUrl;

        /**
         * Missing keys default to "". The game id feeds launchMiniGame, and the name and icon are
         * for display.
         */
        TargetMiniGame(JSONObject miniGameInfo) {
            super(ACTION_LAUNCH_MINIGAME);
            mGameId = miniGameInfo.optString("gameId", "");
            mGameName = miniGameInfo.optString("gameName", "");
            mIconUrl = miniGameInfo.optString("icon", "");
            mShortDesc = miniGameInfo.optString("description", "");
        }

        public String getGameIcon() {
            return mIconUrl;
        }

        public String getGameName() {
            return mGameName;
        }

        public String getGameDesc() {
            return mShortDesc;
        }

        @Override
        public int getActionText() {
            return ResUtils.getString("m4399ad_action_play");
        }

        @Override
        public Bundle toBundle() {
            // Always empty, because onAction launches the game from mGameId rather than from a
            // bundle.
            return new Bundle();
        }

        @Override
        public void onAction(Context context, Tracker tracker) {
            AppLauncher launcher = new AppLauncher();
            Result result = launcher.launchMiniGame(context, mGameId);
            if (!result.isSuccess()) {
                // the mini game host is not available, offer the game center download page
                if (result.getCode() == AppLauncher.CODE_NO_MINIGAME_HOST) {
                    new SimpleWebviewDialog(context, URL_GAME_CENTER_DOWNLOAD).show();
                } else {
                    Toast.makeText(context, result.getMessage(), Toast.LENGTH_SHORT).show();
                }
            }
        }

        @Override
        public ActionType getActionType() {
            return ActionType.Play;
        }

        @Override
        public void inflate(ViewGroup container) {
            new AdInflater().inflate(this, container);
        }
    }

    /**
     * The application context is not an Activity, so FLAG_ACTIVITY_NEW_TASK is needed to start the
     * viewer from it. Any exception, such as no app handling the URI, is logged and shown as a
     * generic failure toast instead of propagating.
     */
    private static void doSysAction(Uri uri) {
        try {
            Intent action = new Intent(Intent.ACTION_VIEW, uri);
            action.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            SdkContext.getAppContext().startActivity(action);
        } catch (Exception e) {
            SdkLogger.error("Execute intent action failed: %s", e.getMessage());
            Toast.makeText(SdkContext.getAppContext(),
                           ResUtils.getString("m4399ad_message_exe_action_failed"),
                           Toast.LENGTH_SHORT).show();
        }
    }

}
