/*
 * A BaseState carrying one integer code fixed at construction.
 */
package unnamed;

public final class CodedState extends BaseState {
    public final int code;

    public CodedState(int code) {
        this.code = code;
    }
}
