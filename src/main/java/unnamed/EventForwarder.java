/*
 * Relays load events from one child source, identified by mediaPeriodId, to listeners of a
 * composite source. Each callback first runs shouldDispatch, which maps the child's period id into
 * the composite's space and refreshes the cached video and audio WindowInfo for the adjusted
 * window index. It then remaps the event's media start and end times through adjustEventTimes and
 * posts a task to the video window. Events the manager cannot map are dropped.
 */
package unnamed;

import java.io.IOException;
import java.util.Objects;

public final class EventForwarder implements StreamEventListener, SessionEventListener {
  public final CompositeSourceManager manager;
  public WindowInfo videoWindow;
  public WindowInfo audioWindow;
  public final Object mediaPeriodId;

  /**
   * Both windows start at index 0 with no period id, so the first event that carries a period or
   * another index replaces them.
   */
  public EventForwarder(CompositeSourceManager compositeSourceManager, Object obj) {
    this.manager = compositeSourceManager;
    WindowInfo videoTemplate = compositeSourceManager.videoTemplate;
    this.videoWindow = new WindowInfo(videoTemplate.timeline, 0, null);
    WindowInfo audioTemplate = compositeSourceManager.audioTemplate;
    this.audioWindow = new WindowInfo(audioTemplate.timeline, 0, null);
    this.mediaPeriodId = obj;
  }

  @Override
  public final void onBuffer(int i, MediaPeriodId periodId, IdGenerator2 idGenerator2, MediaLoadData loadData, int count) {
    if (!shouldDispatch(i, periodId)) {
      return;
    }
    WindowInfo windowInfo = this.videoWindow;
    MediaLoadData adjustEventTimes = adjustEventTimes(loadData, periodId);
    // getClass() acts as an explicit null check before posting.
    windowInfo.getClass();
    windowInfo.post(new BufferTask(windowInfo, idGenerator2, adjustEventTimes, count));
  }

  @Override
  public final void onHeaders(int i, MediaPeriodId periodId, MediaLoadData loadData) {
    if (!shouldDispatch(i, periodId)) {
      return;
    }
    WindowInfo windowInfo = this.videoWindow;
    MediaLoadData adjustEventTimes = adjustEventTimes(loadData, periodId);
    windowInfo.getClass();
    windowInfo.post(new PlaybackEventHandler(windowInfo, adjustEventTimes, 5));
  }

  @Override
  public final void onReset(int i, MediaPeriodId periodId, IdGenerator2 idGenerator2, MediaLoadData loadData) {
    if (!shouldDispatch(i, periodId)) {
      return;
    }
    WindowInfo windowInfo = this.videoWindow;
    MediaLoadData adjustEventTimes = adjustEventTimes(loadData, periodId);
    windowInfo.getClass();
    windowInfo.post(new LoadTask(windowInfo, idGenerator2, adjustEventTimes, 1));
  }

  @Override
  public final void onEnd(int i, MediaPeriodId periodId, IdGenerator2 idGenerator2, MediaLoadData loadData) {
    if (!shouldDispatch(i, periodId)) {
      return;
    }
    WindowInfo windowInfo = this.videoWindow;
    MediaLoadData adjustEventTimes = adjustEventTimes(loadData, periodId);
    windowInfo.getClass();
    windowInfo.post(new LoadTask(windowInfo, idGenerator2, adjustEventTimes, 0));
  }

  @Override
  public final void onError(int i, MediaPeriodId periodId, IdGenerator2 idGenerator2, MediaLoadData loadData, IOException iOException, boolean z) {
    if (!shouldDispatch(i, periodId)) {
      return;
    }
    WindowInfo windowInfo = this.videoWindow;
    MediaLoadData adjustEventTimes = adjustEventTimes(loadData, periodId);
    windowInfo.getClass();
    windowInfo.post(new ErrorTask(windowInfo, idGenerator2, adjustEventTimes, iOException, z));
  }

  /**
   * Returns true when the event should be forwarded and, as a side effect, keeps videoWindow and
   * audioWindow matched to the event's index and period.
   */
  public final boolean shouldDispatch(int i, MediaPeriodId periodId) {
    CompositeSourceManager compositeSourceManager = this.manager;
    Object childId = this.mediaPeriodId;
    MediaPeriodId resolvedId = null;
    if (periodId != null) {
      // A non-null period id that wrapState cannot map makes this return false, so the caller
      // drops the event; a null period id skips mapping and dispatches with a null resolved id.
      MediaPeriodId wrapState = compositeSourceManager.wrapState(childId, periodId);
      if (wrapState == null) {
        return false;
      }
      resolvedId = wrapState;
    }
    int windowIndex = compositeSourceManager.adjustIndex(i, childId);
    WindowInfo windowInfo = this.videoWindow;
    // Windows are rebuilt only when the index or the resolved period changes, so repeated events
    // for the same period reuse the cached objects.
    if (windowInfo.windowIndex != windowIndex || !Objects.equals(windowInfo.mediaPeriodId, resolvedId)) {
      WindowInfo videoTemplate = compositeSourceManager.videoTemplate;
      this.videoWindow = new WindowInfo(videoTemplate.timeline, windowIndex, resolvedId);
    }
    WindowInfo audioInfo = this.audioWindow;
    if (audioInfo.windowIndex != windowIndex || !Objects.equals(audioInfo.mediaPeriodId, resolvedId)) {
      WindowInfo audioTemplate = compositeSourceManager.audioTemplate;
      this.audioWindow = new WindowInfo(audioTemplate.timeline, windowIndex, resolvedId);
    }
    return true;
  }

  public final MediaLoadData adjustEventTimes(MediaLoadData loadData, MediaPeriodId periodId) {
    long startMs = loadData.mediaStartMs;
    CompositeSourceManager compositeSourceManager = this.manager;
    Object obj = this.mediaPeriodId;
    long adjustTimestamp = compositeSourceManager.adjustTimestamp(startMs, obj);
    long adjustTimestamp2 = compositeSourceManager.adjustTimestamp(loadData.mediaEndMs, obj);
    // Returns the original object when neither time moves; otherwise it returns a copy with the
    // adjusted times that keeps dataType and trackType, so a start shifted from 1000 to 3000
    // yields a new MediaLoadData.
    return (adjustTimestamp == loadData.mediaStartMs && adjustTimestamp2==loadData.mediaEndMs) ? loadData : new MediaLoadData(loadData.dataType,loadData.trackType,adjustTimestamp,adjustTimestamp2);
  }
}
