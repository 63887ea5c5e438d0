/*
 * Turns Android share intents into payloads for Dart in two stages. handleIntent gathers trimmed
 * text, the subject, the URIs and the intent type into a SpannedTextBuilder on the calling thread
 * and hands it to the single worker executor. buildPayload turns such a spec into the map sent as
 * "share", copying each URI into a fresh cache folder and reporting failures under "skipped".
 * Intents arrive through the activity's launch intent at attach time and through the new-intent
 * listener afterwards, while payloads held in pendingCalls go out in order once Dart calls
 * "ready".
 */
package unnamed;

import android.content.ClipData;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.provider.OpenableColumns;
import android.webkit.MimeTypeMap;

import io.github.taldafen.dsh_app.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.LinkOption;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Pattern;

/**
 * Native side of the share plugin.
 *
 * Listens for incoming share intents, copies shared content into the app's
 * cache dir (images may be converted to PNG or JPEG) and builds the payloads
 * that are sent over the "dsh/share" channel. Once the Dart layer calls
 * "ready", queued payloads are sent.
 */
public final class ShareHandler implements FlutterPlugin, ActivityAware, MethodCallHandler, IntentFilterPredicate {
	/**
	 * Application context from the engine binding, used for the cache dir, the content resolver,
	 * the package name and localized strings.
	 */
	public Context context;
	
	public MethodChannel channel;
	public ActivityPluginBinding activityBinding;
	
	/**
	 * Set when Dart sends "ready"; nothing shown here resets it.
	 */
	public boolean ready;
	public final ArrayList<Map<String, Object>> pendingCalls = new ArrayList<>();
	
	public final Handler mainHandler = new Handler(Looper.getMainLooper());
	/**
	 * handleIntent submits each share's work here; with one worker thread, submitted tasks run one
	 * at a time in submission order.
	 */
	public final ExecutorService executor = Executors.newSingleThreadExecutor(new WorkerThreadFactory(8));

	// Combined with the timestamp, gives every share its own
	// `${now36}-${counter++}` folder.
	public int					fileCounter;
	private static final long	MAX_INPUT_FILE_BYTES  = 209715200L;    // 200 MB — larger sources are skipped
	/**
	 * At most this many existing folders survive pruning; the new share's folder is created
	 * afterwards, so one more can exist.
	 */
	private static final int	MAX_RETAINED_SHARE_DIRS = 3;

	@Override
	public final void onAttachedToEngine(FlutterPluginBinding binding) {
		// We retain the engine's application context.
		this.context = binding.applicationContext;

		// Dart's calls on this channel reach onMethodCall because this object is registered as its
		// handler.
		channel = new MethodChannel(binding.binaryMessenger, "dsh/share");
		channel.setMethodCallHandler(this);
	}
	
	@Override
	public final void onAttachedToActivity(ActivityPluginBinding binding) {
		this.activityBinding = binding;
		binding.addOnNewIntentListener(this);
		
		// Handle the "cold start" case where the share itself launched the app.
		Intent initial = binding.getActivity().getIntent();
		// The extra written after a successful handle is the one read here, so the same Intent is
		// not imported again when onReattachedToActivityForConfigChanges calls this method with
		// it.
		if (initial != null && !initial.getBooleanExtra("", false)) {
			// Intents relaunched from recents are skipped, so reopening the app from history does
			// not re-import an old share.
			if ((initial.getFlags() & Intent.FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY) == 0 && handleIntent(initial)) initial.putExtra("", true);
	
		}
	}
	
	@Override
	public final void onDetachedFromActivityForConfigChanges() {
		// A config change only drops the listener; onReattachedToActivityForConfigChanges
		// registers it again.
		onDetachedFromActivity();
	}
	
	@Override
	public final void onDetachedFromActivity() {
		// Guarded because detach can run without a current binding.
		if (activityBinding != null) activityBinding.removeOnNewIntentListener(this);
		activityBinding = null;
	}
	
	@Override
	public final void onReattachedToActivityForConfigChanges(ActivityPluginBinding binding) {
		onAttachedToActivity(binding);
	}

	/**
	 * Delegates to handleIntent, so this returns false only for an intent whose action does not
	 * match.
	 */
	@Override
	public final boolean accepts(Intent intent) { return handleIntent(intent); }

	@Override
	public final void onMethodCall(MethodCall call, ResultCallback5 result) {
		if (call.method.equals("ready")) {
			ready = true;
			// Sends from a snapshot and clears the list first, so each queued payload goes out at
			// most once.
			ArrayList<Map<String, Object>> queued = new ArrayList<>(pendingCalls);
			pendingCalls.clear();
			result.success(Boolean.TRUE);
			for (Map<String, Object> payload: queued) channel.invokeMethod("share", payload, null);
		} else
			result.notImplemented();
	}

	/**
	 * Entry for the "skipped" list; name may be null, and reason is one of "too_many", "too_large"
	 * or "unreadable" in buildPayload.
	 */
	public static Map errorEntry(String name, String reason) {
		return MapUtils.mapOf(
			new ObjectPair("name", name),
			new ObjectPair("reason", reason)
		);
	}
	
	public final boolean handleIntent(Intent intent) {
		// Any other action leaves the intent unclaimed.
		if (!Equality.areEqual(intent.getAction(), "")) return false;
		
		//region Text.
		ArrayList<String> texts = new ArrayList<>();
		
		// EXTRA_TEXT may be a single text or a list — handle both.
		CharSequence	single	= intent.getCharSequenceExtra(Intent.EXTRA_TEXT);
		if (single != null) texts.add(single.toString());
		
		// The list form of EXTRA_TEXT is read only when there is no single text.
		if (texts.isEmpty()) {
			ArrayList<CharSequence>		multi	= intent.getCharSequenceArrayListExtra(
					Intent.EXTRA_TEXT);
			
			if (multi != null) for (CharSequence cs: multi) texts.add(cs.toString());
		}
		
		// ClipData fallback when no text extra was given.
		if (texts.isEmpty()) {
			ClipData	clip	= intent.getClipData();
			if (clip != null) {
				for (int i = 0, n = clip.getItemCount(); i < n; i++) {
					ClipData.Item	item	= clip.getItemAt(i);
					// Items carrying a URI are not taken as text.
					if (item.getUri() != null) continue;
					CharSequence t = item.getText();
					if (t != null) texts.add(t.toString());
				}
			}
		}
		// Each text is trimmed, empties are dropped and the rest are joined with a blank line,
		// e.g. [" a ", "", "b"] gives "a\n\nb".
		ArrayList<String> cleaned = new ArrayList<>(CollectionUtils.sizeOrDefault(texts));
		for (String raw: texts) {
			String body = StringUtils.trim(raw).toString();
			cleaned.add( body );
		}
		ArrayList<String> filtered = new ArrayList<>();
		for (String c: cleaned) if (c.length() > 0) filtered.add(c);
		String bundled = CollectionUtils.joinToString(filtered, "\n\n", null, null, null, 62);
		// An empty join becomes null rather than "", and a longer text keeps its first
		// MAX_SHARED_TEXT characters.
		String truncatedText = (bundled.length() == 0) ? null: StringUtils.take(
				MAX_SHARED_TEXT, bundled);

		String subject = intent.getStringExtra(Intent.EXTRA_SUBJECT);
		if (subject != null) {
			String trimmed = StringUtils.trim(subject).toString();
			// A blank subject is sent as null.
			subject = trimmed.length() > 0 ? trimmed: null;
		}
		//endregion

		List<Uri>		uris	= ShareIntentParser.extractUris(intent);
		String			mime	= intent.getType();
		
		
		// With neither text nor URIs the intent still counts as handled, but no work is queued.
		if (truncatedText == null && uris.isEmpty()) return true;
		
		
		// The builder's fields carry this share's data: text is the text, languageTag holds the
		// subject, spans the URIs and url the intent's MIME type; buildPayload reads them back
		// under the same names.
		SpannedTextBuilder pending = new SpannedTextBuilder();
		pending.text = truncatedText;
		pending.languageTag = subject;
		pending.spans = uris;
		pending.url = mime;
		
		executor.execute(new TaskRunner(this, pending, 22));
		
		return true;
	}
	
	/**
	 * Builds the "share" map. When the spec has URIs, it prunes old share folders, makes a new
	 * one, copies up to MAX_FILE_COUNT URIs into it and enforces per-file and per-share size caps.
	 * Each URI ends either in "files" with path, on-disk name, MIME type and size, or in "skipped"
	 * with a reason.
	 */
	public final Map buildPayload(SpannedTextBuilder spec) {
		ArrayList<Map> files	= new ArrayList<>();
		ArrayList<Map> skipped	= new ArrayList<>();
		List<Uri> uris = spec.spans; if (!uris.isEmpty()) {
			File rootDir	= new File(context.getCacheDir(), SHARES_CACHE_DIR);
			rootDir.mkdirs();
			FileNameSanitizer sanitizer = FileNameUtils.EMPTY_NAME;
			
			Pattern dirNamePattern	= Pattern.compile("");
			
			// listFiles returns null when the root cannot be listed, and pruning is then skipped.
			File[] folders = rootDir.listFiles();
			if (folders != null) {
				ArrayList<File> entries = new ArrayList<>();
				for (File f: folders) {
					String name = f.getName();
					// Only matching entries that are real directories count; symlinks are not
					// followed, so a link is neither counted nor deleted.
					if (dirNamePattern.matcher(name).matches()
					&& Files.isDirectory(f.toPath(), LinkOption.NOFOLLOW_LINKS)) entries.add(f);
				}
				// Every folder after the first MAX_RETAINED_SHARE_DIRS in sort order is deleted.
				List<File> damned = (List<File>) CollectionUtils.drop(CollectionUtils.sortedWith(entries, new SortKeyFunction( 26)), MAX_RETAINED_SHARE_DIRS);
				for (File arr: damned) FileIo.deleteRecursively(arr);
			}
			
			long	now			= System.currentTimeMillis();
			RadixChecks.checkRadix(36);
			// Base-36 milliseconds plus the counter, e.g. now = 1000 and counter 0 give "rs-0";
			// the counter separates shares made in the same millisecond.
			String	shareDirName = Long.toString(now, 36) + "-" + (fileCounter++);
			File	shareDir	= new File(rootDir, shareDirName);
			shareDir.mkdirs();
			
			long total = 0L;
			int i = 0;
			for (Uri uri: uris) {
				// i is counted before the check, so URIs 0 to 8 are processed and the tenth and
				// later are skipped as "too_many" with no name.
				if (!(i++ < MAX_FILE_COUNT)) {
					skipped.add( errorEntry(null, "too_many"));
					continue;
				}

				// With several URIs the intent's type describes the whole set, so it is used as a
				// per-file fallback only for a single URI.
				String mime = (uris.size() == 1) ? spec.url: null;
				String reason;
				Dispatcher framing;
				
				// Only the content scheme is read; file and other schemes leave through break
				// unreadable.
				boolean trustedAuth = "content".equals(
						(uri.getScheme() != null) ? uri.getScheme().toLowerCase(Locale.ROOT): null);
				
				// Breaking out of unreadable reaches the generic "unreadable" result below, while
				// breaking out of framing skips it with framing already set.
				framing: {
					unreadable: {
						if (!trustedAuth) break unreadable;
						String authority = uri.getAuthority();
						if (authority == null) break unreadable;
						String ourPkg = context.getPackageName();
						List<String> auths = StringUtils.split(authority, new char[] {}, 0,
								6);
						// Content served by this app's own authorities is refused.
						for (String ourPkg2: auths) {
							// A part equal to the package name, or starting with it plus a dot, is
							// refused: for package "a.b", "a.b.files" is refused but "a.bc" is
							// not.
							if (Equality.areEqual(ourPkg2, ourPkg)) break unreadable;
							if (StringUtils.startsWith(ourPkg2, ourPkg + ".", false)) break unreadable;
						}
						
						ContentResolver	cr	= context.getContentResolver();
						String			cd	= null;
						long			size	= -1;
						// A failed or empty query leaves cd null and size -1; -1 passes the
						// declared-size check, so only the byte count during the copy caps the
						// file.
						try {
							Cursor c = cr.query(uri,
									new String[] { OpenableColumns.DISPLAY_NAME,
														  OpenableColumns.SIZE }, null, null, null);
							if (c != null) try {
								if (c.moveToFirst()) {
									int nameCol = c.getColumnIndex(OpenableColumns.DISPLAY_NAME);
									int sizeCol = c.getColumnIndex(OpenableColumns.SIZE);
									if (nameCol >= 0 && !c.isNull(nameCol)) cd = c.getString(
											nameCol);
									if (sizeCol >= 0 && !c.isNull(sizeCol)) size = c.getLong(sizeCol);
								}
							} finally {
								c.close();
							}
						} catch (Exception ignored) {
						}
						
						String resolved = null;
						try {
							resolved = cr.getType(uri);
						} catch (Exception ignored) {
						}

						mime = resolved != null ? resolved: (mime != null && !StringUtils.contains(mime, '*') ? mime : null);

						//region Build a file name that is safe for the file system.
						FileNameSanitizer	SAFE	= FileNameUtils.EMPTY_NAME;
						// The name comes from DISPLAY_NAME, then the last path segment, then a
						// localized kind word picked by the MIME prefix.
						String primary = cd != null ? cd : uri.getLastPathSegment() ;
						if (primary == null) {
							String kind = ResourceStrings.getString(context, R.string.share_kind_file);
							String kindImage = ResourceStrings.getString(context, R.string.share_kind_image);
							String kindVideo = ResourceStrings.getString(context, R.string.share_kind_video);
							String kindAudio = ResourceStrings.getString(context, R.string.share_kind_audio);
							String kindText = ResourceStrings.getString(context, R.string.share_kind_text);
							if (mime != null) {
								if      (StringUtils.startsWith(mime, "image/", false)) kind = kindImage;
								else if (StringUtils.startsWith(mime, "video/", false)) kind = kindVideo;
								else if (StringUtils.startsWith(mime, "audio/", false)) kind = kindAudio;
								else if (StringUtils.startsWith(mime, "text/",  false)) kind = kindText;
							}
							primary = kind;
						}
						
						// Takes the part after the last '/', replaces what SAFE matches with "_",
						// trims whitespace and strips leading and trailing dots, e.g.
						// "dir/.report.pdf." becomes "report.pdf".
						final String RIGHT_BASE = StringUtils.trimChars(StringUtils.trim(SAFE.replace(StringUtils.substringAfterLast(primary, '/', primary), "_")).toString(), '.');
						final String RIGHT_NAME = RIGHT_BASE.isEmpty() ? FALLBACK_NAME: RIGHT_BASE;
						// The length limit applies before the extension is added, so the final
						// name can be longer by the extension.
						int cut = Math.min(
								MAX_RIGHT_NAME,
								RIGHT_NAME.length());
						// Don't cut a surrogate pair in half.
						if (cut < RIGHT_NAME.length() && Character.isHighSurrogate(RIGHT_NAME.charAt(cut - 1))
								&& Character.isLowSurrogate(RIGHT_NAME.charAt(cut))) {
							// Backing off one char keeps a high surrogate from ending the cut name
							// without its low half.
							cut--;
						}
						final String TRUNC = RIGHT_NAME.substring(0, cut);
						
						// The custom JSON type gets no extension; for other types MimeTypeMap can
						// return null, and then nothing is added.
						final String ext = (mime != null)
												   ? (mime.equals(
								"application/vnd.dshgo+json")
										  ? ""
										  : MimeTypeMap.getSingleton()
													.getExtensionFromMimeType(mime)): null;
						String finalName = TRUNC;
						if (ext != null && ext.length() != 0) {
							int lastDot = StringUtils.lastIndexOf(TRUNC, '.');
							// No dot, leading dot, or trailing dot → append ext.
							if (lastDot <= 0 || lastDot >= TRUNC.length() - 1) finalName = StringConcat.concat(TRUNC, ".", ext);
						}
						//endregion

						File output = FileNameUtils.uniqueFile(shareDir, finalName);

						//region Images other than GIF and SVG are converted; everything else is copied raw.
						Set mimes = ImageUtils.SUPPORTED_MIME_TYPES;
						imager: {
							// Only image types other than GIF and SVG are converted.
							if (mime == null || !StringUtils.startsWith(mime, "image/", false)) break imager;
							if (mime.equals("image/gif")) break imager;
							if (StringUtils.startsWith(mime, "image/svg", false)) break imager;
							
							try {
								File compressed = ImageUtils.compressToFile(cr, uri, output);
								// A null result or any Throwable falls through to the raw copy.
								if (compressed == null) break imager;
								// The MIME type follows the converted file's extension, while the
								// display name stays finalName.
								String compressedMime = StringUtils.endsWith(compressed.getName(), ".png", false)
																? "image/png"
																: "image/jpeg";
								framing = new Dispatcher(23, compressed, compressedMime,
										null, finalName);
								break framing;
							} catch (Throwable ignored) {
								// Fall back to the raw copy.
							}
						}
						//endregion
						
						if (size > MAX_INPUT_FILE_BYTES) {
							framing = new Dispatcher(23, null, mime, "too_large", finalName);
							break framing;
						}
						// Counts bytes actually read, since the declared size can be missing or
						// differ from the stream.
						long    budget  = 0L;
						InputStream input = null;
						try {
							input = cr.openInputStream(uri);
						} catch (Exception ignored) {
						}
						if (input == null) {
							framing = new Dispatcher(23, null, mime, "unreadable", finalName);
							break framing;
						}
						
						//region Copy the raw bytes, stopping once the size cap is passed.
						try (InputStream source = input) {
							try (FileOutputStream out = new FileOutputStream(output)) {
								byte[] fromFilesToStars = new byte[65536];
								int n;
								while ((n = source.read(fromFilesToStars)) >= 0) {
									budget += (long) n;
									if (budget > MAX_INPUT_FILE_BYTES) {
										// The partial file is closed and deleted before reporting;
										// leaving the block also closes source.
										out.close();
										output.delete();
										framing = new Dispatcher(23, null, mime, "too_large", finalName);
										break framing;
									}
									out.write(fromFilesToStars, 0, n);
								}
							}
						} catch (IOException e) {
							// Covers failing to create the output and failing reads or writes; the
							// partial file is removed.
							output.delete();
							framing = new Dispatcher(23, null, mime, "unreadable", finalName);
							break framing;
						}
						//endregion
						framing = new Dispatcher(23, output, mime, null, finalName);
						break framing;
					}

					// Reached only by break unreadable, with no name or MIME type.
					framing = new Dispatcher(23, null, null, "unreadable", null);
				}
				// The Dispatcher's fields are read here as file, MIME type, display name and
				// reason.
				File   saved       = (File)framing.primary;
				mime               = (String)framing.secondary;
				String displayName = (String)framing.tertiary;
				if (saved == null) {
					skipped.add( errorEntry(displayName,
							(reason = (String)framing.quaternary) != null ? reason : "unreadable"));
					continue;
				}
				// Cap the combined size of all files of one share.
				long withThisFile = total + saved.length();
				// A file that would pass the share total is deleted and skipped, but later smaller
				// ones can still fit: with 350 MB saved, a 60 MB file is dropped and a following
				// 30 MB file is kept.
				if (withThisFile > MAX_SHARE_FILES_TOTAL) {
					saved.delete();
					skipped.add( errorEntry(displayName, "too_large"));
					continue;
				}
				total = withThisFile;
				
				// name is the on-disk file name, which can differ from the display name used in
				// skipped entries.
				files.add( MapUtils.mapOf(
						new ObjectPair("path", saved.getAbsolutePath()),
						new ObjectPair("name", saved.getName()),
						new ObjectPair("mime", mime),
						new ObjectPair("size", Long.valueOf( saved.length()))
				) );
			}
		}

		// files and skipped are empty lists when the spec has no URIs.
		return MapUtils.mapOf(
				new ObjectPair("text", spec.text),
				new ObjectPair("subject", spec.languageTag),
				new ObjectPair("files", files),
				new ObjectPair("skipped", skipped)
		);
	}

	
	
	private static final int  MAX_FILE_COUNT        = 9;
	private static final long MAX_SHARE_FILES_TOTAL = 0x1900_0000L;  // 400 MB
	
	private static final String SHARES_CACHE_DIR = "share";
	
	private static final int MAX_SHARED_TEXT     = 200_000;   // characters
	
	private static final String FALLBACK_NAME   = "shared";
	private static final int    MAX_RIGHT_NAME  = 120;
	
}
