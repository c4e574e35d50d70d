package fleet.mercury.frontend.kdoctor

import andel.text.TextLine
import andel.text.TextRange

internal const val CREATE_NOTIFICATION_TITLE = "Create Apple Simulator"
private val RUNTIME_ID_REGEX = Regex("com\\.apple\\.CoreSimulator\\.SimRuntime\\.[\\w-]+")
internal val DEVICE_TYPE_ID_REGEX = Regex("com\\.apple\\.CoreSimulator\\.SimDeviceType\\.[\\w-]+")

// Looks for a runtime id on this line and on preceding lines, as long as they list device type ids.
internal fun TextLine.findRuntimeId(): String? {
  var line: TextLine = this
  while (true) {
    // A runtime id on the clicked line itself wins over any on the lines above.
    RUNTIME_ID_REGEX.find(line.asCharSequence())?.let {
      return line.subSequence(TextRange(it.range)).toString()
    }
    // Stop at the first line with neither id, so a runtime id from an unrelated block is never
    // picked up.
    if (!DEVICE_TYPE_ID_REGEX.containsMatchIn(line.asCharSequence())) {
      return null
    }
    line = line.prev() ?: break
  }
  return null
}
