/*
 * Declares OnLogoutFinishListener, an empty interface nested in ZtListeners.
 */
package com.belnemex.mobile;

public class ZtListeners {

    public interface OnLogoutFinishListener {
    }
}
