/*
 * Stand-in for the ad SDK's GDTAction that ZtAPI calls by reflection when SDK_PLATFORM is 3.
 * It only records the calls it hears. Not the real SDK.
 */
package com.qq.gdt.action;

import java.util.ArrayList;
import java.util.List;

public class GDTAction {

    public static final List<String> calls = new ArrayList<String>();

    public static void logAction(String action) {
        calls.add("logAction " + action);
    }
}
