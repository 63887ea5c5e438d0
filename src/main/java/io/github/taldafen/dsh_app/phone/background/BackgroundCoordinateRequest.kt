package io.github.taldafen.dsh_app.phone.background

/** A coordinate gesture asked for on the background display: its kind ("tap", ...) and its point. */
internal data class BackgroundCoordinateRequest(
    val gesture: String,
    val x: Int,
    val y: Int,
)
