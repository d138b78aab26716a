package cn.m4399.ad.advert;

import cn.m4399.ad.api.AdCloseMode;
import cn.m4399.ad.api.AdRequest;
import cn.m4399.ad.api.Advert;
import cn.m4399.ad.model.material.AdMaterial;

import java.io.Serializable;

/**
 * What an ad is to be: its unit id, request and close mode. Once its material is loaded, it
 * incubates the ad.
 */
public abstract class AdArchetype implements Serializable {
    private static final long serialVersionUID = 1L;

    protected AdCloseMode mAdCloseMode;
    private String mUnitId;
    private AdRequest mRequest;
    private boolean mPreloadable;

    public abstract Advert incubate(AdMaterial material);

    public AdArchetype withUnitId(String unitId) {
        mUnitId = unitId;
        return this;
    }

    public AdArchetype withRequest(AdRequest request) {
        mRequest = request;
        return this;
    }

    public AdArchetype withCloseMode(AdCloseMode closeMode) {
        mAdCloseMode = closeMode;
        return this;
    }

    /**
     * Whether the loader also preloads the ad's video.
     */
    public AdArchetype withPreloadable(boolean preloadable) {
        mPreloadable = preloadable;
        return this;
    }

    public String getUnitId() {
        return mUnitId;
    }

    public AdRequest getRequest() {
        return mRequest;
    }

    public AdCloseMode getAdCloseMode() {
        return mAdCloseMode;
    }

    public boolean isPreloadable() {
        return mPreloadable;
    }
}
