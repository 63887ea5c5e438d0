/*
 * Single-method interface that maps one `WindowInsetsHolder` to another.
 */
package unnamed;

public interface Transformer3 {
  WindowInsetsHolder transform(WindowInsetsHolder insets_holder);
}
