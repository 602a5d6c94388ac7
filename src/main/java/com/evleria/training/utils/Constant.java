/*
 * Holds app-wide constants: the storage directory for library files, the server base URL and API
 * version, and the key names used with the shared preferences store. FILE_ROOT_DIR is read from
 * external storage when the class is first loaded.
 */
package com.evleria.training.utils;

import android.os.Environment;

import java.io.File;

public class Constant {

    public static final String FILE_ROOT_DIR = Environment.getExternalStorageDirectory().getAbsolutePath();
    /**
     * Not final, so it can be reassigned at runtime. It ends with a separator, so a file name can
     * be appended directly.
     */
    public static String LIBRARY_FILE_DIR = FILE_ROOT_DIR + File.separator + "training" + File.separator;

    public static final String BASE_URL = "http://203.0.113.10:9091/";

    public static final String VERSION_1 = "1";

    /**
     * Same value as PREFERENCES_FILE_NAME, so both names refer to one preferences file.
     */
    public static final String SP_NAME = "SM";


    public static final String PREFERENCES_FILE_NAME = "SM";

    public static final String PREFERENCES_APP_ID = "appId";
    public static final String PREFERENCES_ACCOUNT_REMEMBER = "account_remember";
    public static final String PREFERENCES_PASSWORD = "password";
    public static final String PREFERENCES_ACCOUNT = "account";
    public static final String PREFERENCES_PHONE = "phone";
    public static final String PREFERENCES_TOKEN = "token";
    /**
     * The user edit presenter reads this key with SpUtils.getLong to find the locally cached user.
     */
    public static final String PREFERENCES_UID = "user_id";
    public static final String PREFERENCES_USER_NAME = "user_name";
    public static final String PREFERENCES_SPLASH = "splash";
    public static final String PREFERENCES_HR = "hr";
    public static final String PREFERENCES_HR_TEST = "test";
    public static final String PREFERENCES_HR_PRACTICE = "practice";
    public static final String PREFERENCES_HR_COURSE = "course";
    public static final String PREFERENCES_HR_LIBRARY = "library";

}
