/*
 * Holds one element as an immutable value: only id, role, label and region are required, and every
 * other property defaults to false, zero, null or an empty list.
 */
package io.github.taldafen.dsh_app.phone.background

import unnamed.SkillNode

/**
 * Equality and hashing cover every property, including the native and selector fields, and the
 * selector fields are internal, so code outside this module cannot read them.
 */
data class Element(
    val id: Int,
    val role: String,
    val label: String,
    val region: Region,
    val indent: Int = 0,
    val states: List<String> = emptyList(),
    val sensitive: Boolean = false,
    val isNew: Boolean = false,
    val packageName: String? = null,
    val isPassword: Boolean = false,
    val isSecretField: Boolean = false,
    val isEditable: Boolean = false,
    val viewId: String? = null,
    val isScrollable: Boolean = false,
    val bounds: ElementBounds? = null,
    val inputLabel: String? = null,
    val isSearchField: Boolean = false,
    val nativeWindowId: Int? = null,
    val nativeBounds: ElementBounds? = null,
    val nativeChecked: Boolean? = null,
    val nativeLabelHash: String? = null,
    val nativeIdentityCount: Int? = null,
    val nativeCaptureComplete: Boolean = false,
    val nativeClassName: String? = null,
    internal val selectorRecordable: Boolean? = null,
    internal val selectorResolved: SkillNode? = null,
    internal val selectorResolvedRecordable: Boolean? = null,
)
