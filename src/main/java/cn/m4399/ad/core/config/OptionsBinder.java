package cn.m4399.ad.core.config;

import cn.m4399.ad.api.AdOptions;
import cn.m4399.ad.core.AdViewConfig;

/**
 * The view settings the host started the SDK with.
 */
public class OptionsBinder implements AdViewConfig {
    private final AdOptions options;

    public OptionsBinder(AdOptions options) {
        this.options = options;
    }

    @Override
    public int getActionColor() {
        return options.getActionColor();
    }
}
