/*
 * Process-wide registry of platform settings, kept as group, then platform name, then data, with
 * each group's map created on its first registration. Both methods lock on the class, so
 * registering and reading may happen on different threads.
 */
package com.elvatix.adunion.data.platform;

import java.util.HashMap;
import java.util.Map;

/**
 * Platform data the host registers, grouped by ad kind: "2" splash, "3" interstitial, "4" native,
 * "5" video.
 */
public final class PlatformDataRegistry {
    private static final Map<String, Map<String, AdPlatformData>> groups = new HashMap<>();

    private PlatformDataRegistry() {
    }

    public static synchronized void register(String group, AdPlatformData data) {
        Map<String, AdPlatformData> platforms = groups.get(group);
        if (platforms == null) {
            platforms = new HashMap<>();
            groups.put(group, platforms);
        }
        // A later entry with the same name in a group replaces the earlier one.
        platforms.put(data.name, data);
    }

    public static synchronized AdPlatformData getPlatformData(String group, String name) {
        Map<String, AdPlatformData> platforms = groups.get(group);
        return platforms == null ? null : platforms.get(name);
    }
}
