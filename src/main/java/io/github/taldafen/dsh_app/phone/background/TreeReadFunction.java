/*
 * Formats one byte through TreeRead.formatHexByte, for use as a per-byte mapping; the argument
 * must be a Byte.
 */
package io.github.taldafen.dsh_app.phone.background;

import kotlin.jvm.functions.Function1;

public final class TreeReadFunction implements Function1 {
    @Override
    public final Object invoke(Object value) {
        return PrivilegedDisplayCore.TreeRead.formatHexByte((Byte) value);
    }
}
