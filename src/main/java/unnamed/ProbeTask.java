package unnamed;

import kotlin.io.FilesKt;
import android.content.Context;
import android.content.Intent;
import android.media.AudioRecord;
import android.os.SystemClock;
import android.util.Log;
import android.view.accessibility.AccessibilityManager;

import io.github.taldafen.dsh_app.phone.a11y.PhoneA11yService;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;

import unnamed.Result;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public final class ProbeTask implements Runnable {
    public final int kind;
    public final int id;
    public final Object first;
    public final Object second;
    public final Object third;

    public ProbeTask(Object obj, int i, Object obj2, Object obj3, int type) {
        this.kind = type;
        this.first = obj;
        this.id = i;
        this.second = obj2;
        this.third = obj3;
    }

    public ProbeTask(Object obj, AudioRecord audioRecord, AudioHandle audioDevice, int i, int type) {
        this.kind = type;
        this.first = obj;
        this.second = audioRecord;
        this.third = audioDevice;
        this.id = i;
    }

    public ProbeTask(int i, VoiceRecognitionPlugin coroutineScope2, Function1 mapper, Object obj) {
        this.kind = 4;
        this.id = i;
        this.first = coroutineScope2;
        this.second = mapper;
        this.third = obj;
    }

    public ProbeTask(Function0 action0, VoiceRecognitionPlugin coroutineScope2, int i, Function1 mapper) {
        this.kind = 5;
        this.first = action0;
        this.second = coroutineScope2;
        this.id = i;
        this.third = mapper;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.kind) {
            case 0: {
                DeviceUiHelper helper = (DeviceUiHelper) this.first;
                int seq = this.id;
                String command = (String) this.second;
                TaggedHolder args = (TaggedHolder) this.third;
                Intent intent = args.getIntent();
                File dumpDir = helper.dumpDir;
                Context context = helper.service;
                PhoneOperations deviceController = helper.controller;
                OverlayController bus = helper.overlay;
                if (command.equals("navigation-material")) {
                    try {
                        PhoneControl.Companion.get(context).handleRequest(deviceController, seq, new NavigationListener(0, helper));
                    } catch (Exception exception) {
                        // ignored
                    }
                    return;
                }
                long start = SystemClock.uptimeMillis();
                byte[] screenshot = null;
                String message;
                try {
                    message = "ok";
                    switch (command) {
                        case "finish":
                            message = helper.finishSession(args.getStringExtra2("session"), args.getStringExtra2("host"), args.getIntent().getBooleanExtra("reopen", true));
                            break;
                        case "freeze":
                            bus.setFrozen(args.getBooleanExtra("on"));
                            message = "freeze=" + bus.isFrozen();
                            break;
                        case "overlay": {
                            LinkedHashMap settings = new LinkedHashMap();
                            String opacity = args.getStringExtra2("opacity");
                            if (opacity != null) {
                                Float value;
                                try {
                                    if (NumberValidator.isValidFloat(opacity)) {
                                        value = Float.parseFloat(opacity);
                                    } else {
                                        value = null;
                                    }
                                } catch (NumberFormatException e) {
                                    value = null;
                                }
                                if (value != null) {
                                    settings.put("idleOpacity", value.floatValue());
                                }
                            }
                            String auto = args.getStringExtra2("auto");
                            if (auto != null) {
                                Boolean autoCollapse;
                                if (auto.equals("true")) {
                                    autoCollapse = Boolean.TRUE;
                                } else if (auto.equals("false")) {
                                    autoCollapse = Boolean.FALSE;
                                } else {
                                    autoCollapse = null;
                                }
                                if (autoCollapse != null) {
                                    settings.put("autoFold", autoCollapse);
                                }
                            }
                            message = OverlayPrefs.save(context, settings).toMap().toString();
                            break;
                        }
                        case "screen": {
                            ScreenSnapshot observation = deviceController.observe(args.getBooleanExtra("detail"), args.getBooleanExtra("image"));
                            screenshot = observation.image;
                            String screenId = observation.id;
                            String pkg = observation.packageName;
                            boolean secure = observation.secure;
                            boolean poor = observation.isPoorTree();
                            int imageSize = screenshot != null ? screenshot.length : 0;
                            String note = observation.getAppLabel();
                            message = "id=" + screenId + " pkg=" + pkg + " secure=" + secure + " poor=" + poor + " image=" + imageSize + "B "
                                    + (note == null ? "" : note) + "\n" + observation.text;
                            break;
                        }
                        case "scroll": {
                            String sid = args.getStringExtra2("sid");
                            Integer targetId = args.getIntegerExtra("id");
                            String dir = args.getStringExtra2("dir");
                            Direction direction = Direction.valueOf((dir == null ? "down" : dir).toUpperCase(Locale.ROOT));
                            message = DeviceUiHelper.formatResult(deviceController.perform(new ScrollRequest(sid, targetId, direction), () -> Boolean.TRUE));
                            break;
                        }
                        case "status":
                            bus.setStatusText(args.getStringExtra2("text"));
                            break;
                        case "target": {
                            String sid = args.getStringExtra2("sid");
                            int targetId = args.getIntegerExtra("id");
                            message = String.valueOf(deviceController.target(sid, targetId));
                            break;
                        }
                        case "palette": {
                            String mode = args.getStringExtra2("mode");
                            bus.setDarkModeOverride(Equality.areEqual(mode, "dark") ? Boolean.TRUE : Equality.areEqual(mode, "light") ? Boolean.FALSE : null);
                            bus.mainHandler.post(new StatusBarTask(bus, 0));
                            message = "palette=" + bus.getDarkModeOverride();
                            break;
                        }
                        case "unlocks": {
                            String set = args.getStringExtra2("set");
                            AppConfig policy;
                            if (set != null) {
                                switch (set) {
                                    case "system":
                                        policy = new AppConfig(true, false, false);
                                        break;
                                    case "all":
                                        policy = new AppConfig(true, true, true);
                                        break;
                                    case "none":
                                        policy = new AppConfig(7);
                                        break;
                                    case "secrets":
                                        policy = new AppConfig(false, true, false);
                                        break;
                                    default:
                                        policy = null;
                                        break;
                                }
                            } else {
                                policy = null;
                            }
                            bus.setUnlocks(policy);
                            message = "unlocks=" + bus.getUnlocks();
                            break;
                        }
                        case "fg": {
                            String pkg = deviceController.foregroundPackage();
                            Availability availability = deviceController.availability();
                            boolean enabled = AccessibilityChecker.isEnabled(context);
                            message = "fg=" + pkg + " availability=" + availability + " enabled=" + enabled;
                            break;
                        }
                        case "app":
                            bus.setCurrentPackage(args.getStringExtra2("name"));
                            message = "app=" + bus.getCurrentPackage();
                            break;
                        case "key": {
                            String sid = args.getStringExtra2("sid");
                            String sessionId = sid == null ? "s0" : sid;
                            String key = args.getStringExtra2("key");
                            KeyButton keyName = KeyButton.valueOf((key == null ? "back" : key).toUpperCase(Locale.ROOT));
                            message = DeviceUiHelper.formatResult(deviceController.perform(new ScreenKey(sessionId, keyName), () -> Boolean.TRUE));
                            break;
                        }
                        case "tap": {
                            String sid = args.getStringExtra2("sid");
                            int targetId = args.getIntegerExtra("id");
                            boolean longPress = args.getBooleanExtra("long");
                            message = DeviceUiHelper.formatResult(deviceController.perform(new TapRequest(sid, targetId, longPress), () -> Boolean.TRUE));
                            break;
                        }
                        case "form": {
                            String form = args.getStringExtra2("form");
                            bus.setForm(form == null ? "capsule" : form);
                            break;
                        }
                        case "open": {
                            String pkg = args.getStringExtra2("pkg");
                            boolean opened = PhoneControl.Companion.get(context).openApp(pkg, null);
                            message = "ok=" + opened + " pkg=" + pkg;
                            break;
                        }
                        case "task":
                            message = PhoneControl.Companion.get(context).phoneOwner.snapshot().toString();
                            break;
                        case "type": {
                            String sid = args.getStringExtra2("sid");
                            int targetId = args.getIntegerExtra("id");
                            String text = args.getStringExtra2("text");
                            boolean submit = args.getBooleanExtra("submit");
                            message = DeviceUiHelper.formatResult(deviceController.perform(new TypeAction(targetId, sid, text == null ? "" : text, submit), () -> Boolean.TRUE));
                            break;
                        }
                        case "begin": {
                            OperationLockManager session = PhoneControl.Companion.get(context).phoneOwner;
                            session.start(null);
                            message = session.snapshot().toMap().toString();
                            break;
                        }
                        case "guard":
                            message = "lastGuardVerdict=" + bus.guardVerdict;
                            break;
                        case "press": {
                            String key = args.getStringExtra2("key");
                            bus.press(key == null ? "pause" : key);
                            break;
                        }
                        case "state": {
                            String state = (String) bus.runOnMain(1000L, new OverlayStateProvider(bus, 8));
                            message = state == null ? "timeout" : state;
                            break;
                        }
                        case "tapxy": {
                            String sid = args.getStringExtra2("sid");
                            int x = args.getIntegerExtra("x");
                            int y = args.getIntegerExtra("y");
                            message = DeviceUiHelper.formatResult(deviceController.perform(new TapGesture(sid, x, y, GestureType.TAP, null, null, 400L), () -> Boolean.TRUE));
                            break;
                        }
                        case "interrupt": {
                            Snapshot2 before = PhoneControl.Companion.get(context).phoneOwner.snapshot();
                            AccessibilityManager manager = context.getSystemService(AccessibilityManager.class);
                            if (!manager.isEnabled()) {
                                message = "requested=false accessibility-disabled before=" + before;
                            } else {
                                manager.interrupt();
                                message = "requested=true callback=pending before=" + before;
                            }
                            break;
                        }
                        case "handoff": {
                            String reason = args.getStringExtra2("reason");
                            String handoffReason = reason == null ? LocaleUtils.getString(context, 2131624119) : reason;
                            Integer ms = args.getIntegerExtra("ms");
                            message = bus.requestHandoff(ms != null ? ms.intValue() : 60000, handoffReason).name();
                            break;
                        }
                        case "collect": {
                            String sid = intent.getStringExtra("sid");
                            int targetId = args.getIntegerExtra("id");
                            Integer pages = args.getIntegerExtra("pages");
                            CollectResult result = deviceController.collect(sid, targetId, pages != null ? pages.intValue() : 10,
                                    intent.getStringExtra("until"), new ControllerTask(deviceController, 0), new CollectHook(8), new CollectHook(7));
                            List items = result.items;
                            int pageCount = result.pages;
                            String stopReason = result.stopReason;
                            int itemCount = items.size();
                            String joined = CollectionUtils.joinToString(items, "\n", null, null, new ItemFormatter(0), 30);
                            ScreenSnapshot lastScreen = result.snapshot;
                            message = "pages=" + pageCount + " stop=" + stopReason + " items=" + itemCount + "\n" + joined + "\n----\n"
                                    + (lastScreen != null ? lastScreen.text : null);
                            break;
                        }
                        case "confirm": {
                            String sentence = intent.getStringExtra("sentence");
                            String confirmText = sentence == null ? LocaleUtils.getString(context, 2131624117) : sentence;
                            String app = intent.getStringExtra("app");
                            boolean firstTime = args.getBooleanExtra("first");
                            Integer ms = args.getIntegerExtra("ms");
                            int timeoutMs = ms != null ? ms.intValue() : 30000;
                            message = bus.confirm(new ConfirmRequest(confirmText, app, null, firstTime, timeoutMs, null, null, java.util.Collections.emptySet(), 224)).name();
                            break;
                        }
                        case "windows":
                            message = helper.describeWindows();
                            break;
                        case "injecttest":
                            message = helper.tapAllowButton(args.getBooleanExtra("relax"));
                            break;
                        default:
                            message = "unknown cmd ".concat(command);
                            break;
                    }
                } catch (Throwable th) {
                    Log.w("DshA11yProbe", "probe " + command + " failed", th);
                    message = ResultFactory2.concat("ERROR ", th.getClass().getSimpleName(), ": ", th.getMessage());
                }
                String report = "seq=" + seq + " cmd=" + command + " ms=" + (SystemClock.uptimeMillis() - start) + "\n" + message + "\n";
                if (screenshot != null) {
                    FilesKt.writeBytes(new File(dumpDir, "last.jpg"), screenshot);
                }
                File it = new File(dumpDir, "last.tmp");
                FilesKt.writeText(it, report, java.nio.charset.StandardCharsets.UTF_8);
                it.renameTo(new File(dumpDir, "last.txt"));
                List lines = StringUtils.lines(report);
                for (Object sLine : lines) {
                    Log.i("DshA11yProbe", (String) sLine);
                }
                return;
            }
            case 1: {
                SpeechCallSession audioPump = (SpeechCallSession) this.first;
                AudioRecord audioRecord = (AudioRecord) this.second;
                AudioHandle audioDevice = (AudioHandle) this.third;
                int channel = this.id;
                short[] pcm = new short[320];
                ByteBuffer frameBytes = ByteBuffer.allocate(640).order(ByteOrder.LITTLE_ENDIAN);
                // recent frames kept so that a started utterance includes the audio just before it
                java.util.ArrayDeque<short[]> preRoll = new java.util.ArrayDeque<>();
                int filled = 0;
                int sessionId = 0;
                int streamFrames = 0;
                int tickCounter = 0;
                boolean pausedNotified = false;
                TimedEntry callSession = null;
                ByteArrayOutputStream accumulator = null;
                try {
                    while (true) {
                        try {
                            if (!audioPump.running) {
                                break;
                            }
                            if (filled == 0) {
                                callSession = DictationState.activeStream;
                                if (callSession == null || !callSession.key.equals("call")) {
                                    callSession = null;
                                }
                                sessionId = audioPump.generation;
                            }
                            int read = audioRecord.read(pcm, filled, 320 - filled);
                            if (!audioPump.running) {
                                break;
                            }
                            if (read < 0) {
                                audioPump.dispatch(channel, new CallErrorAction(audioPump, 0));
                                break;
                            }
                            filled += read;
                            if (filled < 320) {
                                continue;
                            }
                            if (audioPump.muted) {
                                synchronized (audioDevice) {
                                    audioDevice.reset();
                                }
                                preRoll.clear();
                                Arrays.fill(pcm, 0, 320, (short) 0);
                                tickCounter++;
                                if (tickCounter % 2 == 0 && !pausedNotified) {
                                    audioPump.dispatch(channel, new CallErrorAction(audioPump, 1));
                                    pausedNotified = true;
                                }
                                filled = 0;
                                accumulator = null;
                                continue;
                            }
                            // RMS level of the frame in dBFS
                            double sum = 0.0d;
                            for (int j = 0; j < 320; j++) {
                                double sample = pcm[j];
                                sum = sample * sample + sum;
                            }
                            double rms = Math.sqrt(sum / 320.0d) / 32768.0d;
                            double rmsDb;
                            if (rms <= 1e-05) {
                                rmsDb = -100.0d;
                            } else {
                                rmsDb = Math.log10(rms) * 20.0d;
                            }
                            if (callSession != null) {
                                CallFrameCallback callback = new CallFrameCallback(audioPump, channel, sessionId);
                                if (DictationState.activeStream == callSession) {
                                    byte[] bytes = new byte[640];
                                    for (int j = 0; j < 320; j++) {
                                        short sample = pcm[j];
                                        int offset = j * 2;
                                        bytes[offset] = (byte) sample;
                                        bytes[offset + 1] = (byte) (sample >> 8);
                                    }
                                    callSession.value.send(callSession, bytes, callback);
                                }
                            }
                            tickCounter++;
                            if (tickCounter % 2 == 0) {
                                double level = kotlin.ranges.RangesKt.coerceIn((60.0d + rmsDb) / 50.0d, 0.0d, 1.0d);
                                audioPump.dispatch(channel, new LevelUpdate(audioPump, level));
                            }
                            boolean speaking = audioPump.playbackActive;
                            LifecyclePhase streamAction;
                            synchronized (audioDevice) {
                                streamAction = audioDevice.decode(pcm, rmsDb, SystemClock.elapsedRealtime());
                            }
                            if (streamAction == LifecyclePhase.START && (!speaking || audioPump.bargeIn)) {
                                accumulator = new ByteArrayOutputStream(128000);
                                Iterator iterator = preRoll.iterator();
                                while (iterator.hasNext()) {
                                    SpeechCallSession.appendFrame(frameBytes, accumulator, (short[]) iterator.next());
                                }
                                SpeechCallSession.appendFrame(frameBytes, accumulator, pcm);
                                streamFrames = preRoll.size() + 1;
                                audioPump.dispatch(channel, new StateUpdate(audioPump, speaking, 1));
                            } else if (accumulator != null) {
                                SpeechCallSession.appendFrame(frameBytes, accumulator, pcm);
                                streamFrames++;
                                if (streamAction == LifecyclePhase.END || streamFrames * 20L >= 110000L) {
                                    if (streamAction != LifecyclePhase.END) {
                                        synchronized (audioDevice) {
                                            audioDevice.reset();
                                        }
                                    }
                                    int durationMs = (int) (streamFrames * 20L);
                                    byte[] recorded = accumulator.toByteArray();
                                    audioPump.dispatch(channel, new BackgroundTask(audioPump, WavEncoder.toWav(recorded), durationMs));
                                    accumulator = null;
                                }
                            }
                            short[] slot;
                            if (preRoll.size() == 15) {
                                slot = (short[]) preRoll.removeFirst();
                            } else {
                                slot = new short[320];
                            }
                            System.arraycopy(pcm, 0, slot, 0, 320);
                            preRoll.addLast(slot);
                            filled = 0;
                            pausedNotified = false;
                        } catch (Exception e) {
                            audioPump.dispatch(channel, new CallErrorAction(audioPump, 2));
                            return;
                        }
                    }
                } finally {
                    synchronized (audioDevice) {
                        audioDevice.close();
                    }
                    Arrays.fill(pcm, 0, 320, (short) 0);
                    preRoll.clear();
                }
                return;
            }
            case 2: {
                // The network's DNS servers (third) go into the rootfs's resolv.conf while the
                // launch of this generation runs and the network callback (token second) is current.
                DshRuntime plugin = (DshRuntime) this.first;
                int requestId = this.id;
                Object appUtils = this.second;
                List list = (List) this.third;
                if ((plugin.phase == PluginState.RUNNING || plugin.phase == PluginState.STARTING) && requestId == plugin.launchGeneration && plugin.stopAtGeneration < requestId) {
                    boolean owned = false;
                    NetworkState lockHolder = plugin.networkState;
                    synchronized (lockHolder) {
                        if (lockHolder.token == appUtils) {
                            owned = true;
                        }
                    }
                    if (owned) {
                        plugin.logResolvConf(PhoneDiagnostics.writeResolvConf(plugin.runtimeInstall().rootfsDir, list, OsRenameFunction.RENAME_FUNCTION), NetworkMode.NETWORK);
                    }
                }
                return;
            }
            case 3: {
                SpeechCapture levelMeter = (SpeechCapture) this.first;
                AudioRecord audioRecord2 = (AudioRecord) this.second;
                SpeechGate speechDetector = (SpeechGate) this.third;
                int channel = this.id;
                short[] buffer2 = new short[320];
                try {
                    capture:
                    while (true) {
                        int filled = 0;
                        try {
                            do {
                                if (!levelMeter.running) {
                                    break capture;
                                }
                                int read2 = audioRecord2.read(buffer2, filled, 320 - filled);
                                if (!levelMeter.running) {
                                    break capture;
                                }
                                if (read2 < 0) {
                                    levelMeter.post(channel, () -> levelMeter.onError.accept("read"));
                                    break capture;
                                }
                                filled += read2;
                            } while (filled < 320);
                            double sum = 0.0d;
                            for (int j = 0; j < 320; j++) {
                                double sample = buffer2[j];
                                sum += sample * sample;
                            }
                            double rms = Math.sqrt(sum / 320.0d) / 32768.0d;
                            double dB;
                            if (rms <= 1e-05) {
                                dB = -100.0d;
                            } else {
                                dB = Math.log10(rms) * 20.0d;
                            }
                            LifecyclePhase streamAction;
                            synchronized (speechDetector) {
                                streamAction = speechDetector.evaluate(SystemClock.elapsedRealtime(), dB);
                            }
                            if (streamAction != LifecyclePhase.NONE) {
                                LifecyclePhase edge = streamAction;
                                levelMeter.post(channel, () -> levelMeter.onEdge.accept(edge));
                            }
                        } catch (RuntimeException e4) {
                            levelMeter.post(channel, () -> levelMeter.onError.accept("capture"));
                            break;
                        }
                    }
                } finally {
                    Arrays.fill(buffer2, 0, 320, (short) 0);
                }
                return;
            }
            case 4: {
                int token = this.id;
                VoiceRecognitionPlugin coroutineScope2 = (VoiceRecognitionPlugin) this.first;
                Function1 mapper = (Function1) this.second;
                Object result = this.third;
                DictationSessions.releaseId(token);
                int pendingBefore = coroutineScope2.runningTasks;
                ArrayList arrayList = coroutineScope2.pendingCancelResults;
                coroutineScope2.runningTasks = pendingBefore - 1;
                mapper.invoke(result);
                if (coroutineScope2.runningTasks == 0) {
                    Iterable callbacks = new ArrayList(arrayList);
                    arrayList.clear();
                    for (Object action0 : callbacks) {
                        ((Function0) action0).invoke();
                    }
                }
                return;
            }
            default: {
                Function0 action02 = (Function0) this.first;
                VoiceRecognitionPlugin coroutineScope22 = (VoiceRecognitionPlugin) this.second;
                int token = this.id;
                Function1 mapper2 = (Function1) this.third;
                Object result;
                try {
                    result = Result.constructor_impl(action02.invoke());
                } catch (Throwable th6) {
                    result = Failures.createFailure(th6);
                }
                coroutineScope22.mainHandler.post(new ProbeTask(token, coroutineScope22, mapper2, result));
                return;
            }
        }
    }
}
