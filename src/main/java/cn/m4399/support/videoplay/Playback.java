package cn.m4399.support.videoplay;

/**
 * A video's playback, as its listener sees it.
 */
public interface Playback {
    boolean isPrepared();
}
