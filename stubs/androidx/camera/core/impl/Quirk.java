// Stand-in for androidx.camera.core.impl.Quirk (CameraX, not served): the marker that every
// device quirk implements, so quirks can be gathered in one list and looked up by class.
package androidx.camera.core.impl;

public interface Quirk {
}
