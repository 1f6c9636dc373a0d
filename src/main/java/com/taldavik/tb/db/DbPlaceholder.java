/*
 * An empty package-private class with no members or behavior.
 */
package com.taldavik.tb.db;

class DbPlaceholder
{
}
