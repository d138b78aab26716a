/*
 * Handles an image ad: reads the image URL from the material's "img" object, fetches the bitmap
 * through the SDK HTTP client, and then renders it or converts it to the public Image type.
 * fillContent either fails at once with a Result or hands the request to a BitmapCallback that
 * receives both this material and the caller's callback. The bitmap and prepared flag are
 * package-private fields rather than being set in this class. transform reads the bitmap's size,
 * so it depends on a loaded bitmap.
 */
package cn.m4399.ad.model.material;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;

import cn.m4399.ad.advert.AdArchetype;
import cn.m4399.ad.advert.abs.AbsNativeAd;
import cn.m4399.ad.api.MobileAds;
import cn.m4399.ad.core.AdViewConfig;
import cn.m4399.ad.core.MaterialRenderer;
import cn.m4399.support.ResUtils;
import cn.m4399.support.Result;
import cn.m4399.support.ResultCallback;
import cn.m4399.support.SdkContext;

import org.json.JSONObject;

public class ImageMaterial extends AdMaterial {
    private String mUrl;

    Bitmap mBitmap;
    boolean mIsPrepared;

    public ImageMaterial(JSONObject material) {
        super(material);

        // Without an "img" object mUrl stays null, and fillContent then fails its argument check.
        if (null != (material = material.optJSONObject("img"))) {
            mUrl = material.optString("url");
        }
    }

    @Override
    public boolean isPrepared() {
        return mIsPrepared;
    }

    @Override
    public void fillContent(ResultCallback<AdMaterial> callback) {
        // A null or empty URL fails immediately with code 18 and this material, and no request is
        // sent.
        if (!checkArgs()) {
            callback.onResult(new Result<>(18,
                                           false,
                                           ResUtils.getString("m4399ad_error_fill_img_content"),
                                           this));
            return;
        }
        SdkContext.getHttpClient().get(mUrl, new BitmapCallback(this, callback));
    }

    public Bitmap getImage() {
        return mBitmap;
    }

    @Override
    public MobileAds.Native.MaterialType getDescriptor() {
        return MobileAds.Native.MaterialType.Image;
    }

    @Override
    public AbsNativeAd.NativeMaterial transform() {
        // Width and height come from the bitmap itself, so mBitmap must already hold the
        // downloaded image.
        return new MobileAds.Native.Image(mUrl, mBitmap.getWidth(), mBitmap.getHeight(), mBitmap);
    }

    @Override
    public View inflate(View.OnClickListener listener, MaterialRenderer renderer,
                        AdViewConfig config, AdArchetype archetype) {
        return renderer.render(listener, this, config, archetype.getAdCloseMode());
    }

    private boolean checkArgs() {
        return !TextUtils.isEmpty(mUrl);
    }
}
