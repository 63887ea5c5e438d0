/*
 * Names each device command and pairs it with the lowercase string used for it on the wire, read
 * through getWire; getEntries returns the entry list built once from values() when the enum loads.
 */
package unnamed;

import kotlin.enums.EnumEntries;

public enum DeviceCommand {
    DEVICE("device"),
    CHANNEL("channel"),
    DISPLAY("display"),
    INPUT_PROBE("input_probe"),
    LAUNCH("launch"),
    TREE("tree"),
    TAP("tap"),
    SCROLL("scroll"),
    BACK("back"),
    TEXT_ASCII("text_ascii"),
    TEXT_ZH("text_zh"),
    CAPTURE("capture"),
    CONTINUITY("continuity"),
    MAIN("main"),
    OCR("ocr"),
    CLEANUP("cleanup");
    
    private static final EnumEntries $ENTRIES;
    private final String wire;
    
    private DeviceCommand(String wire) {
        this.wire = wire;
	}
    
    public static EnumEntries getEntries() {
        return $ENTRIES;
	}
    
    public final String getWire() {
        return this.wire;
	}
    
    static {
        $ENTRIES = (EnumEntries) (new EnumEntriesImpl(values()));
	}
}
