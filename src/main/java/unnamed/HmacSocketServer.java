/*
 * Serves key operations over an Android local socket to peers that run under this app's uid. For
 * each connection, the server answers the client's 32-byte challenge with an HMAC-SHA256 keyed by
 * the shared token, so the client can check the server. It then reads one opcode byte and reads
 * the key, reads the cache, writes the key file or deletes it, through BindingService under
 * BindingService.lock. close sets the closed flag, which operations check under that lock, and
 * shuts down the server socket and the current client socket.
 */
package unnamed;

import android.net.LocalServerSocket;
import android.net.LocalSocket;
import android.os.Process;
import android.system.Os;
import android.system.OsConstants;

import java.io.DataInputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import unnamed.Result;
import kotlin.Unit;

public final class HmacSocketServer implements AutoCloseable {
    /**
     * Volatile so that handler threads see the value written by the synchronized close.
     */
    public volatile boolean closed;
    /**
     * The current client connection, if any; close shuts it down and closes it along with the
     * server socket.
     */
    public LocalSocket clientSocket;
    public final File keyFile;
    public final String socketName;
    public final byte[] tokenBytes;
    public final LocalServerSocket serverSocket;

    public HmacSocketServer(File file, String name, byte[] token) throws IOException {
        this.keyFile = file;
        this.socketName = name;
        this.tokenBytes = token;
        this.serverSocket = new LocalServerSocket(name);
    }

    public final void handleConnection(LocalSocket localSocket) throws IOException, InvalidKeyException, NoSuchAlgorithmException {
        byte[] response;
        // Peers with another uid are dropped without a reply, and nothing is read from them.
        if (localSocket.getPeerCredentials().getUid() != Process.myUid()) {
            return;
        }
        // Each blocking read waits at most 2000 ms before it throws, so a stalled peer cannot hold
        // the handler.
        localSocket.setSoTimeout(2000);
        DataInputStream dataInputStream = new DataInputStream(localSocket.getInputStream());
        OutputStream outputStream = localSocket.getOutputStream();
        byte[] challenge = new byte[32];
        // readFully blocks until all 32 bytes arrive; a stream that ends early throws before any
        // reply is sent.
        dataInputStream.readFully(challenge);
        Mac mac = Mac.getInstance("HmacSHA256");
        // The token bytes are the HMAC key, and the 32-byte MAC is written before the opcode is
        // read.
        mac.init(new SecretKeySpec(this.tokenBytes, mac.getAlgorithm()));
        outputStream.write(mac.doFinal(challenge));
        try {
            // Opcodes are 1 to read the key, 2 to read the cache, 3 to write a length-prefixed
            // payload and 4 to delete; any failure inside, an unknown opcode included, is sent
            // back as the single status byte 1.
            switch (dataInputStream.readUnsignedByte()) {
                case 1:
                    synchronized (BindingService.lock) {
                        // An operation that finds the server closed fails with status 1 instead of
                        // touching the key file.
                        if (this.closed) {
                            throw new IllegalStateException("Check failed.");
                        }
                        response = BindingService.readKey(this.keyFile);
                    }
                    break;
                case 2:
                    synchronized (BindingService.lock) {
                        if (this.closed) {
                            throw new IllegalStateException("Check failed.");
                        }
                        response = BindingService.readCache(this.keyFile);
                    }
                    break;
                case 3:
                    int readInt = dataInputStream.readInt();
                    int i = 1;
                    // The length must be 1 to 65536 inclusive; for example, 0 or 65537 fails here
                    // and the client gets status 1.
                    if (1 > readInt || readInt >= 65537) {
                        i = 0;
                    }
                    if (i == 0) {
                        throw new IllegalArgumentException("Failed requirement.");
                    }
                    byte[] payload = new byte[readInt];
                    try {
                        dataInputStream.readFully(payload);
                        synchronized (BindingService.lock) {
                            if (this.closed) {
                                throw new IllegalStateException("Check failed.");
                            }
                            BindingService.writeKey(this.keyFile, payload);
                            Unit unit = Unit.INSTANCE;
                        }
                    } finally {
                        // The payload buffer is zeroed whether or not the write succeeded.
                        Arrays.fill(payload, 0, readInt, (byte) 0);
                    }
                    response = new byte[0];
                    break;
                case 4:
                    synchronized (BindingService.lock) {
                        if (this.closed) {
                            throw new IllegalStateException("Check failed.");
                        }
                        BindingService.deleteKey(this.keyFile);
                        Unit unit2 = Unit.INSTANCE;
                    }
                    response = new byte[0];
                    break;
                default:
                    throw new IllegalArgumentException("Invalid SIWC operation");
            }
        } catch (Exception unused) {
            outputStream.write(1);
            return;
        }
        try {
            // Success is status byte 0 followed by the raw response, which is empty for write and
            // delete.
            outputStream.write(0);
            outputStream.write(response);
        } finally {
            // The response buffer is zeroed after sending, even if the write throws.
            Arrays.fill(response, 0, response.length, (byte) 0);
        }
    }

    @Override
    public final synchronized void close() {
        if (this.closed) {
            return;
        }
        this.closed = true;
        try {
            // Each shutdown and close step is wrapped on its own, so one failure does not skip the
            // rest; failures are discarded.
            Os.shutdown(this.serverSocket.getFileDescriptor(), OsConstants.SHUT_RDWR);
            Result.constructor_impl(Unit.INSTANCE);
        } catch (Throwable error) {
            Result.constructor_impl(new Result.Failure(error));
        }
        try {
            this.serverSocket.close();
            Result.constructor_impl(Unit.INSTANCE);
        } catch (Throwable error) {
            Result.constructor_impl(new Result.Failure(error));
        }
        LocalSocket localSocket = this.clientSocket;
        if (localSocket != null) {
            try {
                Os.shutdown(localSocket.getFileDescriptor(), OsConstants.SHUT_RDWR);
                Result.constructor_impl(Unit.INSTANCE);
            } catch (Throwable error) {
                Result.constructor_impl(new Result.Failure(error));
            }
            Object closeResult;
            try {
                localSocket.close();
                closeResult = Result.constructor_impl(Unit.INSTANCE);
            } catch (Throwable error) {
                closeResult = Result.constructor_impl(new Result.Failure(error));
            }
            Result.box_impl(closeResult);
        }
    }
}
