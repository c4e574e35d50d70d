package fleet.mercury.protocol

/** The backend's answer to a request to create an Apple simulator: its name, or a failure. */
sealed class CreateSimulatorApiStatus {
  object Failure : CreateSimulatorApiStatus()
  data class Success(val name: String) : CreateSimulatorApiStatus()
}
