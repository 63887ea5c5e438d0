package unnamed;

public final class FlutterViewHolder {

    public io.flutter.view.e flutterView;
}
