package fleet.mercury.protocol

import kotlinx.serialization.Serializable

/** The id of an Android device as a run destination. */
@Serializable
@JvmInline
value class AndroidDeviceId(val value: String)
