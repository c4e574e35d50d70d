// Stand-in for Fleet's file writing API: results of remote calls, I/O errors, writing a file of the host that serves
// it (the local one here), and the location of a file's document.
package fleet.api

import fleet.common.fs.FsApi
import java.io.File

/** The location of a document that the backend formats: the host knows its documents by their entity. */
typealias FileDescriptor = fleet.common.document.DocumentLocation

sealed class RpcResult<out T> {
  class Success<T>(val value: T) : RpcResult<T>()
  class Failure(val error: IOError) : RpcResult<Nothing>()

  companion object {
    fun failure(error: IOError): RpcResult<Nothing> = Failure(error)
  }
}

sealed class IOError(val message: String) {
  class Other(message: String) : IOError(message)
}

fun message(error: IOError): String = error.message

/** Writes [bytes] to the file at [path], made if it is missing. */
fun FsApi.writeFile(path: ProtocolPath, bytes: ByteArray, openMode: OpenMode): RpcResult<Unit> =
  runCatching { File(path.joinToString()).writeBytes(bytes) }
    .fold({ RpcResult.Success(Unit) }, { RpcResult.Failure(IOError.Other(it.message ?: it.toString())) })
