/*
 * Value object bundling an argument list, an environment map, a working-directory string and a
 * DevView. Equality and hashing cover all four fields.
 */
package unnamed;

import java.util.ArrayList;
import java.util.LinkedHashMap;

public final class Plan {
    public final ArrayList argv;

    public final LinkedHashMap environment;

    public final String cwd;

    public final DevView devView;

    public Plan(ArrayList argv, LinkedHashMap environment, String cwd, DevView devView) {
        this.argv = argv;
        this.environment = environment;
        this.cwd = cwd;
        this.devView = devView;
    }

    @Override
    public final boolean equals(java.lang.Object obj) {
        // An identical reference is equal at once; otherwise the other object must be a Plan that
        // matches on all four fields.
        if (this != obj) {
            return (obj instanceof Plan) && this.argv.equals(((Plan) obj).argv) && this.environment.equals(((Plan) obj).environment) && this.cwd.equals(((Plan) obj).cwd) && this.devView.equals(((Plan) obj).devView);
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // Computes argv hash times 31 plus environment hash, scales that by 31, mixes in cwd
        // through IdGenerator.mixHash, then adds the DevView hash.
        return this.devView.hashCode() + IdGenerator.mixHash((this.environment.hashCode() + (this.argv.hashCode() * 31)) * 31, 31, this.cwd);
    }

    @Override
    public final java.lang.String toString() {
        return "Plan(argv=" + this.argv + ", environment=" + this.environment + ", cwd=" + this.cwd + ", devView=" + this.devView + java.lang.String.valueOf(')');
    }
}
