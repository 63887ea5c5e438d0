/*
 * Stores a rectangle as four integer edge coordinates, compared and hashed by value.
 */
package io.github.taldafen.dsh_app.phone.background

data class ElementBounds(
    val left: Int,
    val top: Int,
    val right: Int,
    val bottom: Int,
)
