// Stands in for a piece of CameraX's camera pipe (androidx.camera.camera2.pipe and its
// integration; not served) that the shrinker left under this name: the use-case camera component: its config (a), the value handed to the request control (b), and one provider per dependency.
// BertWordPieceTokenizer's dependency providers build and wire it.

package unnamed;

public final class UseCaseCameraComponent {
    public final UseCaseCameraConfig a;
    public final Object b;

    public UseCaseCameraComponent(UseCaseCameraConfig a, Object b) {
        this.a = a;
        this.b = b;
    }

    public Provider A;
    public Provider B;
    public Provider C;
    public Provider D;
    public Provider E;
    public Provider F;
    public Provider G;
    public Provider H;
    public Provider I;
    public Provider d;
    public Provider e;
    public Provider f;
    public Provider g;
    public Provider h;
    public Provider i;
    public Provider j;
    public Provider k;
    public Provider l;
    public Provider m;
    public Provider n;
    public Provider o;
    public Provider p;
    public Provider q;
    public Provider r;
    public Provider s;
    public Provider t;
    public Provider u;
    public Provider v;
    public Provider w;
    public Provider x;
    public Provider y;
    public Provider z;
    /** The session factory in use; set by whoever builds the component. */
    public UseCaseSessionFactory sessionFactory;
    /** The use-case threads handed to the focus and zoom controls. */
    public Object threads;

    public UseCaseSessionFactory a() {
        return this.sessionFactory;
    }

    public Object b() {
        return this.threads;
    }
}
