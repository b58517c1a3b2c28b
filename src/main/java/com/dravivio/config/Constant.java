/*
 * Exposes app-wide settings as public static fields. None is final, so any code can reassign them
 * and every reader sees the change.
 */
package com.dravivio.config;

/**
 * 常量
 */

public class Constant {
    public static  String appSecret = "YOUR_APP_SECRET";

    public static  String appId = "YOUR_APP_ID";

    public static  String secretkey = "YOUR_SECRET_KEY";

    public static int app_v_code = 0;

    public static int http_countMax = 2;
    public static boolean http_request = true;
    public static String http_requestcontext = "多次重请求失败";
}
