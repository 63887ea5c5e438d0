// Four methods of PetOverlayHandler (a merged class) that nothing in the app reaches: the camera preview's
// stream-info, surface-request, image-available and completer callbacks, whose types (PreviewPipeline,
// SurfaceRenderer, StreamInfo, io.flutter.view.TextureRegistry, ...) are gone from the tree and whose only
// constructor caller, Camera2Configurator, is not built; kept verbatim, out of the build (see README).
    /**
     * Switches the renderer to YUV only when the camera supports it and the stream prefers it;
     * otherwise it falls back to DEFAULT.
     */
    public void onStreamInfo(StreamInfo info) {
        PreviewPipeline pipeline = (PreviewPipeline) first;
        PendingSurfaceRequest request = (PendingSurfaceRequest) second;
        ImageMode mode = ImageMode.DEFAULT;
        if (request.camera.supportsYuv() && info.yuvPreferred) {
            mode = ImageMode.YUV;
        }
        SurfaceRenderer renderer = pipeline.renderer;
        // The renderer must be on its render thread and still have a live target surface before
        // its image mode is changed.
        RenderChecks.checkThread(renderer.renderThread, true);
        RenderChecks.checkNotReleased(renderer.targetSurface);
        // Reconfigures only when the mode actually changes, and keeps the current output size.
        if (renderer.imageMode != mode) {
            renderer.imageMode = mode;
            renderer.reconfigure(renderer.outputSize);
        }
    }

    @Override
    public void onSurfaceRequested(PendingSurfaceRequest request) {
        CameraPreviewHost host = (CameraPreviewHost) first;
        TextureRegistry.SurfaceProducer producer = (TextureRegistry.SurfaceProducer) second;
        // Throws NullPointerException here if the request is null.
        request.getClass();
        Size resolution = request.resolution;
        // A request for a producer that is no longer current is declined.
        if (host.surfaceProducer != producer) {
            request.decline();
            return;
        }
        // The callback wraps this request, and the producer is sized to the requested resolution
        // before its surface is taken.
        producer.setCallback(new ReaderCallback(1, request));
        producer.setSize(resolution.getWidth(), resolution.getHeight());
        Surface surface = producer.getSurface();
        surface.getClass();
        // Each request gets its own single-thread executor for the result callback.
        request.provideSurface(surface, Executors.newSingleThreadExecutor(), new SurfaceResultHandler(1, surface));
    }

    @Override
    public void onImageAvailable(ImageReaderSource reader) {
        int kind = this.kind;
        Object target = second;
        Object source = first;
        // Kind 3 forwards a ReaderCallback held in first. Every other kind treats first as a
        // SafeCloseReader.
        switch (kind) {
            case 3:
                {
                    ReaderCallback callback = (ReaderCallback) source;
                    ((ImageAvailableListener) target).onImageAvailable(callback);
                    return;
                }
            default:
                {
                    SafeCloseReader safeReader = (SafeCloseReader) source;
                    ((ImageAvailableListener) target).onImageAvailable(safeReader);
                    return;
                }
        }
    }

    @Override
    public Object attachCompleter(FutureCompleter completer) {
        PendingSurfaceRequest request = (PendingSurfaceRequest) first;
        ((AtomicReference) second).set(completer);
        return "SurfaceRequest-surface-recreation(" + request.hashCode() + ")";
    }
