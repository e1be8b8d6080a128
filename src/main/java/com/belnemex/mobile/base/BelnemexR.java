/*
 * Looks up resource ids once, when the nested string class is first loaded, and keeps them in
 * constants.
 */
package com.belnemex.mobile.base;

import com.belnemex.gamesdk.utils.ResInstance;

/**
 * The SDK's resources, found by name in the app's package.
 */
public class BelnemexR {

    public static final class string {
        public static final int zt_network_error = ResInstance.getInstance().getString("zt_network_error");
    }
}
