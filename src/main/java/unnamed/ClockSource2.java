package unnamed;

import kotlin.jvm.functions.Function1;

/**
 * Saves one JSON document of the phone controller, by kind (the writer matching the loader of the
 * same kind in {@link PhoneControllerTask}); the value is whether the write was committed.
 * Kind 12: the journal of interrupted tasks. Kind 13: the skill replay outcomes.
 */
public final class ClockSource2 implements Function1 {
    public final PhoneControl controller;
    public final int kind;

    public ClockSource2(PhoneControl controller, int kind) {
        this.controller = controller;
        this.kind = kind;
    }

    @Override
    public final Object invoke(Object json) {
        switch (kind) {
            case 12:
                return controller.context.getSharedPreferences("phone_task_journal", 0).edit()
                        .putString("records", (String) json).commit();
            case 13:
                return controller.prefs.edit().putString("skillReplayOutcomesV1", (String) json).commit();
            default:
                throw new IllegalStateException("ClockSource2 kind " + kind);
        }
    }
}
