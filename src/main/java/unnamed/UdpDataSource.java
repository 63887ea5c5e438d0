/*
 * Streams UDP datagrams as a byte source. open resolves the URI's host and binds a socket to that
 * host and port, joining the multicast group when the address is multicast. read hands out each
 * received packet in pieces, and close leaves the group, closes the socket and resets state. read
 * needs the socket that open sets. BaseTransfer callbacks frame the cycle: transferStarted after a
 * successful open, bytesTransferred per packet, and transferEnded on close.
 */
package unnamed;

import android.net.Uri;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.MulticastSocket;
import java.net.SocketTimeoutException;

public final class UdpDataSource extends BaseTransfer {

    public final DatagramPacket packet;
    public Uri uri;
    public DatagramSocket socket;
    public MulticastSocket multicastSocket;
    public InetAddress address;
    public boolean opened;
    public final int socketTimeoutMs;
    /**
     * Holds one datagram of up to 2000 bytes. DatagramSocket.receive discards anything beyond that
     * in a longer datagram.
     */
    public final byte[] packetBuffer;
    /**
     * Bytes of the current packet not yet handed out. 0 makes the next read block for a new
     * datagram.
     */
    public int remainingBytes;

    public UdpDataSource() {
        super(true);
        this.socketTimeoutMs = 8000;
        byte[] buffer = new byte[2000];
        this.packetBuffer = buffer;
        this.packet = new DatagramPacket(buffer, 0, 2000);
    }

    @Override
    public final long open(DataSpec dataSpec) throws CodedException4 {
        this.uri = dataSpec.uri;
        String host = uri.getHost();
        // A URI without a host makes getHost return null, and this throws NullPointerException
        // before any socket exists.
        host.getClass();
        int port = this.uri.getPort();
        verifyListeners();
        try {
            this.address = InetAddress.getByName(host);
            InetSocketAddress socketAddress = new InetSocketAddress(this.address, port);
            if (this.address.isMulticastAddress()) {
                MulticastSocket multicastSocket = new MulticastSocket(socketAddress);
                this.multicastSocket = multicastSocket;
                multicastSocket.joinGroup(this.address);
                this.socket = this.multicastSocket;
            } else {
                this.socket = new DatagramSocket(socketAddress);
            }
            // Each receive then waits at most 8000 ms, and read turns a timeout into code 2002.
            this.socket.setSoTimeout(this.socketTimeoutMs);
        } catch (SecurityException e) {
            throw new CodedException4(e, 2006);
        } catch (IOException e) {
            throw new CodedException4(e, 2001);
        }
        this.opened = true;
        transferStarted(dataSpec);
        // Returns -1 because the length of a UDP stream is not known.
        return -1L;
    }

    @Override
    public final void close() {
        this.uri = null;
        MulticastSocket multicastSocket = this.multicastSocket;
        if (multicastSocket != null) {
            try {
                InetAddress inetAddress = this.address;
                inetAddress.getClass();
                // Errors while leaving the group are ignored so the socket is still closed below.
                multicastSocket.leaveGroup(inetAddress);
            } catch (IOException ignored) {
            }
            this.multicastSocket = null;
        }
        DatagramSocket datagramSocket = this.socket;
        if (datagramSocket != null) {
            datagramSocket.close();
            this.socket = null;
        }
        this.address = null;
        this.remainingBytes = 0;
        // transferEnded fires only after a successful open, so calling close twice reports the end
        // once.
        if (this.opened) {
            this.opened = false;
            transferEnded();
        }
    }

    @Override
    public final Uri getUri() {
        return this.uri;
    }

    @Override
    public final int read(byte[] buffer, int offset, int length) throws CodedException4 {
        if (length == 0) {
            // A zero-length read returns at once, even when no packet is buffered.
            return 0;
        }
        int remaining = this.remainingBytes;
        DatagramPacket datagramPacket = this.packet;
        // read blocks for a new packet only once the last one is used up, so a packet is never
        // overwritten while bytes of it remain.
        if (remaining == 0) {
            try {
                DatagramSocket datagramSocket = this.socket;
                datagramSocket.getClass();
                datagramSocket.receive(datagramPacket);
            } catch (SocketTimeoutException e) {
                throw new CodedException4(e, 2002);
            } catch (IOException e) {
                throw new CodedException4(e, 2001);
            }
            this.remainingBytes = datagramPacket.getLength();
            bytesTransferred(this.remainingBytes);
        }
        int packetLength = datagramPacket.getLength();
        int available = this.remainingBytes;
        // Example: a 1500-byte packet read with length 1000 returns 1000 bytes from index 0. The
        // next call returns 500 bytes from index 1000, which is 1500 - 500.
        int count = Math.min(available, length);
        // Copy the unread tail of the last received packet.
        System.arraycopy(this.packetBuffer, packetLength - available, buffer, offset, count);
        this.remainingBytes -= count;
        return count;
    }
}
