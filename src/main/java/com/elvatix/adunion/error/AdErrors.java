package com.elvatix.adunion.error;

public final class AdErrors {

    private AdErrors() {
    }

    /**
     * The message for a platform whose SDK class is not in the app.
     */
    public static String getPlatformNoAd(String className) {
        return "platform sdk not found: " + className;
    }
}
