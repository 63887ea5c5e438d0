package unnamed;

/**
 * Answers listRemoteDevices on the main thread with the JSON list of paired PCs (mode 1, the only
 * mode callers use).
 */
public final class DeviceListReply implements Runnable {
    public final int mode;
    public final ResultCallback5 result;
    public final String devices;

    public DeviceListReply(ResultCallback5 result, String devices, int mode) {
        this.mode = mode;
        this.result = result;
        this.devices = devices;
    }

    @Override
    public final void run() {
        this.result.success(this.devices);
    }
}
