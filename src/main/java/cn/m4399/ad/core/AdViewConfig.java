package cn.m4399.ad.core;

/**
 * How a renderer dresses an ad's view.
 */
public interface AdViewConfig {
    int getActionColor();
}
