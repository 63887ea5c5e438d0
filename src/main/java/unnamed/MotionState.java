/*
 * Mutable position, X velocity, X acceleration and time for one moving point; a new state sits at
 * the given position with zero acceleration, velocity and time.
 */
package unnamed;

public final class MotionState {
    public float accelerationX;
    public float positionX;
    public float positionY;
    public float time;
    public float velocityX;

    public MotionState(float f, float f2) {
        this.accelerationX = 0.0f;
        this.positionX = f;
        this.positionY = f2;
        this.time = 0.0f;
    }
}
