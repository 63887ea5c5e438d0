/*
 * Installs a skill, a map of relative file names to text, into root/.dsh/skills/<name>, and only
 * overwrites files whose SKILL.md front matter carries the managed marker. install checks that the
 * spec belongs to this root and UTF-8 encodes every file under size limits. It requires the new
 * SKILL.md to be managed and rejects any target path that resolves outside the skill directory. It
 * then writes only the changed files through temporary files. The isFresh callback is polled
 * between steps; a false answer aborts with "cancelled". A result whose third argument is 1
 * carries an error string, and one with 2 carries an outcome status.
 */
package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.CharBuffer;
import java.nio.charset.CharsetDecoder;
import java.nio.charset.CharsetEncoder;
import java.nio.charset.CodingErrorAction;
import java.nio.file.Files;
import java.nio.file.LinkOption;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import kotlin.Unit;

public abstract class SkillInstaller {

    /**
     * Matches front matter opening the text: a "---" line, a lazily captured body, and the next
     * "---" line. The \r?\n parts accept both LF and CRLF endings.
     */
    public static final RegexPattern frontMatterPattern = new RegexPattern("^---\\r?\\n([\\s\\S]*?)\\r?\\n---");

    public static SkillInstallResult install(File root, SkillSpec spec, FunctionReferenceAdapter isFresh) {

        root.getClass();

        LinkedHashMap<String, String> files = spec.files;

        try {

            requireNotCancelled(isFresh);

            String specPath = spec.path;
            File specFile = new File(specPath);
            File specCanonical = specFile.getCanonicalFile();
            File rootCanonical = root.getCanonicalFile();
            // Paths are compared after canonicalising, so a spec made for a different root yields
            // "stale".
            if (!Equality.equal(specCanonical, rootCanonical)) { return new SkillInstallResult(null, "stale", 1); }

            LinkedHashMap<String, byte[]> bytesByName = new LinkedHashMap<>();

            int totalBytes = 0;

            Iterator<Map.Entry<String, String>> it = files.entrySet().iterator();

            while (it.hasNext()) {

                Map.Entry<String, String> entry = it.next();

                String name = entry.getKey();
                String text = entry.getValue();

                CharsetEncoder encoder = Charsets.utf8.newEncoder();
                CodingErrorAction report = CodingErrorAction.REPORT;
                // REPORT makes text that cannot be encoded, such as an unpaired surrogate, throw
                // CharacterCodingException. It is caught below as an Exception and returned as
                // "io".
                CharsetEncoder e = encoder.onMalformedInput(report).onUnmappableCharacter(report);
                CharBuffer buf = CharBuffer.wrap(text);
                ByteBuffer byteBuffer = e.encode(buf);
                int size = byteBuffer.remaining();
                byte[] bytes = new byte[size];
                byteBuffer.get(bytes);

                totalBytes += size;

                // The limits are 524288 bytes (512 KiB) per file and 1048576 bytes (1 MiB) in
                // total. For example, three 400 KiB files each pass the per-file check, but the
                // third raises the total to 1200 KiB and fails.
                if (size > 524288) { return new SkillInstallResult(null, "invalid", 1); }
                if (totalBytes > 1048576) { return new SkillInstallResult(null, "invalid", 1); }

                bytesByName.put(name, bytes);
            }

            String skillMdText = MapUtils.get(files, "SKILL.md");

            // Requiring the marker in the new SKILL.md means a later install will recognise this
            // directory as managed.
            if (!isManaged(skillMdText)) { return new SkillInstallResult(null, "invalid", 1); }

            requireNotCancelled(isFresh);

            File dotDsh = new File(root, "root/.dsh");
            // Without an existing root/.dsh directory, nothing is created and the result is
            // "noHome".
            if (!dotDsh.isDirectory()) { return new SkillInstallResult("noHome", null, 2); }

            File skillDir = new File(dotDsh, "skills/" + spec.name);

            Path rootPath = root.getCanonicalFile().toPath();
            Path skillDirPath = skillDir.getCanonicalFile().toPath();

            // Canonical paths resolve ".." and symlinks, so a skill name that leads out of root is
            // treated as "userOwned".
            if (!skillDirPath.startsWith(rootPath)) { return new SkillInstallResult("userOwned", null, 2); }

            // Every target and its temporary file must stay inside the skill directory.
            Set<String> keys = bytesByName.keySet();
            Iterator<String> it2 = keys.iterator();

            while (it2.hasNext()) {

                String name = it2.next();

                Path direct = new File(skillDir, name).getCanonicalFile().toPath();

                // The temporary sibling is checked as well, because it is written before the move.
                if (!direct.startsWith(skillDirPath)
                        || !new File(skillDir, name + ".dsh-go-tmp").getCanonicalFile().toPath().startsWith(skillDirPath)) {
                    return new SkillInstallResult("userOwned", null, 2);
                }
            }

            File skillMd = new File(skillDir, "SKILL.md");

            // NOFOLLOW_LINKS counts a SKILL.md symlink as existing even when its target is
            // missing.
            boolean currentExists = Files.exists(skillMd.toPath(), LinkOption.NOFOLLOW_LINKS);

            if (currentExists) {

                String currentText = readPrefix(root, skillMd, 524288);

                // An existing SKILL.md that is unreadable, over 512 KiB, not valid UTF-8 or
                // lacking the marker stops the install before any file is written.
                if (currentText == null || !isManaged(currentText)) { return new SkillInstallResult("userOwned", null, 2); }
            }

            Set<String> namesSet = bytesByName.keySet();
            namesSet.getClass();

            ArrayList<String> skillMdFirst = new ArrayList<>();

            Iterator<String> iterator = namesSet.iterator();

            while (iterator.hasNext()) {

                String item = iterator.next();
                if (!Equality.equal(item, "SKILL.md")) { skillMdFirst.add(item); }
            }

            // SKILL.md is filtered out of the rest here and passed to withFirst on its own.
            List<String> names = CollectionUtils.withFirst("SKILL.md", skillMdFirst);

            boolean dirty = false;

            Iterator<String> iter3 = names.iterator();

            while (iter3.hasNext()) {

                String name = iter3.next();

                requireNotCancelled(isFresh);

                File file = new File(skillDir, name);
                byte[] bytes = MapUtils.get(bytesByName, name);
                // Allows 3 bytes more than the new content for a leading byte order mark, which
                // readPrefix strips. For example, 100 desired bytes allow a 103-byte read, so a
                // file holding the same text plus a BOM still compares equal.
                String current = readPrefix(root, file, bytes.length + 3);
                String desired = MapUtils.get(files, name);

                // Identical files are skipped, so a run where everything matches leaves dirty
                // false.
                if (Equality.equal(current, desired)) { continue; }

                requireNotCancelled(isFresh);

                File parent = file.getParentFile();
                parent.getClass();

                // isDirectory is checked again because mkdirs also returns false when the
                // directory appeared in the meantime.
                if (!parent.isDirectory() && !parent.mkdirs() && !parent.isDirectory()) { throw new IOException("cannot create skill directory"); }

                String tmpPrefix = file.getName();
                String tmpSuffix = ".dsh-go-tmp";
                String tmpName = tmpPrefix + tmpSuffix;
                File tmp = new File(parent, tmpName);

                try {

                    requireNotCancelled(isFresh);

                    FileOutputStream outputStream = new FileOutputStream(tmp);
                    try {
                        outputStream.write(bytes);
                        // Syncing before the move means the renamed file's bytes have already been
                        // flushed to storage.
                        outputStream.getFD().sync();
                        Unit unit = Unit.INSTANCE;
                    } catch (Throwable failure) {
                        // On a write failure the stream is closed before the original failure is
                        // rethrown.
                        Closeables2.closeFinally(outputStream, failure);
                        throw failure;
                    }
                    outputStream.close();

                    requireNotCancelled(isFresh);

                    // ATOMIC_MOVE lets readers see either the old file or the complete new one,
                    // never a partial write.
                    Files.move(tmp.toPath(), file.toPath(), StandardCopyOption.ATOMIC_MOVE, StandardCopyOption.REPLACE_EXISTING);
                } finally {

                    // Removes a leftover temporary file after any failure; after a successful move
                    // it no longer exists.
                    if (tmp.exists()) { tmp.delete(); }
                }
                dirty = true;
            }

            String status;

            // A missing SKILL.md before the run means "installed". Otherwise "updated" if any file
            // was written, for example one changed file, and "unchanged" if none was.
            if (!currentExists) { status = "installed"; } else {

                if (dirty) { status = "updated"; } else { status = "unchanged"; }
            }
            return new SkillInstallResult(status, null, 2);
        } catch (CancelledException cancelled) {
            // Files already moved into place before cancellation stay written.
            return new SkillInstallResult(null, "cancelled", 1);
        } catch (Exception e) {
            return new SkillInstallResult(null, "io", 1);
        }
    }

    public static final void requireNotCancelled(FunctionReferenceAdapter isFresh) {

        // The callback's result is cast to Boolean, so it must return a non-null Boolean.
        if (!(Boolean) isFresh.invoke()) { throw new CancelledException(); }
    }

    // A file counts as managed when its front matter carries the managed marker.
    public static boolean isManaged(String text) {

        RegexMatch match = frontMatterPattern.find(text, 0);

        if (match == null) { return false; }

        String front = (String) match.groupValues().get(1);
        if (front == null) { return false; }

        LineIterator lines = new LineIterator(front);

        while (lines.hasNext()) {

            String line = (String) lines.next();
            String trimmed = StringUtils.trim(line).toString();

            // The marker may appear anywhere in a trimmed front-matter line, so "a: 1 #
            // dsh-go:managed" counts.
            if (StringUtils.contains(trimmed, "# dsh-go:managed", false)) { return true; }
        }

        return false;
    }

    public static String readPrefix(File root, File file, int maxBytes) {

        try {

            // An existing regular file is read directly. Anything else is looked up again through
            // the storage resolver, using its path relative to root.
            File canonical = file.isFile() ? file : null;

            if (canonical == null) {

                File rel = FileIo.relativize(file, root);
                String relName = rel.getPath();
                char maybeChar = File.separatorChar;
                if (maybeChar != '/') { relName = relName.replace(maybeChar, '/'); }
                // For example, root/.dsh/skills/a/SKILL.md under root becomes
                // "/root/.dsh/skills/a/SKILL.md" before resolution against "/sdcard".
                String rooted = "/".concat(relName);
                String sdcard = "/sdcard";
                canonical = StorageFileResolver.resolveSymlinkPath(root, rooted, sdcard);
            }

            File resolved = canonical;
            // If the resolver finds nothing, readPrefix returns null, which install treats as
            // different content or as a user-owned SKILL.md.
            if (resolved == null) { return null; }

            FileInputStream inputStream = new FileInputStream(resolved);
            try {

                ByteArrayOutputStream output = new ByteArrayOutputStream(Math.min(maxBytes, 8192));

                byte[] buf = new byte[8192];

                int readLen;

                // Reads at most one byte past the limit so that an oversized file is detected.
                while ((readLen = inputStream.read(buf, 0, Math.min(8192, maxBytes + 1 - output.size()))) >= 0) {

                    // With maxBytes 10, reads never request more than 11 bytes in total, and
                    // reaching 11 returns null.
                    output.write(buf, 0, readLen);
                    if (output.size() > maxBytes) { return null; }
                }

                CharsetDecoder decoder = Charsets.utf8.newDecoder();
                CodingErrorAction report = CodingErrorAction.REPORT;
                String raw = decoder.onMalformedInput(report).onUnmappableCharacter(report)
                        .decode(ByteBuffer.wrap(output.toByteArray())).toString();

                // Strips a UTF-8 byte order mark so content comparisons ignore it.
                return StringUtils.removePrefix(raw, "\ufeff");
            } finally {
                inputStream.close();
            }
        } catch (Exception e) {
            // Any failure, including invalid UTF-8, also returns null.
            return null;
        }
    }
}
