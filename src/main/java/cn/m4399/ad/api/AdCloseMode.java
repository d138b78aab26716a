package cn.m4399.ad.api;

import java.io.Serializable;

/**
 * How the user may close an ad.
 */
public abstract class AdCloseMode implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * The user closes the ad whenever they like.
     */
    public static final AdCloseMode Manual = new AdCloseMode() {
        private static final long serialVersionUID = 1L;

        @Override
        public boolean immediateClosable() {
            return true;
        }
    };

    /**
     * Whether the ad closes at once, without asking first.
     */
    public abstract boolean immediateClosable();

    /**
     * A video closes at once only when built so; otherwise closing before its end is confirmed.
     */
    public static class VideoCloseMode extends AdCloseMode {
        private static final long serialVersionUID = 1L;
        private final boolean immediateClosable;

        public VideoCloseMode(boolean immediateClosable) {
            this.immediateClosable = immediateClosable;
        }

        @Override
        public boolean immediateClosable() {
            return immediateClosable;
        }
    }
}
