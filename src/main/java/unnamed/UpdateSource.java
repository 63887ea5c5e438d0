/*
 * An interface for an object with a uid and a Timeline source.
 */
package unnamed;

public interface UpdateSource {

    public Object getUid();

    public Timeline getSource();
}
