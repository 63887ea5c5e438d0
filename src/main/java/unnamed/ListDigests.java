package unnamed;

import java.nio.charset.StandardCharsets;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;

public abstract class ListDigests {
    /**
     * Hashes the bytes with SHA-256 and joins the bytes as lower-case hex.
     */
    public static final String sha256Encoded(byte[] bytes) throws NoSuchAlgorithmException {
        byte[] digest = MessageDigest.getInstance("SHA-256").digest(bytes);
        digest.getClass();
        return ArrayOps.joinToString(digest, "", new TransformFunction(26), 30);
    }

    /**
     * Returns null for an empty list or when any element is empty. Otherwise each element is
     * hashed, transformed, joined with ":", and hashed again.
     */
    public static final String computeListDigest(ArrayList digests) throws NoSuchAlgorithmException {
        if (digests.isEmpty()) {
            return null;
        }
        if (!digests.isEmpty()) {
            for (Object element : digests) {
                if (((byte[]) element).length == 0) {
                    return null;
                }
            }
        }
        // The list is presized to the input size.
        ArrayList arrayList = new ArrayList(CollectionUtils.sizeOrDefault(digests));
        for (Object obj : digests) {
            arrayList.add(sha256Encoded((byte[]) obj));
        }
        String joinToString = CollectionUtils.joinToString(CollectionUtils.sorted(CollectionUtils.distinct(arrayList)), ":", null, null, null, 62);
        byte[] bytes = joinToString.getBytes(StandardCharsets.UTF_8);
        bytes.getClass();
        return sha256Encoded(bytes);
    }
}
