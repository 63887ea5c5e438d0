package io.github.taldafen.dsh_app.phone.background;

import unnamed.Mapper;

public final class TreeReadFunction implements Mapper {
    @Override
    public final Object invoke(Object value) {
        // The value must be a Byte, otherwise the cast throws.
        return PrivilegedDisplayCore.TreeRead.formatHexByte((Byte) value);
    }
}
