package cn.m4399.ad.model.material;

import cn.m4399.support.SdkLogger;
import cn.m4399.support.videoplay.MPlayerException;
import cn.m4399.support.videoplay.VideoPlayer;

import java.util.HashMap;
import java.util.Map;

/**
 * Players prepared ahead of showing, one per video url; the player screen takes them over.
 */
public final class VideoPreloader {
    private static final Map<String, VideoPlayer> players = new HashMap<>();

    private VideoPreloader() {
    }

    public static synchronized void preload(String videoUrl) {
        if (players.containsKey(videoUrl)) {
            return;
        }
        try {
            VideoPlayer player = new VideoPlayer();
            player.setDataSource(videoUrl);
            player.prepare();
            players.put(videoUrl, player);
        } catch (MPlayerException e) {
            SdkLogger.e("Preload video failed: %s", e.getMessage());
        }
    }

    /**
     * The player preloaded for the url, handed over once; null when there is none.
     */
    public static synchronized VideoPlayer getPreloadedPlayer(String videoUrl) {
        return players.remove(videoUrl);
    }
}
