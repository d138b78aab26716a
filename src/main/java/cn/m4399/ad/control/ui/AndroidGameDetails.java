/*
 * Detail page for the app promoted by a video ad's material. onCreate reads the VideoMaterial from
 * the "ad_material" intent extra, and the start of the enter transition fills the views and binds
 * the buttons. Up to five screenshot thumbnails open a full-screen ViewPager gallery at the tapped
 * position. The gallery is set up on first use and its indicator follows the selected page. Back
 * first closes an open gallery; otherwise it hides the content and runs the exit transition. The
 * close control goes through that same back handling.
 */
package cn.m4399.ad.control.ui;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.m4399.ad.model.action.AdAction;
import cn.m4399.ad.model.material.VideoMaterial;
import cn.m4399.support.ResourceUtils;
import cn.m4399.support.SdkContext;
import cn.m4399.support.ViewInflater;
import cn.m4399.support.serialize.SerializableJSONArray;
import cn.m4399.support.transition.Transitions;

import com.android.volley.toolbox.NetworkImageView;

import org.json.JSONArray;

public class AndroidGameDetails extends FragmentActivity {
    /**
     * Package-private so the nested click listener can run the ad action on it; set in onCreate.
     */
    VideoMaterial material;

    private ViewPager screenshotGallery;
    /**
     * Screenshot URLs read by the thumbnails, the gallery adapter, the indicator total and the
     * margin rule; set in bindViewData.
     */
    private SerializableJSONArray screenshots;

    /**
     * Bind the data of ad action.
     */
    final void bindViewData() {
        // Assumes the material's action is a TargetApk.
        AdAction.TargetApk action = (AdAction.TargetApk) material.getAdAction();
        screenshots = action.getScreenShots();

        NetworkImageView icon = (NetworkImageView) findViewById(ResourceUtils.getViewId("m4399ad_id_iv_target_icon"));
        icon.setImageUrl(action.getIconUrl(), SdkContext.getImageLoader());

        TextView appName = (TextView) findViewById(ResourceUtils.getViewId("m4399ad_id_tv_target_name"));
        appName.setText(action.getAppName());

        TextView description = (TextView) findViewById(ResourceUtils.getViewId("m4399ad_id_tv_target_desc"));
        description.setText(action.getLongDesc());

        TextView sizeinfo = (TextView) findViewById(ResourceUtils.getViewId("m4399ad_id_tv_target_apk_size"));
        // Bytes become MiB for the format, e.g. 52428800 / 1048576 = 50.0.
        sizeinfo.setText(getString(ResourceUtils.getStringId("m4399ad_fmt_target_apk_size"),
                action.getSizeInByte() / (1024f * 1024f)));

        long downloadAmount = action.getAmountDownload();
        TextView downloads = (TextView) findViewById(ResourceUtils.getViewId("m4399ad_id_tv_target_download_amount"));
        downloads.setText(formatDownloadAmount(downloadAmount));

        JSONArray labels = action.getLabels();
        LinearLayout labelsContainer = (LinearLayout) findViewById(ResourceUtils.getViewId("m4399ad_id_ll_target_labels_container"));
        // One label view per entry, each with the same right margin, the last one included.
        for (int i = 0; i < labels.length(); i++) {
            String label = labels.optString(i);
            TextView view = (TextView) inflateView(ResourceUtils.getLayoutId("m4399ad_tv_target_label"));
            view.setText(label);

            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.rightMargin = getDimensionPixelSize(ResourceUtils.getDimenId("m4399ad_iv_target_label_margin"));
            labelsContainer.addView(view, params);
        }

        LinearLayout screenshotsContainer = (LinearLayout) findViewById(ResourceUtils.getViewId("m4399ad_id_ll_target_screenshot_container"));
        // With no screenshots the thumbnail strip is removed from the layout entirely.
        if (0 != screenshots.length()) {
            // Thumbnails stop at five, while the gallery pages through every screenshot; index i
            // is passed so a tap opens the gallery at that same picture.
            for (int i = 0; i < screenshots.length() && i < 5; i++) {
                String thumbnail = screenshots.optString(i);
                NetworkImageView target = (NetworkImageView) inflateView(ResourceUtils.getLayoutId("m4399ad_iv_target_screenshot_thumbnail"));
                target.setImageUrl(thumbnail, SdkContext.getImageLoader());
                target.setOnClickListener(new ScreenshotClickListener(this, i));

                LinearLayout.LayoutParams params = createScreenshotLayoutParams(i);
                screenshotsContainer.addView(target, params);
            }
        } else {
            screenshotsContainer.setVisibility(View.GONE);
        }

        TextView descTitle = (TextView) findViewById(ResourceUtils.getViewId("m4399ad_id_tv_target_desc_title"));
        descTitle.setText(ResourceUtils.getStringId("m4399ad_target_desc_title"));
        TextView descContent = (TextView) findViewById(ResourceUtils.getViewId("m4399ad_id_tv_target_desc"));
        // Html.fromHtml turns markup in the long description into styled text.
        descContent.setText(Html.fromHtml(action.getLongDesc()));

        findViewById(ResourceUtils.getViewId("m4399ad_id_btn_ad_action")).setVisibility(View.VISIBLE);
    }

    /**
     * Hide the screenshot gallery component.
     */
    final void hideScreenshotGallery() {
        // The container is set to GONE; isGalleryVisible reads this state.
        findViewById(ResourceUtils.getViewId("m4399ad_id_fl_target_screenshot_container"))
                .setVisibility(View.GONE);
        screenshotGallery.startAnimation(
                AnimationUtils.loadAnimation(SdkContext.getAppContext(), ResourceUtils.getAnimId("m4399ad_anim_fade_out"))
        );
    }

    /**
     * Bind the action button, which will jump to the target action.
     */
    final void bindActionButton() {
        findViewById(ResourceUtils.getViewId("m4399ad_id_close_page_or_dialog"))
                .setOnClickListener(new CloseClickListener(this));

        Button action = (Button) findViewById(ResourceUtils.getViewId("m4399ad_id_btn_ad_action"));
        // The button label comes from the ad action, so it matches what onAdAction will do.
        action.setText(material.getAdAction().getActionText());
        findViewById(ResourceUtils.getViewId("m4399ad_id_btn_ad_action")).setOnClickListener(new ActionClickListener(this));
    }

    private boolean isGalleryVisible() {
        // Whether the gallery is open depends only on its container's visibility, so hide and show
        // must keep that visibility in step.
        return findViewById(ResourceUtils.getViewId("m4399ad_id_fl_target_screenshot_container"))
                .getVisibility() == View.VISIBLE;
    }

    private void updateScreenshotIndicator(int position) {
        TextView indicator = (TextView) findViewById(ResourceUtils.getViewId("m4399ad_id_target_screenshot_indicator"));
        // Positions are zero-based, so page 0 of 7 screenshots is shown with the values 1 and 7.
        indicator.setText(
                getString(ResourceUtils.getStringId("m4399ad_fmt_target_gallery_indicator"), position + 1, screenshots.length())
        );
    }

    private void showScreenshotGallery(int position) {
        findViewById(ResourceUtils.getViewId("m4399ad_id_fl_target_screenshot_container"))
                .setVisibility(View.VISIBLE);
        // false jumps straight to the page without a smooth scroll.
        screenshotGallery.setCurrentItem(position, false);

        screenshotGallery.startAnimation(
                AnimationUtils.loadAnimation(SdkContext.getAppContext(), ResourceUtils.getAnimId("m4399ad_anim_fade_in"))
        );
        updateScreenshotIndicator(position);
    }

    /**
     * Open the screenshot gallery component.
     *
     * @param position The screenshot to open at
     */
    final void openScreenshotGallery(int position) {
        // The adapter and page listener are attached once; later opens only move and show the
        // existing pager.
        if (null == screenshotGallery) {
            screenshotGallery = (ViewPager) findViewById(ResourceUtils.getViewId("m4399ad_id_target_screenshot_gallery"));
            screenshotGallery.setAdapter(new ScreenshotAdapter());
            screenshotGallery.addOnPageChangeListener(new PageChangeListener());
        }
        showScreenshotGallery(position);
    }

    @Override
    public void onBackPressed() {
        // Back while the gallery is open only closes the gallery and keeps the page.
        if (isGalleryVisible()) {
            hideScreenshotGallery();
            return;
        }

        // Content and close control are hidden before the 150 ms exit transition runs.
        findViewById(ResourceUtils.getViewId("m4399ad_id_ll_detail_content")).setVisibility(View.INVISIBLE);
        findViewById(ResourceUtils.getViewId("m4399ad_id_close_page_or_dialog")).setVisibility(View.INVISIBLE);
        Transitions.exit(this, 150L);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFormat(PixelFormat.TRANSLUCENT);
        setContentView(ResourceUtils.getLayoutId("m4399ad_fragment_target_details"));
        material = (VideoMaterial) getIntent().getSerializableExtra("ad_material");
        // The views stay unbound until the enter animation starts, because TransitionStarter binds
        // them then.
        Transitions.enter(this, 200L, new TransitionStarter(this));
    }

    private int getDimensionPixelSize(int id) {
        return ResourceUtils.getResources().getDimensionPixelSize(id);
    }

    private View inflateView(int id) {
        // Inflated without a parent; callers supply layout params when adding the view.
        return ViewInflater.getInflator().inflate(id, null, false);
    }

    private String formatDownloadAmount(long amount) {
        String msg;
        // Counts below 10000 are shown as they are; larger ones go to the 10k format in units of
        // ten thousand, e.g. 123456 becomes 12.3456.
        if (amount < 10_000) {
            msg = getString(ResourceUtils.getStringId("m4399ad_fmt_target_download_amount_1"), amount);
        } else {
            msg = getString(ResourceUtils.getStringId("m4399ad_fmt_target_download_amount_10k"), amount / 10_000D);
        }
        return msg;
    }

    private LinearLayout.LayoutParams createScreenshotLayoutParams(int index) {
        int width = getDimensionPixelSize(ResourceUtils.getDimenId("m4399ad_iv_target_screenshot_width"));
        int height = getDimensionPixelSize(ResourceUtils.getDimenId("m4399ad_iv_target_screenshot_height"));
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, height);

        // The check uses the full screenshot count, e.g. with 8 screenshots only index 7 would
        // skip the margin, so all five thumbnails shown keep theirs.
        if (index != screenshots.length() - 1) {
            params.rightMargin = getDimensionPixelSize(ResourceUtils.getDimenId("m4399ad_iv_target_screenshot_margin"));
        }

        return params;
    }

    /**
     * The close control leaves the page as back does.
     */
    private static class CloseClickListener implements View.OnClickListener {
        private final AndroidGameDetails page;

        CloseClickListener(AndroidGameDetails page) {
            this.page = page;
        }

        @Override
        public void onClick(View v) {
            // Closing goes through onBackPressed, so an open gallery closes before the page does.
            page.onBackPressed();
        }
    }

    /**
     * The action button runs the ad's action.
     */
    private static class ActionClickListener implements View.OnClickListener {
        private final AndroidGameDetails page;

        ActionClickListener(AndroidGameDetails page) {
            this.page = page;
        }

        @Override
        public void onClick(View v) {
            page.material.onAdAction(page);
        }
    }

    /**
     * Binds the page's content as its enter transition starts.
     */
    private static class TransitionStarter extends AnimatorListenerAdapter {
        private final AndroidGameDetails page;

        TransitionStarter(AndroidGameDetails page) {
            this.page = page;
        }

        @Override
        public void onAnimationStart(Animator animation) {
            page.bindViewData();
            page.bindActionButton();
        }
    }

    /**
     * A thumbnail opens the gallery at its own screenshot.
     */
    private static class ScreenshotClickListener implements View.OnClickListener {
        private final AndroidGameDetails page;
        private final int index;

        ScreenshotClickListener(AndroidGameDetails page, int index) {
            this.page = page;
            this.index = index;
        }

        @Override
        public void onClick(View v) {
            page.openScreenshotGallery(index);
        }
    }

    /**
     * A tap on a gallery page closes the gallery.
     */
    private class OverallClickListener implements View.OnClickListener {

        OverallClickListener(PagerAdapter adapter) {
        }

        @Override
        public void onClick(View v) {
            hideScreenshotGallery();
        }
    }

    private class PageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int position) {
            // The indicator is updated on each swipe, not only when the gallery opens.
            AndroidGameDetails.this.updateScreenshotIndicator(position);
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }
    }

    class ScreenshotAdapter extends PagerAdapter {

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            // Each page is inflated fresh, added to the container and returned as its own key,
            // which isViewFromObject matches by identity.
            NetworkImageView screenShot = (NetworkImageView) inflateView(ResourceUtils.getLayoutId("m4399ad_iv_target_screenshot_overall"));
            screenShot.setImageUrl(screenshots.optString(position), SdkContext.getImageLoader());
            screenShot.setOnClickListener(new OverallClickListener(this));
            container.addView(screenShot);
            return screenShot;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup collection, int position, @NonNull Object view) {
            // Removing the view on destroy keeps only the pages the pager holds attached.
            collection.removeView((View) view);
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            return view == object;
        }

        @Override
        public int getCount() {
            // The count covers all screenshots, not just the five thumbnails.
            return screenshots.length();
        }
    }

}
