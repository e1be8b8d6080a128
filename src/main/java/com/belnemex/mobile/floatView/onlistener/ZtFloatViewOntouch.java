package com.belnemex.mobile.floatView.onlistener;

public class ZtFloatViewOntouch {

    private static ZtFloatViewOntouch instance;
    private boolean isFloatHint;

    public static ZtFloatViewOntouch getInstance() {
        if (instance == null) {
            instance = new ZtFloatViewOntouch();
        }
        return instance;
    }

    /**
     * Keeps whether the float hint shows; type is the event that asked for it.
     */
    public void isFloatHint(boolean isFloatHint, int type) {
        this.isFloatHint = isFloatHint;
    }
}
