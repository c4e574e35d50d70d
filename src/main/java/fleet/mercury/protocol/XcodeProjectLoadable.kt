package fleet.mercury.protocol

import fleet.api.ProtocolPath
import kotlinx.serialization.Serializable

/** An Xcode project or workspace of a project root that the backend can load; [isActive] when it is the loaded one. */
@Serializable
data class XcodeProjectLoadable(val path: ProtocolPath, val isActive: Boolean)
