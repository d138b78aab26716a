/*
 * Plays a video ad inside a fragment. It reads the material and archetype from its arguments,
 * inflates the ad view, and starts a preloaded or new player on the content surface. Player
 * callbacks drive the flow. A start hides the preview and loader, fires the impression callbacks
 * once and starts a one-second countdown. The countdown reaching zero, or the player completing,
 * marks the ad completed once. Closing goes through the close button or the back key, which may
 * first show a quit dialog that pauses playback until it is cancelled or confirmed. Ad events go
 * both to the material and to the global listener held by AdContext, which is cleared when the ad
 * finishes or the fragment is destroyed.
 */
package cn.m4399.ad.control.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.media.AudioManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import cn.m4399.ad.core.AdContext;
import cn.m4399.ad.core.config.OptionsBinder;
import cn.m4399.ad.core.render.VideoRenderer;
import cn.m4399.ad.advert.AdArchetype;
import cn.m4399.ad.api.AdListener;
import cn.m4399.ad.api.VideoAdListener;
import cn.m4399.ad.model.material.VideoMaterial;
import cn.m4399.ad.model.material.VideoPreloader;
import cn.m4399.support.DeviceUtils;
import cn.m4399.support.ResourceFinder;
import cn.m4399.support.SdkContext;
import cn.m4399.support.SdkLogger;
import cn.m4399.support.transition.EasyTransition;
import cn.m4399.support.transition.EasyTransitionOptions;
import cn.m4399.support.videoplay.MPlayerException;
import cn.m4399.support.videoplay.PlayStateListener;
import cn.m4399.support.videoplay.Playback;
import cn.m4399.support.videoplay.SurfaceDisplay;
import cn.m4399.support.videoplay.VideoPlayer;
import cn.m4399.support.videoplay.VideoThumbnails;

public class NormalVideoPlayer extends Fragment implements PlayStateListener, View.OnClickListener, BackPressHandler {
    View rootView;

    /**
     * The media player to play video.
     */
    private VideoPlayer player;
    private VolumeController volumeController;
    private VideoCountdown timer;
    private ProgressBar loadIndicator;

    private VideoMaterial material;
    private AdArchetype archetype;

    private SurfaceView videoSurface;

    /**
     * Set on the first play start and on the first completion. They make the impression and
     * completion callbacks fire at most once, even when the player or the countdown reports them
     * again.
     */
    private boolean playStarted;
    private boolean playCompleted;

    /**
     * Quit dialog from showQuitDialog; null when none has been made or after dismissDialog.
     */
    Dialog mDialog;

    /**
     * Created in startPlayback; the constructor needs videoSurface already looked up, because
     * bindKeyListener attaches to it.
     */
    class VolumeController {
        final AudioManager audioManager = (AudioManager) SdkContext.getAppContext()
                .getSystemService(Context.AUDIO_SERVICE);
        float mMaxVolume;

        VolumeController() {
            this.initVolume();
            this.bindKeyListener();
        }

        private void initVolume() {
            if (this.audioManager != null) {
                // 获取最大音量
                this.mMaxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
                // 获取当前音量
                int currentVolume = this.audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
                // Music volume is forced to zero when the system stream is silent; otherwise it is
                // set to its current level and so left unchanged.
                boolean mute = (audioManager.getStreamVolume(AudioManager.STREAM_SYSTEM) == 0);
                SdkLogger.v("*****************: %s, %s, %s", mute, mMaxVolume, currentVolume);

                this.audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, mute ? 0 : currentVolume, 0);
            }
        }

        void setSoundEnabled(boolean enabled) {
            // enable
            if (enabled) {
                // Float division because mMaxVolume is a float: music at 6 of a maximum 15 gives
                // 0.4 for both channels, so the player follows the device's music volume.
                float percent = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC) / mMaxVolume;
                player.setVolume(percent, percent);
            } else {
                // disable
                player.setVolume(0, 0);
            }
        }

        void bindKeyListener() {
            videoSurface.setOnKeyListener(new View.OnKeyListener() {

                @Override
                public boolean onKey(View v, int keyCode, KeyEvent event) {
                    switch (keyCode) {
                        case KeyEvent.KEYCODE_BACK:
                            break;
                    }
                    return false;
                }
            });
        }
    }

    /**
     * Counts whole seconds down on the main thread and ends the ad when it reaches zero,
     * independent of whether the player has reported completion.
     */
    class VideoCountdown {
        TextView timerView;
        int remainingSeconds;
        Handler mHandler = new Handler(Looper.getMainLooper());
        final Runnable mRunnable = new Runnable() {
            @Override
            public void run() {
                // Each tick runs one second after it was posted: decrement, show, then either
                // reschedule or finish. Removing before posting keeps at most one tick pending.
                --remainingSeconds;
                timerView.setText(format(remainingSeconds));

                if (remainingSeconds > 0) {
                    mHandler.removeCallbacks(mRunnable);
                    mHandler.postDelayed(mRunnable, 1000);
                } else {
                    // At zero the ad is treated as fully watched, even if the player has not
                    // reported completion yet.
                    finishPlayback();
                }
            }
        };

        VideoCountdown(TextView timerView, int duration) {
            this.timerView = timerView;
            // Integer division drops the fraction: a 15500 ms video counts down from 15 seconds.
            this.remainingSeconds = duration / 1000;
        }

        private String format(int seconds) {
            return ResourceFinder.getString(ResourceFinder.findString("m4399ad_fmt_video_duration"), seconds);
        }

        /**
         * After this the handler is null, so no other countdown method may be called.
         */
        void onDestroy() {
            this.removeCallbacks();
            this.mHandler = null;
            this.timerView = null;
        }

        void onPause() {
            this.removeCallbacks();
        }

        /**
         * Continues from the remaining seconds; the next tick comes a full second after resuming.
         */
        void onResume() {
            this.removeCallbacks();
            mHandler.postDelayed(mRunnable, 1000);
        }

        /**
         * Called on every play start; it restarts ticking from the current remaining seconds
         * rather than resetting them.
         */
        void onStart() {
            this.removeCallbacks();
            this.showTimer();
            mHandler.postDelayed(mRunnable, 1000);
        }

        /**
         * The delayed hide is posted on the same handler, so a later removeCallbacks from pause or
         * destroy drops it and the timer stays visible.
         */
        void onVideoPlayCompleted() {
            remainingSeconds = 0;
            timerView.setText(format(remainingSeconds));

            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    timerView.setVisibility(View.GONE);
                }
            }, 1000);
        }

        boolean hasTimeLeft() {
            return remainingSeconds > 0;
        }

        /**
         * The null token removes every pending message on this handler, including the delayed hide
         * from onVideoPlayCompleted, not only the tick.
         */
        void removeCallbacks() {
            this.mHandler.removeCallbacks(mRunnable);
            this.mHandler.removeCallbacksAndMessages(null);
        }

        /**
         * Updates the timer view first, then marks the whole ad completed on the fragment.
         */
        void finishPlayback() {
            onVideoPlayCompleted();
            NormalVideoPlayer.this.onVideoPlayCompleted();
        }

        void showTimer() {
            timerView.setVisibility(View.VISIBLE);
            timerView.setText(format(remainingSeconds));
        }
    }

    /**
     * Runs only while the activity is alive. Showing the dialog pauses the fragment's player and
     * countdown. Cancel resumes them; confirm dismisses the dialog and finishes the ad and the
     * activity.
     */
    private void showQuitDialog() {
        if (DeviceUtils.isActivityAlive(getActivity())) {
            View dialogView = LayoutInflater.from(getActivity())
                    .inflate(ResourceFinder.findLayout("m4399ad_dialog_quit_video_alert"), null);

            int width = getActivity().getResources()
                    .getDimensionPixelOffset(ResourceFinder.findDimen("m4399ad_video_dialog_width"));
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(width, FrameLayout.LayoutParams.WRAP_CONTENT);

            mDialog = new Dialog(getActivity(), ResourceFinder.findStyle("m4399ad.Dialog.Alert"));
            mDialog.setContentView(dialogView, layoutParams);
            mDialog.show();
            mDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    onResume();
                }
            });
            // Paused after the dialog is up, so the dialog check in onResume keeps the video
            // stopped while it shows.
            onPause();
            dialogView.findViewById(ResourceFinder.findId("m4399ad_id_alert_sure"))
                    .setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            mDialog.dismiss();
                            finishAd();
                        }
                    });
            dialogView.findViewById(ResourceFinder.findId("m4399ad_id_alert_cancel"))
                    .setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            mDialog.cancel();
                        }
                    });
        }
    }

    private void initLoadIndicator() {
        loadIndicator = (ProgressBar) rootView.findViewById(ResourceFinder.findId("m4399ad_psb_video_load_indicator"));
        // Below Lollipop the indeterminate drawable is tinted white with a colour filter.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            loadIndicator.getIndeterminateDrawable()
                    .setColorFilter(ResourceFinder.getColor(android.R.color.white), PorterDuff.Mode.SRC_IN);
        }

        // The preview thumbnail stays visible until the first play start hides it.
        loadPreviewImage();
    }

    /**
     * 初始化倒计时管理器
     */
    private void initTimer() {
        TextView timerView = (TextView) rootView.findViewById(ResourceFinder.findId("m4399ad_id_tv_video_timer"));
        timer = new VideoCountdown(timerView, material.getDuration());
    }

    /**
     * 播放状态检查
     */
    private void postPlayStartCheck() {
        rootView.postDelayed(new Runnable() {
            @Override
            public void run() {
            }
        }, 500);
    }

    /**
     * True only when both objects are present. A wrong type or bad serialised data is caught and
     * logged, and the method returns false.
     */
    private boolean loadArguments() {
        if (getArguments() != null) {
            try {
                material = (VideoMaterial) getArguments().getSerializable("ad_material");
                archetype = (AdArchetype) getArguments().getSerializable("ad_archetype");

                return material != null && archetype != null;
            } catch (Exception e) {
                e.printStackTrace();
                SdkLogger.e("Retrieve data from intent failed: %s", e.getMessage());
            }
        }
        return false;
    }

    private boolean isDialogShowing() {
        return mDialog != null && mDialog.isShowing();
    }

    private boolean isSdkInited() {
        return AdContext.getInstance().isInited();
    }

    /* package */final void finishAd() {
        // Reports dismissal before clearing the global listener, then ends the hosting activity.
        // Callbacks after this go to a fresh default listener.
        getVideoAdListener().onAdDismissed();
        clearAdListener();
        if (getActivity() != null) {
            getActivity().finish();
        }
    }

    private void loadPreviewImage() {
        Bitmap bitmap = VideoThumbnails.getThumbnail(material.getVideoUrl());
        if (bitmap != null) {
            ImageView preview = (ImageView) rootView.findViewById(ResourceFinder.findId("m4399ad_id_video_preview"));
            preview.setImageBitmap(bitmap);
            preview.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Falls back to a new default VideoAdListener so callers never check for null. A registered
     * listener must be a VideoAdListener, or the cast throws.
     */
    private VideoAdListener getVideoAdListener() {
        AdListener listener = AdContext.getInstance().getAdListener();
        return listener == null ? new VideoAdListener() : (VideoAdListener) listener;
    }

    private void clearAdListener() {
        AdContext.getInstance()
                .setAdListener(null);
    }

    /**
     * Confirmation is needed only when the close mode forbids immediate closing and the countdown
     * has seconds left. Once the countdown ends, closing is immediate.
     */
    private boolean needConfirmClose() {
        return !archetype.getAdCloseMode().immediateClosable() && timer.hasTimeLeft();
    }

    /**
     * Always drops the reference, so isDialogShowing reports false afterwards.
     */
    private void dismissDialog() {
        if (isDialogShowing()) {
            mDialog.dismiss();
        }
        mDialog = null;
    }

    private void startPlayback() throws MPlayerException {
        String videoUrl = material.getVideoUrl();
        // Made first, so the sound toggle works even when the video cannot be played.
        volumeController = new VolumeController();

        // A preloaded player already has its data source, so only the display is attached;
        // otherwise a new player loads the URL.
        VideoPlayer preloaded = VideoPreloader.getPreloadedPlayer(videoUrl);
        SdkLogger.v("Use preload video? : %s, %s", videoUrl, preloaded != null);
        // 播放之前加入判断
        if (preloaded != null) {
            player = preloaded;
            player.setDisplay(new SurfaceDisplay(videoSurface));
        } else {
            player = new VideoPlayer();
            player.setDataSource(videoUrl);
            player.setDisplay(new SurfaceDisplay(videoSurface));
        }
        player.setPlayStateListener(this);
        // No looping, so the end of the video is reported to onPlayCompleted.
        player.setLooping(false);

        player.play();
    }

    /**
     * The click arrives on the container, so the check box is flipped by hand and its new state
     * applied to the player volume.
     */
    private void toggleSound() {
        CheckBox checkBox = (CheckBox) rootView.findViewById(ResourceFinder.findId("m4399ad_id_check_sound_control"));
        checkBox.setChecked(!checkBox.isChecked());
        volumeController.setSoundEnabled(checkBox.isChecked());
    }

    /**
     * True consumes the key. When the material is not closable, the key is consumed with no
     * action. When it is closable and needs no confirmation, dismissal is reported and false lets
     * the activity finish normally. Otherwise the quit dialog is shown and the key consumed.
     */
    @Override
    public boolean onBackPressed() {
        if (material.isClosable()) {
            if (!needConfirmClose()) {
                getVideoAdListener().onAdDismissed();
                return false;
            }

            // 提示退出
            showQuitDialog();
        }

        return true;
    }

    @Override
    public void onClick(View v) {
        // Ids are looked up by name at run time, so the branches compare against ResourceFinder
        // results rather than constants.
        final int id = v.getId();
        // 关闭广告
        if (id == ResourceFinder.findId("m4399ad_id_view_close_ad")) {
            if (this.needConfirmClose()) {
                showQuitDialog();
            } else {
                finishAd();
            }
        }

        else if (id == ResourceFinder.findId("m4399ad_id_btn_ad_action")) {
            material.onAdAction(getActivity());
            material.onAdEvent(2);

            getVideoAdListener().onAdClicked();
        }

        else if (id == ResourceFinder.findId("m4399ad_id_ad_action_container_shared")) {
            material.onAdEvent(2);

            getVideoAdListener().onAdClicked();

            // For an apk action with detail view, this opens AndroidGameDetails with a
            // shared-element transition on the action container, passing the material from the
            // arguments. Otherwise the material runs its action directly.
            if (getArguments() != null && material.getAdAction().isApkType() && material.isImpressDetail()) {
                Intent it = new Intent(getActivity(), AndroidGameDetails.class);
                it.putExtra("ad_material", getArguments().getSerializable("ad_material"));
                EasyTransition.startActivity(it, EasyTransitionOptions.of(getActivity(),
                        rootView.findViewById(ResourceFinder.findId("m4399ad_id_ad_action_container_shared"))));
            } else {
                material.onAdAction(getActivity());
            }
        }

        else if (id == ResourceFinder.findId("m4399ad_id_fl_sound_control_container")) {
            toggleSound();
        }
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
            @Nullable Bundle savedInstanceState) {
        // Both failure paths report an error, finish the activity and return the default view,
        // leaving player null; the lifecycle methods below check player for that reason.
        if (!isSdkInited()) {
            getVideoAdListener().onAdError(ResourceFinder.getString("m4399ad_error_context_not_inited"));
            finishAd();
            return super.onCreateView(inflater, container, savedInstanceState);
        }

        if (!loadArguments()) {
            getVideoAdListener().onAdError(ResourceFinder.getString("m4399ad_error_video_data"));
            finishAd();
            return super.onCreateView(inflater, container, savedInstanceState);
        }

        rootView = material.inflate(this, new VideoRenderer(), new OptionsBinder(AdContext.getInstance().getAdOptions()),
                archetype);

        // The surface must be found before startPlayback, since the volume controller and the
        // display both use it.
        videoSurface = (SurfaceView) rootView.findViewById(ResourceFinder.findId("m4399ad_id_view_ad_content"));

        initTimer();

        initLoadIndicator();

        // A playback error only logs and shows a toast. The view is still returned, so the close
        // and sound controls remain usable.
        try {
            startPlayback();
        } catch (MPlayerException e) {
            e.printStackTrace();
            SdkLogger.e("Play video error: %s", e.getMessage());
            Toast.makeText(
                    SdkContext.getAppContext(),
                    ResourceFinder.findString("m4399ad_error_play_video"),
                    Toast.LENGTH_SHORT)
                    .show();
        }

        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // timer is made before startPlayback, so it exists whenever player does.
        if (player != null) {
            player.onDestroy();
            timer.onDestroy();
        }
        dismissDialog();
        clearAdListener();
    }

    @Override
    public void onPause() {
        super.onPause();
        // No player when the arguments or the SDK were missing and the screen is finishing.
        if (player != null) {
            player.onPause();
            timer.onPause();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // No resume after completion or while the quit dialog is up. The countdown resumes only
        // once the player is prepared; before that, onPlayStarted starts it.
        if (player != null && !playCompleted && !isDialogShowing()) {
            player.onResume();
            if (player.isPrepared()) {
                timer.onResume();
            }
        }
    }

    /**
     * Can run on each play start. The label is shown each time, but the impression events and
     * start callbacks fire only on the first.
     */
    private void onVideoPlayStart() {
        postPlayStartCheck();

        TextView adLabel = (TextView) rootView.findViewById(ResourceFinder.findId("m4399ad_id_tv_ad_label"));
        if (adLabel != null) {
            adLabel.setVisibility(View.VISIBLE);
        }

        if (!playStarted) {
            playStarted = true;
            material.onAdEvent(1);
            material.onAdEvent(20);
            getVideoAdListener().onAdImpressed();
            getVideoAdListener().onVideoPlayStart();
        }
    }

    /**
     * Reached from the countdown or the player. The dialog is closed every time; the completion
     * event and callback fire only once.
     */
    private void onVideoPlayCompleted() {
        dismissDialog();

        if (!playCompleted) {
            playCompleted = true;
            // 视频播放完成
            material.onAdEvent(21);

            getVideoAdListener().onVideoPlayCompleted();
        }
    }

    @Override
    public void onPlayStarted(Playback playback) {
        onVideoPlayStart();

        // A transparent background lets the video frames show, and the preview image is hidden.
        videoSurface.setBackgroundColor(Color.TRANSPARENT);
        rootView.findViewById(ResourceFinder.findId("m4399ad_id_video_preview")).setVisibility(View.GONE);

        timer.onStart();
        loadIndicator.setVisibility(View.GONE);
    }

    @Override
    public void onPlayCompleted(Playback playback) {
        // Completion from a player that never prepared is ignored. Otherwise the timer is zeroed
        // and the preview image shown again.
        if (player.isPrepared()) {
            timer.onVideoPlayCompleted();

            onVideoPlayCompleted();

            // Show preview picture if play completed
            loadPreviewImage();
        }
    }

    @Override
    public void onPlayPaused(Playback playback) {
        // Keeps the countdown in step with playback pauses.
        timer.onPause();
    }

}
