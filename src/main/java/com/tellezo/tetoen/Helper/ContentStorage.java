/*
 * Holds shared string constants. The static block loads native-lib before the field initializers
 * run, because stringFromJNI, stringUrl and stringDict are native and are called during class
 * initialization.
 */
package com.tellezo.tetoen.Helper;

public class ContentStorage {

    static {
        System.loadLibrary("native-lib");
    }

    public static native String stringFromJNI();

    public static String keyServerUrl = stringFromJNI();
    public static native String stringUrl();
    public static String serverUrl = stringUrl();

    /**
     * Depends on keyServerUrl being initialized above it; if this line were moved earlier, the value
     * would begin with "null".
     */
    public static String keyByIdPath = keyServerUrl + "getKeyByID";

    public static native String stringDict();

    public static String dictionaryUrl = stringDict();

    public static String keyId;

    public static String apiKey;

    public static String teluguLocale = "te-IN";

    public static String englishLocale = "en_US";

    public static String teToEnPair = "te-en";

    public static String enToTePair = "en-te";

    public static String teCode = "te";

    public static String enCode = "en";



}
