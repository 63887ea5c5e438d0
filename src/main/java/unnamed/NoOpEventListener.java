/*
 * Ignores all three of its callbacks (end, header and data), so it can be passed wherever a
 * CaptureCallbackBase is required but no handling is wanted.
 */
package unnamed;

public final class NoOpEventListener extends CaptureCallbackBase {
    @Override
    public final void onEnd(int i) {
    }

    @Override
    public final void onHeader(int i, HeaderFields headerFields) {
    }

    @Override
    public final void onData(int i, FilePickerUtils filePickerUtils) {
    }
}
