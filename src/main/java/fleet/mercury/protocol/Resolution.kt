/*
 * Serializable width and height pair.
 */
package fleet.mercury.protocol

import kotlinx.serialization.Serializable

@Serializable
data class Resolution(val width: Int, val height: Int) {
  /**
   * Prints, e.g., "1080 × 2400".
   */
  override fun toString(): String = "$width × $height"
}
