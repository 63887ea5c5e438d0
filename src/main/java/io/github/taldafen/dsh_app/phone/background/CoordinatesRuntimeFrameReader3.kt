/*
 * Builds a runtime frame from a bundle by delegating to the display's privateRuntimeFrame.
 */
package io.github.taldafen.dsh_app.phone.background

import android.os.Bundle
import unnamed.RuntimeFrame

internal class CoordinatesRuntimeFrameReader3(
	private val display: BackgroundDisplay,
) : (Bundle) -> RuntimeFrame {
	override fun invoke(complete: Bundle): RuntimeFrame = display.privateRuntimeFrame(complete)
}
