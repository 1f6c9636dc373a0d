/*
 * Holds fixed integer identifiers for two drawable resources as constants.
 */
package com.taldavik.resource;

public final class DrawableIds {
    public static final int transport_in = 0x7f0200ad;
    public static final int transport_out = 0x7f0200ae;
}
