// Stand-in for Fleet's file reading API: reads a file of the host that serves it (the local one here).
package fleet.api

import fleet.common.fs.FsApi
import java.io.File

/** The bytes of the file at [path], or the failure to read them; null when there is no such file. */
fun FsApi.readFile(path: ProtocolPath): Result<ByteArray>? =
  File(path.joinToString()).takeIf { it.isFile }?.let { runCatching { it.readBytes() } }
