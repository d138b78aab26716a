/*
 * Fetches the ad unit ids for a source key and turns up to five of them into preload prototypes.
 * loadUnitIds builds a signed relative URL and enqueues a JsonRequest that parses into
 * PreloadResponse. That response first checks the payload with isValid and then collects ids in
 * onResponse. Each PreloadPrototype carries one unit id, and its incubate builds a PreloadAdvert
 * from the prototype.
 */
package cn.m4399.ad.model.provider;

import cn.m4399.ad.advert.AdArchetype;
import cn.m4399.ad.api.Advert;
import cn.m4399.ad.core.AdRuntime;
import cn.m4399.ad.model.material.AdMaterial;
import cn.m4399.support.ResultCallback;
import cn.m4399.support.SdkLogger;
import cn.m4399.support.http.JsonRequest;
import cn.m4399.support.http.ResponseHandler;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UnitIdProvider {
    private String buildKeysUrl(String sourceKey) {
        // For example, sourceKey "abc" gives "adplan/keys?sourceKey=abc&sourceType=" followed by
        // the media's type code, and UrlSigner signs that string.
        return UrlSigner.sign(String.format("adplan/keys?sourceKey=%s&sourceType=%s", sourceKey,
                AdRuntime.getInstance().getAdMedia().getTypeCode()));
    }

    public void loadUnitIds(String sourceKey, ResultCallback<PreloadResponse> callback) {
        new JsonRequest<>(buildKeysUrl(sourceKey), PreloadResponse.class, callback).enqueue();
    }

    public static class PreloadResponse implements ResponseHandler {
        private static final int MAX_PRELOAD_ADVERT_COUNT = 5;
        final List<PreloadPrototype> prototypes = new ArrayList<>();

        @Override
        public boolean isValid(int code, JSONObject payload) {
            // The HTTP code argument is ignored. Only a payload "code" of 100 together with an
            // "adpKey" array is accepted, which lets onResponse read the array without a null
            // check.
            return payload.optInt("code") == 100
                    && payload.optJSONArray("adpKey") != null;
        }

        @Override
        public void onResponse(JSONObject payload) {
            JSONArray unitIds = payload.optJSONArray("adpKey");
            // With 7 ids, indexes 0 to 4 are added, and at index 5 the limit is logged and the
            // loop stops, leaving 5 prototypes.
            for (int i = 0; i < unitIds.length(); i++) {
                try {
                    if (!(i < MAX_PRELOAD_ADVERT_COUNT)) {
                        SdkLogger.wtf("Only " + MAX_PRELOAD_ADVERT_COUNT + " ads can be preloaded");
                        break;
                    }
                    prototypes.add(new PreloadPrototype().withUnitId(unitIds.getString(i)));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }

        public List<PreloadPrototype> getPrototypes() {
            return prototypes;
        }
    }

    public static class PreloadPrototype extends AdArchetype {
        @Override
        public PreloadPrototype withUnitId(String unitId) {
            super.withUnitId(unitId);
            return this;
        }

        @Override
        public Advert incubate(AdMaterial material) {
            // The material is ignored, and the advert is built from this prototype alone.
            return new PreloadAdvert(this);
        }
    }
}
