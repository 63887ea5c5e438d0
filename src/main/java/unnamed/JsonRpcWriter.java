/*
 * Builds response strings with Json2.encode. errorResponse puts a code/message map under "error",
 * and resultResponse puts the caller's map under "result". Each response also carries the version
 * string "2.0" and the caller's obj, in the insertion order the linked maps keep. toContentMap
 * turns a Reply into a content/isError map.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.Map;

public abstract class JsonRpcWriter {

  public static String errorResponse(Object obj, int code, String message) {
    FileHandle handle = Json2.FORMAT;
    LinkedHashMap linkedHashMapOf = Json.mapOf(
        new KeyValue("code", Integer.valueOf(code)),
        new KeyValue("message", message)
    );
    return Json2.encode(Json.mapOf(
        new KeyValue("", "2.0"),
        new KeyValue("", obj),
        new KeyValue("error", linkedHashMapOf)
    ));
  }

  public static String resultResponse(Map map, Object obj) {
    FileHandle handle = Json2.FORMAT;
    return Json2.encode(Json.mapOf(
        new KeyValue("", "2.0"),
        new KeyValue("", obj),
        new KeyValue("result", map)
    ));
  }

  public static LinkedHashMap toContentMap(Reply reply) {
    // Throws NullPointerException at once for a null reply, before any field is read.
    reply.getClass();
    String text = reply.text;
    Boolean isError = reply.isError;
    byte[] imageData = reply.imageData;
    String mimeType = reply.mimeType;
    ArrayList arrayList = new ArrayList<>();
    arrayList.add(Json.mapOf(
        new KeyValue("type", "text"),
        new KeyValue("text", text)
    ));
    // The image part needs both bytes and a MIME type. The list always starts with the text part
    // and holds one or two entries.
    if (imageData != null && mimeType != null) {
      arrayList.add(Json.mapOf(
          new KeyValue("type", "image"),
          new KeyValue("data", Base64.getEncoder().encodeToString(imageData)),
          new KeyValue("mimeType", mimeType)
      ));
    }
    return Json.mapOf(
        new KeyValue("content", arrayList),
        new KeyValue("isError", isError)
    );
  }
}
