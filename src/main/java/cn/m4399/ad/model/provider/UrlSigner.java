package cn.m4399.ad.model.provider;

import cn.m4399.ad.core.AdRuntime;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Makes a request's full URL on the ad server: the path and query, a timestamp "ts", and "sign",
 * the MD5 in hex of all that comes before it after the base URL.
 */
public final class UrlSigner {

    private UrlSigner() {
    }

    public static String sign(String pathAndQuery) {
        String query = pathAndQuery + "&ts=" + System.currentTimeMillis();
        return AdRuntime.getInstance().getServerUrl() + query + "&sign=" + md5(query);
    }

    static String md5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
