package com.taldavik.resource;

/**
 * Holds fixed integer identifiers for three style and theme resources.
 */
public final class StyleIds {
    public static final int AppBaseTheme = 0x7f0b0009;
    public static final int AppTheme = 0x7f0b000a;
    public static final int Theme_CustomDialog = 0x7f0b0011;
}
