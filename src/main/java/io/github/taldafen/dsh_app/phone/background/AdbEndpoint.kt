/*
 * Holds an ADB address and port; discovered returns null for a missing address or a port outside
 * 1..65535, such as 0.
 */
package io.github.taldafen.dsh_app.phone.background

import java.net.InetAddress

data class AdbEndpoint(
  val address: InetAddress,
  val port: Int,
) {
  companion object {
    fun discovered(address: InetAddress?, port: Int): AdbEndpoint? =
      if (address == null || port !in 1..65535) null else AdbEndpoint(address, port)
  }
}
