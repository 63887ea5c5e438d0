/*
 * A Runnable that carries three untyped slots and a flag, and picks one of three jobs by kind.
 * Kind 0 creates a media-metrics playback listener, optionally registers it with the session's
 * analytics, and stores its log session id in the holder. Kind 1 answers a result callback with a
 * map merged with an icon and a coldEngine flag. Any other kind forwards a visited-history update
 * from a WebView client to the Flutter side over a platform channel.
 */
package unnamed;

import android.content.Context;
import android.media.metrics.LogSessionId;
import android.media.metrics.MediaMetricsManager;
import android.webkit.WebView;

import java.io.Serializable;
import java.util.Map;

public final class MultiTaskRunnable implements Runnable {
    public final Object first;
    public final Object second;
    public final Object third;
    public final boolean flag;
    public final int kind;

    /**
     * This constructor fixes kind to 0; the other one takes kind explicitly.
     */
    public MultiTaskRunnable(Context context, boolean z, SessionState2 sessionState2, SessionHolder2 sessionHolder2) {
        this.kind = 0;
        this.first = context;
        this.flag = z;
        this.second = sessionState2;
        this.third = sessionHolder2;
    }

    @Override
    public final void run() {
        PlaybackMetricsListener metricsListener;
        switch (this.kind) {
            case 0:
                Context context = (Context) this.first;
                boolean z2 = this.flag;
                SessionState2 sessionState2 = (SessionState2) this.second;
                SessionHolder2 sessionHolder2 = (SessionHolder2) this.third;
                // getSystemService returns null when the media metrics service is not present;
                // then only a warning is logged and nothing else is set up.
                MediaMetricsManager metricsManager = (MediaMetricsManager) context.getSystemService("media_metrics");
                if (metricsManager == null) {
                    metricsListener = null;
                } else {
                    metricsListener = new PlaybackMetricsListener(context, metricsManager.createPlaybackSession());
                }
                if (metricsListener == null) {
                    LogUtil.warn("ExoPlayerImpl", "MediaMetricsService unavailable.");
                    return;
                }
                // The flag only decides whether the listener also receives analytics events; the
                // session id is recorded either way.
                if (z2) {
                    AnalyticsSink analytics = sessionState2.analytics;
                    analytics.getClass();
                    analytics.listenerSet.add(metricsListener);
                }
                LogSessionId sessionId = metricsListener.playbackSession.getSessionId();
                // The holder's lock is held while reading the current id, checking it is unset and
                // storing the new one, so two runnables cannot both pass the check.
                synchronized (sessionHolder2) {
                    PluginBridge pluginBridge = sessionHolder2.session;
                    pluginBridge.getClass();
                    LogSessionId logSessionId = (LogSessionId) pluginBridge.target;
                    LogSessionId logSessionId2 = LogSessionId.LOG_SESSION_ID_NONE;
                    Checks.checkState(LogSessionIds.isUnset(logSessionId));
                    pluginBridge.target = sessionId;
                }
                return;
            case 1:
                ((ResultCallback7) this.first).success((Object) MapUtils.merge((Map) this.second, MapUtils.of(new KeyValue[]{new KeyValue("icon", (byte[]) this.third), new KeyValue("coldEngine", Boolean.valueOf(this.flag))})));
                return;
            default:
                WebViewClientHost host = (WebViewClientHost) this.first;
                WebView webView = (WebView) this.second;
                String str = (String) this.third;
                boolean z = this.flag;
                WebViewClientApi clientApi = host.api;
                ReplyHandler replyHandler = new ReplyHandler(4);
                clientApi.getClass();
                webView.getClass();
                str.getClass();
                Extractor2 extractor2 = clientApi.registrar;
                extractor2.getClass();
                InstanceRegistry registry = (InstanceRegistry) extractor2.sink;
                // If the host is not registered, the callback is reported as a missing-instance
                // failure and no message is sent.
                if (!registry.containsInstance(host)) {
                    Outcomes.failure(new ChannelError("missing-instance-error", "Callback to `WebViewClient.doUpdateVisitedHistory` failed because native instance was not in the instance manager.", ""));
                    int tag = WebViewClientHost.tag;
                    return;
                } else {
                    // Sends host, view, url and the flag, in that order, on the
                    // doUpdateVisitedHistory channel; the reply goes to a ReplyHandler.
                    new ChannelDispatcher(2, (MessengerHandle) extractor2.owner, extractor2.getLazyHelper(), (String) null, "dev.flutter.pigeon.webview_flutter_android.WebViewClient.doUpdateVisitedHistory").sendMessage(ListFactory.listOf(host, webView, str, Boolean.valueOf(z)), new Preconditions2(12, replyHandler));
                    return;
                }
        }
    }

    public MultiTaskRunnable(Object obj, Object obj2, Serializable serializable, boolean z, int i) {
        this.kind = i;
        this.first = obj;
        this.second = obj2;
        this.third = serializable;
        this.flag = z;
    }
}
