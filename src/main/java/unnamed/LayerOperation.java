/*
 * Lists the five layer operations: three clip shapes, a transform and an opacity change.
 */
package unnamed;

public enum LayerOperation {
    CLIP_RECT,
    CLIP_RRECT,
    CLIP_PATH,
    TRANSFORM,
    OPACITY;
}
