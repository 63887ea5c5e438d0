package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * C6: the phone tool server (PhoneBridge serving JsonRpcHandler) as the local runtime uses it: a
 * loopback connection that presents the token, then JSON-RPC lines.
 */
@RunWith(RobolectricTestRunner.class)
public class PhoneToolServerTest {
    private PhoneBridge bridge;
    private PhoneEndpoint endpoint;
    private final List<String> log = new ArrayList<>();

    @Before
    public void setUp() throws IOException {
        ArrayList tools = new ArrayList();
        for (ToolSpec spec : ToolCatalog.TOOLS) {
            tools.add(spec.toMap());
        }
        // A tool with an outcome here is answered with it directly and left out of tools/list.
        Map unavailable = new HashMap();
        unavailable.put("clipboard", new ToolOutcome(12, "clipboard is off", true));
        ActionDispatcher availability = new ActionDispatcher(1, unavailable, Map.class, "get", "get(Ljava/lang/Object;)Ljava/lang/Object;", 0, 0);
        JsonRpcHandler handler = new JsonRpcHandler(tools, null, null, availability);
        kotlin.jvm.functions.Function1 logger = line -> {
            log.add((String) line);
            return kotlin.Unit.INSTANCE;
        };
        bridge = new PhoneBridge(handler, logger, logger, logger, null);
        endpoint = bridge.start(false);
    }

    @After
    public void tearDown() {
        bridge.stop();
    }

    /** A connection handed to the bridge as its accept loop hands one over. */
    private Socket connect() throws IOException {
        try (ServerSocket server = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            Socket client = new Socket(InetAddress.getLoopbackAddress(), server.getLocalPort());
            Socket served = server.accept();
            bridge.handleConnection(served, served.getInputStream(), served.getOutputStream(), endpoint.token,
                    new LambdaDispatcher(bridge, served));
            client.setSoTimeout(5000);
            return client;
        }
    }

    private static void send(Socket socket, String line) throws IOException {
        OutputStream out = socket.getOutputStream();
        out.write((line + "\n").getBytes(StandardCharsets.UTF_8));
        out.flush();
    }

    private static Map reply(BufferedReader in) throws IOException {
        return (Map) JsonCodec.decode(in.readLine());
    }

    @Test
    public void aClientListsTheToolsAndCallsOne() throws IOException {
        try (Socket socket = connect()) {
            BufferedReader in = new BufferedReader(new InputStreamReader(socket.getInputStream(), StandardCharsets.UTF_8));
            send(socket, "{\"token\":\"" + endpoint.token + "\"}");
            send(socket, "{\"jsonrpc\":\"2.0\",\"id\":1,\"method\":\"initialize\",\"params\":{\"protocolVersion\":\"2024-11-05\"}}");
            Map initialized = (Map) reply(in).get("result");
            assertEquals("2024-11-05", initialized.get("protocolVersion"));
            assertEquals("dsh-app-phone", ((Map) initialized.get("serverInfo")).get("name"));

            send(socket, "{\"jsonrpc\":\"2.0\",\"id\":2,\"method\":\"tools/list\"}");
            List listed = (List) ((Map) reply(in).get("result")).get("tools");
            List<Object> names = new ArrayList<>();
            for (Object tool : listed) {
                names.add(((Map) tool).get("name"));
            }
            assertTrue(names.contains("task"));
            assertFalse(names.contains("clipboard"));

            send(socket, "{\"jsonrpc\":\"2.0\",\"id\":3,\"method\":\"tools/call\",\"params\":{\"name\":\"clipboard\",\"arguments\":{}}}");
            Map called = (Map) reply(in).get("result");
            assertEquals(Boolean.TRUE, called.get("isError"));
            assertEquals("clipboard is off", ((Map) ((List) called.get("content")).get(0)).get("text"));
        }
    }

    @Test
    public void requestsTheServerRefusesAreAnsweredWithErrors() throws IOException {
        try (Socket socket = connect()) {
            BufferedReader in = new BufferedReader(new InputStreamReader(socket.getInputStream(), StandardCharsets.UTF_8));
            send(socket, "{\"token\":\"" + endpoint.token + "\"}");
            send(socket, "{\"jsonrpc\":\"2.0\",\"id\":4,\"method\":\"tools/call\",\"params\":{}}");
            assertEquals(-32602L, ((Map) reply(in).get("error")).get("code"));
            send(socket, "{\"jsonrpc\":\"2.0\",\"id\":5,\"method\":\"resources/list\"}");
            assertEquals(-32601L, ((Map) reply(in).get("error")).get("code"));
            send(socket, "not json");
            assertEquals(-32700L, ((Map) reply(in).get("error")).get("code"));
        }
    }

    @Test
    public void aWrongTokenClosesTheConnection() throws IOException {
        try (Socket socket = connect()) {
            send(socket, "{\"token\":\"not-the-token\"}");
            send(socket, "{\"jsonrpc\":\"2.0\",\"id\":1,\"method\":\"ping\"}");
            assertEquals(-1, socket.getInputStream().read());
        }
    }
}
