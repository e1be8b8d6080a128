/*
 * Holds shared values for the statistics code: host names, the SDK version string, device values
 * with defaults (emulator flag, root, CPU, age level) and fixed key strings. The non-final fields
 * can be reassigned at runtime, so readers see whatever value was set last.
 */
package com.belnemex.statistics.entity;

public class Constants {
    /**
     * 域名
     */
    public static String MAIN_DOMAIN = "api.sdk-host.example"; //正式
    public static String MSDK_DOMAIN = "mm.sdk-host.example";//msdk_domain-正式


    /**
     * sdk版本
     */
    public static String SDK_VERSION = "4.1";

    /**
     * 模拟器
     */
    public static String virtual = "1";

    /**
     * 是否root
     */
    public static boolean root = false;

    /**
     * 设备cpu
     */
    public static String cpu = "x86";


    /**
     * 设备年龄
     */
    public static int ageLevel = 0;

    /**
     * Fixed string keys; unlike the fields above, these cannot be reassigned.
     */
    public static final String GAME_ID = "game_id";
    public static final String FLAG = "zantaiflag";
    public static final String C_ID = "c_id";
    public static final String DEVICE_ID = "device_id";
    public static final String S_ID = "s_id";
    public static final String U_ID = "u_id";
    public static final String TT_CHANNEL = "tt_channel";

    public static final String YES = "yes";
    public static final String NO = "no";

    public static final String ACTIVATE_XML = "activate_xml";

    /**
     * Mutable, and it starts with the same host as MAIN_DOMAIN.
     */
    public static String BASE_WWW_HOST = "api.sdk-host.example";
    public static final String KEY = "KEY_PLACEHOLDER";
}
