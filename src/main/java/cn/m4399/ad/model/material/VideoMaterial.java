package cn.m4399.ad.model.material;

import android.text.TextUtils;

import cn.m4399.ad.api.MobileAds;
import cn.m4399.support.ResUtils;
import cn.m4399.support.Result;
import cn.m4399.support.ResultCallback;

import org.json.JSONObject;

/**
 * A rewarded video: its "video" object gives url, duration in ms, reward, closable and
 * impressDetail (whether a click opens the target's detail page).
 */
public class VideoMaterial extends AdMaterial {
    private static final long serialVersionUID = 1L;

    private final String mVideoUrl;
    private final int mDuration;
    private final double mReward;
    private final boolean mClosable;
    private final boolean mImpressDetail;
    private boolean mIsPrepared;

    public VideoMaterial(JSONObject material) {
        super(material);
        JSONObject video = material.optJSONObject("video");
        if (video == null) {
            video = new JSONObject();
        }
        mVideoUrl = video.optString("url");
        mDuration = video.optInt("duration");
        mReward = video.optDouble("reward", 0);
        mClosable = video.optBoolean("closable");
        mImpressDetail = video.optBoolean("impressDetail");
    }

    @Override
    public boolean isPrepared() {
        return mIsPrepared;
    }

    /**
     * The video streams when played, so it is ready once it has a url; code 19 when it has none.
     */
    @Override
    public void fillContent(ResultCallback<AdMaterial> callback) {
        mIsPrepared = !TextUtils.isEmpty(mVideoUrl);
        if (mIsPrepared) {
            callback.onResult(new Result<AdMaterial>(Result.CODE_SUCCESS, true, "", this));
        } else {
            callback.onResult(new Result<AdMaterial>(19, false,
                    ResUtils.getString("m4399ad_error_fill_video_content"), this));
        }
    }

    @Override
    public MobileAds.Native.MaterialType getDescriptor() {
        return MobileAds.Native.MaterialType.Video;
    }

    public String getVideoUrl() {
        return mVideoUrl;
    }

    public int getDuration() {
        return mDuration;
    }

    public double getReward() {
        return mReward;
    }

    public boolean isClosable() {
        return mClosable;
    }

    public boolean isImpressDetail() {
        return mImpressDetail;
    }
}
