/*
 * Field access through sun.misc.Unsafe. Doubles and floats pass through their raw bit patterns in
 * long and int slots. Booleans and bytes go through MemoryUtil, which picks its fast or slow
 * routine by useSafeAccess. Argument order varies: the getters and putBoolean take the offset
 * before the target, while the other setters take the target first.
 */
package unnamed;

import sun.misc.Unsafe;

public final class UnsafeMemoryAccessor extends UnsafeAccessorBase {
    @Override // unnamed.UnsafeAccessorBase
    public final double getDouble(long offset, Object target) {
        // Reads the long at the offset and reinterprets its bits, the inverse of putDouble.
        return Double.longBitsToDouble(unsafe.getLong(target, offset));
    }

    @Override // unnamed.UnsafeAccessorBase
    public final float getFloat(long offset, Object target) {
        return Float.intBitsToFloat(unsafe.getInt(target, offset));
    }

    @Override // unnamed.UnsafeAccessorBase
    public final void putBoolean(long offset, Object target, boolean value) {
        // Stores true as byte 1 and false as byte 0.
        if (MemoryUtil.useSafeAccess) {
            MemoryUtil.putByteFast(target, offset, value ? (byte) 1 : (byte) 0);
        } else {
            MemoryUtil.putByteSlow(target, offset, value ? (byte) 1 : (byte) 0);
        }
    }

    @Override // unnamed.UnsafeAccessorBase
    public final void putByte(Object target, long offset, byte value) {
        if (MemoryUtil.useSafeAccess) {
            MemoryUtil.putByteFast(target, offset, value);
        } else {
            MemoryUtil.putByteSlow(target, offset, value);
        }
    }

    @Override // unnamed.UnsafeAccessorBase
    public final void putDouble(Object target, long offset, double value) {
        // doubleToLongBits folds every NaN into one pattern, so a stored NaN reads back as the
        // canonical NaN.
        long doubleToLongBits = Double.doubleToLongBits(value);
        unsafe.putLong(target, offset, doubleToLongBits);
    }

    @Override // unnamed.UnsafeAccessorBase
    public final void putFloat(Object target, long offset, float value) {
        // floatToIntBits likewise folds every float NaN into one pattern.
        int floatToIntBits = Float.floatToIntBits(value);
        unsafe.putInt(target, offset, floatToIntBits);
    }

    @Override // unnamed.UnsafeAccessorBase
    public final boolean getBoolean(long offset, Object target) {
        // The same flag that picks the setter path picks the reading routine here.
        if (MemoryUtil.useSafeAccess) {
            return MemoryUtil.getBooleanFast(offset, target);
        }
        return MemoryUtil.getBooleanSlow(offset, target);
    }

    public UnsafeMemoryAccessor(Unsafe unsafe) {
        super(unsafe);
    }
}
