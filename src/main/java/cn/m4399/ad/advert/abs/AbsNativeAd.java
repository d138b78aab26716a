package cn.m4399.ad.advert.abs;

/**
 * Native ads hand their material to the host in a native form.
 */
public abstract class AbsNativeAd {

    /**
     * A material in the form the host draws itself.
     */
    public interface NativeMaterial {
    }
}
