/*
 * Declares an empty final class with no fields or methods.
 */
package com.taldavik.resource;

public final class Placeholder {
}
