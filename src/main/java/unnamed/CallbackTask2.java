package unnamed;

import kotlin.jvm.functions.Function0;

import java.io.File;

import kotlin.Unit;

/**
 * A deferred call of several callers, chosen by kind. Kind 0: FilesPlugin's retry of
 * saveToDownloads once storage permission was granted; a second refusal is then an error.
 */
public final class CallbackTask2 implements Function0 {
    public final int kind;
    public final Object first;
    public final Object second;
    public final Object third;
    public final Object fourth;
    public final Object fifth;

    public CallbackTask2(Object first, Object second, Object third, Object fourth, Object fifth, int kind) {
        this.kind = kind;
        this.first = first;
        this.second = second;
        this.third = third;
        this.fourth = fourth;
        this.fifth = fifth;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                ((FilesPlugin) this.first).saveToDownloads((File) this.second, (String) this.third, (String) this.fourth, (ResultCallback5) this.fifth, true);
                return Unit.INSTANCE;
            case 8: {
                // A screen id is the task's own when it names the screen last read for the
                // target's app.
                OperationLockManager manager = ((RuntimeHolder) this.first).manager;
                PhoneOperations target = (PhoneOperations) this.second;
                ScreenSnapshot stored = (ScreenSnapshot) manager.screenStates.get(target.getScreen());
                ((BooleanHolder) this.third).value = stored != null && Equality.areEqual(stored.id, (String) this.fourth);
                return Unit.INSTANCE;
            }
            default:
                throw new IllegalStateException("CallbackTask2 kind " + this.kind);
        }
    }
}
