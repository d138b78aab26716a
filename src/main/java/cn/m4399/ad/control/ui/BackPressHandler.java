package cn.m4399.ad.control.ui;

/**
 * A screen part that may take the back press before its activity does.
 */
public interface BackPressHandler {
    /**
     * @return true when the back press was taken
     */
    boolean onBackPressed();
}
