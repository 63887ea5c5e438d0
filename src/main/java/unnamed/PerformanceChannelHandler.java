package unnamed;

import java.util.Map;

public final class PerformanceChannelHandler
        implements tq1 {

    public final ThermalStatePlugin tracker;

    public final long sessionId;

    public PerformanceChannelHandler(
            ThermalStatePlugin tracker,
            long sessionId
    ) {
        this.tracker = tracker;
        this.sessionId = sessionId;
    }

    @Override
    public final void onMethodCall(
            qq1 call,
            ResultCallback5 result
    ) {
        call.getClass();

        ThermalStatePlugin plugin = this.tracker;

        if (!plugin.listening
                || plugin.sessionCounter != sessionId) {

            ((ResultCallback7) result)
                    .error(
                            "detached",
                            "Performance channel detached",
                            null
                    );

            return;
        }

        if (!call.a.equals("snapshot")) {

            ((ResultCallback7) result)
                    .notImplemented();

            return;
        }

        Map snapshot;

        if (plugin.deviceInfo == null) {

            plugin.listeners.add(result);

            return;
        }

        snapshot = plugin.buildState();

        ((ResultCallback7) result)
                .success(snapshot);
    }
}
