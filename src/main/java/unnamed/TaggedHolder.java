/*
 * Holds one untyped value behind an integer kind, so a single class can act as many unrelated
 * callbacks, encoders and adapters. Each constructor fixes the kind and builds or stores the
 * value, and every other method casts the value to the type it expects. One group of methods
 * writes tag-length-value bytes straight to a held OutputStream and has matching size calculators.
 * Another sends a gzip-compressed JSON batch over HTTP. The rest read Intent extras, relay voice
 * and screen events, dispatch accessibility messages and reconcile a camera list with rollback. A
 * method works only on a holder whose value has the type it casts to; any other holder throws
 * ClassCastException.
 */
package unnamed;

import android.content.Intent;
import android.graphics.Bitmap;
import android.media.AudioAttributes;
import android.media.Image;
import android.os.Build;
import android.text.method.KeyListener;
import android.text.method.NumberKeyListener;
import android.util.Log;
import android.view.accessibility.AccessibilityEvent;

import androidx.camera.camera2.compat.quirk.CloseCameraDeviceOnCameraGraphCloseQuirk;

import com.google.mlkit.vision.common.InputImage;
import com.google.mlkit.vision.text.TextRecognizer;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.ConnectException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.UnknownHostException;
import java.nio.ByteBuffer;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Objects;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Future;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.locks.ReadWriteLock;
import java.util.concurrent.locks.ReentrantReadWriteLock;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

import kotlin.Unit;

/**
 * Callers must pair each method with a holder built with the matching value type, because nothing
 * checks the kind before a cast.
 */
public class TaggedHolder implements KeyedSource, BasicMessageChannel.MessageHandler, PlaneBuffer, CameraListObserver, ConfigSource, MessageCallHandler, StreamHandler, StatusCallbacks {
   public static final HolderOptions DEFAULT_OPTIONS = new HolderOptions(0, false, false, 0, 0);
   /**
    * Fallback used by the default constructor branch when the reflective lookup fails.
    */
   public static final BasicInfoFactory DEFAULT_FACTORY = new BasicInfoFactory(1);
   /**
    * Executor given to the success listener that processBitmap registers.
    */
   public static final TaskExecutor DEFAULT_ADAPTER = new TaskExecutor(1);
   /**
    * Paired with the shared basic factory in constructor kind 4; the next field serves kind 5.
    */
   public static final TypeAdapter TYPE_ADAPTER_21 = new TypeAdapter(21);
   public static final TypeAdapter TYPE_ADAPTER_23 = new TypeAdapter(23);
   /**
    * Set lazily and only inside the synchronized getInstance.
    */
   public static TaggedHolder sInstance;
   /**
    * Fixed at construction; only the constructor switch and toString read it.
    */
   public final int kind;
   /**
    * Not final: clear, clearIfMatching and createSession replace it under the instance monitor,
    * while other methods read it without locking.
    */
   public Object value;

   public TaggedHolder(final int kind) {
      this.kind = kind;
      // Kinds 4, 5, 13, 16 and 25 get dedicated values; every other kind falls to the default
      // branch and builds a composite factory.
      switch (kind) {
         // Kinds 4 and 5 differ only in the adapter paired with the shared basic factory (21
         // versus 23) and the first number given to the ClientHandle (17 versus 21).
         case 4: {
            SchemaRuntime runtime = SchemaRuntime.instance;
            InfoFactory[] factories = {BasicInfoFactory.shared, TYPE_ADAPTER_21};
            ClientHandle composite = new ClientHandle(17, factories);
            Charset charset = CharsetDefaults.charset;
            this.value = composite;
            return;
         }
         case 5: {
            SchemaRuntime runtime = SchemaRuntime.instance;
            InfoFactory[] factories = {BasicInfoFactory.shared, TYPE_ADAPTER_23};
            ClientHandle composite = new ClientHandle(21, factories);
            Charset charset = CharsetDefaults.charset;
            this.value = composite;
            return;
         }
         // A counter starting at zero.
         case 13:
            this.value = new AtomicInteger(0);
            return;
         // Copy-on-write list, so iteration works on a snapshot while other code adds or removes
         // entries.
         case 16:
            this.value = new CopyOnWriteArrayList<>();
            return;
         // Stores the quirk instance looked up by class from the registry; the result of the first
         // get call is not used.
         case 25: {
            LockHolder quirks = QuirkRegistry.get();
            this.value = (CloseCameraDeviceOnCameraGraphCloseQuirk) QuirkRegistry.get()
                    .get(CloseCameraDeviceOnCameraGraphCloseQuirk.class);
            return;
         }
         default: {
            InfoFactory factory = DEFAULT_FACTORY;
            SchemaRuntime runtime = SchemaRuntime.instance;
            try {
               // Null parameter types and null arguments select and invoke the no-argument static
               // getInstance. A missing class, a missing method or an invocation error all land in
               // the catch.
               factory = (InfoFactory) Class.forName("androidx.datastore.preferences.protobuf.DescriptorMessageInfoFactory")
                       .getDeclaredMethod("getInstance", null).invoke(null, null);
            } catch (Exception e) {
               // the descriptor-based factory is optional; keep the default one
            }
            // Both factories go into one composite, which becomes the value.
            InfoFactory[] factories = {BasicInfoFactory.shared, factory};
            CompositeInfoFactory composite = new CompositeInfoFactory();
            composite.factories = factories;
            Charset charset = CharsetDefaults.charset;
            this.value = composite;
            return;
         }
      }
   }

   /**
    * Kind 26 wraps a DataWriter for writeMessage and writeGroup.
    */
   public TaggedHolder(final DataWriter output) {
      this.kind = 26;
      // A null output fails here, under the name "output", before any field is linked.
      CharsetDefaults.requireNonNull(output, "output");
      this.value = output;
      // Back-link so that writeGroup can pass this holder to the schema, which lets nested fields
      // come back through the same writer.
      output.wrapper = this;
   }

   public TaggedHolder(Config obj) {
      this.kind = 23;
      // getClass throws NullPointerException for a null config, so getConfig never returns null
      // for holders built here.
      obj.getClass();
      this.value = obj;
   }

   /**
    * Kind 14 turns the key into media-usage AudioAttributes, using the key as the content type.
    */
   public TaggedHolder(final IntKey cb1) {
      this.kind = 14;

      AudioAttributes.Builder builder = new AudioAttributes.Builder()
    .setContentType(cb1.key)
    .setFlags(0)
    .setUsage(AudioAttributes.USAGE_MEDIA);

      int sdk = Build.VERSION.SDK_INT;
      // The capture helper runs only on Q and above, and the two spatialization helpers only on
      // S_V2 and above; on older releases the builder keeps its defaults.
      if (sdk >= Build.VERSION_CODES.Q) {
         AndroidCompat.allowCaptureByAll(builder);
      }

      if (sdk >= Build.VERSION_CODES.S_V2) {
         AudioAttributesHelper.resetSpatializationBehavior(builder);
         AudioAttributesHelper.disableContentSpatialization(builder);
      }

      this.value = builder.build();
   }

   /**
    * Kind 12 holds an EmojiEditHelper for the target; wrapKeyListener and setTawcEngine cast the
    * value back to it.
    */
   public TaggedHolder(final TintTarget target) {
      this.kind = 12;

       EmojiEditHelper delegate = new EmojiEditHelper(target);
      this.value = delegate;
   }

   public TaggedHolder(final int kind, final Object value) {
      this.kind = kind;
      this.value = value;
   }

    /**
     * The flag is ignored, and value stays null until a later method sets it, as createSession
     * does.
     */
    public TaggedHolder(final int kind, final boolean flag) {
        this.kind = kind;
    }

    /**
     * Synchronized so that concurrent first calls create only one instance; that instance has kind
     * 0 and a null value.
     */
    public static synchronized TaggedHolder getInstance() {
      if (sInstance == null) {
         sInstance = new TaggedHolder(0, false);
      }

      return sInstance;
   }

   // Number of bytes needed to encode a length: short form below 128, else a count byte plus the length bytes.
   public static int computeVarint32Size(int length) {
      // Example: 100 gives 1. 200 gives 2, a count byte plus one byte. 300 gives 3, because 300
      // shifted right by 8 is 1 and needs another round. Negative lengths take the short branch
      // and give 1.
      if (length < 128) {
         return 1;
      }
      // Starts at 2 because at least one length byte follows the count byte; each further round
      // adds one while bits remain.
      int size = 2;
      while (true) {
         length >>>= 8;
         if (length == 0) {
            return size;
         }
         size++;
      }
   }

   /**
    * Total encoded size: length prefix, one tag byte when withTag is set, then the content.
    * Example: length 300 with a tag gives 3 + 1 + 300 = 304. The tag is counted as one byte,
    * matching what writeOptionalTag emits.
    */
   public static int computeSizeWithPrefix(final int length, final boolean withTag) {
      return computeVarint32Size(length) + (withTag ? 1 : 0) + length;
   }

   // Number of bytes needed to encode a tag number: low form below 31, else a marker byte plus base-128 digits.
   public static int computeVarint31Size(int tagNo) {
      // Example: 30 gives 1. 31 gives 2, a marker plus one digit. 200 gives 3, because 200 shifted
      // right by 7 is 1. This matches the byte count that writeTagHeader writes.
      if (tagNo < 31) {
         return 1;
      }
      int size = 2;
      while (true) {
         tagNo >>>= 7;
         if (tagNo == 0) {
            return size;
         }
         size++;
      }
   }

   /**
    * Posts one gzip-compressed JSON batch and turns the outcome into a NetworkResult of status,
    * optional redirect URL and server wait time. The dispatcher carries the URL in primaryValue,
    * the body in secondaryValue and an optional API key in tertiaryValue. The holder's value must
    * be the transport backend that supplies the read timeout and the encoder.
    */
   public NetworkResult send(AppDispatcher x) throws IOException {
      TransportBackend backend = (TransportBackend) this.value;
      URL url = (URL) x.primaryValue;
      LogUtil2.logDebug("CctTransportBackend", "Making request to: %s", url);
      HttpURLConnection connection = (HttpURLConnection) url.openConnection();
      // The connect timeout is fixed at 30 seconds, while the read timeout comes from the backend.
      connection.setConnectTimeout(30000);
      connection.setReadTimeout(backend.readTimeout);
      connection.setDoOutput(true);
      // Redirects are not followed here; codes 301, 302 and 307 come back with the Location URL so
      // that the caller can resend.
      connection.setInstanceFollowRedirects(false);
      connection.setRequestMethod("POST");
      connection.setRequestProperty("User-Agent", "datatransport/2.3.3 android/");
      connection.setRequestProperty("Content-Encoding", "gzip");
      connection.setRequestProperty("Content-Type", "application/json");
      connection.setRequestProperty("Accept-Encoding", "gzip");
      // The key header is added only when a key is present.
      String k = (String) x.tertiaryValue;
      if (k != null) {
         connection.setRequestProperty("X-Goog-Api-Key", k);
      }

      // Resources close in reverse order, so the gzip stream writes its trailer before the
      // connection stream closes, and the body is complete before getResponseCode runs below.
      try (OutputStream outputStream = connection.getOutputStream();
           OutputStream stream = new GZIPOutputStream(outputStream)) {
         JsonDataEncoder encoder = backend.encoder;
         BatchRequest body = (BatchRequest) x.secondaryValue;
         // The writer is not a resource, so it is flushed by hand below; without that flush,
         // buffered JSON would never reach the gzip stream.
         BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(stream));
         JsonEncoderConfig config = (JsonEncoderConfig) encoder.config;
         JsonEncoderContext context = new JsonEncoderContext(
                 writer, config.objectEncoders, config.valueEncoders, config.fallbackEncoder, config.ignoreNulls);
         context.encodeValue(body);
         context.ensureOpen();
         // Pushes the buffered characters into the gzip stream before try-with-resources closes
         // it.
         context.writer.flush();
      } catch (ConnectException | UnknownHostException e) {
         Log.e(
                 "TransportRuntime.".concat("CctTransportBackend"),
                 "Couldn't open connection, returning with 500",
                 e);
         // Connection failures are reported as status 500 instead of being thrown.
         return new NetworkResult(500, null, 0L);
      } catch (EncodingException | IOException e) {
         Log.e(
                 "TransportRuntime.".concat("CctTransportBackend"),
                 "Couldn't encode request, returning with 400",
                 e);
         // Any other IOException or encoding failure while writing the body is reported as 400.
         // ConnectException and UnknownHostException are IOExceptions too, but the earlier clause
         // catches them first.
         return new NetworkResult(400, null, 0L);
      }

      // Errors from here on, after the body is sent, are not caught and reach the caller.
      int responseCode = connection.getResponseCode();
      Log.i("TransportRuntime.".concat("CctTransportBackend"), TextUtil.withPrefix(responseCode, "Status Code: "));
      Log.i("TransportRuntime.".concat("CctTransportBackend"),
              "Content-Type: " + connection.getHeaderField("Content-Type"));
      Log.i("TransportRuntime.".concat("CctTransportBackend"),
              "Content-Encoding: " + connection.getHeaderField("Content-Encoding"));
      // Only the three listed redirect codes reach the Location branch; every other non-200 code,
      // 303 included, returns without reading a body and with zero wait.
      if (responseCode != 302 && responseCode != 301 && responseCode != 307) {
         if (responseCode != 200) {
            return new NetworkResult(responseCode, null, 0L);
         }

         // The response is gunzipped only when the server labels it gzip; otherwise the raw stream
         // is parsed.
         try (InputStream inputStream = connection.getInputStream();
              InputStream responseStream = "gzip".equals(connection.getHeaderField("Content-Encoding"))
                      ? new GZIPInputStream(inputStream)
                      : inputStream) {
            // Only the wait time from the parsed response is kept.
            long waitMillis = LogResponse.parse(new BufferedReader(new InputStreamReader(responseStream))).waitMillis;
            return new NetworkResult(responseCode, null, waitMillis);
         }
      }

      // A redirect is returned with its target URL and zero wait.
      String location = connection.getHeaderField("Location");
      return new NetworkResult(responseCode, new URL(location), 0L);
   }

   @Override
   public void onWarning(String warning) {
      // Error path of the voice callbacks. Like onMessage and onDone, it takes the pending request
      // id and clears it before posting, so later callbacks for the same request see null.
      // onClosed posts without clearing.
      CompanionVoicePlugin plugin = (CompanionVoicePlugin) this.value;
      String requestId = plugin.currentRequestId;
      plugin.currentRequestId = null;
      Unit unit = Unit.INSTANCE;
      CompanionVoicePlugin.postStatus(plugin, "error", requestId);
   }

   /**
    * Tries a boolean sent as the exact string "true" or "false" first. Any other string, such as
    * "TRUE", falls through to the typed boolean extra, which defaults to false when it is missing.
    */
   public boolean getBooleanExtra(final String s) {
      Intent intent = (Intent) this.value;
      String extra = intent.getStringExtra(s);
      if (extra != null) {
         Boolean parsed;
         if (extra.equals("true")) {
            parsed = true;
         } else if (extra.equals("false")) {
            parsed = false;
         } else {
            parsed = null;
         }

         if (parsed != null) {
            return parsed;
         }
      }

      return intent.getBooleanExtra(s, false);
   }

   /**
    * Shares the instance monitor with clearIfMatching and createSession, so a clear cannot
    * interleave with installing a new owner.
    */
   public synchronized void clear() {
      this.value = null;
   }

   public synchronized void clearIfMatching(final String id) {
      Owner owner = (Owner) this.value;
      // When no owner is held, a null id compares equal and value is set to null again, which
      // changes nothing.
      if (Equality.areEqual(owner != null ? owner.id : null, id)) {
         this.value = null;
      }
   }

   /**
    * This method and createEncoder both pass 7 and the held OutputStream; they differ only in the
    * writer class returned.
    */
   public TreeWriter createCodedStream() {
      return new TreeWriter(7, (OutputStream) this.value);
   }

   public BaseWriter createEncoder() {
      return new BaseWriter(7, (OutputStream) this.value);
   }

   public Intent getIntent() {
      return (Intent)this.value;
   }

   /**
    * NumberKeyListener instances and listeners that are already wrapped come back unchanged, null
    * stays null, and anything else is wrapped once, so repeated calls never nest wrappers.
    */
   public KeyListener wrapKeyListener(final KeyListener listener) {
      if (listener instanceof NumberKeyListener) {
         return listener;
      } else {
         // getClass throws NullPointerException if the edit helper has no inner helper.
         EmojiTextHelper helper = (EmojiTextHelper)((EmojiEditHelper)this.value).inner;
         helper.getClass();
         if (listener instanceof WrappedKeyListener) {
            return listener;
         } else if (listener == null) {
            return null;
         } else {
            return (KeyListener)((!(listener instanceof NumberKeyListener)) ? new WrappedKeyListener(listener) : listener);
         }
      }
   }

   /**
    * Returns a non-negative Integer or null. A string extra that parses in base 10 wins; otherwise
    * the int extra is read with -1 as the missing marker. Examples: string "42" gives 42, string
    * "abc" gives null, int extra 7 gives 7 and int extra -3 gives null.
    */
   public Integer getIntegerExtra(final String s) {
      Intent intent = (Intent)this.value;
      String extra = intent.getStringExtra(s);
      if (extra != null) {
         Integer parsed = IntParser.parseInt(10, extra);
         if (parsed != null) {
            return parsed;
         }
      }

      int intExtra = intent.getIntExtra(s, -1);
      if (intExtra >= 0) {
         return intExtra;
      }

      return null;
   }

   /**
    * Names that are blank or longer than 256 characters are rejected, and exactly 256 is allowed.
    * A valid call replaces any current owner with a new one whose id is a random UUID string, and
    * returns it.
    */
   public synchronized Owner createSession(final String name) {
      if (StringUtils.isBlank(name) || name.length() > 256) {
         throw new IllegalArgumentException("Failed requirement.");
      } else {
         Owner owner = new Owner(Objects.requireNonNull(UUID.randomUUID().toString()), name);
         this.value = owner;
         return owner;
      }
   }

   public String getStringExtra2(final String s) {
      return ((Intent)this.value).getStringExtra(s);
   }

   @Override
   public void onError(Throwable error) {
      // getClass throws NullPointerException for a null error. Errors are acted on only while the
      // provider is started; a refresh is then triggered if a refresher is attached, and otherwise
      // the error is only logged.
      error.getClass();
      CameraPresenceProvider provider = (CameraPresenceProvider)this.value;
      if (provider.started.get()) {
         AppLogger.error(
                 "CameraPresencePrvdr",
                 "Error from source camera presence observable. Triggering refresh.", error);
         RefreshTrigger trigger = provider.refresher;
         if (trigger != null) {
            trigger.trigger();
         }
      }
   }

   /**
    * Toggles the watcher reached through the edit helper's inner text helper, and does nothing
    * when the state already matches. On a change, a registered init callback is unregistered from
    * the shared emoji support, then the flag is set. Enabling also reapplies the support's current
    * load state to the target.
    */
   public void setTawcEngine(boolean enabled) {
      populateAndEvictCache watcher = (populateAndEvictCache)((EmojiTextHelper)((EmojiEditHelper)this.value).inner).secondary;
      if (watcher.enabled != enabled) {
         if (watcher.initCallback != null) {
            EmojiSupport support = EmojiSupport.get();
            InitCallback callback = watcher.initCallback;
            support.getClass();
            Checks.requireNonNull(callback, "initCallback cannot be null");
            // Removal runs under the write lock, and the finally releases it even if removal
            // throws, so readers of the callback list are never left blocked.
            ReentrantReadWriteLock lock = support.lock;
            ((ReadWriteLock)lock).writeLock().lock();

            try {
               support.callbacks.remove(callback);
            } finally {
               ((ReadWriteLock)lock).writeLock().unlock();
            }
         }

         watcher.enabled = enabled;
         if (enabled) {
            populateAndEvictCache.apply(watcher.target, EmojiSupport.get().loadState());
         }
      }
   }

   /**
    * Starts asynchronous text recognition on the bitmap and returns whether it started, not
    * whether any text was found. Width and height are read up front and passed to the callback
    * wrapper along with calc and callback.
    */
   public boolean processBitmap(
           Bitmap bitmap, ConditionalCheckTask precondition, ConditionalCheckTask calc, IconLookupTask callback) {

      int w = bitmap.getWidth();
      int h = bitmap.getHeight();

      // Rotation is given as 0, so the bitmap is recognized as it is oriented.
      InputImage image = InputImage.fromBitmap(bitmap, 0);
      image.getClass(); // Kotlin null check

      // Apply preconditions
      Boolean precondResult = (Boolean) precondition.invoke();
      // A false precondition returns before the recognizer runs, so no callback will fire. A null
      // result would throw NullPointerException on unboxing.
      if (!precondResult) {
         return false;
      }

      // Process with recognizer
      RecognitionTask task = ((TextRecognizer)this.value).process(image);
      task.getClass();

      // Wrap callback with calculation logic
      RecognitionCallback handler = new RecognitionCallback(calc, w, h, callback);
      PendingTaskImpl taskImpl = (PendingTaskImpl) task;

      // Register combined listener
      SuccessListenerEntry entry = new SuccessListenerEntry(DEFAULT_ADAPTER, handler);
      // The listener is queued with DEFAULT_ADAPTER as its executor.
      taskImpl.listenerQueue.enqueue(entry);

      // Fires queued listeners at once if the task has already finished, so a listener added after
      // completion is not missed.
      taskImpl.notifyIfComplete();
      return true;
   }

   /**
    * Delegates to the DataWriter that kind 26 holders carry.
    */
   public void writeMessage(final int fieldNumber, final ByteChunk bytes) {
      ((DataWriter)this.value).writeBytes(fieldNumber, bytes);
   }

   public void writeMessageArray(Asn1Convertible[] items) throws IOException {
      for (Asn1Convertible item : items) {
         // Each item is converted and then encoded back through this holder with its tag written.
         item.toAsn1Value().encodeTo(this, true);
      }
   }

   public void writeRawBytes(final byte[] bytes, final int offset, final int length) throws IOException {
      ((OutputStream)this.value).write(bytes, offset, length);
   }

   // High-tag-number form: a 0x1f marker followed by base-128 digits of the tag number.
   public void writeTagHeader(final int flags, int tagNo) throws IOException {
      // Tag numbers below 31 fit in one byte together with the flags. Example: tag 200 writes
      // flags|0x1f, then 0x81, then 0x48, because 200 is 1×128 + 72 and every digit except the
      // last carries the 0x80 continuation bit.
      if (tagNo < 31) {
         this.writeRawByte(flags | tagNo);
         return;
      }

      // Six bytes hold one marker and up to five base-128 digits, enough for any 32-bit tag
      // number. Digits are filled from the end backwards, so the slice from pos onward is already
      // in order.
      byte[] buffer = new byte[6];
      int pos = 5;
      // The last digit carries no continuation bit.
      buffer[5] = (byte) (tagNo & 0x7f);
      while (tagNo > 127) {
         tagNo >>>= 7;
         pos--;
         buffer[pos] = (byte) (tagNo & 0x7f | 0x80);
      }
      // The marker takes the slot just before the highest digit.
      pos--;
      buffer[pos] = (byte) (flags | 0x1f);
      // Writes 6 - pos bytes, from the marker to the end.
      this.writeRawBytes(buffer, pos, 6 - pos);
   }

   /**
    * Writes the tag as one raw byte, so only values that fit in a byte arrive intact; nothing is
    * written when withTag is false.
    */
   public void writeOptionalTag(final int tag, final boolean withTag) throws IOException {
      if (withTag) {
         this.writeRawByte(tag);
      }
   }

   /**
    * The value encodes itself through this holder, tag included.
    */
   public void writeMessageValue(Asn1Value primitive) throws IOException {
      primitive.encodeTo(this, true);
   }

   public void writeMessageValues(Asn1Value[] primitives) throws IOException {
      for (Asn1Value primitive : primitives) {
         primitive.encodeTo(this, true);
      }
   }

   @Override
   public Config getConfig() {
      return (Config)this.value;
   }

   /**
    * The plane accessors require the value to be an Image.Plane.
    */
   @Override
   public int getRowStride2() {
      return ((Image.Plane)this.value).getRowStride();
   }

   @Override
   public ByteBuffer getBuffer2() {
      return ((Image.Plane)this.value).getBuffer();
   }

   /**
    * OutputStream.write(int) keeps only the low 8 bits, so callers pass a single byte value.
    */
   public void writeRawByte(final int b) throws IOException {
      ((OutputStream)this.value).write(b);
   }

   /**
    * Posts "start" with the current request id and leaves the id set for the later callbacks.
    */
   @Override
   public void onClosed() {
      CompanionVoicePlugin plugin = (CompanionVoicePlugin)this.value;
      CompanionVoicePlugin.postStatus(plugin, "start", plugin.currentRequestId);
   }

   @Override
   public Object keyOf(final Object element) {
      // Each element is its own key; a non-Class element throws ClassCastException.
      return (Class) element;
   }

   /**
    * Normal end of a request: the id is cleared before "stopped" is posted.
    */
   @Override
   public void onMessage(String message) {
      CompanionVoicePlugin plugin = (CompanionVoicePlugin)this.value;
      String requestId = plugin.currentRequestId;
      plugin.currentRequestId = null;
      Unit unit = Unit.INSTANCE;
      CompanionVoicePlugin.postStatus(plugin, "stopped", requestId);
   }

   /**
    * Reconciles the provider's camera list with an update in four stages. It checks the proposed
    * removals, pushes the ids to the camera factory, reads back what the factory reports, then
    * applies the difference to the repository, the listeners and the provider. If any apply step
    * throws, everything is rolled back. Nothing happens unless the provider is started and its
    * factory, repository and removal validator are all set.
    */
   @Override
   public void updateCameraList(Object update) {
      Iterable cameras = (List) update;
      if (((CameraPresenceProvider)this.value).started.get()) {
         CameraPresenceProvider provider = (CameraPresenceProvider)this.value;
         CameraSource factory = provider.cameraFactory;
         if (factory != null) {
            CameraRepo repository = provider.cameraRepository;
            if (repository != null) {
               RemovalValidator validator = provider.removalValidator;
               if (validator != null) {
                  List ids;
                  // A null update is treated as an empty list of ids.
                  if (cameras != null) {
                     ArrayList idList = new ArrayList<>(CollectionUtils.sizeOrDefault(cameras));
                     ids = idList;
                     for (CameraIdentifier camera : (Iterable<CameraIdentifier>) cameras) {
                        idList.add(camera.value());
                     }
                  } else {
                     ids = kotlin.collections.EmptyList.INSTANCE;
                  }

                  try {
                     List current = ((CameraPresenceProvider)this.value).currentCameras;
                     Iterable available;
                     // A closed factory reports nothing as available, so every current camera
                     // counts as missing.
                     if (factory.closed.get()) {
                        available = kotlin.collections.EmptyList.INSTANCE;
                     } else {
                        available = CollectionUtils.toList(factory.filterAvailable(ids));
                     }

                     ArrayList availableCameras = new ArrayList<>(CollectionUtils.sizeOrDefault(available));
                     for (String id : (Iterable<String>) available) {
                        availableCameras.add(new CameraIdentifier(id));
                     }

                     // Missing means cameras in the current list that the factory would not report
                     // as available. Example: current {A, B} and available {B} give missing {A},
                     // which the validator may veto against the repository's cameras.
                     Set missing = kotlin.collections.SetsKt.minus(CollectionUtils.toSet(current), (Iterable) CollectionUtils.toSet(availableCameras));
                     if (!missing.isEmpty() && validator.isInvalidRemoval(repository.getCameras(), missing)) {
                        AppLogger.warn("CameraPresencePrvdr", "Camera removal update invalid. Aborting.");
                        return;
                     }
                  } catch (Exception e) {
                     // A failed check is only logged, and the update goes ahead without
                     // validation.
                     AppLogger.warn(
                             "CameraPresencePrvdr",
                             "Failed to interrogate camera factory. Falling back to full update.",
                             e);
                  }

                  // A failed factory update ends the call before anything else changes, leaving
                  // the previous list in place.
                  try {
                     factory.update(ids);
                  } catch (Exception e) {
                     AppLogger.warn(
                             "CameraPresencePrvdr",
                             "CameraFactory failed to update. The camera list may be stale until the next update.",
                             e);
                     return;
                  }

                  // The new list is what the factory reports after the update, which may differ
                  // from the ids requested.
                  Iterable updatedIds = factory.availableIds();
                  ArrayList updated = new ArrayList<>(CollectionUtils.sizeOrDefault(updatedIds));
                  for (String id : (Iterable<String>) updatedIds) {
                     updated.add(new CameraIdentifier(id));
                  }

                  // An unchanged list ends the call here.
                  if (!updated.equals(((CameraPresenceProvider)this.value).currentCameras)) {
                     CameraPresenceProvider target = (CameraPresenceProvider)this.value;
                     // previous is a copy taken before currentCameras is replaced; any rollback
                     // restores this state.
                     Iterable previous = CollectionUtils.toList(target.currentCameras);
                     if (!updated.equals(previous)) {
                        // Any pending retry is cancelled without interrupting and cleared under
                        // the provider lock, so it cannot run after this change.
                        synchronized (target.lock) {
                           ScheduledFuture retry = target.retryFuture;
                           if (retry != null) {
                              AppLogger.debug(
                                      "CameraPresencePrvdr",
                                      "Camera list updated. Cancelling any pending retries.");
                              Future pending = target.retryFuture;
                              pending.cancel(false);
                              target.retryFuture = null;
                           }

                           Unit unit = Unit.INSTANCE;
                        }

                        Set previousSet = CollectionUtils.toSet(previous);
                        Set updatedSet = CollectionUtils.toSet(updated);
                        // Example: previous [0, 1] and updated [1, 2] give added {2} and removed
                        // {0}.
                        Set added = kotlin.collections.SetsKt.minus(updatedSet, (Iterable) previousSet);
                        Set removed = kotlin.collections.SetsKt.minus(previousSet, (Iterable) updatedSet);
                        // Records the repository and each listener in notification order, so a
                        // failure can roll them back in reverse.
                        ArrayList notified = new ArrayList<>();
                        ArrayList updatedIdList = new ArrayList<>(CollectionUtils.sizeOrDefault(updated));
                        int size = updated.size();
                        for (int index = 0; index < size; index++) {
                           updatedIdList.add(((CameraIdentifier) updated.get(index)).value());
                        }

                        // The order is: removed cameras are dropped first, then the repository and
                        // listeners receive the new id list, then currentCameras is replaced,
                        // added cameras are registered and the change is announced.
                        try {
                           Iterator removedIterator = removed.iterator();
                           while (removedIterator.hasNext()) {
                              target.removeCamera(((CameraIdentifier) removedIterator.next()).value());
                           }

                           CameraRepo repo = target.cameraRepository;
                           if (repo != null) {
                              AppLogger.debug("CameraPresencePrvdr", "Updating CameraRepository...");
                              repo.onCamerasChanged(updatedIdList);
                              notified.add(repo);
                              AppLogger.debug("CameraPresencePrvdr", "CameraRepository updated successfully.");
                           }

                           if (!target.listeners.isEmpty()) {
                              AppLogger.debug(
                                      "CameraPresencePrvdr",
                                      "Updating " + target.listeners.size() + " dependent listeners...");
                              for (CameraListListener listener : (CopyOnWriteArrayList<CameraListListener>) target.listeners) {
                                 listener.onCamerasChanged(updatedIdList);
                                 notified.add(listener);
                              }
                           }

                           target.currentCameras = updated;
                           Iterator addedIterator = added.iterator();
                           while (addedIterator.hasNext()) {
                              target.addCamera(((CameraIdentifier) addedIterator.next()).value());
                           }

                           target.notifyChanged(added, removed);
                        } catch (Exception e) {
                           // Any exception in the apply stage lands here. Each party already
                           // notified receives the previous ids, newest first; a failed rollback
                           // is logged and the loop moves on to the next party.
                           AppLogger.error(
                                   "CameraPresencePrvdr", "A core module failed to update. Rolling back changes.",
                                   e);
                           ArrayList previousIds = new ArrayList<>(CollectionUtils.sizeOrDefault(previous));
                           for (CameraIdentifier camera : (Iterable<CameraIdentifier>) previous) {
                              previousIds.add(camera.value());
                           }

                           // roll back listeners in reverse order of notification
                           Iterator iterator = new ReversedList(notified).iterator();
                           // Walks the reversed view through its underlying list iterator,
                           // starting from the end.
                           while (true) {
                              ReversedIterator reversed = (ReversedIterator) iterator;
                              if (!reversed.delegate.hasPrevious()) {
                                 break;
                              }
                              CameraListListener listener = (CameraListListener) reversed.delegate.previous();
                              try {
                                 listener.onCamerasChanged(previousIds);
                              } catch (Exception rollbackError) {
                                 AppLogger.error(
                                         "CameraPresencePrvdr",
                                         "Failed to rollback listener: " + listener,
                                         rollbackError);
                              }
                           }

                           // Restoring the provider mirrors the apply step: the old list returns,
                           // removed cameras are added back and added ones are removed.
                           target.currentCameras = (List) previous;
                           Iterator removedIterator = removed.iterator();
                           while (removedIterator.hasNext()) {
                              target.addCamera(((CameraIdentifier) removedIterator.next()).value());
                           }

                           Iterator addedIterator = added.iterator();
                           while (addedIterator.hasNext()) {
                              target.removeCamera(((CameraIdentifier) addedIterator.next()).value());
                           }
                           return;
                        }
                     }
                  }
               }
            }
         }
      }
   }

   /**
    * Writes the optional tag, a length prefix in the form that computeVarint32Size counts, then
    * the bytes. Example: 200 bytes with a tag give the tag, 0x81, 0xC8 and the data, 203 bytes in
    * all, matching computeSizeWithPrefix.
    */
   public void writeByteArray(int tag, boolean withTag, byte[] bytes) throws IOException {
      this.writeOptionalTag(tag, withTag);
      this.writeRawVarint32(bytes.length);
      this.writeRawBytes(bytes, 0, bytes.length);
   }

   /**
    * Dropping the sink stops further events until onListen sets a new one.
    */
   @Override
   public void onCancel(Object arguments) {
      ((CompanionScreenBridge)this.value).eventSink = null;
   }

   // Long form: a count byte (0x80 | n) followed by n big-endian length bytes.
   public void writeRawVarint32(int length) throws IOException {
      // Short form: a single byte holds the length.
      if (length < 128) {
         this.writeRawByte(length);
         return;
      }

      // Five bytes fit the count byte plus up to four length bytes of a 32-bit int. Bytes are
      // filled from the end, so the least significant byte comes last.
      int pos = 5;
      byte[] buffer = new byte[5];
      while (true) {
         int next = pos - 1;
         buffer[next] = (byte) length;
         length >>>= 8;
         if (length == 0) {
            // next is the slot of the highest length byte, and the count byte goes in the slot
            // just before it.
            pos -= 2;
            // 5 - next is the number of length bytes written. Example: 300 leaves 0x01 and 0x2C in
            // slots 3 and 4, so the count byte is 0x82 in slot 2 and the output is 0x82 0x01 0x2C.
            buffer[pos] = (byte) (5 - next | 0x80);
            // 6 - next equals the count byte plus the length bytes.
            this.writeRawBytes(buffer, pos, 6 - next);
            return;
         }
         pos = next;
      }
   }

   /**
    * Indefinite-length form: 0x80 in place of a length, then the encoded items, then two zero
    * bytes as the end-of-contents marker, so no size has to be known in advance.
    */
   public void writeGroupArray(boolean withTag, int tag, Asn1Convertible[] items) throws IOException {
      this.writeOptionalTag(tag, withTag);
      this.writeRawByte(128);
      this.writeMessageArray(items);
      this.writeRawByte(0);
      this.writeRawByte(0);
   }

   @Override
   public void onListen(Object arguments, EventSinkFactory sink) {
      CompanionScreenBridge bridge = (CompanionScreenBridge)this.value;
      bridge.eventSink = sink;
      // The current status goes out as soon as a listener subscribes, instead of waiting for the
      // next change.
      bridge.eventSink.success(bridge.buildStatus());
   }

   /**
    * Protobuf group encoding: a start-group tag (wire type 3), the fields written through the
    * writer's wrapper, then an end-group tag (wire type 4) with the same field number.
    */
   public void writeGroup(final int fieldNumber, final Object message, final WriteSchema schema) {
      DataWriter writer = (DataWriter) this.value;
      MessageSchema group = (MessageSchema) message;
      writer.writeTag(fieldNumber, 3);
      schema.writeTo(group, writer.wrapper);
      writer.writeTag(fieldNumber, 4);
   }

   /**
    * Dispatches an accessibility request by type and replies null once the chosen case finishes.
    * With no handler installed, it replies at once.
    */
   @Override
   public void onMessage(Object arguments, BasicMessageChannel.Reply result) {
      AppDispatcher dispatcher = (AppDispatcher)this.value;
      if ((AccessibilityMessageHandler) dispatcher.tertiaryValue == null) {
         result.reply(null);
         return;
      }

      HashMap message = (HashMap) arguments;
      String type = (String) message.get("type");
      HashMap data = (HashMap) message.get("data");
      // A message without a type throws NullPointerException here, before any reply is sent.
      type.getClass();
      switch (type) {
         case "tooltip": {
            String text = (String) data.get("message");
            if (text != null) {
               AccessibilityBridge bridge = ((AccessibilityMessageHandler) dispatcher.tertiaryValue).bridge;
               // From API 28 on, tooltips send nothing; earlier releases send an event carrying
               // the text for id 0.
               if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                  break;
               }
               AccessibilityEvent event = bridge.obtainAccessibilityEvent(0, 32);
               event.getText().add(text);
               bridge.sendAccessibilityEvent(event);
            }
            break;
         }
         case "announce": {
            String text = (String) data.get("message");
            if (text != null) {
               AccessibilityMessageHandler view = (AccessibilityMessageHandler) dispatcher.tertiaryValue;
               // From API 36 on, a deprecation warning is logged, but the announcement still goes
               // out.
               if (Build.VERSION.SDK_INT >= 36) {
                  view.getClass();
                  Log.w("AccessibilityBridge",
                          "Using AnnounceSemanticsEvent for accessibility is deprecated on Android. Migrate to using semantic properties for a more robust and accessible user experience.\nFlutter: If you are unsure why you are seeing this bug, it might be because you are using a widget that calls this method. See https://github.com/flutter/flutter/issues/165510 for more details.\nAndroid documentation: https://developer.android.com/reference/android/view/View#announceForAccessibility(java.lang.CharSequence)");
               }
               view.bridge.rootAccessibilityView.announceForAccessibility(text);
            }
            break;
         }
         // tap, focus and longPress differ only in the event code sent for the node: 1, 8 and 2. A
         // missing nodeId is ignored.
         case "tap": {
            Integer nodeId = (Integer) message.get("nodeId");
            if (nodeId != null) {
               AccessibilityMessageHandler view = (AccessibilityMessageHandler) dispatcher.tertiaryValue;
               view.bridge.sendAccessibilityEvent(nodeId, 1);
            }
            break;
         }
         case "focus": {
            Integer nodeId = (Integer) message.get("nodeId");
            if (nodeId != null) {
               AccessibilityMessageHandler view = (AccessibilityMessageHandler) dispatcher.tertiaryValue;
               view.bridge.sendAccessibilityEvent(nodeId, 8);
            }
            break;
         }
         case "longPress": {
            Integer nodeId = (Integer) message.get("nodeId");
            if (nodeId != null) {
               AccessibilityMessageHandler view = (AccessibilityMessageHandler) dispatcher.tertiaryValue;
               view.bridge.sendAccessibilityEvent(nodeId, 2);
            }
            break;
         }
         default:
            break;
      }

      result.reply(null);
   }

   @Override
   public Iterator sourceIterator() {
      return ((Iterable)this.value).iterator();
   }

   @Override
   public String toString() {
      // Kind 3 holders print their feature set; every other kind uses Object's default text.
      return this.kind != 3 ? super.toString() : "ResolvedFeatureGroup(features=" + (LinkedHashSet) this.value + ')';
   }

   @Override
   public int getPixelStride2() {
      return ((Image.Plane)this.value).getPixelStride();
   }

   @Override
   public void onResultReceived(ConnectionStatus status) {
      // A status code of 0 counts as success.
      boolean success = status.statusCode == 0;

      com.google.android.gms.common.internal.BaseGmsClient client = (com.google.android.gms.common.internal.BaseGmsClient)this.value;
      // On success the client is asked for its remote service with its scopes. On failure the
      // status goes to the connection-failed callback, or is dropped if no callback is set.
      if (success) {
         client.getRemoteService(null, client.scopes);
      } else {
         ClientHandle handle = client.connectionFailedHandle;
         if (handle != null) {
            ((ResultCallback2)handle.value).onResult(status);
         }
      }
   }

   /**
    * Successful end of a request: the id is cleared before "done" is posted.
    */
   @Override
   public void onDone() {
      CompanionVoicePlugin plugin = (CompanionVoicePlugin)this.value;
      String requestId = plugin.currentRequestId;
      plugin.currentRequestId = null;
      Unit unit = Unit.INSTANCE;
      CompanionVoicePlugin.postStatus(plugin, "done", requestId);
   }
}
