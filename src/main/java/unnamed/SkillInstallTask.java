package unnamed;

import java.io.File;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

/** A managed skill install waiting in, or running from, the runtime's install queue. */
public final class SkillInstallTask {
    public final RecoveryConfig owner;
    public final SkillSpec spec;
    public final File root;
    public final Function1 respond;
    public final TaskControl control;

    public SkillInstallTask(RecoveryConfig owner, SkillSpec spec, File root, Function0 entryCurrent, Function1 respond) {
        this.owner = owner;
        this.spec = spec;
        this.root = root;
        this.respond = respond;
        this.control = new TaskControl(owner, entryCurrent);
    }

    /** Polled by the installer before each step. */
    public final boolean current() {
        return control.isCurrent();
    }
}
