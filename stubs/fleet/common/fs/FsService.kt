// Stand-in for Fleet's file system service of a host: the host that serves a file address and its OS.
package fleet.common.fs

import fleet.api.FileAddress
import fleet.api.HostId
import fleet.api.Os

class ServingHost(val hostId: HostId)

class FsApi(val servingHost: ServingHost, val os: Os)

/**
 * Every host reports Linux in this stub, unlike Fleet, which gives the serving host's own OS.
 */
fun fsService(fileAddress: FileAddress): FsApi? = FsApi(ServingHost(fileAddress.hostId), Os.Linux)
