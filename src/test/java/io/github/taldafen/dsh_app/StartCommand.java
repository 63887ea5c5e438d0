package io.github.taldafen.dsh_app;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import unnamed.FlutterEngine;
import unnamed.FlutterEngineCache;
import unnamed.FlutterException;
import unnamed.MethodCall;
import unnamed.StandardMethodCodec;

/**
 * The start command: launches MainActivity under Robolectric, as a launcher would, and plays the
 * Dart side. It sends the channel calls given in the system property "calls" (a JSON array of
 * [channel, method, arguments]) through the engine's messenger and prints each reply or error.
 */
@RunWith(RobolectricTestRunner.class)
public class StartCommand {
    private static final String EXAMPLE =
            "[[\"dsh/usage\", \"device\", null], [\"dsh/host\", \"getTimeZoneId\", null]]";

    @Test
    public void start() throws Exception {
        Robolectric.buildActivity(MainActivity.class).setup();
        FlutterEngine engine = FlutterEngineCache.getInstance().get("dsh-main");
        JSONArray calls = new JSONArray(System.getProperty("calls", EXAMPLE));
        for (int i = 0; i < calls.length(); i++) {
            JSONArray call = calls.getJSONArray(i);
            String channel = call.getString(0);
            String method = call.getString(1);
            Object arguments = call.length() > 2 ? fromJson(call.get(2)) : null;
            Object[] reply = {null, Boolean.FALSE};
            engine.getDartExecutor().send(channel,
                    StandardMethodCodec.INSTANCE.encodeMethodCall(new MethodCall(method, arguments)),
                    bytes -> {
                        reply[0] = bytes;
                        reply[1] = Boolean.TRUE;
                    });
            long end = System.currentTimeMillis() + 10000;
            while (reply[1] == Boolean.FALSE && System.currentTimeMillis() < end) {
                ShadowLooper.idleMainLooper();
                Thread.sleep(10);
            }
            System.out.println(channel + " " + method + " -> " + describe(reply));
        }
    }

    private static String describe(Object[] reply) {
        if (reply[1] == Boolean.FALSE) {
            return "no reply";
        }
        if (reply[0] == null) {
            return "not implemented";
        }
        try {
            return "reply " + StandardMethodCodec.INSTANCE.decodeEnvelope((ByteBuffer) reply[0]);
        } catch (FlutterException e) {
            return "error " + e.code + ": " + e.getMessage() + (e.details != null ? " " + e.details : "");
        }
    }

    private static Object fromJson(Object value) throws Exception {
        if (value == JSONObject.NULL) {
            return null;
        }
        if (value instanceof JSONObject) {
            JSONObject object = (JSONObject) value;
            Map<String, Object> map = new LinkedHashMap<>();
            for (Iterator<String> keys = object.keys(); keys.hasNext(); ) {
                String key = keys.next();
                map.put(key, fromJson(object.get(key)));
            }
            return map;
        }
        if (value instanceof JSONArray) {
            JSONArray array = (JSONArray) value;
            List<Object> list = new ArrayList<>();
            for (int i = 0; i < array.length(); i++) {
                list.add(fromJson(array.get(i)));
            }
            return list;
        }
        return value;
    }
}
