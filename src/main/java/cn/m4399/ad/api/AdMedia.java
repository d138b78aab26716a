package cn.m4399.ad.api;

/**
 * The host's kind of media; its type code goes with the SDK's requests.
 */
public class AdMedia {
    private final int typeCode;

    public AdMedia(int typeCode) {
        this.typeCode = typeCode;
    }

    public int getTypeCode() {
        return typeCode;
    }
}
