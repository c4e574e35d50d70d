// Stand-in for Fleet's addition to the Compose runtime: the logger of the UI runtime.
package androidx.compose.runtime

import fleet.util.logging.KLogger

val runtimeLogger: KLogger = KLogger("androidx.compose.runtime")
