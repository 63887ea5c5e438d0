package io.github.taldafen.dsh_app.update.privileged;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;
import java.util.Set;

import org.junit.Test;

/** The rules a privileged self-update rests on: identity, version, output and stream checks. */
public class SelfUpdatePolicyTest {
    private static final SelfUpdatePolicy POLICY = SelfUpdatePolicy.INSTANCE;
    private static final Set<String> SIGNER = Set.of("aa11");

    private static SelfUpdateIdentity identity(String pkg, long version, Set<String> signers) {
        return new SelfUpdateIdentity(pkg, version, String.valueOf(version), signers, signers);
    }

    interface Check {
        void run() throws Exception;
    }

    private static String refusal(Check check) {
        try {
            check.run();
        } catch (Throwable e) {
            assertTrue(String.valueOf(e), e instanceof SelfUpdateException);
            return ((SelfUpdateException) e).getCode();
        }
        fail("accepted");
        return null;
    }

    @Test
    public void validateAcceptsANewerBuildOfThisPackageBySameSigner() {
        POLICY.validate(identity(SelfUpdatePolicy.PACKAGE, 8, SIGNER), identity(SelfUpdatePolicy.PACKAGE, 7, SIGNER), 8);
    }

    @Test
    public void validateRefusesOtherPackageSignerVersionAndOlderBuilds() {
        SelfUpdateIdentity installed = identity(SelfUpdatePolicy.PACKAGE, 7, SIGNER);
        assertEquals("packageMismatch", refusal(() -> POLICY.validate(identity("com.example.other", 8, SIGNER), installed, 8)));
        assertEquals("signatureMismatch", refusal(() -> POLICY.validate(identity(SelfUpdatePolicy.PACKAGE, 8, Set.of("bb22")), installed, 8)));
        assertEquals("signatureMismatch", refusal(() -> POLICY.validate(identity(SelfUpdatePolicy.PACKAGE, 8, Set.of()), identity(SelfUpdatePolicy.PACKAGE, 7, Set.of()), 8)));
        assertEquals("versionMismatch", refusal(() -> POLICY.validate(identity(SelfUpdatePolicy.PACKAGE, 8, SIGNER), installed, 9)));
        assertEquals("notNewer", refusal(() -> POLICY.validate(identity(SelfUpdatePolicy.PACKAGE, 7, SIGNER), installed, 7)));
        assertEquals("notNewer", refusal(() -> POLICY.validate(identity(SelfUpdatePolicy.PACKAGE, 6, SIGNER), installed, 6)));
    }

    @Test
    public void installerOutputMapsToReceipts() {
        SelfUpdateReceipt success = POLICY.interpretOutput("Success\n", true, 0);
        assertEquals("success", success.getStatus());
        assertTrue(success.getSubmitted());
        SelfUpdateReceipt downgrade = POLICY.interpretOutput("Failure [INSTALL_FAILED_VERSION_DOWNGRADE]", true, 1);
        assertEquals("incompatible", downgrade.getStatus());
        assertEquals("notNewer", downgrade.getErrorCode());
        assertEquals("storage", POLICY.interpretOutput("Failure [INSTALL_FAILED_INSUFFICIENT_STORAGE]", true, null).getStatus());
        assertEquals("systemRejected", POLICY.interpretOutput("Failure [INSTALL_PARSE_FAILED_NOT_APK]", true, 1).getErrorCode());
        // Output that was cut short, or success with a failing exit code, leaves the outcome open.
        assertTrue(POLICY.interpretOutput("Success", false, null).getOutcomeUnknown());
        assertTrue(POLICY.interpretOutput("Success", true, 1).getOutcomeUnknown());
    }

    @Test
    public void copyVerifiedNeedsTheDeclaredSizeAndDigest() throws Exception {
        byte[] apk = "not really an apk".getBytes("UTF-8");
        String digest = POLICY.hash(new ByteArrayInputStream(apk));
        ByteArrayOutputStream copy = new ByteArrayOutputStream();
        assertEquals(digest, POLICY.copyVerified(new ByteArrayInputStream(apk), copy, apk.length, digest.toUpperCase()));
        assertEquals(apk.length, copy.size());
        assertEquals("sizeMismatch", refusal(() -> copy(apk, apk.length + 1, digest)));
        assertEquals("sizeMismatch", refusal(() -> copy(apk, apk.length - 1, digest)));
        assertEquals("hashMismatch", refusal(() -> copy(apk, apk.length, digest.replace(digest.charAt(0), digest.charAt(0) == 'a' ? 'b' : 'a'))));
        assertEquals("invalidArguments", refusal(() -> copy(apk, apk.length, "abc")));
    }

    private static void copy(byte[] bytes, long size, String digest) throws Exception {
        POLICY.copyVerified(new ByteArrayInputStream(bytes), new ByteArrayOutputStream(), size, digest);
    }

    @Test
    public void inputFileMustBeAnApkDirectlyInTheRoot() throws Exception {
        File root = Files.createTempDirectory("cache").toFile();
        File apk = new File(root, "update.APK");
        Files.write(apk.toPath(), new byte[] {1, 2, 3});
        assertEquals(apk.getCanonicalFile(), POLICY.inputFile(apk.getPath(), root));
        File nested = new File(root, "sub/update.apk");
        nested.getParentFile().mkdirs();
        Files.write(nested.toPath(), new byte[] {1});
        File text = new File(root, "update.txt");
        Files.write(text.toPath(), new byte[] {1});
        File empty = new File(root, "empty.apk");
        empty.createNewFile();
        assertEquals("invalidPath", refusal(() -> input(nested, root)));
        assertEquals("invalidPath", refusal(() -> input(new File(root, "../" + root.getName() + "/sub/../../x.apk"), root)));
        assertEquals("invalidPath", refusal(() -> input(text, root)));
        assertEquals("fileMissing", refusal(() -> input(new File(root, "gone.apk"), root)));
        assertEquals("sizeMismatch", refusal(() -> input(empty, root)));
    }

    private static void input(File file, File root) throws Exception {
        POLICY.inputFile(file.getPath(), root);
    }

    @Test
    public void installCommandDeclaresUserAndSize() {
        assertEquals("exec:cmd package install -r --user 0 -S 1234 -", POLICY.adbInstallService(0, 1234));
        assertEquals("invalidArguments", refusal(() -> POLICY.installArgv(-1, 10)));
        assertEquals("unsupportedIdentity", refusal(() -> POLICY.requireIdentity(0)));
        POLICY.requireIdentity(2000);
    }

    @Test
    public void recoveryTellsInstalledSupersededAndUnknown() {
        SelfUpdatePending pending = new SelfUpdatePending("pending", 8, "ab", SIGNER, 100, 0);
        assertEquals("installed", SelfUpdateRecovery.INSTANCE.state(pending, identity(SelfUpdatePolicy.PACKAGE, 8, SIGNER), 100L, "ab", false, 5L));
        assertEquals("superseded", SelfUpdateRecovery.INSTANCE.state(pending, identity(SelfUpdatePolicy.PACKAGE, 9, SIGNER), 90L, "cd", false, 5L));
        assertEquals("pending", SelfUpdateRecovery.INSTANCE.state(pending, identity(SelfUpdatePolicy.PACKAGE, 7, SIGNER), 90L, "cd", true, 5L));
        assertEquals("unknown", SelfUpdateRecovery.INSTANCE.state(pending, identity(SelfUpdatePolicy.PACKAGE, 7, SIGNER), 90L, "cd", false, 5L));
        assertFalse(SelfUpdateRecovery.INSTANCE.canReuseInstalled(pending, identity(SelfUpdatePolicy.PACKAGE, 8, SIGNER), 100L, 5L));
    }
}
