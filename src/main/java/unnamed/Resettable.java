/*
 * Contract for objects that can be reset and given a service callback.
 */
package unnamed;

public interface Resettable {
    void reset();

    void setCallback(ServiceCallback callback);
}
