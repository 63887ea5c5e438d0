package io.github.taldafen.dsh_app.phone.background;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.os.Bundle;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.PipedInputStream;
import java.io.PipedOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import kotlin.Unit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The framing (DSHV, 4-byte big-endian lengths) and the mux rules the privileged channels rest on. */
@RunWith(RobolectricTestRunner.class)
public class FramesAndMuxTest {
    private static Bundle op(String op) {
        Bundle bundle = new Bundle();
        bundle.putString("op", op);
        return bundle;
    }

    @Test
    public void framesCarryABigEndianLengthAndSyncPastNoise() {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write('x');
        out.write('D');
        out.writeBytes(Frames.getMAGIC());
        Frames.write(out, new byte[256]);
        byte[] wire = out.toByteArray();
        // 256 goes out as 0,0,1,0 after the magic.
        assertArrayEquals(new byte[]{0, 0, 1, 0}, java.util.Arrays.copyOfRange(wire, 6, 10));
        ByteArrayInputStream in = new ByteArrayInputStream(wire);

        assertTrue(Frames.syncToMagic(in));
        assertEquals(256, Frames.read(in).length);
        assertNull(Frames.read(in));
    }

    @Test
    public void aFrameOverEightMegabytesIsRefused() {
        ByteArrayInputStream in = new ByteArrayInputStream(new byte[]{0, (byte) 0x80, 0, 1});
        try {
            Frames.read(in);
            fail();
        } catch (IllegalStateException expected) {
            assertEquals("bad frame length 8388609", expected.getMessage());
        }
        assertFalse(Frames.syncToMagic(new ByteArrayInputStream(new byte[]{'D', 'S', 'H'})));
    }

    @Test
    public void theOptInMustBeExactAndRepliesMustCarryTheirPeerAndId() {
        String peer = java.util.UUID.randomUUID().toString();
        Bundle optIn = MuxProtocol.optIn(peer);
        assertTrue(MuxProtocol.isOptIn(optIn, peer));
        optIn.putString("extra", "x");
        assertFalse(MuxProtocol.isOptIn(optIn, peer));

        Bundle reply = MuxProtocol.wrap(op("probe"), peer, 7L);
        FramedMuxSession.Reply<Bundle> unwrapped = MuxProtocol.unwrap(reply, peer);
        assertEquals(7L, unwrapped.getId());
        assertFalse(unwrapped.getValue().containsKey("peerInstance"));
        try {
            MuxProtocol.unwrap(reply, java.util.UUID.randomUUID().toString());
            fail();
        } catch (IllegalStateException expected) {
            assertEquals("identityChanged", expected.getMessage());
        }
    }

    @Test
    public void theCapabilityNeedsVersionOneThreeInFlightAndACanonicalPeer() {
        String peer = java.util.UUID.randomUUID().toString();
        Bundle answered = op("probe");
        answered.putBoolean("ok", true);
        Bundle probe = MuxProtocol.capability(new Bundle(answered), peer);
        assertEquals(peer, MuxProtocol.peer(probe));
        // A failed probe offers nothing; a reply without the header offers no mux either.
        Bundle failed = op("probe");
        failed.putBoolean("ok", false);
        assertNull(MuxProtocol.peer(MuxProtocol.capability(failed, peer)));
        assertEquals(1, PrivilegedChannelKt.backgroundRequestLimit(true, false));
        assertEquals(3, PrivilegedChannelKt.backgroundRequestLimit(true, true));
        assertEquals(0, PrivilegedChannelKt.backgroundRequestLimit(null, true));

        Bundle upper = MuxProtocol.capability(new Bundle(answered), peer.toUpperCase());
        Bundle longVersion = MuxProtocol.capability(new Bundle(answered), peer);
        longVersion.putLong("requestMuxVersion", 1L);
        Bundle reserved = op("tap");
        reserved.putLong("requestId", 9L);
        for (Runnable refused : new Runnable[]{
                () -> MuxProtocol.peer(upper), () -> MuxProtocol.peer(longVersion),
                () -> MuxProtocol.acknowledge(answered, peer),
                () -> MuxProtocol.request(reserved, peer, 1L)}) {
            try {
                refused.run();
                fail();
            } catch (IllegalStateException expected) {
                assertTrue(expected.getMessage(), expected.getMessage().equals("identityChanged")
                        || expected.getMessage().equals("reserved transport field"));
            }
        }
    }

    @Test
    public void callsKeepToTheirLimitAGlobalCallRunsAloneAndARetiredChannelRefuses() throws Exception {
        PrivilegedCalls calls = new PrivilegedCalls(1);
        java.util.concurrent.CountDownLatch inside = new java.util.concurrent.CountDownLatch(1);
        java.util.concurrent.CountDownLatch release = new java.util.concurrent.CountDownLatch(1);
        List<String> order = java.util.Collections.synchronizedList(new ArrayList<>());
        ExecutorService callers = Executors.newFixedThreadPool(2);
        Future<?> ordinary = callers.submit(() -> calls.execute(false, () -> Unit.INSTANCE, value -> false, () -> {
            inside.countDown();
            try {
                release.await();
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
            return order.add("ordinary");
        }));
        inside.await();
        // The one slot is taken: a preview does not wait for it.
        assertNull(calls.tryPreview(() -> "preview"));
        Future<?> global = callers.submit(() -> calls.execute(true, () -> Unit.INSTANCE, value -> false, () -> order.add("global")));
        Thread.sleep(50);
        assertEquals(List.of(), order);
        release.countDown();
        ordinary.get();
        global.get();
        assertEquals(List.of("ordinary", "global"), order);
        assertEquals("preview", calls.tryPreview(() -> "preview"));

        calls.retire();
        assertFalse(calls.alive());
        try {
            calls.execute(false, () -> Unit.INSTANCE, value -> false, () -> "late");
            fail();
        } catch (Exception expected) {
            assertTrue(expected instanceof IOException);
            assertEquals("deviceUnavailable", expected.getMessage());
        }
        callers.shutdown();
    }

    /** Client mux session against the project's own server loop and display host, over pipes. */
    @Test
    public void muxRequestsReachTheServerAndComeBackByTheirIds() throws Exception {
        PipedOutputStream toServer = new PipedOutputStream();
        PipedInputStream serverIn = new PipedInputStream(toServer, 1 << 16);
        PipedOutputStream toClient = new PipedOutputStream();
        PipedInputStream clientIn = new PipedInputStream(toClient, 1 << 16);
        PrivilegedDisplayHost host = new PrivilegedDisplayHost(RuntimeEnvironment.getApplication());
        String peer = host.getPeerInstance();
        FramedMuxServer<Bundle, Bundle> server = new FramedMuxServer<>(serverIn, toClient,
                frame -> {
                    FramedMuxSession.Reply<Bundle> request = MuxProtocol.unwrap(Bundles.unmarshal(frame), peer);
                    return new FramedMuxServer.Request<>(request.getId(), request.getValue(), MuxProtocol.global(request.getValue()));
                },
                host::handle,
                (id, response) -> Bundles.marshal(MuxProtocol.wrap(response, peer, id)),
                (request, response) -> MuxProtocol.destroyed(request, response),
                () -> Unit.INSTANCE);
        Thread serving = new Thread(server::run);
        serving.start();
        final boolean[] closed = {false};
        FramedMuxSession<Bundle> session = new FramedMuxSession<>(clientIn, toServer,
                body -> MuxProtocol.unwrap(Bundles.unmarshal(body), peer),
                () -> { closed[0] = true; return Unit.INSTANCE; },
                30_000L);
        session.start();

        ExecutorService callers = Executors.newFixedThreadPool(3);
        List<Future<Bundle>> replies = new ArrayList<>();
        for (int i = 0; i < 3; i++) {
            replies.add(callers.submit(() -> session.exchange(id -> Bundles.marshal(MuxProtocol.request(op("probe"), peer, id)))));
        }
        for (Future<Bundle> reply : replies) {
            assertEquals("dsh-vdisplay-9", reply.get().getString("revision"));
        }
        // A destroy is global and ends the server loop after its reply.
        Bundle destroyed = session.exchange(id -> Bundles.marshal(MuxProtocol.request(op("destroy"), peer, id)));
        assertEquals(true, destroyed.get("ok"));
        serving.join(5_000);
        assertFalse(serving.isAlive());
        callers.shutdown();
        session.close();
        // The session's reader thread reports the close once it sees the stream end.
        Controls.await(() -> closed[0]);
        assertTrue(closed[0]);
        try {
            session.exchange(id -> Bundles.marshal(op("probe")));
            fail();
        } catch (Exception expected) {
            assertTrue(expected instanceof IOException);
            assertEquals("deviceUnavailable", expected.getMessage());
        }
    }
}
