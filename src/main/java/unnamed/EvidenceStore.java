/*
 * Keeps a per-source log of sanitized event maps on disk as one JSON array file per source, capped
 * at 40 entries and 24576 bytes. append sanitizes the new event and reads the stored entries
 * through readEvidence, treating a read failure as an empty log. It keeps the last 39 entries plus
 * the new one and drops the oldest until the encoding fits. It then writes a temp file, syncs it
 * and moves it over the target. readEvidence passes each stored object through the same sanitizer.
 * Both methods are synchronized on the instance, so reads and appends through one store do not
 * interleave.
 */
package unnamed;

import kotlin.sequences.SequencesKt;

import kotlin.ranges.RangesKt;

import kotlin.ranges.IntRange;

import kotlin.collections.IntIterator;

import kotlin.sequences.Sequence;

import kotlin.collections.EmptyList;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import unnamed.Result;
import kotlin.Unit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stores the most recent evidence events per source as size-bounded JSON files.
 */
public final class EvidenceStore {
    public final File directory;

    public static final Set VALID_STATES = ArrayOps.setOf(new String[]{
        "preparing", "listening", "stopping", "transcribing",
        "completed", "cancelled", "error",
        "call_started", "capture_started", "utterance_ready",
        "recognizing", "recognized", "reply_received",
        "synthesis_requested", "playback_opening",
        "playback_started", "interrupted",
        "call_ended", "failed"
    });

    public static final Set VALID_SOURCES = ArrayOps.setOf(new String[]{
        "deepseek", "cloud", "system", "local", "unknown"
    });

    public static final Set ERROR_TYPES = ArrayOps.setOf(new String[]{
        "StateError", "ArgumentError", "RangeError",
        "TypeError", "FormatException", "TimeoutException",
        "PlatformException", "MissingPluginException",
        "FlutterError", "AssertionError", "SocketException",
        "HttpException", "FileSystemException",
        "UnsupportedError", "OtherError"
    });

    /**
     * Matches a Dart stack-frame location in one of two named packages: a path of up to 120
     * allowed characters, then .dart, then line and column numbers of up to seven digits each.
     */
    public static final FileNameSanitizer STACK_FRAME_PATTERN = new FileNameSanitizer(
        "package:(?:dsh_app|flutter)/[A-Za-z0-9_/.-]{1,120}\\.dart:[0-9]{1,7}:[0-9]{1,7}"
    );

    public EvidenceStore(File directory) {
        this.directory = directory;
    }

    /**
     * Throws invalid_evidence when the sanitizer rejects the event; every throwable, including
     * checked ones, leaves unchanged through sneakyThrow.
     */
    public synchronized void append(long at, String source, Map fields) {
        try {
            Map sanitized = EventSanitizer.sanitizeEvent(at, source, fields);
            if (sanitized == null) {
                throw new IllegalArgumentException("invalid_evidence");
            }

            Object current;
            try {
                // A missing, oversized or unparsable file becomes a Failure, so the log restarts
                // from the new event and the append still goes ahead.
                current = Result.constructor_impl(readEvidence(source));
            } catch (Throwable t) {
                current = Result.constructor_impl(new Result.Failure(t));
            }
            EmptyList empty = EmptyList.INSTANCE;
            ArrayList updated = CollectionUtils.appendTo(sanitized,
                CollectionUtils.takeLast(39, (List) (Result.isFailure_impl(current) ? empty : current)));
            ArrayList values = new ArrayList(updated);

            String encoded = new JSONArray(values).toString();
            byte[] bytes = encoded.getBytes(Charsets.DEFAULT);

            // Drops the oldest entries one at a time. For example, 40 entries of 700 bytes encode
            // to 28041 bytes and lose five, leaving 35 at 24536 bytes. The new event is last in
            // the list, so it is never dropped.
            while (bytes.length > 24576 && values.size() > 1) {
                values.remove(0);
                encoded = new JSONArray(values).toString();
                bytes = encoded.getBytes(Charsets.DEFAULT);
            }

            // Reached only when the new event alone encodes past the cap; the append then fails
            // and the target file is not touched.
            if (bytes.length > 24576) {
                throw new IllegalStateException("Check failed.");
            }

            if (!directory.isDirectory()) {
                if (!directory.mkdirs()) {
                    throw new IllegalStateException("Check failed.");
                }
            }

            File target = fileFor(source);
            File temp = new File(directory, source + ".tmp");

            FileOutputStream out = new FileOutputStream(temp);
            try {
                out.write(bytes);
                // Syncing before the move means a crash leaves either the old file or the complete
                // new one.
                out.getFD().sync();
                Unit unit = Unit.INSTANCE;
            } catch (Throwable t) {
                try {
                    throw t;
                } finally {
                    Closeables2.closeFinally(out, t);
                }
            }
            out.close();

            // On a file system that cannot move atomically, Files.move throws and the append
            // fails.
            Files.move(
                temp.toPath(),
                target.toPath(),
                StandardCopyOption.ATOMIC_MOVE,
                StandardCopyOption.REPLACE_EXISTING
            );
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    public final File fileFor(String source) {
        // Only these two source names map to a file.
        if (!(source.equals("appErrors") || source.equals("voiceStages"))) {
            Logger3.failRequirement("Failed requirement.");
            return null;
        }
        return new File(directory, source + ".json");
    }

    public final synchronized List readEvidence(String source) throws IOException, JSONException {
        File file = fileFor(source);
        if (!file.exists()) {
            return (List) EmptyList.INSTANCE;
        }

        RandomAccessFile raf = new RandomAccessFile(file, "r");
        byte[] bytes;
        try {
            long size = raf.length();
            // Rejects files over the cap that append enforces before a buffer is allocated, which
            // also keeps the size within int range for the cast.
            if (size > 24576L) {
                throw new IllegalStateException("evidence_oversized");
            }

            bytes = new byte[(int) size];
            raf.readFully(bytes);
        } catch (Throwable t) {
            try {
                throw t;
            } finally {
                Closeables2.closeFinally(raf, t);
            }
        }
        raf.close();

        JSONArray jsonArray = new JSONArray(new String(bytes, Charsets.DEFAULT));
        // Only the last 40 entries are read
        IntRange range = RangesKt.until(Math.max(0, jsonArray.length() - 40), jsonArray.length());
        // With 55 stored entries the range covers indices 15 to 54; with 10 entries it starts at
        // 0.
        ArrayList destination = new ArrayList();

        IntIterator item = range.iterator();

        while (item.hasNext()) {
            JSONObject obj = jsonArray.optJSONObject(item.nextInt());

            Map fields = null;
            if (obj != null) {
                Iterator<String> keysIt = obj.keys();
                Sequence keys = SequencesKt.asSequence(keysIt);
                LinkedHashMap map = new LinkedHashMap();
                for (Iterator it = keys.iterator(); it.hasNext();) {
                    Object key = it.next();
                    map.put(key, obj.opt((String) key));
                }

                Object at = map.get("at");
                Number number;
                if (at instanceof Number) {
                    number = (Number) at;
                } else {
                    number = null;
                }

                // Entries without a numeric at are skipped, and so are entries the sanitizer
                // returns null for.
                if (number != null) {
                    fields = EventSanitizer.sanitizeEvent(
                        number.longValue(),
                        source,
                        map
                    );
                }
            }

            if (fields != null) {
                destination.add(fields);
            }
        }
        return destination;
    }

    // Rethrows any throwable without declaring checked exceptions
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is unchecked, so the original throwable is thrown as it is; the
        // RuntimeException return type only lets callers write throw.
        throw (T) thrown;
    }
}
