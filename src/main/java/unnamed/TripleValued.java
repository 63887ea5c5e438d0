/*
 * Contract for types exposing three int values through separate getters.
 */
package unnamed;

public interface TripleValued {

    int getPrimary();

    int getSecondary();

    int getTertiary();
}
