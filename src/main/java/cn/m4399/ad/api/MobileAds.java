/*
 * Starts the SDK: init hands the context to SdkContext, then the options to AdRuntime for requests
 * and to AdContext, which marks the SDK started. Native holds the host-facing enums and the native
 * image type.
 */
package cn.m4399.ad.api;

import android.content.Context;
import android.graphics.Bitmap;

import cn.m4399.ad.advert.abs.AbsNativeAd;
import cn.m4399.ad.core.AdContext;
import cn.m4399.ad.core.AdRuntime;
import cn.m4399.support.SdkContext;

/**
 * The SDK's facade: the host starts it here once, before loading any ad.
 */
public final class MobileAds {

    /**
     * Only static members, so it is never instantiated.
     */
    private MobileAds() {
    }

    public static void init(Context context, AdOptions options) {
        SdkContext.init(context);
        AdRuntime.getInstance().init(options);
        // Called last, so isInited turns true only after the two earlier calls.
        AdContext.getInstance().init(options);
    }

    public static final class Native {

        private Native() {
        }

        public enum ActionType {
            Browse, Download, Play
        }

        /**
         * A material's getDescriptor returns one of these; VideoMaterial gives Video.
         */
        public enum MaterialType {
            Image, Video
        }

        /**
         * An image ad's picture with its size.
         */
        public static class Image implements AbsNativeAd.NativeMaterial {
            /**
             * All four are fixed when the image is built.
             */
            private final String url;
            private final int width;
            private final int height;
            private final Bitmap bitmap;

            public Image(String url, int width, int height, Bitmap bitmap) {
                this.url = url;
                this.width = width;
                this.height = height;
                this.bitmap = bitmap;
            }

            public String getUrl() {
                return url;
            }

            public int getWidth() {
                return width;
            }

            public int getHeight() {
                return height;
            }

            public Bitmap getBitmap() {
                return bitmap;
            }
        }
    }
}
