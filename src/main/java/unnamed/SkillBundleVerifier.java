/*
 * Checks a skill bundle made of three byte arrays: skill text, a route document and a JSON
 * manifest. verifyBundle applies size limits, strict UTF-8 decoding, an exact manifest shape,
 * SHA-256 digests that must match the manifest, and then the route validator; each failing check
 * returns a VerificationResult with its reason. readFileBounded loads one regular file under a
 * byte cap, and sha256Hex produces the lowercase hex digests that are compared with the manifest.
 */
package unnamed;

import java.nio.charset.StandardCharsets;
import kotlin.io.CloseableKt;

import java.io.ByteArrayOutputStream;
import java.io.Serializable;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;
import java.nio.charset.CharacterCodingException;
import java.nio.charset.Charset;
import java.nio.charset.CharsetDecoder;
import java.nio.charset.CodingErrorAction;
import java.nio.file.Files;
import java.nio.file.LinkOption;
import java.nio.file.Path;
import java.nio.file.StandardOpenOption;
import java.security.MessageDigest;
import java.util.Map;
import java.util.Set;

public abstract class SkillBundleVerifier {
    public static final RegexPattern PHONE_TASK_ID_PATTERN = new RegexPattern("phone-task-[a-f0-9]{32}");
    /**
     * Pattern applied to the manifest's bundleRevision.
     */
    public static final RegexPattern HEX32_PATTERN = new RegexPattern("[a-f0-9]{32}");
    /**
     * Pattern applied to both manifest digests, which sha256Hex writes as 64 lowercase hex
     * characters.
     */
    public static final RegexPattern HEX64_PATTERN = new RegexPattern("[a-f0-9]{64}");
    /**
     * Compared for equality with the manifest's key set, so any extra or missing key fails the
     * manifest.
     */
    public static final Set MANIFEST_KEYS = ArrayOps.setOf(new String[]{"schema", "bundleRevision", "draftRevision", "skillSha256", "routeSha256"});

    /**
     * Reads a whole file but rejects anything that is not a regular file or is longer than
     * maxBytes, and never follows a symbolic link at the check or the open. It never asks for more
     * than maxBytes + 1 bytes in total, so one byte over the limit is enough to detect an oversize
     * file: with maxBytes 10, an 11-byte file fills the first read and fails with SIZE, while a
     * 10-byte file ends on the next read returning -1.
     */
    public static byte[] readFileBounded(Path file, int maxBytes) {
        try {
            if (!Files.isRegularFile(file, new LinkOption[]{LinkOption.NOFOLLOW_LINKS})) {
                throw new BundleException(FailureReason.UNAVAILABLE);
            }
            FileChannel channel = FileChannel.open(file, StandardOpenOption.READ, LinkOption.NOFOLLOW_LINKS);
            byte[] result;
            try {
                ByteArrayOutputStream out = new ByteArrayOutputStream(Math.min(maxBytes, 4096));
                int remaining = maxBytes + 1;
                ByteBuffer buffer = ByteBuffer.allocate(Math.min(remaining, 4096));
                while (true) {
                    ((Buffer) buffer).clear();
                    ((Buffer) buffer).limit(Math.min(buffer.capacity(), remaining - out.size()));
                    int read = channel.read(buffer);
                    // End of file: everything read fits within maxBytes.
                    if (read < 0) {
                        result = out.toByteArray();
                        break;
                    } else if (out.size() + read > maxBytes) {
                        throw new BundleException(FailureReason.SIZE);
                    } else {
                        out.write(buffer.array(), 0, read);
                    }
                }
            } catch (Throwable th) {
                // Any failure while reading closes the channel through closeFinally, which
                // receives the throwable, before it propagates.
                try {
                    throw th;
                } finally {
                    CloseableKt.closeFinally(channel, th);
                }
            }
            // The normal path closes the channel here, after the loop has produced the result.
            channel.close();
            return result;
        } catch (Throwable th) {
            // Every throwable, including I/O errors and the BundleException failures, is rethrown
            // unchanged through sneakyThrow.
            throw sneakyThrow(th);
        }
    }

    /**
     * Formats the SHA-256 digest as 64 lowercase hex characters, high nibble first. Masking with
     * 255 stops a negative byte from sign-extending before the shift, so a byte of -1 becomes
     * "ff".
     */
    public static String sha256Hex(byte[] bytes) {
        try {
            StringBuilder sb = new StringBuilder(64);
            MessageDigest instance = MessageDigest.getInstance("SHA-256");
            byte[] digest = instance.digest(bytes);

            for (int i = 0; i < digest.length; i++) {
                byte b = digest[i];
                sb.append("0123456789abcdef".charAt((b & 255) >>> 4));
                sb.append("0123456789abcdef".charAt(b & 15));
            }
            return sb.toString();
        } catch (Throwable th) {
            // A failure of getInstance or digest is rethrown unchanged.
            throw sneakyThrow(th);
        }
    }

    /**
     * Runs the checks in a fixed order and returns at the first that fails: sizes (skill at most
     * 32768 bytes, then route 16384, then manifest 4096, each giving SIZE), UTF-8 of skill then
     * manifest, manifest JSON, manifest keys and schema, field types, field formats, digests, and
     * then the route. tmpNameCollisionKey and contextTypes are only passed on to the route
     * validator.
     */
    public static VerificationResult verifyBundle(String tmpNameCollisionKey, byte[] skillBytes, byte[] routeBytes, byte[] manifestBytes, Map contextTypes) {
        Map map;
        Serializable parsedManifest;
        Charset charset;
        CodingErrorAction action;

        if (skillBytes.length <= 32768) {
            if (routeBytes.length <= 16384) {
                if (manifestBytes.length <= 4096) {
                    try {
                        charset = StandardCharsets.UTF_8;
                        CharsetDecoder decoder = charset.newDecoder();
                        // REPORT makes malformed or unmappable bytes throw
                        // CharacterCodingException instead of being replaced, and the catch below
                        // maps that to UTF8.
                        action = CodingErrorAction.REPORT;
                        // Decoding the skill text only checks that it is valid.
                        decoder.onMalformedInput(action).onUnmappableCharacter(action).decode(ByteBuffer.wrap(skillBytes)).toString();
                        String manifestText = charset.newDecoder().onMalformedInput(action).onUnmappableCharacter(action).decode(ByteBuffer.wrap(manifestBytes)).toString();
                        parsedManifest = JsonCodec.parse(8, manifestText);
                    } catch (CharacterCodingException e) {
                        return new VerificationResult(FailureReason.UTF8);
                    } catch (JsonParseException jSONParseException) {
                        return new VerificationResult(FailureReason.MANIFEST);
                    }
                    // Any top-level JSON value other than an object ends here as MANIFEST.
                    if (parsedManifest instanceof Map) {
                        map = (Map) parsedManifest;
                    } else {
                        map = null;
                    }

                    if (map == null) {
                        return new VerificationResult(FailureReason.MANIFEST);
                    } else {
                        Set keys = map.keySet();
                        Set expectedKeys = MANIFEST_KEYS;
                        // schema is compared with the boxed Long 1, so the parser must return it
                        // as a Long equal to 1.
                        if (Objects2.areEqual(keys, expectedKeys) && Objects2.areEqual(map.get("schema"), 1L)) {
                            Object bundleRevisionObj = map.get("bundleRevision");
                            // A field of the wrong JSON type is treated like a missing one and
                            // yields MANIFEST; the same holds for each field below.
                            if (!(bundleRevisionObj instanceof String)) {
                                bundleRevisionObj = null;
                            }
                            String bundleRevision = (String) bundleRevisionObj;
                            if (bundleRevision == null) {
                                return new VerificationResult(FailureReason.MANIFEST);
                            } else {
                                Object draftRevisionObj = map.get("draftRevision");
                                if (!(draftRevisionObj instanceof Long)) {
                                    draftRevisionObj = null;
                                }
                                Long l = (Long) draftRevisionObj;
                                if (l == null) {
                                    return new VerificationResult(FailureReason.MANIFEST);
                                } else {
                                    long longValue = l.longValue();
                                    Object skillShaObj = map.get("skillSha256");
                                    if (!(skillShaObj instanceof String)) {
                                        skillShaObj = null;
                                    }
                                    String skillSha256 = (String) skillShaObj;
                                    if (skillSha256 == null) {
                                        return new VerificationResult(FailureReason.MANIFEST);
                                    } else {
                                        Object routeShaObj = map.get("routeSha256");
                                        if (!(routeShaObj instanceof String)) {
                                            routeShaObj = null;
                                        }
                                        String routeSha256 = (String) routeShaObj;
                                        if (routeSha256 == null) {
                                            return new VerificationResult(FailureReason.MANIFEST);

                                        } else {
                                            // Format rules that follow the type checks: a
                                            // bundleRevision matching the 32-hex pattern, a
                                            // draftRevision of at least 1, and two digests
                                            // matching the 64-hex pattern; any miss gives
                                            // MANIFEST.
                                            if (HEX32_PATTERN.matches(bundleRevision) && longValue >= 1 && HEX64_PATTERN.matches(skillSha256) && HEX64_PATTERN.matches(routeSha256)) {
                                                // Digests are compared as exact strings with the
                                                // sha256Hex output, skill first; a mismatch in
                                                // either file gives INTEGRITY.
                                                if (!sha256Hex(skillBytes).equals(skillSha256) || !sha256Hex(routeBytes).equals(routeSha256)) {
                                                    return new VerificationResult(FailureReason.INTEGRITY);
                                                }

                                                RouteParser routeParser = RouteParser.INSTANCE;
                                                // The detailed route failure is computed but every route outcome is reported as ROUTE.
                                                RouteFailure routeFailure;
                                                routeCheck:
                                                {
                                                    // The route size is checked again, now also
                                                    // rejecting an empty route; the outer check already
                                                    // caps it at 16384.
                                                    if (routeBytes.length == 0 || routeBytes.length > 16384) {
                                                        routeFailure = RouteFailure.SIZE;
                                                    } else {
                                                        String routeText;
                                                        try {
                                                            // The route is decoded with the same strict settings
                                                            // as the skill and manifest.
                                                            routeText = charset.newDecoder().onMalformedInput(action).onUnmappableCharacter(action).decode(ByteBuffer.wrap(routeBytes)).toString();
                                                        } catch (CharacterCodingException e) {
                                                            routeFailure = RouteFailure.UTF8;
                                                            break routeCheck;
                                                        }

                                                        Serializable jsonDecoded;
                                                        try {
                                                            jsonDecoded = JsonCodec.parse(8, routeText);
                                                        } catch (JsonParseException jSONParseException2) {
                                                            routeFailure = RouteFailure.JSON;
                                                            break routeCheck;
                                                        }

                                                        try {
                                                            // The validator receives the parsed route,
                                                            // verifyBundle's first argument, the manifest's
                                                            // bundleRevision and contextTypes; a
                                                            // RouteParseException carries its detailed failure.
                                                            routeParser.validate(jsonDecoded, tmpNameCollisionKey, bundleRevision, contextTypes);
                                                            throw new NullPointerException();
                                                        } catch (RouteParseException e) {
                                                            routeFailure = e.failure;
                                                        }
                                                    }
                                                }

                                                return new VerificationResult(FailureReason.ROUTE);
                                            } else {
                                                return new VerificationResult(FailureReason.MANIFEST);
                                            }
                                        }
                                    }
                                }
                            }
                        } else {
                            // The key set is not exactly MANIFEST_KEYS, or schema is not 1.
                            return new VerificationResult(FailureReason.MANIFEST);
                        }
                    }
                } else {
                    return new VerificationResult(FailureReason.SIZE);
                }
            } else {
                return new VerificationResult(FailureReason.SIZE);
            }
        } else {
            return new VerificationResult(FailureReason.SIZE);
        }
    }

    // Rethrows any throwable without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is unchecked and erased, so the original throwable leaves unchanged. The
        // RuntimeException return type lets callers write throw sneakyThrow(...) so that the
        // branch ends for the compiler.
        throw (T) thrown;
    }
}
