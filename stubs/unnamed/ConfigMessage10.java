package unnamed;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Stands in for Firebase encoders' Protobuf annotation: the tag of a field and how its integers
 * are encoded. EncodingConfig is its implementation; field descriptors keep it under this class.
 */
@Retention(RetentionPolicy.RUNTIME)
public @interface ConfigMessage10 {
    int tag();

    EncodingPolicy intEncoding();
}
