/*
 * Settings message type whose constructors defer to ProtoMessage7, either empty or wrapping a
 * SettingsMessage.
 */
package unnamed;

public final class CameraSettings extends ProtoMessage7 {

    public CameraSettings() {
    }

    public CameraSettings(SettingsMessage message) {
        super(message);
    }
}
