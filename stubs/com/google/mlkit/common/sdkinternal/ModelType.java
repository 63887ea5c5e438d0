// Stand-in for ML Kit's ModelType (com.google.mlkit:common, not served): the kind of a model.
package com.google.mlkit.common.sdkinternal;

public enum ModelType {
    UNKNOWN,
    BASE,
    TRANSLATE,
    AUTOML,
    CUSTOM,
    DIGITAL_INK
}
