/*
 * The three frame formats: unknown, default and YUV.
 */
package unnamed;

public enum FrameFormat {
    UNKNOWN,
    DEFAULT,
    YUV;
}
