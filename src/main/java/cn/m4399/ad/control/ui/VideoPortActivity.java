package cn.m4399.ad.control.ui;

/**
 * The video screen in portrait; the manifest gives each of the two its orientation.
 */
public class VideoPortActivity extends VideoLandActivity {
}
