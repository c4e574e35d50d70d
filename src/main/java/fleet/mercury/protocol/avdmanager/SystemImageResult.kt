/*
 * Either the list of system images or an error message.
 */
package fleet.mercury.protocol.avdmanager

sealed class SystemImageResult {
  data class Success(val list: List<AvdSystemImage>) : SystemImageResult()
  data class Error(val message: String) : SystemImageResult()
}
