/*
 * A Function0 that runs one of two background-control actions on a target, chosen by mode and
 * gated by a BooleanSupplierAdapter condition. The condition is checked before owner.control is
 * read, so an uninitialized control only fails when the condition holds.
 */
package unnamed;

import kotlin.jvm.functions.Function0;

public final class ShizukuPermissionTask implements Function0 {
    public final int mode;
    public final BooleanSupplierAdapter condition;
    public final KeepStateOwner owner;
    public final String target;

    public ShizukuPermissionTask(BooleanSupplierAdapter booleanSupplierAdapter, KeepStateOwner keepStateOwner, String str, int i) {
        this.mode = i;
        this.condition = booleanSupplierAdapter;
        this.owner = keepStateOwner;
        this.target = str;
    }

    @Override
    public final Object invoke() {
        int i = this.mode;
        String str = this.target;
        KeepStateOwner keepStateOwner = this.owner;
        BooleanSupplierAdapter booleanSupplierAdapter = this.condition;
        switch (i) {
            case 0:
                // The condition's result is unboxed from Boolean, so a null from it would throw
                // NullPointerException.
                if ((Boolean) booleanSupplierAdapter.invoke()) {
                    PhoneControl controlHub = keepStateOwner.control;
                    if (controlHub == null) {
                        Objects2.throwUninitialized("control");
                        throw null;
                    }
                    // Mode 0 returns setBackgroundMode's result, or owner.disabledStatus() when
                    // the condition is off.
                    return controlHub.backgroundControl.setBackgroundMode(str, booleanSupplierAdapter);
                }
                return keepStateOwner.disabledStatus();
            // Any mode other than 0 requests the permission for target and maps the answer to
            // Boolean.TRUE or FALSE. It also returns FALSE when the condition is off, without
            // touching control.
            default:
                if ((Boolean) booleanSupplierAdapter.invoke()) {
                    PhoneControl controlHub2 = keepStateOwner.control;
                    if (controlHub2 == null) {
                        Objects2.throwUninitialized("control");
                        throw null;
                    }
                    if (controlHub2.backgroundControl.requestShizukuPermission(str)) {
                        return Boolean.TRUE;
                    }
                    return Boolean.FALSE;
                }
                return Boolean.FALSE;
        }
    }
}
