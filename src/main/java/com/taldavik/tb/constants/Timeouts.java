package com.taldavik.tb.constants;

public final class Timeouts {
    public static long SHORT_DELAY = 0x1d4c0L;
    public static long SESSION_TIMEOUT = 0x6ddd00L;
    public static long REQUEST_TIMEOUT = 0x1f40L;
    public static long LONG_DELAY = 0x493e0L;

}
