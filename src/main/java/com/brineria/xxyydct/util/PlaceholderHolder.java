/*
 * Declares an empty abstract class that can be extended but never instantiated.
 */
package com.brineria.xxyydct.util;

public abstract class PlaceholderHolder {
}
