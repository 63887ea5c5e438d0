/*
 * Runnable that answers a channel result from a boxed Kotlin Result held in payload, with mode
 * choosing how a failure is reported. On success modes 1 and above send the payload itself back,
 * while mode 0 sends null; on failure each mode uses its own error code or delegates to a plugin
 * helper.
 */
package unnamed;

import java.util.Map;

import unnamed.Result;

/** Posts a Kotlin Result back to a channel result; the mode picks how failures are reported. */
public final class ResultReplier implements Runnable {
  public final int mode;
  public final Object payload;
  public final ResultCallback5 result;

  public ResultReplier(Object payload, ResultCallback5 result, Object extra, int mode) {
    this.mode = mode;
    this.payload = payload;
    this.result = result;
  }

  public ResultReplier(Object payload, ResultCallback5 result, int mode) {
    this.mode = mode;
    this.payload = payload;
    this.result = result;
  }

  @Override
  public void run() {
    switch (mode) {
      case 0:
        Object rawResult = payload;
        ResultCallback5 ch = result;
        // The success value is dropped, and every failure maps to one fixed code with no exception
        // message.
        if (Result.isSuccess_impl(rawResult)) {
          ch.success(null);
        } else {
          ch.error("evidence_unavailable", "Evidence storage unavailable", null);
        }
        break;
      case 1:
        Object rawResult2 = payload;
        ResultCallback5 ch2 = result;
        // exceptionOrNull yields null on success, in which case the payload is the successful
        // value itself.
        Object replyError = Result.exceptionOrNull_impl(rawResult2);
        if (replyError == null) {
          ch2.success(rawResult2);
        } else {
          ch2.error("failed", ((Throwable) replyError).getMessage(), null);
        }
        break;
      case 2:
        Object rawResult3 = payload;
        ResultCallback5 ch3 = result;
        Object replyError2 = Result.exceptionOrNull_impl(rawResult3);
        if (replyError2 == null) {
          ch3.success(rawResult3);
        } else {
          // Error formatting is left to the files plugin helper.
          FilesPlugin.reportError(ch3, (Throwable) replyError2);
        }
        break;
      case 3:
        Object rawResult4 = payload;
        ResultCallback5 ch4 = result;
        Map mimeExtensions = MediaStorePlugin.MIME_EXTENSIONS;
        Object replyError3 = Result.exceptionOrNull_impl(rawResult4);
        if (replyError3 == null) {
          ch4.success(rawResult4);
        } else {
          // Error formatting is left to the media store plugin helper.
          MediaStorePlugin.replyError(ch4, (Throwable) replyError3);
        }
        break;
      default:
        Object rawResult5 = payload;
        ResultCallback5 ch5 = result;
        Object replyError4 = Result.exceptionOrNull_impl(rawResult5);
        if (replyError4 == null) {
          ch5.success(rawResult5);
        } else {
          // Falls back to the exception's simple class name when it has no message, so a bare
          // IllegalStateException reports "IllegalStateException".
          String code = ((Throwable) replyError4).getMessage();
          ch5.error("phone_failed", code == null ? ((Throwable) replyError4).getClass().getSimpleName() : code, null);
        }
        break;
    }
  }
}
