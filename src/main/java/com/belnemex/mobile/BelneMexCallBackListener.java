/*
 * The callback interfaces the game implements: OnCallbackListener for logout and registration
 * results, and OnExitPlatformListener for a confirmed exit.
 */
package com.belnemex.mobile;

public class BelneMexCallBackListener {

    public interface OnCallbackListener {
        /**
         * @param code ZtConnectSDK.SUCCESS or ZtConnectSDK.FAILURE
         */
        void callback(int code);
    }

    public interface OnExitPlatformListener {
        void onExitPlatform();
    }
}
