// Stand-in for Fleet's project root status values.
package fleet.api

enum class ProjectRootStatus { Loading, Ready, Ignored }

val ProjectRootStatus.isReadyForRequests: Boolean @JvmName("isReadyForRequestsProperty") get() = this == ProjectRootStatus.Ready

fun isReadyForRequests(status: ProjectRootStatus): Boolean = status.isReadyForRequests

@JvmName("isReadyForRequestsExtension")
fun ProjectRootStatus.isReadyForRequests(): Boolean = isReadyForRequests
