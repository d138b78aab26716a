/*
 * Volley's listener pair for one image fetch. On success it stores the bitmap in the material and
 * marks it prepared before calling back; on error it calls back with the material still
 * unprepared.
 */
package cn.m4399.ad.model.material;

import android.graphics.Bitmap;

import cn.m4399.support.ResUtils;
import cn.m4399.support.Result;
import cn.m4399.support.ResultCallback;

import com.android.volley.Response;
import com.android.volley.VolleyError;

/**
 * Puts a fetched image into its material and tells the fill's callback; a failed fetch gives
 * code 18.
 */
class BitmapCallback implements Response.Listener<Bitmap>, Response.ErrorListener {
    private final ImageMaterial material;
    private final ResultCallback<AdMaterial> callback;

    BitmapCallback(ImageMaterial material, ResultCallback<AdMaterial> callback) {
        this.material = material;
        this.callback = callback;
    }

    @Override
    public void onResponse(Bitmap bitmap) {
        // Set before the callback, so the listener sees a ready material.
        material.mBitmap = bitmap;
        material.mIsPrepared = true;
        callback.onResult(new Result<AdMaterial>(Result.CODE_SUCCESS, true, "", material));
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        // The material is still passed, though its bitmap is not set.
        callback.onResult(new Result<AdMaterial>(18, false,
                ResUtils.getString("m4399ad_error_fill_img_content"), material));
    }
}
