package io.github.taldafen.dsh_app.phone.background

import unnamed.VisualBounds

/** A sensitive target on the coordinate image: the bounds a gesture must not land in unconfirmed. */
internal data class BackgroundCoordinateTarget(
    val bounds: VisualBounds,
)
