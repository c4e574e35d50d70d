package fleet.mercury.protocol

import kotlinx.serialization.Serializable

/** The frontend (its user and host) that asks the backend, and to which the backend's dialogs go. */
@Serializable
data class RequestorId(val userId: String, val hostId: String)
