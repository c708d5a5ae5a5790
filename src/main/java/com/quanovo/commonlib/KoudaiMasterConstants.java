/*
 * Shared constants: base URLs for the server API, and the app's folders on external storage, with
 * DB_PATH nested inside APP_PATH.
 */
package com.quanovo.commonlib;

import android.os.Environment;

import java.io.File;

public class KoudaiMasterConstants {

    /**
     * A system property named koudai.url_base replaces this default when it is set.
     */
    public static String URL_BASE = System.getProperty("koudai.url_base", "http://203.0.113.10:8080/pol/app/");

    public static String URL_BASE1 = "http://192.168.0.113:8080/pol/app/";

    public static String URL_BASE2 = "http://192.168.0.116:8080/pol/app/";

    public static String APP_PATH = Environment.getExternalStorageDirectory().getPath() + File.separator + "KoudaiMaster" + File.separator;

    public static String DB_PATH = APP_PATH + "db" + File.separator;
}
