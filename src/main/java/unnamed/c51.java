package unnamed;

public final class c51 extends b51 {
    @Override
    public final w61 a(b71 reader) {
        return reader.g();
    }

    @Override
    public final void c() {
    }

    @Override
    public final void f(w61 image) {
        jg1 future = b(image);
        DispatchCallback callback = new DispatchCallback(29, image);
        cg0 executor = rm4.a();
        future.a(new zz0(future, callback, 0), executor);
    }
}
