/*
 * Recognizes Xcode runtimes by their version property, rejecting major versions below 14, and
 * trims picked paths to the Xcode app bundle.
 */
package fleet.mercury.protocol

import fleet.api.ProtocolPath
import fleet.toolchain.protocol.RuntimeKind

val xcodeRuntimeKind: RuntimeKind = RuntimeKind("xcode")

const val XCODE_VERSION_PROPERTY: String = "xcode.version"

private const val MIN_SUPPORTED_XCODE_MAJOR_VERSION = 14

fun getXcodeVersion(properties: Map<String, String>): String? = properties[XCODE_VERSION_PROPERTY]

/**
 * "15.2" yields 15 and is supported; a missing or non-numeric major version yields false.
 */
val Map<String, String>.isSupported: Boolean
  get() = getXcodeVersion(this)?.substringBefore('.')?.toIntOrNull()?.let { it >= MIN_SUPPORTED_XCODE_MAJOR_VERSION } ?: false

// A path picked inside an Xcode installation (e.g. `Xcode.app/Contents/Developer`) stands for the `.app` itself.
fun normalizeXcodePath(path: ProtocolPath): ProtocolPath {
  // Only the first `.app` segment counts; without one, the path is returned unchanged.
  val app = path.segments.indexOfFirst { it.endsWith(".app") }
  return if (app >= 0) ProtocolPath(path.segments.take(app + 1)) else path
}
