package unnamed;

import java.io.File;
import java.io.IOException;

import kotlin.jvm.functions.Function0;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Puts the last good plugin set back into the web profile (kind 1), under the profile lock: the
 * profile's bundles become the last good ones that are still installed at the same version, and
 * the settings layer (cordis.patch.yml) goes back to the last good one when it differs. Returns
 * what changed. Kind 2 is the prompt of an android_shell command's approval: while the command
 * may still run, the user is asked through the gate the grant store gives.
 */
public final class BridgeTask implements Function0 {
    public final File root;
    public final String tag;
    public final EngineInfo lastGood;
    public final File profileDir;
    public final File packageJson;
    public final String label;
    public final int kind;
    /** Kind 2: the gate's getter, the request, the ledger and token it runs under, and its enabled and locked checks. */
    public final FunctionReferenceAdapter gate;
    public final ConfirmRequest request;
    public final OperationLockManager ledger;
    public final TaskOwner owner;
    public final FunctionReferenceAdapter enabled;
    public final FunctionReferenceAdapter locked;

    public BridgeTask(FunctionReferenceAdapter gate, ConfirmRequest request, OperationLockManager ledger, TaskOwner owner,
            FunctionReferenceAdapter enabled, FunctionReferenceAdapter locked, int kind) {
        this.root = null;
        this.tag = null;
        this.lastGood = null;
        this.profileDir = null;
        this.packageJson = null;
        this.label = null;
        this.gate = gate;
        this.request = request;
        this.ledger = ledger;
        this.owner = owner;
        this.enabled = enabled;
        this.locked = locked;
        this.kind = kind;
    }

    public BridgeTask(File root, String tag, EngineInfo lastGood, File profileDir, File packageJson, String label, int kind) {
        this.gate = null;
        this.request = null;
        this.ledger = null;
        this.owner = null;
        this.enabled = null;
        this.locked = null;
        this.root = root;
        this.tag = tag;
        this.lastGood = lastGood;
        this.profileDir = profileDir;
        this.packageJson = packageJson;
        this.label = label;
        this.kind = kind;
    }

    @Override
    public final Object invoke() {
        if (kind == 2) {
            if (!ResultParser.shouldRun(ledger, owner, enabled, locked)) {
                return PermissionDecision.STOP;
            }
            PhonePromptManager prompts = (PhonePromptManager) gate.invoke();
            return prompts != null ? prompts.confirm(request) : PermissionDecision.UNAVAILABLE;
        }
        try {
            File profileFile = ProfileFiles.findProfileFile(root, "package.json");
            if (profileFile == null) {
                throw new IllegalStateException(tag);
            }
            JSONObject json = new JSONObject(FileIo.readText(profileFile, Charsets.UTF_8));
            EngineInfo current = ProfileFiles.parseProfileJson(json, root);
            LkgPlan plan = ProfileDiffer.diff(lastGood, current);
            if (plan.bundlesChanged) {
                JSONObject rootObject = json.optJSONObject("");
                if (rootObject == null) {
                    rootObject = new JSONObject();
                    json.put("", rootObject);
                }
                JSONObject profile = rootObject.optJSONObject("profile");
                if (profile == null) {
                    profile = new JSONObject();
                    rootObject.put("profile", profile);
                }
                profile.put("bundles", new JSONArray(plan.target));
                writeAtomically(profileFile, json.toString(2) + "\n");
            }
            if (plan.patchChanged) {
                File patchFile = new File(profileFile.getParentFile(), "cordis.patch.yml");
                if (lastGood.patch == null) {
                    patchFile.delete();
                } else {
                    writeAtomically(patchFile, lastGood.patch);
                }
            }
            return plan;
        } catch (Exception e) {
            throw new IllegalStateException(e.getMessage(), e);
        }
    }

    private static void writeAtomically(File target, String text) throws IOException {
        File tmp = new File(target.getParentFile(), "." + target.getName() + ".dsh-tmp");
        FileIo.writeText(tmp, text);
        if (!tmp.renameTo(target)) {
            tmp.delete();
            throw new IOException("cannot replace " + target.getPath());
        }
    }
}
