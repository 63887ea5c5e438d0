/*
 * Appends an entry to etc/group under environmentDirectory for each numeric group id from a
 * process-groups text that the group database lacks. The groups text is parsed first, and any
 * malformed id ends the call with a failure result before any file is touched. The files are then
 * checked in order: nsswitch.conf must serve group and gshadow only from files, etc/group must
 * parse cleanly, and an optional etc/gshadow adds further names. Only after every check passes is
 * etc/group opened for appending. Results carry the added count and a null reason on success, or a
 * zero count and a reason on failure.
 */
package unnamed;

import kotlin.collections.EmptyList;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.CharBuffer;
import java.nio.charset.CharacterCodingException;
import java.nio.charset.CodingErrorAction;
import java.nio.file.Files;
import java.nio.file.LinkOption;
import java.nio.file.NoSuchFileException;
import java.nio.file.Path;
import java.nio.file.attribute.BasicFileAttributes;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public abstract class GidDatabaseWriter {
   /**
    * Returns a failure for null input, and (0, null) when there are no ids or none are missing. An
    * IOException can still escape from the final append.
    */
   public static final GroupNamesResult appendMissingGids(File environmentDirectory, String processGroups) throws IOException {
      if (processGroups == null) {
         return failure("process groups unavailable");
      }
      List groupParts = kotlin.sequences.SequencesKt.toList(
         kotlin.sequences.SequencesKt.filter(kotlin.text.StringsKt.lineSequence(processGroups), new LineFunction(1))
      );
      // Exactly one line must survive the filter; any other count rejects the text.
      if (groupParts.size() != 1) {
         return failure("unsupported process groups");
      }
      // The ids are whatever follows the last ':' on that line, trimmed. An empty remainder means
      // no ids.
      String gidText = StringUtils.trim(StringUtils.substringAfterLast((String) CollectionUtils.first(groupParts), ':')).toString();
      List gidParts;
      if (gidText.length() == 0) {
         gidParts = EmptyList.INSTANCE;
      } else {
         Pattern pattern = Pattern.compile("");
         StringUtils.requireNonNegativeLimit(0);
         // Splits at each match of the pattern and adds the tail after the last match as the final
         // part. With no match, the whole text is a single part.
         Matcher matcher = pattern.matcher(gidText);
         if (!matcher.find()) {
            gidParts = ListFactory.singletonList(gidText.toString());
         } else {
            ArrayList<String> parts = new ArrayList<>(10);
            int start = 0;
            do {
               parts.add(gidText.subSequence(start, matcher.start()).toString());
               start = matcher.end();
            } while (matcher.find());
            parts.add(gidText.subSequence(start, gidText.length()).toString());
            gidParts = parts;
         }
      }

      // Keeps ids in first-seen order and drops repeats.
      LinkedHashSet<Long> gids = new LinkedHashSet<>();
      Iterator iterator = gidParts.iterator();
      while (iterator.hasNext()) {
         String part = (String) iterator.next();
         // Only plain decimal digits are accepted.
         for (int index = 0; index < part.length(); index++) {
            char ch = part.charAt(index);
            // ':' follows '9' in ASCII, so this range test accepts only '0' to '9'.
            if ('0' > ch || ch >= ':') {
               part = null;
               break;
            }
         }
         Long gid = null;
         if (part != null) {
            gid = IntParser.toLongOrNull(part);
         }
         // An id beyond Integer.MAX_VALUE, like a non-numeric part, fails the whole call rather
         // than being skipped.
         if (gid == null || gid > 2147483647L) {
            return failure("unsupported process group id");
         }
         gids.add(gid);
      }
      // With nothing to add, no file is read.
      if (gids.isEmpty()) {
         return new GroupNamesResult(0, null);
      }

      File groupFile = new File(environmentDirectory, "etc/group");
      byte[] appendedBytes;
      int addedCount;
      // Any IOException below is turned into the "could not be read" failure by the catch at the
      // end. This includes the "not a regular file" ones and CharacterCodingException from
      // decodeUtf8.
      try {
         Path etcPath = new File(environmentDirectory, "").toPath();
         // Attributes are read without following symbolic links, so a link counts as neither a
         // directory nor a regular file.
         if (!Files.readAttributes(etcPath, BasicFileAttributes.class, LinkOption.NOFOLLOW_LINKS).isDirectory()) {
            return failure("unsupported etc directory");
         }

         File nsswitchFile = new File(environmentDirectory, "etc/nsswitch.conf");
         Path nsswitchPath = nsswitchFile.toPath();
         if (!Files.readAttributes(nsswitchPath, BasicFileAttributes.class, LinkOption.NOFOLLOW_LINKS).isRegularFile()) {
            throw new IOException("not a regular file");
         }
         String nsswitch = decodeUtf8(kotlin.io.FilesKt.readBytes(nsswitchFile));
         // Both databases have to be served from local files only.
         for (String database : (List<String>) ListFactory.listOf(new String[]{"group", "gshadow"})) {
            List nameServices = kotlin.sequences.SequencesKt.toList(
               kotlin.sequences.SequencesKt.filter(
                  kotlin.sequences.SequencesKt.map(kotlin.text.StringsKt.lineSequence(nsswitch), new LineFunction(2)),
                  new EntryNameFilter(database, 1)
               )
            );
            // A database passes only when exactly one entry matched and the text after its first
            // ':', trimmed, is exactly "files". No entry, several entries or any other source list
            // fails.
            if (nameServices.size() == 1) {
               String entry = (String) CollectionUtils.first(nameServices);
               String sources = "";
               int separator = StringUtils.indexOf(entry, ':', 0, 6);
               if (separator != -1) {
                  separator++;
                  sources = entry.substring(separator, entry.length());
               }
               if (Equality.areEqual(StringUtils.trim(sources).toString(), "files")) {
                  continue;
               }
            }
            return failure("unsupported " + database + " name service");
         }

         Path groupPath = groupFile.toPath();
         if (!Files.readAttributes(groupPath, BasicFileAttributes.class, LinkOption.NOFOLLOW_LINKS).isRegularFile()) {
            throw new IOException("not a regular file");
         }
         byte[] groupBytes = kotlin.io.FilesKt.readBytes(groupFile);
         Set<Object> groupNames = new LinkedHashSet<>();
         Set<Long> knownGids = new LinkedHashSet<>();
         LineIterator lines = new LineIterator(decodeUtf8(groupBytes));
         while (lines.hasNext()) {
            String line = (String) lines.next();
            // Skips blank lines and lines whose first non-space character is '#'.
            if (StringUtils.isBlank(line) || StringUtils.startsWith(StringUtils.trimStart(line).toString(), '#')) {
               continue;
            }
            List fields = StringUtils.split(line, new char[]{}, 0, 6);
            // A group name must be non-empty and free of whitespace.
            boolean validName = fields.size() == 4 && ((CharSequence) fields.get(0)).length() != 0;
            if (validName) {
               CharSequence name = (CharSequence) fields.get(0);
               for (int index = 0; index < name.length(); index++) {
                  if (kotlin.text.CharsKt.isWhitespace(name.charAt(index))) {
                     validName = false;
                     break;
                  }
               }
            }
            if (!validName) {
               return failure("unsupported group database");
            }
            String gidField = (String) fields.get(2);
            // The third field is the group id. It must be all digits and at most 4294967295, the
            // largest unsigned 32-bit value.
            boolean numeric = gidField.length() > 0;
            for (int index = 0; numeric && index < gidField.length(); index++) {
               char ch = gidField.charAt(index);
               if ('0' > ch || ch >= ':') {
                  numeric = false;
               }
            }
            Long gid = numeric ? IntParser.toLongOrNull(gidField) : null;
            if (gid == null || gid > 4294967295L) {
               return failure("unsupported group database");
            }
            // Names and ids are collected for the missing-id check below.
            groupNames.add(fields.get(0));
            knownGids.add(gid);
         }

         File shadowFile = new File(environmentDirectory, "etc/gshadow");
         BasicFileAttributes shadowAttributes = null;
         try {
            Path shadowPath = shadowFile.toPath();
            // Any failure other than NoSuchFileException reaches the IOException catch.
            shadowAttributes = Files.readAttributes(shadowPath, BasicFileAttributes.class, LinkOption.NOFOLLOW_LINKS);
         } catch (NoSuchFileException missing) {
            // A missing shadow database is allowed.
         }
         if (shadowAttributes != null) {
            // An existing gshadow that isn't a regular file, including a link, fails.
            if (!shadowAttributes.isRegularFile()) {
               return failure("unsupported shadow group database");
            }
            LineIterator shadowLines = new LineIterator(decodeUtf8(kotlin.io.FilesKt.readBytes(shadowFile)));
            while (shadowLines.hasNext()) {
               String shadowLine = (String) shadowLines.next();
               if (StringUtils.isBlank(shadowLine) || StringUtils.startsWith(StringUtils.trimStart(shadowLine).toString(), '#')) {
                  continue;
               }
               List shadowFields = StringUtils.split(shadowLine, new char[]{}, 0, 6);
               // Uses the same name rules as the group file, but the id field isn't checked; only
               // names are taken from gshadow.
               boolean validName = shadowFields.size() == 4 && ((CharSequence) shadowFields.get(0)).length() != 0;
               if (validName) {
                  CharSequence name = (CharSequence) shadowFields.get(0);
                  for (int index = 0; index < name.length(); index++) {
                     if (kotlin.text.CharsKt.isWhitespace(name.charAt(index))) {
                        validName = false;
                        break;
                     }
                  }
               }
               if (!validName) {
                  return failure("unsupported shadow group database");
               }
               groupNames.add(shadowFields.get(0));
            }
         }

         ArrayList<Long> missingGids = new ArrayList<>();
         for (Long gid : gids) {
            long value = gid.longValue();
            // An id counts as missing only if no group line uses it and neither file has a name of
            // the form android_gid_<id>. For example, id 1234 is skipped when a gshadow line names
            // android_gid_1234.
            if (!knownGids.contains(value) && !groupNames.contains("android_gid_" + value)) {
               missingGids.add(gid);
            }
         }
         if (missingGids.isEmpty()) {
            return new GroupNamesResult(0, null);
         }

         StringBuilder entries = new StringBuilder();
         // Start on a fresh line when the file doesn't end with one.
         if (groupBytes.length != 0 && kotlin.collections.ArraysKt.last(groupBytes) != 10) {
            entries.append('\n');
         }
         int missingCount = missingGids.size();
         for (int index = 0; index < missingCount; index++) {
            long value = missingGids.get(index).longValue();
            // Each entry has four ':'-separated fields, matching the four-field check above; id
            // 1234 becomes "android_gid_1234:!:1234:" followed by a newline.
            entries.append("android_gid_" + value + ":!:" + value + ":\n");
         }
         appendedBytes = entries.toString().getBytes(Charsets.UTF_8);
         addedCount = missingGids.size();
      } catch (IOException e) {
         return failure("group database could not be read");
      } catch (SecurityException e) {
         return failure("group database access denied");
      } catch (UnsupportedOperationException e) {
         return failure("group database filesystem unsupported");
      }

      // The file is opened in append mode only after all checks, so earlier failures leave it
      // untouched. Errors from here on are not caught and propagate as exceptions.
      FileOutputStream stream = new FileOutputStream(groupFile, true);
      try {
         stream.write(appendedBytes);
      } catch (Throwable e) {
         // On a write error the stream is closed with the error attached, and the error is
         // rethrown.
         try {
            throw e;
         } finally {
            kotlin.io.CloseableKt.closeFinally(stream, e);
         }
      }
      stream.close();
      return new GroupNamesResult(addedCount, null);
   }

   /**
    * REPORT makes malformed or unmappable input throw CharacterCodingException instead of being
    * replaced with substitute characters.
    */
   public static final String decodeUtf8(byte[] value) throws CharacterCodingException {
      CharBuffer decoded = Charsets.UTF_8.newDecoder().onMalformedInput(CodingErrorAction.REPORT).onUnmappableCharacter(CodingErrorAction.REPORT)
         .decode(ByteBuffer.wrap(value));
      return decoded.toString();
   }

   /**
    * Failure results carry a zero count and the given reason.
    */
   public static final GroupNamesResult failure(String reason) {
      return new GroupNamesResult(0, reason);
   }
}
