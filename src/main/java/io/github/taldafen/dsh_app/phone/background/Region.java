/*
 * Enumerates three region values, TOP, MIDDLE and BOTTOM, in that ordinal order.
 */
package io.github.taldafen.dsh_app.phone.background;

public enum Region {
    TOP,
    MIDDLE,
    BOTTOM,
}
