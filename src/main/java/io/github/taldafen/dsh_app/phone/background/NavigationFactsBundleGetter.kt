/*
 * Turns a bundle into a function from key to stored value, or null.
 */
package io.github.taldafen.dsh_app.phone.background

import android.os.Bundle

internal class NavigationFactsBundleGetter(private val bundle: Bundle) : (String) -> Any? {
	override fun invoke(key: String): Any? = bundle.get(key)
}
