package com.cytavan.lkage.wuxian.c;

/**
 * The remote configuration the splash screen fetches, and the state of the current run.
 */
public class AppConfig {
    /** Pangle code id of the splash ad slot. */
    private static final String SPLASH_CODE_ID = "splash";

    /**
     * While true, every ad call in AdBaseActivity returns at once and only its next step runs.
     */
    public static boolean adClosed;
    public static int loginState;
    public static int sessionState;

    /**
     * Null until setAppName runs; AdManager.init passes this value to the ad SDK.
     */
    private static String appName;
    // The version codes the server gives each app store channel.
    private static String huaweiCode;
    private static String vivoCode;
    private static String xiaomiCode;
    private static String oppoCode;

    /**
     * Always returns the fixed splash slot id, whatever the fetched configuration holds.
     */
    public static String getAdCodeId() {
        return SPLASH_CODE_ID;
    }

    public static String getAppName() {
        return appName;
    }

    public static void setAppName(String appName) {
        AppConfig.appName = appName;
    }

    public static void setHuaweiCode(String huaweiCode) {
        AppConfig.huaweiCode = huaweiCode;
    }

    public static void setVivoCode(String vivoCode) {
        AppConfig.vivoCode = vivoCode;
    }

    public static void setXiaomiCode(String xiaomiCode) {
        AppConfig.xiaomiCode = xiaomiCode;
    }

    public static void setOppoCode(String oppoCode) {
        AppConfig.oppoCode = oppoCode;
    }
}
