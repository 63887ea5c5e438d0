/*
 * Runs the connection server for the phone side. start opens an abstract LocalServerSocket with a
 * random name, plus a TCP listener when asked or when that socket fails, and publishes a
 * PhoneEndpoint with a new 32-character token. Background accept loops keep running only while
 * isCurrent sees running set and that token in info, so stop or a later start ends them. TCP peers
 * whose kernel-reported uid differs from this process are refused. Accepted connections take one
 * of eight slots and go to a PhoneConnectionTask. stop closes both listeners and every tracked
 * connection.
 */
package unnamed;

import kotlin.jvm.functions.Function1;

import android.net.LocalServerSocket;
import android.system.Os;
import android.system.OsConstants;

import java.io.BufferedInputStream;
import java.io.Closeable;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.Semaphore;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import unnamed.Result;
import kotlin.Unit;

public final class PhoneBridge implements SocketSession, LocalSocketSession {
    public static final SecureRandom random;
    public static final ScheduledThreadPoolExecutor scheduler;
    /**
     * The current endpoint, or null when stopped. It is volatile because accept and connection
     * threads read it through isCurrent without holding this object's lock.
     */
    public volatile PhoneEndpoint info;
    public LocalServerSocket localListener;
    public ServerSocket tcpListener;
    /**
     * start sets this to true only after the listeners exist; stop clears it first.
     */
    public volatile boolean running;
    /**
     * Open connections, added in handleConnection and closed and cleared by stop.
     * Collections.synchronizedSet runs each add under the set's own monitor.
     */
    public final Set connections;
    public final ExecutorService workers;
    public final ConcurrentHashMap pending;
    /** Told (each a Function0, on the workers) when the phone operator model setting changes. */
    public final ConcurrentHashMap listeners = new ConcurrentHashMap();
    /**
     * Caps concurrently accepted connections at eight. handleConnection takes a permit with
     * tryAcquire and closes the connection at once when none is left.
     */
    public final Semaphore slots;
    public final JsonRpcHandler owner;
    public final Function1 logger;
    public final Function1 statusLogger;
    public final Function1 traceLogger;
    public final ActionDispatcher listener;
    /** The phone controller that answers the task calls and run ends, once it made this server. */
    public volatile PhoneControl control;
    /**
     * Reset to zero by each start.
     */
    public final AtomicInteger acceptCount;

    static {
        ScheduledThreadPoolExecutor executor = new ScheduledThreadPoolExecutor(1, new NamedThreadFactory(20));
        // Cancelled tasks leave the single scheduler thread's queue immediately instead of staying
        // until their delay expires.
        executor.setRemoveOnCancelPolicy(true);
        scheduler = executor;
        random = new SecureRandom();
    }

    public PhoneBridge(JsonRpcHandler owner, Function1 logger, Function1 statusLogger, Function1 traceLogger, ActionDispatcher listener) {
        this.owner = owner;
        this.logger = logger;
        this.statusLogger = statusLogger;
        this.traceLogger = traceLogger;
        this.listener = listener;
        Set connectionSet = Collections.synchronizedSet(new HashSet());
        this.connections = connectionSet;
        workers = Executors.newCachedThreadPool(new NamedThreadFactory(21));
        pending = new ConcurrentHashMap();
        slots = new Semaphore(8);
        acceptCount = new AtomicInteger();
    }

    /**
     * Writes one newline-terminated line and flushes it while holding writeLock, so callers
     * sharing that lock do not interleave lines. Any IO exception is rethrown unchanged through
     * sneakyThrow.
     */
    public static final void writeLine(Object writeLock, OutputStream out, String line) {
        try {
            synchronized (writeLock) {
                byte[] bytes = (line + "\n").getBytes(Charsets.DEFAULT);
                out.write(bytes);
                out.flush();
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Serves one TCP listener until its token stops being current. Each accepted socket has its
     * owning uid checked, then goes to handleConnection with a LambdaDispatcher for that socket.
     */
    public final void acceptLoop(ServerSocket socket, String token) throws IOException {
        Function1 logger = this.logger;
        while (isCurrent(token)) {
            Socket socket1;
            try {
                socket1 = socket.accept();
            } catch (Exception e) {
                // An accept failure after stop has closed the listener ends the loop silently;
                // only a failure while still current is logged.
                if (isCurrent(token)) {
                    logger.invoke("[dsh-app] phone bridge: tcp accept failed: " + e.getMessage());
                    return;
                }
                return;
            }
            // stop or a new start may have run while accept was blocked, so a socket accepted
            // under a stale token is closed rather than served.
            if (!isCurrent(token)) {
                try {
                    socket1.close();
                    Result.constructor_impl(Unit.INSTANCE);
                } catch (Throwable th) {
                    Failures.wrap(th);
                }
                break;
            } else {
                int port = socket1.getPort();
                int localPort = socket.getLocalPort();
                // Look up the uid owning the peer's connection in the kernel's TCP tables.
                Integer num = null;
                for (String path : (List<String>) ListFactory.of(new String[]{"/proc/net/tcp", "/proc/net/tcp6"})) {
                    ArrayList lines;
                    try {
                        lines = FileIo.readLines(new File(path));
                    } catch (Exception e2) {
                        continue;
                    }
                    // The first line of each table is a header, so it is skipped.
                    for (String line : (List<String>) CollectionUtils.drop(lines, 1)) {
                        String trimmed = StringUtils.trim(line).toString();
                        Pattern pattern = Pattern.compile("");
                        int start = 0;
                        StringUtils.checkLimit(0);
                        Matcher matcher = pattern.matcher(trimmed);
                        List columns;
                        if (!matcher.find()) {
                            columns = ListFactory.single(trimmed);
                        } else {
                            ArrayList parts = new ArrayList<>(10);
                            do {
                                parts.add(trimmed.subSequence(start, matcher.start()).toString());
                                start = matcher.end();
                            } while (matcher.find());
                            parts.add(trimmed.subSequence(start, trimmed.length()).toString());
                            columns = parts;
                        }
                        // A row needs at least eight columns because the uid is column 7. Columns
                        // 1 and 2 hold the local and remote addresses as hex ip:port.
                        if (columns.size() < 8) {
                            continue;
                        }
                        String str = (String) columns.get(1);
                        Integer c = IntParser.parseInt(16, StringUtils.afterDelimiter(str, ':', str));
                        if (c == null) {
                            continue;
                        }
                        int intValue = c.intValue();
                        String str2 = (String) columns.get(2);
                        Integer c2 = IntParser.parseInt(16, StringUtils.afterDelimiter(str2, ':', str2));
                        if (c2 == null) {
                            continue;
                        }
                        int intValue2 = c2.intValue();
                        // The peer's row has its local port equal to the peer port and its remote
                        // port equal to this listener's port. For example, a client on port 40000
                        // reaching listener 37000 shows local ...:9C40 and remote ...:9088. Only
                        // ports are compared, not addresses.
                        if (intValue == port && intValue2 == localPort) {
                            num = IntParser.parseInt(10, (String) columns.get(7));
                            break;
                        }
                    }
                    if (num != null) {
                        break;
                    }
                }
                // A uid different from this process is refused. When no uid was found, because the
                // files were unreadable, no row matched or the uid column did not parse, num stays
                // null and the connection is served.
                if (num != null && num.intValue() != android.os.Process.myUid()) {
                    logger.invoke("[dsh-app] phone bridge: refused a tcp connection from uid " + num);
                    try {
                        socket1.close();
                        Result.constructor_impl(Unit.INSTANCE);
                    } catch (Throwable th2) {
                        Failures.wrap(th2);
                    }
                } else {
                    InputStream inputStream = socket1.getInputStream();
                    OutputStream outputStream = socket1.getOutputStream();
                    handleConnection(socket1, inputStream, outputStream, token, new LambdaDispatcher(this, socket1));
                }
            }
        }
    }

    /**
     * Adds a TCP listener to a running bridge, keeping its socket name and token. Returns null
     * when not started or stopped, and returns the existing endpoint unchanged when it already has
     * a TCP port.
     */
    public final synchronized PhoneEndpoint addTcpFallback() throws IOException {
        PhoneEndpoint endpoint = this.info;
        if (endpoint == null) {
            return null;
        }
        if (!this.running) {
            return null;
        }
        if (endpoint.tcpPort != null) {
            return endpoint;
        }
        ServerSocket socket = new ServerSocket(0, 8, InetAddress.getByName(""));
        this.tcpListener = socket;
        Integer port = socket.getLocalPort();
        // The token is kept, so accept loops already running on the local socket stay current
        // after info is replaced.
        PhoneEndpoint updated = this.info = new PhoneEndpoint(endpoint.socketName, port, endpoint.token);
        BackgroundScheduler.start("dsh-phone-accept-tcp", new BridgeActionTask(this, socket, endpoint, 18), 21);
        this.logger.invoke("[dsh-app] phone bridge: added loopback fallback on 127.0.0.1:" + socket.getLocalPort());
        return updated;
    }

    /**
     * True only while running and when the given token matches the published endpoint's token
     * under Equality.same. With info null, null is compared instead.
     */
    public final boolean isCurrent(String str) {
        if (this.running) {
            PhoneEndpoint phoneEndpoint = this.info;
            return Equality.same(phoneEndpoint != null ? phoneEndpoint.token : null, str);
        }
        return false;
    }

    /**
     * Admits or rejects one connection from either listener. An admitted connection is tracked for
     * stop and served on a dsh-phone-conn background task.
     */
    public final void handleConnection(Closeable closeable, InputStream inputStream, OutputStream outputStream, String token, Function1 callback) {
        BufferedInputStream bufferedInput = new BufferedInputStream(inputStream);
        boolean accepted;
        // This check holds the same lock as stop, so stop cannot run between the check and the add
        // and leave an untracked connection open.
        synchronized (this) {
            // The token is checked first, so a stale connection never takes a slot.
            if (isCurrent(token) && this.slots.tryAcquire()) {
                this.connections.add(closeable);
                accepted = true;
            } else {
                accepted = false;
            }
        }
        // A connection is rejected when its token is stale or all eight slots are taken.
        if (!accepted) {
            try {
                closeable.close();
                Result.constructor_impl(Unit.INSTANCE);
            } catch (Throwable th) {
                Failures.wrap(th);
            }
            return;
        }
        BackgroundScheduler.start("dsh-phone-conn", new PhoneConnectionTask(callback, bufferedInput, token, this, closeable, outputStream), 21);
    }

    /**
     * Begins a new run. Calling stop first ends the previous run's listeners and connections, and
     * the new token makes any remaining loop's token stale.
     */
    public final synchronized PhoneEndpoint start(boolean includeTcp) throws IOException {
        stop();
        String token = TokenUtils.generateRandomString(32);
        int i = 0;
        String socketName;
        Throwable lastError = null;
        while (true) {
            // Up to three random names are tried for the abstract socket. After the third failure,
            // socketName is null and lastError holds the last exception.
            if (i < 3) {
                String name = "dsh-app.phone." + TokenUtils.generateRandomString(8);
                try {
                    this.localListener = new LocalServerSocket(name);
                    socketName = name;
                    break;
                } catch (Exception e) {
                    i++;
                    lastError = e;
                }
            } else {
                socketName = null;
                break;
            }
        }
        Integer tcpPort = null;
        if (socketName == null) {
            this.logger.invoke("[dsh-app] phone bridge: abstract socket failed (" + (lastError != null ? lastError.getMessage() : null) + "); TCP only");
        }
        // TCP opens when requested, or as the only transport when the local socket could not be
        // bound. If this throws, localListener stays set with running false, a state stop still
        // handles.
        if (includeTcp || socketName == null) {
            ServerSocket socket = new ServerSocket(0, 8, InetAddress.getByName(""));
            tcpPort = Integer.valueOf(socket.getLocalPort());
            this.tcpListener = socket;
        }
        // running and info are set before the accept tasks start, because each loop exits at once
        // when isCurrent is false.
        this.running = true;
        this.acceptCount.set(0);
        PhoneEndpoint phoneEndpoint = new PhoneEndpoint(socketName, tcpPort, token);
        this.info = phoneEndpoint;
        LocalServerSocket localServerSocket = this.localListener;
        if (localServerSocket != null) {
            BackgroundScheduler.start("dsh-phone-accept", new BridgeActionTask(this, localServerSocket, token, 20), 21);
        }
        ServerSocket serverSocket = this.tcpListener;
        if (serverSocket != null) {
            BackgroundScheduler.start("dsh-phone-accept-tcp", new BridgeActionTask(this, serverSocket, token, 21), 21);
        }
        Function1 clockSource2 = this.logger;
        StringBuilder sb = new StringBuilder();
        sb.append("[dsh-app] phone bridge listening");
        sb.append(socketName != null ? "" + socketName : "");
        sb.append(tcpPort != null ? " and 127.0.0.1:" + tcpPort.intValue() : "");
        clockSource2.invoke(sb.toString());
        return phoneEndpoint;
    }

    public final synchronized void stop() {
        // This condition also covers a start that failed part way and left a listener open while
        // running is false.
        if (this.running || this.localListener != null || this.tcpListener != null) {
            this.running = false;
            this.info = null;
            LocalServerSocket localServerSocket = this.localListener;
            if (localServerSocket != null) {
                try {
                    // Each shutdown and close failure is caught and discarded, so one failing
                    // socket does not stop the rest of the teardown.
                    Os.shutdown(localServerSocket.getFileDescriptor(), OsConstants.SHUT_RDWR);
                    Result.constructor_impl(Unit.INSTANCE);
                } catch (Throwable th) {
                    Result.constructor_impl(new Result.Failure(th));
                }
                Object obj;
                try {
                    localServerSocket.close();
                    obj = Result.constructor_impl(Unit.INSTANCE);
                } catch (Throwable th) {
                    obj = Result.constructor_impl(new Result.Failure(th));
                }
                Result.box_impl(obj);
            }
            this.localListener = null;
            ServerSocket serverSocket = this.tcpListener;
            if (serverSocket != null) {
                Object obj2;
                try {
                    serverSocket.close();
                    obj2 = Result.constructor_impl(Unit.INSTANCE);
                } catch (Throwable th) {
                    obj2 = Result.constructor_impl(new Result.Failure(th));
                }
                Result.box_impl(obj2);
            }
            this.tcpListener = null;
            Set set = this.connections;
            // Iterating a synchronizedSet requires holding its monitor, per the Collections
            // documentation. Every tracked connection is closed, then the set is emptied.
            synchronized (set) {
                Iterable iterable = this.connections;
                for (Object obj3 : iterable) {
                    Closeable closeable = (Closeable) obj3;
                    try {
                        closeable.close();
                        Result.constructor_impl(Unit.INSTANCE);
                    } catch (Throwable th2) {
                        Result.constructor_impl(new Result.Failure(th2));
                    }
                }
                this.connections.clear();
            }
        }
    }

    // Rethrows a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
