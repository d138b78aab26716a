/*
 * A failure to open or prepare a video, carrying the underlying cause.
 */
package cn.m4399.support.videoplay;

public class MPlayerException extends Exception {

    public MPlayerException(String message, Throwable cause) {
        super(message, cause);
    }
}
