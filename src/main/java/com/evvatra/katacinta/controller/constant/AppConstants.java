/*
 * Holds numbers used across the app: the database schema version, the page size for quote requests
 * and the interstitial counter's upper bound.
 */
package com.evvatra.katacinta.controller.constant;

/**
 * Constants shared by the whole app
 */
public class AppConstants {
    public static final Integer DATABASE_VERSION = 1;
    // Quotes asked for on each page
    public static final Integer LIMIT_DATA = 20;
    // The interstitial counter wraps to 0 after this value
    public static final Integer ADMOB_INTERSTITIAL_MAX = 4;
}
