package unnamed;

import java.io.IOException;

/** Told of a media source's loads: started, format of the media (headers), canceled, completed, failed. */
public interface StreamEventListener {
    default void onBuffer(int windowIndex, MediaPeriodKey mediaPeriodId, IdGenerator2 loadInfo, LoadData loadData, int state) {
    }

    default void onHeaders(int windowIndex, MediaPeriodKey mediaPeriodId, LoadData loadData) {
    }

    default void onReset(int windowIndex, MediaPeriodKey mediaPeriodId, IdGenerator2 loadInfo, LoadData loadData) {
    }

    default void onEnd(int windowIndex, MediaPeriodKey mediaPeriodId, IdGenerator2 loadInfo, LoadData loadData) {
    }

    default void onError(int windowIndex, MediaPeriodKey mediaPeriodId, IdGenerator2 loadInfo, LoadData loadData, IOException error, boolean wasCanceled) {
    }
}
