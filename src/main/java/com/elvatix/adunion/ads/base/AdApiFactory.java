package com.elvatix.adunion.ads.base;

import com.elvatix.adunion.data.platform.AdPlatformData;

/**
 * Base of the factories that build a platform's adapter by its class name.
 */
public abstract class AdApiFactory<T> {

    public abstract T createApi(String platformName);

    protected abstract AdPlatformData getPlatformData(String platformName);

    /**
     * Instantiates className through its no-argument constructor as a T; throws when the class is
     * unknown (a null name included) or not a T.
     */
    protected T createInstance(String platformName, String className, Class<T> type) throws Exception {
        if (className == null) {
            throw new ClassNotFoundException("no adapter for platform " + platformName);
        }
        return type.cast(Class.forName(className).getDeclaredConstructor().newInstance());
    }
}
