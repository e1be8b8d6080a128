/*
 * Looks up the SDK's layouts, ids and strings by name at runtime, because they are built into the
 * host app's package rather than into a fixed R class.
 */
package com.belnemex.gamesdk.utils;

import android.content.Context;

import com.belnemex.gamesdk.net.status.ZtBaseInfo;

/**
 * Finds the SDK's resources by name in the app's own package, through ZtBaseInfo.gContext.
 */
public class ResInstance {

    private static ResInstance instance;

    public static ResInstance getInstance() {
        if (instance == null) {
            instance = new ResInstance();
        }
        return instance;
    }

    private int getIdentifier(String name, String type) {
        Context context = ZtBaseInfo.gContext;
        // Returns 0 when no resource has that name and type; a null gContext throws here, so
        // ZTSDK.init must run first.
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }

    public int getLayout(String name) {
        return getIdentifier(name, "layout");
    }

    public int getId(String name) {
        return getIdentifier(name, "id");
    }

    /**
     * Returns the resource id, not the text; Resources.getString turns it into text.
     */
    public int getString(String name) {
        return getIdentifier(name, "string");
    }
}
