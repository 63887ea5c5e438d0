/*
 * Annotation carrying a field number and an encoding, DEFAULT unless given.
 */
package unnamed;

public @interface FieldTag {
    FieldEncoding encoding() default FieldEncoding.DEFAULT;

    int number();
}
