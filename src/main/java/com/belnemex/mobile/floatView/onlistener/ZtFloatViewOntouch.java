/*
 * Gives callers one shared instance, through which float-hint requests pass.
 */
package com.belnemex.mobile.floatView.onlistener;

public class ZtFloatViewOntouch {

    /**
     * Created by the first getInstance call and kept for the life of the process.
     */
    private static ZtFloatViewOntouch instance;

    public static ZtFloatViewOntouch getInstance() {
        if (instance == null) {
            instance = new ZtFloatViewOntouch();
        }
        return instance;
    }

    /**
     * Whether the float hint shows; type is the event that asked for it. The SDK has no float view,
     * so nothing shows.
     */
    public void isFloatHint(boolean isFloatHint, int type) {
    }
}
