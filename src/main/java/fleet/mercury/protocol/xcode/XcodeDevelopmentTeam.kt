package fleet.mercury.protocol.xcode

import kotlinx.serialization.Serializable

/** A development team of the user's Apple accounts, which signs an Xcode target's builds. */
@Serializable
data class XcodeDevelopmentTeam(val id: String, val name: String)
