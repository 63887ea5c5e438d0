// Stands in for Flutter's embedding role io.flutter.plugin.platform.PlatformViewsController: the
// engine's controller of native views embedded in the Flutter UI. No caller registers or shows
// a platform view, so it holds nothing.
package unnamed;

public final class PlatformViewsController {
}
