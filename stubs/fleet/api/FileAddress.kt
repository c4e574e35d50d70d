// Stand-in for Fleet's file addresses: a path on a host.
package fleet.api

import kotlinx.serialization.Serializable

typealias HostId = String

const val localHostId: HostId = "local"

@Serializable
data class ProtocolPath(val segments: List<String>) {
  constructor(path: String) : this(path.split('/').filter { it.isNotEmpty() })

  val name: String get() = segments.lastOrNull().orEmpty()
  fun parent(): ProtocolPath? = if (segments.isEmpty()) null else ProtocolPath(segments.dropLast(1))
  fun joinToString(): String = segments.joinToString("/", prefix = "/")
  override fun toString() = joinToString()

  /** The segments that lead from [base] to this path. */
  fun relativeSegmentsTo(base: ProtocolPath): List<String> {
    val common = segments.zip(base.segments).takeWhile { (a, b) -> a == b }.size
    return List(base.segments.size - common) { ".." } + segments.drop(common)
  }

  fun separator(): String = "/"

  companion object {
    fun joinToString(segments: List<String>, separator: String): String = segments.joinToString(separator)
    /**
     * The os is ignored and the path is always split on '/', so a Windows path with backslashes
     * stays a single segment here, while Fleet reads the path by the given system's rules.
     */
    fun of(path: String, os: Os): ProtocolPath = ProtocolPath(path)
  }
}

@Serializable
data class FileAddress(val hostId: HostId, val path: ProtocolPath) {
  constructor(hostId: HostId, path: String) : this(hostId, ProtocolPath(path))

  override fun toString() = path.joinToString()
}

val FileAddress.name: String get() = path.name
val FileAddress.extension: String get() = name.substringAfterLast('.', "")
val FileAddress.parent: FileAddress? get() = path.parent()?.let { FileAddress(hostId, it) }
fun FileAddress.parent(): FileAddress? = parent
val FileAddress.parents: Sequence<FileAddress> get() = generateSequence(parent) { it.parent }
fun FileAddress.child(vararg names: String): FileAddress = FileAddress(hostId, ProtocolPath(path.segments + names))
fun FileAddress.isAncestorOf(other: FileAddress): Boolean =
  hostId == other.hostId && other.path.segments.take(path.segments.size) == path.segments

@Serializable
data class ProjectRootId(val uid: String)
