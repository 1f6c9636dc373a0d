/*
 * Shared delay and timeout values kept in static, non-final fields, so they can be changed at run
 * time.
 */
package com.taldavik.tb.constants;

public final class Timeouts {
    public static long SHORT_DELAY = 120000L;
    public static long SESSION_TIMEOUT = 7200000L;
    public static long REQUEST_TIMEOUT = 8000L;
    public static long LONG_DELAY = 300000L;

}
