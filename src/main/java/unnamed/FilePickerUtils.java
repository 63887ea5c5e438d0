/*
 * Collects Android helpers for a document picker: launching the system picker, copying or
 * referencing picked documents, downscaling images, mapping document URIs to file paths, guessing
 * MIME types and renaming saved documents. Alongside them sit readers for a reminder SQLite store,
 * hashed screen-text preview builders, and fixed or empty answers for many media, input and plugin
 * interfaces. The picker launch stores the pending result and options on a delegate, records the
 * request in shared preferences, then starts an activity with request code 20304. addPickedFile
 * and createTempImageFile both write under the cache directory's file_picker folder, and
 * queryDisplayName supplies names to addPickedFile, getPathFromUri and renameToAvoidConflict. On
 * the preview side, buildHashedSegment hashes normalizeVariants output through hashWithBudget, and
 * every hash draws on one shared BranchFilter budget.
 */
package unnamed;

import kotlin.collections.CollectionsKt;
import kotlin.coroutines.CoroutineContext;
import kotlin.collections.EmptyList;
import kotlin.io.ByteStreamsKt;
import kotlin.io.CloseableKt;
import kotlin.sequences.SequencesKt;
import kotlin.text.StringsKt;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.PointF;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.MimeTypeMap;

import androidx.preference.EditTextPreference;
import androidx.preference.Preference;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URLConnection;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.Normalizer;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.ListIterator;
import java.util.Locale;
import java.util.Objects;
import java.util.Set;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Declares no instance fields, so every instance behaves the same; the interface methods below
 * give fixed answers, do nothing or throw, while the real work is in the static helpers.
 */
public class FilePickerUtils implements CaptureSessionResult, CoroutineContext.Key, PointResolver, TouchListener, ScrollListener, wt2, ExtractorOutput, MethodCallHandler, EncoderConfigurator, PreferenceSummaryProvider, SampleStream {
   public static FilePickerUtils sharedInstance;
   /**
    * Created lazily by getInstance, which holds the class lock, so concurrent first calls still
    * produce a single instance.
    */
   public static FilePickerUtils instance;
   /**
    * Twelve instances are made when the class loads; with no per-instance state they differ only
    * by reference identity.
    */
   public static final FilePickerUtils nullSink = new FilePickerUtils();
   public static final FilePickerUtils nullSource = new FilePickerUtils();
   public static final FilePickerUtils nullSink2 = new FilePickerUtils();
   public static final FilePickerUtils nullSource2 = new FilePickerUtils();
   public static final FilePickerUtils nullSink3 = new FilePickerUtils();
   public static final FilePickerUtils nullSource3 = new FilePickerUtils();
   public static final FilePickerUtils nullSink4 = new FilePickerUtils();
   public static final FilePickerUtils nullSource4 = new FilePickerUtils();
   public static final FilePickerUtils nullSink5 = new FilePickerUtils();
   public static final FilePickerUtils nullSource5 = new FilePickerUtils();
   public static final FilePickerUtils nullSink6 = new FilePickerUtils();
   public static final FilePickerUtils nullSource6 = new FilePickerUtils();

   /**
    * Returns a SourceSegment for each resolved screen record whose long state or role text, cut to
    * 60 or 300 characters, equals the description or tooltip shown for it. For example, a
    * 75-character stateDescription whose truncate(60, ...) result equals contentDescription yields
    * (contentDescription, stateDescription, 60). An empty list comes back when the frame is
    * missing, incomplete, secure, hidden or has secret fields, because none of those may be read.
    */
   public static List collectPreviews(List items, RuntimeFrame frame) {
      if (frame != null && frame.complete && !frame.snapshot.secure && !frame.snapshot.hidden && !frame.hasSecretFields) {
         // The insertion-ordered sets record which records have already been checked for each
         // kind, so an ancestor reached from two actions adds its segment at most once per kind.
         Set labelled = new LinkedHashSet<>();
         Set valued = new LinkedHashSet<>();
         ArrayList segments = new ArrayList<>();

         // Only tap and input actions carry a target; any other action gets a null link and is
         // skipped by the check below.
         for (Action item : (List<Action>) items) {
            SkillLink link;
            if (item instanceof TapAction) {
               link = ((TapAction) item).target;
            } else if (item instanceof InputAction) {
               link = ((InputAction) item).target;
            } else {
               link = null;
            }

            SkillNode node;
            if (link instanceof SkillNode) {
               node = (SkillNode) link;
            } else {
               node = null;
            }

            // Only targets for which isEmptyChain is true are walked, together with their
            // ancestors.
            if (node == null || !SkillRunTracker.isEmptyChain(node)) {
               continue;
            }

            // Follows the parent links until the link is not a SkillNode. A failed resolve ends the chain
            // early and skips its remaining nodes.
            do {
               // The same resolve arguments are used in collectPreviewSegments, so both methods
               // look up nodes the same way.
               Resolution result = ContextKey.resolve(node, frame.formatted, null, false, 28);
               FoundElement found;
               if (result instanceof FoundElement) {
                  found = (FoundElement) result;
               } else {
                  found = null;
               }

               if (found == null) {
                  break;
               }

               NodeRecord record = found.element;
               if (record == null) {
                  break;
               }

               // A scrollable or focusable record, or one with extras, adds no segment, but the
               // walk still moves on to its parent.
               if (!record.scrollable && !record.focusable && record.extras == null) {
                  // The && order matters: the set is touched only when the node has desc or text,
                  // so a record first reached through a node without desc can still be labelled
                  // later through one that has it.
                  boolean addLabel = node.desc != null && labelled.add(record);
                  boolean addValue = node.text != null && valued.add(record);

                  if (addLabel) {
                     String description = record.contentDescription;
                     String state = record.stateDescription;
                     // The text must be longer than the limit and its truncation must equal the
                     // visible text exactly; a 60-character state equal to the description does
                     // not qualify, because nothing was cut off.
                     if (state != null && state.length() > 60 && ScreenDescriber.truncate(60, state).equals(description)) {
                        segments.add(new SourceSegment(description, state, 60));
                     }
                  }

                  if (addValue) {
                     String tooltip = record.tooltipText;
                     if (tooltip != null) {
                        String role = record.roleDescription;
                        // The same test as the state check, but with the larger 300-character
                        // limit for role and tooltip text.
                        if (role != null && role.length() > 300 && ScreenDescriber.truncate(300, role).equals(tooltip)) {
                           segments.add(new SourceSegment(tooltip, role, 300));
                        }
                     }
                  }
               }

               // Only a SkillNode parent continues the chain; any other link type, or null, ends
               // it.
               SkillLink next = node.parent;
               if (next instanceof SkillNode) {
                  node = (SkillNode) next;
               } else {
                  node = null;
               }
            } while (node != null);
         }

         return segments;
      } else {
         return EmptyList.INSTANCE;
      }
   }

   public static CompanionTaskStore openReminderStore(Context context) {
      SQLiteDatabase database = SQLiteDatabase.openDatabase(new File(context.getFilesDir(), "companion/memory.sqlite").getPath(), null, 16, new CorruptionHandler(1));

      try {
         int version = database.getVersion();
         // Any version outside 11..19 (for example 10 or 20) is rejected; the catch below closes
         // the handle before rethrowing, so a failed check here, or in the later steps, leaves no
         // database open.
         if (11 > version || version >= 20) {
            throw new IllegalStateException("Reminder schema is not ready");
         }

         // Foreign-key enforcement is switched on before the store is built, so the check
         // transaction already runs with it.
         database.setForeignKeyConstraintsEnabled(true);
         CompanionTaskStore store = new CompanionTaskStore(database, 1);
         store.inTransaction(new PragmaCheckAction(database, 1));
         return store;
      } catch (Exception e) {
         database.close();
         throw e;
      }
   }

   /**
    * getColumnIndexOrThrow raises IllegalArgumentException for an absent column, while an SQL NULL
    * comes back as null instead of the number getLong would report.
    */
   public static final Long readLongOrNull(Cursor cursor, String column) {
      int columnIndex = cursor.getColumnIndexOrThrow(column);
      if (cursor.isNull(columnIndex)) {
         return null;
      }

      return cursor.getLong(columnIndex);
   }

   /**
    * Same contract as readLongOrNull: a missing column throws, and an SQL NULL gives null.
    */
   public static final String readStringOrNull(Cursor cursor, String column) {
      int columnIndex = cursor.getColumnIndexOrThrow(column);
      if (cursor.isNull(columnIndex)) {
         return null;
      }

      return cursor.getString(columnIndex);
   }

   /**
    * Deletes depth-first, children before their directory, because File.delete cannot remove a
    * directory that still has entries. A null or nonexistent file is ignored, and each delete
    * result is discarded, so a failure leaves that entry behind and the walk goes on.
    */
   public static void deleteRecursively(File file) {
      if (file != null) {
         if (file.exists()) {
            if (file.listFiles() != null && file.isDirectory()) {
               // listFiles is called again here; if it now returns null, the empty array keeps the
               // loop from failing.
               File[] children = file.listFiles();
               if (children == null) {
                  children = new File[0];
               }

               for (int index = 0, count = children.length; index < count; ++index) {
                  deleteRecursively(children[index]);
               }
            }

            file.delete();
         }
      }
   }

   /**
    * Stores the caller's options on the delegate, records the request in preferences and starts
    * the system picker; the answer later goes to result through the delegate. With a null delegate
    * every step is skipped. A second call while delegate.result is still set is answered with
    * already_active at once, and the earlier pick keeps its result.
    */
   public static void launchFilePicker(FilePickerDelegate delegate, String type, Boolean allowMultiple, ArrayList allowedTypes, Integer compressionQuality, HashMap safOptions, ResultCallback5 result) throws JSONException {
      JSONObject noOptions = null;
      if (delegate != null) {
         if (delegate.result != null) {
            result.error("already_active", "File picker is already active", null);
            return;
         }

         delegate.result = result;
      }

      if (delegate != null) {
         delegate.dialogType = type;
      }

      // A null allowMultiple or compressionQuality leaves the delegate's earlier value in place,
      // so it carries over from a previous pick.
      if (allowMultiple != null && delegate != null) {
         delegate.pickerFlag = allowMultiple;
      }

      if (delegate != null) {
         delegate.selectedFiles = allowedTypes;
      }

      if (compressionQuality != null && delegate != null) {
         delegate.requestType = compressionQuality;
      }

      if (delegate != null) {
         delegate.metadata = safOptions;
      }

      if (delegate != null) {
         Context applicationContext = delegate.activity.getApplicationContext();
         if (type != null && !type.equals("dir")) {
            // Taken from the delegate, not the argument, so a null compressionQuality writes
            // whichever value the delegate already held.
            int quality = delegate.requestType;
            SharedPreferences.Editor editor = applicationContext.getSharedPreferences("flutter_file_picker_lost_data", Context.MODE_PRIVATE).edit();
            String pendingRequest = new JSONObject().put("type", type).put("compressionQuality", quality)
                  .put("androidSafOptions", safOptions != null ? new JSONObject(safOptions) : noOptions).toString();
            editor.putString("pending_request", pendingRequest).apply();
         } else {
            // Directory picks and a null type clear any stored request instead of writing one.
            applicationContext.getSharedPreferences("flutter_file_picker_lost_data", Context.MODE_PRIVATE).edit().remove("pending_request").apply();
         }
      }

      if (delegate != null) {
         String dialogType = delegate.dialogType;
         if (dialogType == null) {
            // A null type is reported through finishWithError after the preference entry has
            // already been removed.
            delegate.finishWithError("invalid_type", "No file type was given for the pick.");
            return;
         }

         Intent intent = null;
         // Directory picks use OPEN_DOCUMENT_TREE and skip the multi-select extras added to the
         // other intents.
         if (dialogType.equals("dir")) {
            intent = new Intent("android.intent.action.OPEN_DOCUMENT_TREE");
         } else {
            boolean handled = true;
            String pickType = delegate.dialogType;
            if (pickType != null) {
               switch (pickType) {
                  case "audio/*":
                     intent = new Intent("android.intent.action.GET_CONTENT");
                     intent.setType(delegate.dialogType);
                     intent.addCategory("android.intent.category.OPENABLE");
                     // Audio picks start in the media provider's audio root through the
                     // INITIAL_URI extra.
                     intent.putExtra("android.provider.extra.INITIAL_URI", DocumentsContract.buildRootUri("com.android.providers.media.documents", "audio_root"));
                     break;
                  case "media":
                     intent = new Intent("android.intent.action.GET_CONTENT");
                     intent.setType("*/*");
                     intent.putExtra("android.intent.extra.MIME_TYPES", new String[]{"image/*", "video/*", "audio/*"});
                     intent.addCategory("android.intent.category.OPENABLE");
                     break;
                  case "video/*":
                     intent = new Intent("android.intent.action.GET_CONTENT");
                     intent.setType(delegate.dialogType);
                     intent.addCategory("android.intent.category.OPENABLE");
                     break;
                  case "image/*":
                     intent = new Intent("android.intent.action.GET_CONTENT");
                     intent.setType(delegate.dialogType);
                     Collection imageTypes = delegate.selectedFiles;
                     if (imageTypes != null && !imageTypes.isEmpty()) {
                        Collection mimeTypes = delegate.selectedFiles;
                        intent.putExtra("android.intent.extra.MIME_TYPES", (String[]) mimeTypes.toArray(new String[0]));
                     }
                     break;
                  default:
                     handled = false;
               }
            } else {
               handled = false;
            }

            // Any other type, including custom ones, goes to OPEN_DOCUMENT. MIME_TYPES is filled
            // from allowedTypes, or falls back to the single type, so "application/pdf" gives
            // ["application/pdf"].
            if (!handled) {
               intent = new Intent("android.intent.action.OPEN_DOCUMENT");
               intent.addCategory("android.intent.category.OPENABLE");
               intent.setType(delegate.dialogType);
               Collection documentTypes = delegate.selectedFiles;
               if (documentTypes != null && !documentTypes.isEmpty()) {
                  Collection mimeTypes = delegate.selectedFiles;
                  intent.putExtra("android.intent.extra.MIME_TYPES", (String[]) mimeTypes.toArray(new String[0]));
               } else {
                  intent.putExtra("android.intent.extra.MIME_TYPES", new String[]{intent.getType()});
               }
            }

            // The same flag is sent twice, under the standard ALLOW_MULTIPLE extra and under the
            // "multi-pick" key.
            intent.putExtra("android.intent.extra.ALLOW_MULTIPLE", delegate.pickerFlag);
            intent.putExtra("multi-pick", delegate.pickerFlag);
         }

         try {
            // delegate.result stays set from the start of this call, so another launch before it
            // is cleared gets already_active.
            delegate.activity.startActivityForResult(intent, 20304);
         } catch (ActivityNotFoundException e) {
            Log.e("FilePickerDelegate", "Can't find a valid activity to handle the request. Make sure you've a file explorer installed.", e);
            // When no app can handle the intent, the pending result is ended with
            // explorer_not_found instead of staying open.
            delegate.finishWithError("explorer_not_found", "Can't find a valid activity to handle the request. Make sure you have a file explorer installed.");
         }
      }
   }

   /**
    * Writes the whole byte array to the document behind uri. Null bytes, or a provider that gives
    * no stream, only log a warning and return normally, so callers cannot tell these cases from
    * success.
    */
   public static void saveBytesToUri(Context context, Uri uri, byte[] bytes) throws IOException {
      if (bytes == null) {
         Logger3.warning("No file bytes were provided to the save operation.");
      } else {
         OutputStream stream = context.getContentResolver().openOutputStream(uri);
         if (stream == null) {
            Logger3.warning("Document provider did not return a writable output stream.");
         } else {
            try {
               stream.write(bytes);
               stream.flush();
            } catch (Throwable e) {
               // closeFinally closes the stream but keeps the write or flush error as the one that
               // is thrown.
               CloseableKt.closeFinally(stream, e);
               throw e;
            }

            stream.close();
         }
      }
   }

   /**
    * Returns nothing; it only makes sure the shared instance field is filled, and the synchronized
    * method serialises the check.
    */
   public static synchronized void getInstance() {
      if (instance == null) {
         instance = new FilePickerUtils();
      }
   }

   /**
    * Adds one PickedFile for uri to files. A content URI without forceCopy is referenced in place,
    * with the URI string as its path and the provider's _size value, or null. Any other URI, or
    * forceCopy, is copied to cache/file_picker/<random UUID>/<name>, and that file's path and
    * length are used. A failed copy is logged and adds nothing. Checked exceptions such as
    * IOException from getCanonicalFile, and the SecurityException below, reach the caller
    * unwrapped through sneakyThrow.
    */
   public static final void addPickedFile(Activity activity, Uri uri, ArrayList files, boolean withAccessInfo, boolean writable, boolean forceCopy) {
      try {
         // May be null; the copy path then uses the fixed name "unamed", while PickedFile still
         // gets the null name.
         String name = queryDisplayName(activity, uri);
         String readOnly = "readOnly";
         HashMap access = null;
         Object picked = null;
         if (!forceCopy && Equality.areEqual(uri.getScheme(), "content")) {
            String uriString = uri.toString();
            Long size = null;

            try {
               // A failure in the size query is logged and leaves size null, so the file is still
               // listed.
               Cursor cursor = activity.getContentResolver().query(uri, new String[]{"_size"}, null, null, null);
               Long found = null;
               try {
                  if (cursor != null && cursor.moveToFirst()) {
                     int columnIndex = cursor.getColumnIndexOrThrow("_size");
                     if (!cursor.isNull(columnIndex)) {
                        found = cursor.getLong(columnIndex);
                     }
                  }
               } catch (Throwable e) {
                  CloseableKt.closeFinally(cursor, e);
                  throw e;
               }

               // A non-null result proves the cursor was non-null, so it is closed directly;
               // otherwise closeFinally copes with a null cursor.
               if (found != null) {
                  cursor.close();
               } else {
                  CloseableKt.closeFinally(cursor, null);
               }

               size = found;
            } catch (Exception e) {
               Log.e("FilePickerUtils", "Failed to read file size: " + e);
            }

            // The access map is built only on request, for example {"uri": "...", "access":
            // "readOnly"}, with readWrite when writable is set.
            if (withAccessInfo) {
               access = new HashMap<>();
               access.put("uri", uri.toString());
               access.put("access", writable ? "readWrite" : readOnly);
            }

            picked = new PickedFile(uriString, name, uri, size, access);
         } else {
            // Canonical forms resolve ".." segments and symbolic links, so the containment check
            // below compares real locations.
            File cacheRoot = new File(activity.getCacheDir(), "file_picker").getCanonicalFile();
            File sessionDir = new File(cacheRoot, UUID.randomUUID().toString()).getCanonicalFile();
            File target = new File(sessionDir, name == null ? "unamed" : name).getCanonicalFile();
            // The session directory must sit directly inside the cache root, and the target must
            // start with the session path plus a separator. Otherwise a
            // SecurityException is thrown before anything is written.
            if (Equality.areEqual(sessionDir.getParentFile(), cacheRoot)) {
               // For a display name "../x" the canonical target becomes <cacheRoot>/x, which does
               // not start with "<sessionDir>/", so target is cleared and the copy is refused.
               String targetPath = target.getPath();
               if (!StringsKt.startsWith(targetPath, sessionDir.getPath() + File.separator, false)) {
                  target = null;
               }
            } else {
               target = null;
            }

            if (target == null) {
               throw new SecurityException("Path traversal detected. Escaping the intended cache directory is not allowed.");
            }

            String path = target.getPath();
            boolean cached = false;

            try {
               File parentFile = target.getParentFile();
               if (parentFile != null) {
                  // Creates the fresh UUID session directory that holds only this file.
                  parentFile.mkdirs();
               }

               InputStream input = activity.getContentResolver().openInputStream(uri);
               if (input == null) {
                  throw new IOException("The selected document cannot be opened: " + uri);
               }

               try {
                  FileOutputStream output = new FileOutputStream(target);
                  try {
                     // The copy uses a 64 KiB buffer, and the sync forces the data to storage
                     // before the file is reported as cached.
                     ByteStreamsKt.copyTo(input, output, 65536);
                     output.getFD().sync();
                  } catch (Throwable e) {
                     CloseableKt.closeFinally(output, e);
                     throw e;
                  }

                  output.close();
               } catch (Throwable e) {
                  CloseableKt.closeFinally(input, e);
                  throw e;
               }

               input.close();
               cached = true;
            } catch (Exception e) {
               // Removes the partial file and then its session directory; the directory delete
               // succeeds only once it is empty.
               target.delete();
               File parentFile = target.getParentFile();
               if (parentFile != null) {
                  parentFile.delete();
               }

               Log.e("FilePickerUtils", "Failed to retrieve and cache file: " + e.getMessage(), e);
            }

            if (cached) {
               // The size comes from the cached copy itself, so it is known even when the provider
               // gave none.
               Long size = target.length();
               if (withAccessInfo) {
                  access = new HashMap<>();
                  access.put("uri", uri.toString());
                  access.put("access", writable ? "readWrite" : readOnly);
               }

               picked = new PickedFile(path, name, uri, size, access);
            }
         }

         if (picked != null) {
            files.add(picked);
         }
      } catch (Throwable undeclared) {
         throw sneakyThrow(undeclared);
      }
   }

   /**
    * Returns uri unchanged when quality is zero or less or the MIME type does not map to a jpg,
    * jpeg, png, webp, heic or heif extension. Otherwise it decodes the image, downsampled when it
    * is large, re-encodes it at quality into a cache temp file and returns that file's URI. An
    * IOException is logged and gives null, not the original URI.
    */
   public static final Uri compressImageIfNeeded(Activity activity, Uri uri, int quality) {
      if (quality > 0) {
         Context applicationContext = activity.getApplicationContext();
         String type = applicationContext.getContentResolver().getType(uri);
         String extension = MimeTypeMap.getSingleton().getExtensionFromMimeType(type);
         // A null MIME type yields a null extension, so unknown types fall through to the
         // unchanged URI.
         if (extension != null && (extension.contentEquals("jpg") || extension.contentEquals("jpeg") || extension.contentEquals("png") || extension.contentEquals("webp") || extension.contentEquals("heic") || extension.contentEquals("heif"))) {
            Context imageContext = activity.getApplicationContext();

            try {
               BitmapFactory.Options boundsOptions = new BitmapFactory.Options();
               int sampleSize = 1;
               // The first pass reads only the dimensions into boundsOptions, without allocating
               // pixels.
               boundsOptions.inJustDecodeBounds = true;
               InputStream boundsInput = imageContext.getContentResolver().openInputStream(uri);
               if (boundsInput == null) {
                  throw new IOException("Cannot open selected image: " + uri);
               }

               try {
                  BitmapFactory.decodeStream(boundsInput, null, boundsOptions);
               } catch (Throwable e) {
                  CloseableKt.closeFinally(boundsInput, e);
                  throw e;
               }

               boundsInput.close();
               BitmapFactory.Options decodeOptions = new BitmapFactory.Options();
               int outHeight = boundsOptions.outHeight;
               int outWidth = boundsOptions.outWidth;
               // The sample size doubles while both half-dimensions stay at least 4096. A
               // 9000x9000 image gives halves of 4500, and 4500/1 >= 4096 raises it to 2, after
               // which 2250 stops the loop. An 8000x3000 image stays at 1, because the half width
               // of 1500 fails at once.
               if (outHeight > 4096 || outWidth > 4096) {
                  int halfHeight = outHeight / 2;
                  int halfWidth = outWidth / 2;
                  while (halfHeight / sampleSize >= 4096 && halfWidth / sampleSize >= 4096) {
                     sampleSize *= 2;
                  }
               }

               decodeOptions.inSampleSize = sampleSize;
               // The first stream was consumed by the bounds pass, so the image is opened again
               // for the real decode.
               InputStream imageInput = imageContext.getContentResolver().openInputStream(uri);
               if (imageInput == null) {
                  throw new IOException("Cannot reopen selected image: " + uri);
               }

               Uri compressedUri;
               try {
                  Bitmap bitmap = BitmapFactory.decodeStream(imageInput, null, decodeOptions);
                  if (bitmap == null) {
                     throw new IOException("Failed to decode image: " + uri);
                  }

                  try {
                     String imageType = imageContext.getContentResolver().getType(uri);
                     String imageExtension = MimeTypeMap.getSingleton().getExtensionFromMimeType(imageType);
                     String upperExtension;
                     if (imageExtension != null) {
                        upperExtension = imageExtension.toUpperCase(Locale.ROOT);
                     } else {
                        upperExtension = null;
                     }

                     // PNG and WEBP keep their format; every other accepted type, heic and heif
                     // included, is written as JPEG.
                     Bitmap.CompressFormat format;
                     if (Equality.areEqual(upperExtension, "PNG")) {
                        format = Bitmap.CompressFormat.PNG;
                     } else if (Equality.areEqual(upperExtension, "WEBP")) {
                        format = Bitmap.CompressFormat.WEBP;
                     } else {
                        format = Bitmap.CompressFormat.JPEG;
                     }

                     File file = createTempImageFile(imageContext, format);
                     ImageWriter2.writeImage(file, new ImageCaptureTask(quality, bitmap, format, 0));
                     compressedUri = Uri.fromFile(file);
                  } finally {
                     // The bitmap is recycled in finally, so its pixel memory is freed whether or
                     // not the write succeeds.
                     bitmap.recycle();
                  }
               } catch (Throwable e) {
                  CloseableKt.closeFinally(imageInput, e);
                  throw e;
               }

               imageInput.close();
               return compressedUri;
            } catch (IOException e) {
               Preconditions2.logError(e);
               return null;
            }
         }
      }

      return uri;
   }

   /**
    * Maps one reminder row into a StoredReminder. task_id, operation, executor_id and state must
    * be non-null, or requireNonNull throws; a null task_rev fails at once when it is unboxed.
    */
   public static final StoredReminder readReminderRow(Cursor cursor) {
      Long taskRevision = readLongOrNull(cursor, "task_rev");
      long revision = taskRevision;
      Long currentRevision;
      Long offsetSeconds;
      Long cancelRequested;
      // The current flag is true only when current_rev is present and equals task_rev (5 and 5
      // gives true, 5 and null gives false). offset_seconds is narrowed to int, and
      // cancel_requested counts as true only for exactly 1.
      return new StoredReminder(new ReminderKey(revision, Objects.requireNonNull(readStringOrNull(cursor, "task_id"))),
            (currentRevision = readLongOrNull(cursor, "current_rev")) != null && revision == currentRevision.longValue(),
            Objects.requireNonNull(readStringOrNull(cursor, "operation")), Objects.requireNonNull(readStringOrNull(cursor, "executor_id")),
            readStringOrNull(cursor, "reminder_text"), readStringOrNull(cursor, "local_date"), readStringOrNull(cursor, "local_time"), readStringOrNull(cursor, "zone_id"),
            (offsetSeconds = readLongOrNull(cursor, "offset_seconds")) != null ? Integer.valueOf((int) offsetSeconds.longValue()) : null,
            readLongOrNull(cursor, "epoch_ms"), Objects.requireNonNull(readStringOrNull(cursor, "state")), readStringOrNull(cursor, "wait_reason"),
            (cancelRequested = readLongOrNull(cursor, "cancel_requested")) != null && cancelRequested.longValue() == 1L,
            readStringOrNull(cursor, "notification_claim_id"));
   }

   /**
    * Builds a SourceBlock only when limit is 60 or 300, fullText is longer than limit and its
    * truncation equals preview; otherwise it returns null. Each preview variant becomes an entry
    * with its length, its hex SHA-256 and an ellipsis marker. Then every suffix of fullText
    * starting at offsets 0 to limit-2 is hashed. All hashes draw on budget, and once it runs out
    * the method returns the empty block with the true flag instead of a partial one.
    */
   public static SourceBlock buildHashedSegment(String preview, String fullText, int limit, BranchFilter budget) {
      try {
         if (ListFactory.listOf(new Integer[]{60, 300}).contains(limit) && fullText.length() > limit && ScreenDescriber.truncate(limit, fullText).equals(preview)) {
            int length = fullText.length();
            int initialBudget = budget.position;
            EmptyList emptyList = EmptyList.INSTANCE;
            // Text longer than the remaining budget is rejected before any hashing, and position
            // is set to -1 so later calls on the same budget fail too.
            if (length > initialBudget) {
               budget.position = -1;
               return new SourceBlock(emptyList, new byte[0], 2000001, true);
            }

            ArrayList entries = new ArrayList<>();
            for (String variant : (List<String>) normalizeVariants(preview)) {
               byte[] digest = hashWithBudget(budget, variant);
               if (digest == null) {
                  return new SourceBlock(emptyList, new byte[0], 2000001, true);
               }

               int variantLength = variant.length();
               StringBuilder builder = new StringBuilder(64);
               // SHA-256 gives 32 bytes, written as 64 lowercase hex digits, high nibble first, so
               // the byte 0xA5 becomes "a5".
               for (int index = 0; index < 32; ++index) {
                  byte value = digest[index];
                  builder.append("0123456789abcdef".charAt((value & 255) >>> 4));
                  builder.append("0123456789abcdef".charAt(value & 15));
               }

               String hex = builder.toString();
               String ellipsis = "\u2026";
               // The marker is kept only when the variant itself ends with the ellipsis character,
               // and is null otherwise.
               if (!StringsKt.endsWith(variant, "\u2026", false)) {
                  ellipsis = null;
               }

               entries.add(new SourceEntry(variantLength, hex, ellipsis));
            }

            ByteArrayOutputStream suffixHashes = new ByteArrayOutputStream();
            // With limit 60 the outer loop visits start offsets 0 to 58, so at most 59 suffixes
            // are hashed, each once per distinct variant.
            int end = limit - 1;

            for (int start = 0; start < end; ++start) {
               // Skip offsets that would split a surrogate pair.
               if (start <= 0 || !Character.isLowSurrogate(fullText.charAt(start)) || !Character.isHighSurrogate(fullText.charAt(start - 1))) {
                  for (String variant : (List<String>) normalizeVariants(fullText.substring(start))) {
                     byte[] digest = hashWithBudget(budget, variant);
                     if (digest == null) {
                        return new SourceBlock(emptyList, new byte[0], 2000001, true);
                     }

                     // Digests are joined end to end, 32 bytes each, in offset order and then
                     // variant order.
                     suffixHashes.write(digest);
                  }
               }
            }

            List entryList = CollectionsKt.toList(entries);
            byte[] hashes = suffixHashes.toByteArray();
            // used is the amount of budget spent on this block, found as the starting position
            // minus what remains.
            int used = initialBudget - budget.position;
            return new SourceBlock(entryList, hashes, used, false);
         } else {
            return null;
         }
      } catch (Throwable undeclared) {
         throw sneakyThrow(undeclared);
      }
   }

   // Charges the text length against the budget and returns null once it is used up.
   public static final byte[] hashWithBudget(BranchFilter budget, String text) throws NoSuchAlgorithmException {
      // Each call costs at least 1, so empty strings still draw on the budget; once position goes
      // negative it stays negative, and every later call also returns null.
      if ((budget.position -= Math.max(1, text.length())) < 0) {
         return null;
      }

      MessageDigest digest = MessageDigest.getInstance("SHA-256");
      int length = text.length();
      // Each UTF-16 code unit is fed as two bytes, high byte first, so 'A' (0x0041) adds 0x00 then
      // 0x41; unpaired surrogates are hashed as they stand.
      for (int index = 0; index < length; ++index) {
         char character = text.charAt(index);
         digest.update((byte) (character >>> 8));
         digest.update((byte) character);
      }

      return digest.digest();
   }

   /**
    * Creates a new empty file in the same file_picker cache folder that addPickedFile uses. The
    * name starts with IMAGE_ and a timestamp to the second, and createTempFile adds its own unique
    * part, so two images in one second do not collide. The extension is png, webp, or jpeg for any
    * other format.
    */
   public static File createTempImageFile(Context context, Bitmap.CompressFormat format) throws IOException {
      String prefix = "IMAGE_" + new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.ROOT).format(new Date()) + "_";
      File directory = new File(context.getCacheDir(), "file_picker");
      directory.mkdirs();
      String extension;
      switch (format) {
         case PNG:
            extension = "png";
            break;
         case WEBP:
            extension = "webp";
            break;
         default:
            extension = "jpeg";
      }

      return File.createTempFile(prefix, ".".concat(extension), directory);
   }

   /**
    * Returns "storage" only for an IOException whose message contains ENOSPC or
    * equals the exact internal-space text. A null message counts as empty, and everything else is
    * "failure".
    */
   public static String classifyErrorCode(Exception error) {
      if (error instanceof IOException) {
         String message = error.getMessage();
         if (message == null) {
            message = "";
         }

         // The ENOSPC test is a case-sensitive substring match, while the internal-space text must
         // match in full.
         if (StringsKt.contains(message, "ENOSPC", false) || message.equals("Requested internal only, but not enough space")) {
            return "storage";
         }
      }

      return "failure";
   }

   /**
    * Returns one or two case-folded forms of text: the original and its NFKC form, each with every
    * code point upper-cased then lower-cased, and the whole string then upper-cased with
    * Locale.ROOT. Duplicates are dropped in order, so "Abc" gives just ["ABC"], while "①" gives
    * two entries because NFKC turns it into "1".
    */
   public static List normalizeVariants(String text) {
      Iterable variants = ListFactory.listOf(new String[]{text, Normalizer.normalize(text, Normalizer.Form.NFKC)});
      ArrayList folded = new ArrayList<>(CollectionUtils.sizeOrDefault(variants));

      for (String variant : (Iterable<String>) variants) {
         StringBuilder builder = new StringBuilder(variant.length());
         int codePoint;
         // The index moves by charCount, so supplementary characters are folded as whole code
         // points, not as separate surrogates.
         for (int index = 0; index < variant.length(); index += Character.charCount(codePoint)) {
            codePoint = variant.codePointAt(index);
            builder.appendCodePoint(Character.toLowerCase(Character.toUpperCase(codePoint)));
         }

         folded.add(builder.toString().toUpperCase(Locale.ROOT));
      }

      return CollectionsKt.toList(CollectionsKt.toSet(folded));
   }

   /**
    * Ignores the holder and flags, sets the buffer field W to 4 and returns -4 on every call.
    */
   @Override
   public int a(FormatHolder formatHolder, DecoderInputBuffer buffer, int flags) {
      buffer.W = 4;
      return -4;
   }

   @Override
   public void b() {
   }

   @Override
   public void c(int index, fe0 target, np extra) {
   }

   public static final String queryDisplayName(Context context, Uri uri) {
      String name = null;
      try {
         if (Equality.areEqual(uri.getScheme(), "content")) {
            Cursor cursor = context.getContentResolver().query(uri, new String[]{"_display_name"}, null, null, null);
            try {
               if (cursor != null && cursor.moveToFirst()) {
                  name = cursor.getString(cursor.getColumnIndexOrThrow("_display_name"));
               } else {
                  name = null;
               }
            } catch (Throwable e) {
               CloseableKt.closeFinally(cursor, e);
               throw e;
            }

            CloseableKt.closeFinally(cursor, null);
         }

         if (name == null) {
            String path = uri.getPath();
            if (path != null) {
               return StringsKt.substringAfterLast(path, '/', path);
            }

            return null;
         }

         return name;
      } catch (Exception e) {
         Log.e("FilePickerUtils", "Failed to handle file name: " + e);
         return name;
      }
   }

   public static final String getPathFromUri(Context context, Uri uri) {
      int sdk = Build.VERSION.SDK_INT;
      Collection parts = EmptyList.INSTANCE;
      if (sdk < Build.VERSION_CODES.R && Equality.areEqual(uri.getAuthority(), "com.android.providers.downloads.documents")) {
         String documentId = DocumentsContract.getDocumentId(uri);
         String downloadsPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getPath();
         if (Equality.areEqual(documentId, "downloads")) {
            return downloadsPath;
         }

         Pattern msPattern = Pattern.compile("^ms[df]:.*");
         if (msPattern.matcher(documentId).matches()) {
            return downloadsPath + "/" + queryDisplayName(context, uri);
         }

         if (StringsKt.startsWith(documentId, "raw:", false)) {
            Pattern colon = Pattern.compile(":");
            StringsKt.requireNonNegativeLimit(0);
            Matcher matcher = colon.matcher(documentId);
            List pieces;
            if (!matcher.find()) {
               pieces = ListFactory.listOf(documentId.toString());
            } else {
               ArrayList found = new ArrayList<>(10);
               int start = 0;
               do {
                  found.add(documentId.subSequence(start, matcher.start()).toString());
                  start = matcher.end();
               } while (matcher.find());
               found.add(documentId.subSequence(start, documentId.length()).toString());
               pieces = found;
            }

            // Drop trailing empty segments.
            if (!pieces.isEmpty()) {
               ListIterator iterator = pieces.listIterator(pieces.size());
               while (iterator.hasPrevious()) {
                  if (((String) iterator.previous()).length() != 0) {
                     parts = CollectionsKt.take(pieces, iterator.nextIndex() + 1);
                     break;
                  }
               }
            }

            return ((String[]) parts.toArray(new String[0]))[1];
         }

         return null;
      }

      String treeDocumentId = DocumentsContract.getTreeDocumentId(uri);
      String storageRoot = Environment.getExternalStorageDirectory().toString();
      String[] delimiters = {":"};
      String delimiter = delimiters[0];
      List treeParts;
      if (delimiter.length() <= 0) {
         StringsKt.requireNonNegativeLimit(0);
         List delimiterList = Arrays.asList(delimiters);
         Iterable sequence = SequencesKt.asIterable(StringsKt.splitToSequence(treeDocumentId, (String[]) delimiterList.toArray(new String[0]), false, 0));
         ArrayList pieces = new ArrayList<>(CollectionUtils.sizeOrDefault(sequence));
         Iterator iterator = sequence.iterator();
         while (true) {
            if (!iterator.hasNext()) {
               break;
            }

            pieces.add((String) iterator.next());
         }

         treeParts = pieces;
      } else {
         treeParts = StringsKt.split(treeDocumentId, new String[]{delimiter}, false, 0);
      }

      String combined;
      if (treeParts.size() > 1) {
         String volume = (String) treeParts.get(0);
         String relative = (String) treeParts.get(1);
         combined = "primary".equalsIgnoreCase(volume) ? storageRoot + "/" + relative : "/storage/" + volume + "/" + relative;
      } else {
         combined = storageRoot + "/" + CollectionsKt.first(treeParts);
      }

      String basePath = StringsKt.removeSuffix(combined, File.separator);
      Pattern colon = Pattern.compile(":");
      StringsKt.requireNonNegativeLimit(0);
      Matcher matcher = colon.matcher(treeDocumentId);
      List idPieces;
      if (!matcher.find()) {
         idPieces = ListFactory.listOf(treeDocumentId.toString());
      } else {
         ArrayList found = new ArrayList<>(10);
         int start = 0;
         do {
            found.add(treeDocumentId.subSequence(start, matcher.start()).toString());
            start = matcher.end();
         } while (matcher.find());
         found.add(treeDocumentId.subSequence(start, treeDocumentId.length()).toString());
         idPieces = found;
      }

      // Drop trailing empty segments.
      if (!idPieces.isEmpty()) {
         ListIterator iterator = idPieces.listIterator(idPieces.size());
         while (iterator.hasPrevious()) {
            if (((String) iterator.previous()).length() != 0) {
               parts = CollectionsKt.take(idPieces, iterator.nextIndex() + 1);
               break;
            }
         }
      }

      String[] idParts = (String[]) parts.toArray(new String[0]);
      String subPath;
      if (idParts.length >= 2) {
         subPath = idParts[1];
      } else {
         subPath = File.separator;
      }

      String separator = File.separator;
      String trimmedSubPath = StringsKt.removeSuffix(subPath, separator);
      // The id's second part was already joined into basePath above, so it is appended again only
      // when basePath does not already end with it.
      if (trimmedSubPath.length() > 0 && !StringsKt.endsWith(basePath, trimmedSubPath, false)) {
         if (StringsKt.startsWith(trimmedSubPath, separator, false)) {
            return basePath.concat(trimmedSubPath);
         }

         return basePath + separator + trimmedSubPath;
      }

      return basePath;
   }

   public static String resolveMimeType(String fileName, byte[] bytes) {
      String extension = StringsKt.substringAfterLast(fileName, '.', "");
      if (extension.length() == 0) {
         String guessed = null;
         if (bytes != null && bytes.length != 0) {
            try {
               ByteArrayInputStream input = new ByteArrayInputStream(bytes);
               try {
                  guessed = URLConnection.guessContentTypeFromStream(input);
               } catch (Throwable e) {
                  CloseableKt.closeFinally(input, e);
                  throw e;
               }

               input.close();
            } catch (IOException e) {
               guessed = null;
            }
         }

         if (guessed != null && !guessed.equals("text/plain")) {
            return guessed;
         }
      } else {
         if (extension.equalsIgnoreCase("csv")) {
            return "text/csv";
         }

         String mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension.toLowerCase(Locale.ROOT));
         if (mimeType != null) {
            return mimeType;
         }
      }

      return "*/*";
   }

   public static Uri renameToAvoidConflict(Context context, Uri uri, String fileName, String mimeType) {
      if (fileName != null && !StringsKt.isBlank(fileName)) {
         String extension = StringsKt.substringAfterLast(fileName, '.', "");
         if (!StringsKt.isBlank(extension)) {
            String currentName = queryDisplayName(context, uri);
            if (currentName != null) {
               String quoted = Pattern.quote(extension);
               Pattern extensionThenCounter = Pattern.compile("^(.*)\\." + quoted + " \\((\\d+)\\)$");
               Pattern counterThenExtension = Pattern.compile("^(.*) \\((\\d+)\\)\\." + quoted + "$");
               Pattern plainExtension = Pattern.compile("^(.*)\\." + quoted + "$");
               Pattern extraExtension = Pattern.compile("^(.*)\\." + quoted + "\\.[^./\\\\]+$");
               ObjectPair parsed;
               if (extensionThenCounter.matcher(currentName).matches()) {
                  Matcher matcher = extensionThenCounter.matcher(currentName);
                  Matcher match = !matcher.matches() ? null : matcher;
                  Object base = match.group(1);
                  Integer counter = Integer.parseInt((String) match.group(2));
                  parsed = new ObjectPair(base, counter);
               } else if (counterThenExtension.matcher(currentName).matches()) {
                  Matcher matcher = counterThenExtension.matcher(currentName);
                  Matcher match = !matcher.matches() ? null : matcher;
                  Object base = match.group(1);
                  Integer counter = Integer.parseInt((String) match.group(2));
                  parsed = new ObjectPair(base, counter);
               } else if (plainExtension.matcher(currentName).matches()) {
                  Matcher matcher = plainExtension.matcher(currentName);
                  Matcher match = !matcher.matches() ? null : matcher;
                  Object base = match.group(1);
                  parsed = new ObjectPair(base, null);
               } else if (extraExtension.matcher(currentName).matches()) {
                  Matcher matcher = extraExtension.matcher(currentName);
                  Matcher match = !matcher.matches() ? null : matcher;
                  Object base = match.group(1);
                  parsed = new ObjectPair(base, null);
               } else {
                  parsed = new ObjectPair(currentName, null);
               }

               String baseName = (String) parsed.first;
               Integer counter = (Integer) parsed.second;
               Pattern trailingCounter = Pattern.compile("^(.*) \\((\\d+)\\)$");

               // Strips nested " (n)" suffixes from the base name and adds their numbers to the counter.
               while (true) {
                  Matcher matcher = trailingCounter.matcher(baseName);
                  Matcher match = !matcher.matches() ? null : matcher;
                  if (match == null) {
                     int number = counter != null ? counter : 0;
                     Uri current = uri;
                     boolean renamed = false;
                     int attempts = 0;

                     while (!renamed && attempts < 20) {
                        String candidate;
                        if (number > 0) {
                           candidate = baseName + " (" + number + ")." + extension;
                        } else {
                           candidate = baseName + "." + extension;
                        }

                        if (candidate.equals(currentName) && attempts == 0) {
                           return uri;
                        }

                        try {
                           Uri result = DocumentsContract.renameDocument(context.getContentResolver(), current, candidate);
                           if (result != null) {
                              if (Equality.areEqual(queryDisplayName(context, result), candidate)) {
                                 renamed = true;
                              } else {
                                 ++number;
                                 ++attempts;
                              }

                              current = result;
                              continue;
                           }

                           ++number;
                           ++attempts;
                        } catch (Exception e) {
                           ++number;
                           if (++attempts >= 20) {
                              Log.w("FilePickerUtils", "Failed to normalize saved document name from '" + currentName + "' to '" + candidate + "' after 20 attempts. MIME=" + mimeType + ", error=" + e);
                           }
                        }
                     }

                     return current;
                  }

                  baseName = (String) match.group(1);
                  int extra = Integer.parseInt((String) match.group(2));
                  int previous = 0;
                  if (counter != null) {
                     previous = counter;
                  }

                  counter = previous + extra;
               }
            }
         }
      }

      return uri;
   }

   /**
    * Registers a fixed encoder, the static a of each paired class, for every listed class on the
    * given registry, in the order written.
    */
   @Override
   public void configure(EncoderRegistry5 config) {
      config.registerEncoder(eh5.class, jx4.a);
      config.registerEncoder(uo5.class, da5.a);
      config.registerEncoder(rh5.class, mx4.a);
      config.registerEncoder(fi5.class, tx4.a);
      config.registerEncoder(zh5.class, qx4.a);
      config.registerEncoder(ci5.class, xx4.a);
      config.registerEncoder(od5.class, bt4.a);
      config.registerEncoder(ld5.class, ys4.a);
      config.registerEncoder(rf5.class, zv4.a);
      config.registerEncoder(un5.class, a85.a);
      config.registerEncoder(id5.class, us4.a);
      config.registerEncoder(fd5.class, rs4.a);
      config.registerEncoder(lk5.class, p25.a);
      config.registerEncoder(nq5.class, bv4.a);
      config.registerEncoder(hf5.class, lv4.a);
      config.registerEncoder(af5.class, xu4.a);
      config.registerEncoder(nk5.class, t25.a);
      config.registerEncoder(on5.class, q75.a);
      config.registerEncoder(qn5.class, u75.a);
      config.registerEncoder(mn5.class, n75.a);
      config.registerEncoder(ni5.class, ty4.a);
      config.registerEncoder(lq5.class, nq4.a);
      config.registerEncoder(pi5.class, zy4.a);
      config.registerEncoder(fl5.class, s35.a);
      config.registerEncoder(ll5.class, b45.a);
      config.registerEncoder(jl5.class, z35.a);
      config.registerEncoder(hl5.class, w35.a);
      config.registerEncoder(dm5.class, c55.a);
      config.registerEncoder(dl3.class, f55.a);
      config.registerEncoder(im5.class, m55.a);
      config.registerEncoder(gm5.class, i55.a);
      config.registerEncoder(li5.class, py4.a);
      config.registerEncoder(km5.class, u55.a);
      config.registerEncoder(mm5.class, y55.a);
      config.registerEncoder(om5.class, b65.a);
      config.registerEncoder(qm5.class, f65.a);
      config.registerEncoder(ym5.class, p65.a);
      config.registerEncoder(wm5.class, t65.a);
      config.registerEncoder(bm5.class, q45.a);
      config.registerEncoder(kx1.class, rw4.a);
      config.registerEncoder(xl5.class, x45.a);
      config.registerEncoder(vl5.class, t45.a);
      config.registerEncoder(zl5.class, a55.a);
      config.registerEncoder(sn5.class, x75.a);
      config.registerEncoder(lp5.class, va5.a);
      config.registerEncoder(yb5.class, cr4.a);
      config.registerEncoder(sb5.class, wq4.a);
      config.registerEncoder(pb5.class, uq4.a);
      config.registerEncoder(vb5.class, zq4.a);
      config.registerEncoder(cc5.class, ir4.a);
      config.registerEncoder(ac5.class, fr4.a);
      config.registerEncoder(ic5.class, lr4.a);
      config.registerEncoder(lc5.class, or4.a);
      config.registerEncoder(oc5.class, yr4.a);
      config.registerEncoder(rc5.class, bs4.a);
      config.registerEncoder(uc5.class, es4.a);
      config.registerEncoder(mk4.class, zp4.a);
      config.registerEncoder(sk4.class, hq4.a);
      config.registerEncoder(pk4.class, dq4.a);
      config.registerEncoder(zf5.class, kw4.a);
      config.registerEncoder(wd5.class, ft4.a);
      config.registerEncoder(kg4.class, al4.a);
      config.registerEncoder(ig4.class, cl4.a);
      config.registerEncoder(we5.class, pu4.a);
      config.registerEncoder(rg4.class, el4.a);
      config.registerEncoder(ng4.class, gl4.a);
      config.registerEncoder(wh4.class, pm4.a);
      config.registerEncoder(uh4.class, sm4.a);
      config.registerEncoder(xg4.class, kl4.a);
      config.registerEncoder(ug4.class, ol4.a);
      config.registerEncoder(ri4.class, jn4.a);
      config.registerEncoder(oi4.class, nn4.a);
      config.registerEncoder(ej4.class, yn4.a);
      config.registerEncoder(bj4.class, co4.a);
      config.registerEncoder(jk4.class, sp4.a);
      config.registerEncoder(gk4.class, vp4.a);
      config.registerEncoder(jj4.class, io4.a);
      config.registerEncoder(hj4.class, mo4.a);
      config.registerEncoder(nj4.class, qo4.a);
      config.registerEncoder(lj4.class, to4.a);
      config.registerEncoder(bq5.class, l85.a);
      config.registerEncoder(np5.class, it4.a);
      config.registerEncoder(vp5.class, my4.a);
      config.registerEncoder(tp5.class, iy4.a);
      config.registerEncoder(pp5.class, ev4.a);
      config.registerEncoder(zp5.class, h85.a);
      config.registerEncoder(xp5.class, e85.a);
      config.registerEncoder(dq5.class, p85.a);
      config.registerEncoder(rp5.class, cw4.a);
      config.registerEncoder(jq5.class, bb5.a);
      config.registerEncoder(hq5.class, eb5.a);
      config.registerEncoder(fq5.class, ya5.a);
      config.registerEncoder(yn5.class, v85.a);
      config.registerEncoder(tf5.class, gw4.a);
      config.registerEncoder(kg5.class, uw4.a);
      config.registerEncoder(mb5.class, qq4.a);
      config.registerEncoder(kf5.class, ov4.a);
      config.registerEncoder(bg5.class, ow4.a);
      config.registerEncoder(ye5.class, tu4.a);
      config.registerEncoder(ce5.class, pt4.a);
      config.registerEncoder(fe5.class, tt4.a);
      config.registerEncoder(zd5.class, lt4.a);
      config.registerEncoder(ie5.class, xt4.a);
      config.registerEncoder(ji5.class, ey4.a);
      config.registerEncoder(hi5.class, ay4.a);
      config.registerEncoder(fg4.class, vk4.a);
      config.registerEncoder(ap5.class, ma5.a);
      config.registerEncoder(jp5.class, sa5.a);
      config.registerEncoder(cp5.class, pa5.a);
      config.registerEncoder(jb5.class, kq4.a);
      config.registerEncoder(fl1.class, ns4.a);
      config.registerEncoder(ad5.class, ks4.a);
      config.registerEncoder(xc5.class, hs4.a);
      config.registerEncoder(fk5.class, c25.a);
      config.registerEncoder(jk5.class, m25.a);
      config.registerEncoder(hk5.class, f25.a);
      config.registerEncoder(sh4.class, jm4.a);
      config.registerEncoder(vs3.class, mm4.a);
      config.registerEncoder(o83.class, w25.a);
      config.registerEncoder(tk5.class, f35.a);
      config.registerEncoder(qk5.class, z25.a);
      config.registerEncoder(sk5.class, c35.a);
      config.registerEncoder(gi4.class, vm4.a);
      config.registerEncoder(ei4.class, zm4.a);
      config.registerEncoder(io5.class, o95.a);
      config.registerEncoder(go5.class, l95.a);
      config.registerEncoder(wo5.class, ga5.a);
      config.registerEncoder(yo5.class, ja5.a);
      config.registerEncoder(nl5.class, f45.a);
      config.registerEncoder(tl5.class, n45.a);
      config.registerEncoder(pl5.class, h45.a);
      config.registerEncoder(rl5.class, k45.a);
      config.registerEncoder(of5.class, vv4.a);
      config.registerEncoder(xi4.class, qn4.a);
      config.registerEncoder(ui4.class, un4.a);
      config.registerEncoder(mf5.class, rv4.a);
      config.registerEncoder(ff5.class, hv4.a);
      config.registerEncoder(uk5.class, i35.a);
      config.registerEncoder(yk5.class, p35.a);
      config.registerEncoder(wk5.class, m35.a);
      config.registerEncoder(li4.class, dn4.a);
      config.registerEncoder(ji4.class, gn4.a);
      config.registerEncoder(pj5.class, v05.a);
      config.registerEncoder(rj5.class, y05.a);
      config.registerEncoder(tj5.class, c15.a);
      config.registerEncoder(jh4.class, wl4.a);
      config.registerEncoder(gh4.class, zl4.a);
      config.registerEncoder(kj5.class, k05.a);
      config.registerEncoder(lj5.class, o05.a);
      config.registerEncoder(nj5.class, r05.a);
      config.registerEncoder(eh4.class, ql4.a);
      config.registerEncoder(bh4.class, tl4.a);
      config.registerEncoder(uj5.class, f15.a);
      config.registerEncoder(vj5.class, i15.a);
      config.registerEncoder(xx2.class, m15.a);
      config.registerEncoder(yj5.class, p15.a);
      config.registerEncoder(oh4.class, dm4.a);
      config.registerEncoder(lh4.class, gm4.a);
      config.registerEncoder(co5.class, y85.a);
      config.registerEncoder(ao5.class, b95.a);
      config.registerEncoder(lg5.class, xw4.a);
      config.registerEncoder(rg5.class, dx4.a);
      config.registerEncoder(og5.class, ax4.a);
      config.registerEncoder(ug5.class, gx4.a);
      config.registerEncoder(an5.class, w65.a);
      config.registerEncoder(cn5.class, a75.a);
      config.registerEncoder(xj4.class, ep4.a);
      config.registerEncoder(vj4.class, ip4.a);
      config.registerEncoder(ko5.class, r95.a);
      config.registerEncoder(sm5.class, i65.a);
      config.registerEncoder(um5.class, m65.a);
      config.registerEncoder(sj4.class, xo4.a);
      config.registerEncoder(qj4.class, bp4.a);
      config.registerEncoder(eo5.class, i95.a);
      config.registerEncoder(ij5.class, fz4.a);
      config.registerEncoder(fj5.class, h05.a);
      config.registerEncoder(zi5.class, xz4.a);
      config.registerEncoder(xi5.class, uz4.a);
      config.registerEncoder(bj5.class, a05.a);
      config.registerEncoder(dj5.class, d05.a);
      config.registerEncoder(wi5.class, qz4.a);
      config.registerEncoder(ri5.class, cz4.a);
      config.registerEncoder(vi5.class, mz4.a);
      config.registerEncoder(ti5.class, jz4.a);
      config.registerEncoder(bk5.class, w15.a);
      config.registerEncoder(re5.class, hu4.a);
      config.registerEncoder(zj5.class, s15.a);
      config.registerEncoder(dk5.class, z15.a);
      config.registerEncoder(oe5.class, eu4.a);
      config.registerEncoder(te5.class, lu4.a);
      config.registerEncoder(wn5.class, s85.a);
      config.registerEncoder(gn5.class, d75.a);
      config.registerEncoder(qo5.class, aa5.a);
      config.registerEncoder(kn5.class, j75.a);
      config.registerEncoder(in5.class, g75.a);
      config.registerEncoder(mo5.class, u95.a);
      config.registerEncoder(ek4.class, mp4.a);
      config.registerEncoder(bk4.class, pp4.a);
      config.registerEncoder(oo5.class, x95.a);
      config.registerEncoder(le5.class, bu4.a);
   }

   /**
    * Mode 1 mirrors horizontally within a unit range, so (0.2, 0.7) becomes (0.8, 0.7); any other
    * mode returns an unchanged copy. A new PointF is always returned, and input is left untouched.
    */
   @Override
   public PointF pointAt(PointF input, int mode) {
      float y = input.y;
      float x = input.x;
      if (mode == 1) {
         return new PointF(1.0F - x, y);
      }

      return new PointF(x, y);
   }

   @Override
   public boolean e() {
      return true;
   }

   /**
    * TextUtils.isEmpty(null) is true, so the summary is always the string resource from the
    * preference's context; the cast throws ClassCastException for a preference that is not an
    * EditTextPreference.
    */
   @Override
   public CharSequence provideSummary(Preference preference) {
      Preference editTextPreference = (EditTextPreference) preference;
      return TextUtils.isEmpty(null) ? editTextPreference.getContext().getString(2131624076) : null;
   }

   @Override
   public void g() {
   }

   @Override
   public int h(long amount) {
      return 0;
   }

   @Override
   public void i(fe0 target) {
   }

   /**
    * This sink side supports no tracks: endTracks, track and seekMap each throw
    * UnsupportedOperationException.
    */
   @Override
   public void endTracks() {
      throw new UnsupportedOperationException();
   }

   @Override
   public SampleSink track(int id, int type) {
      throw new UnsupportedOperationException();
   }

   /**
    * Every method call, whatever its name or arguments, is answered with success and a null value.
    */
   @Override
   public void onMethodCall(MethodCall call, ResultCallback5 result) {
      result.success(null);
   }

   @Override
   public void seekMap(UnseekableSeekMap seekMap) {
      throw new UnsupportedOperationException();
   }

   /**
    * 64 is PackageManager.GET_SIGNATURES; an unknown package raises NameNotFoundException to the
    * caller.
    */
   public Signature[] getSignatures(PackageManager packageManager, String packageName) throws PackageManager.NameNotFoundException {
      return packageManager.getPackageInfo(packageName, 64).signatures;
   }

   /**
    * Handles a single node: it resolves node in the frame and checks the record against expected
    * and description before building any blocks. The description must match expected, the record
    * must not be scrollable or focusable or carry extras, and its contentDescription must equal
    * description. Otherwise the result is an empty list.
    */
   public List collectPreviewSegments(SkillNode node, NodeRecord expected, RuntimeFrame frame, String description) {
      if (description != null && expected.stateDescription != null && frame != null && frame.complete) {
         if (!frame.snapshot.secure && !frame.snapshot.hidden && !frame.hasSecretFields) {
            FoundElement found = null;
            int includeTooltip = 0;
            Resolution result = ContextKey.resolve(node, frame.formatted, null, false, 28);
            if (result instanceof FoundElement) {
               found = (FoundElement) result;
            }

            if (found != null) {
               NodeRecord record = found.element;
               if (record != null && record.description.equals(expected.description) && record.extras == null && !record.scrollable && !record.focusable && Equality.areEqual(record.contentDescription, description)) {
                  // One budget is shared by both buildHashedSegment calls, so what the first block
                  // spends is no longer available to the second.
                  BranchFilter budget = new BranchFilter(10);
                  if ((4 & 8) != 0) {
                     includeTooltip = 1;
                  }

                  List blocks = CollectionsKt.createListBuilder();
                  String state = record.stateDescription;
                  // The record's own stateDescription is checked here, because only expected's was
                  // checked at the top.
                  if (state != null) {
                     SourceBlock block = buildHashedSegment(record.contentDescription, state, 60, budget);
                     if (block != null) {
                        blocks.add(block);
                     }
                  }

                  if (includeTooltip != 0) {
                     String role = record.roleDescription;
                     if (role != null) {
                        String tooltip = record.tooltipText;
                        if (tooltip != null) {
                           SourceBlock block = buildHashedSegment(tooltip, role, 300, budget);
                           if (block != null) {
                              blocks.add(block);
                           }
                        }
                     }
                  }

                  return CollectionsKt.build(blocks);
               }
            }
         }
      }

      return EmptyList.INSTANCE;
   }

   // Rethrows any throwable without declaring it.
   private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
      // Generics are erased, so this cast is never checked at runtime and the original throwable
      // propagates unchanged; the RuntimeException return type only lets callers write throw
      // sneakyThrow(...).
      throw (T) thrown;
   }
}
