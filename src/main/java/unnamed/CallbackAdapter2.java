package unnamed;

import kotlin.jvm.functions.Function1;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import unnamed.Result;
import kotlin.Unit;

/**
 * kind picks how invoke converts its argument before passing it to callback. Every kind above 2
 * takes the Result branch. Made with a barcode scan's controller and frame, it is the scan's failure
 * listener: the frame is freed and the failure's message goes to the error callback.
 */
public final class CallbackAdapter2 implements Function1, FailureCallback {
    public final int kind;
    public final Function1 callback;
    public BarcodeScanController controller;
    public AtomicBoolean released;
    public FlowSource bitmapHolder;
    public ImageFrame frame;

    @Override
    public final Object invoke(Object obj) {
        int i = this.kind;
        Function1 mapper = this.callback;
        switch (i) {
            default:
                Result result = (Result) obj;
                mapper.invoke(Result.box_impl(result.unbox_impl()));
                return Unit.INSTANCE;
        }
    }

    public CallbackAdapter2(int i, Function1 mapper) {
        this.kind = i;
        this.callback = mapper;
    }

    public CallbackAdapter2(BarcodeScanController controller, AtomicBoolean released, FlowSource bitmapHolder, ImageFrame frame) {
        this.kind = 3;
        this.callback = null;
        this.controller = controller;
        this.released = released;
        this.bitmapHolder = bitmapHolder;
        this.frame = frame;
    }

    @Override
    public final void onFailure(Exception e) {
        BarcodeScanController.release(this.released, this.bitmapHolder, this.frame);
        String message = e.getLocalizedMessage();
        this.controller.errorCallback.invoke(message == null ? e.toString() : message);
    }
}
