// Stand-in for Mercury's backend on Android devices (adb): the connected devices and their logs are files that a
// tester writes in the folder `devices` of an Android workspace: `<serial>.logcat`, the device's log in the format of
// `adb logcat -v threadtime`, and optionally `<serial>.model`, its model name. Apps are known from the log's
// "Start proc PID:APP/" lines of ActivityManager, which tell the process of each app.
package mercury.backend

import fleet.mercury.common.AndroidAppSelection
import fleet.mercury.common.LogcatFilter
import fleet.mercury.protocol.AndroidDeviceId
import fleet.mercury.protocol.AndroidDeviceInfo
import fleet.mercury.protocol.AndroidDeviceSerial
import fleet.mercury.protocol.logcat.LogLevel
import kotlinx.coroutines.flow.MutableStateFlow
import java.io.File
import java.time.LocalDateTime
import java.time.format.DateTimeFormatter

class LogLine(val text: String, val pid: Int, val level: LogLevel, val tag: String, val message: String)

class AndroidDevices(val folder: File) {
  /** Lines that the devices logged for the backend's own actions (an app started or stopped), by serial. */
  private val events = HashMap<String, List<String>>()
  /** Counts the backend's own changes, so that sessions show them at once. */
  val changes = MutableStateFlow(0)

  fun devices(): List<AndroidDeviceInfo> =
    folder.listFiles { file -> file.name.endsWith(".logcat") }.orEmpty().sortedBy { it.name }.map { file ->
      val serial = file.name.removeSuffix(".logcat")
      val model = File(folder, "$serial.model").takeIf { it.isFile }?.readText()?.trim()
      AndroidDeviceInfo(AndroidDeviceSerial(serial), AndroidDeviceId("android:$serial"), model ?: serial)
    }

  fun log(serial: String): List<LogLine> {
    val file = File(folder, "$serial.logcat")
    val lines = if (file.isFile) file.readLines() else emptyList()
    // A device's own logcat gives its lines in time order. Here the backend's events always come
    // after the file's lines, whatever their times.
    return (lines + synchronized(events) { events[serial].orEmpty() }).mapNotNull(::parse)
  }

  /** The device logs [message] of ActivityManager now. */
  fun logEvent(serial: String, message: String) {
    val time = LocalDateTime.now().format(DateTimeFormatter.ofPattern("MM-dd HH:mm:ss.SSS"))
    synchronized(events) { events[serial] = events[serial].orEmpty() + "$time  $systemPid  $systemPid I ActivityManager: $message" }
    changes.value++
  }

  companion object {
    const val systemPid = 1000
    private val threadtime = Regex("""^\d\d-\d\d \d\d:\d\d:\d\d\.\d+\s+(\d+)\s+\d+\s+([VDIWEAF])\s+(.*?)\s*: (.*)$""")
    private val startProc = Regex("""Start proc (\d+):([^/\s]+)/""")
    private val levels = mapOf('V' to LogLevel.VERBOSE, 'D' to LogLevel.DEBUG, 'I' to LogLevel.INFO, 'W' to LogLevel.WARN,
                               'E' to LogLevel.ERROR, 'A' to LogLevel.ASSERT, 'F' to LogLevel.ASSERT)

    private fun parse(text: String): LogLine? = threadtime.find(text)?.destructured?.let { (pid, level, tag, message) ->
      LogLine(text, pid.toInt(), levels.getValue(level[0]), tag, message)
    }

    /** The app of each process that ActivityManager started. */
    fun processes(log: List<LogLine>): Map<Int, String> =
      log.filter { it.tag == "ActivityManager" }.mapNotNull { startProc.find(it.message) }
        .associate { it.groupValues[1].toInt() to it.groupValues[2] }

    /** The lines a session shows: after the [cleared] ones, from the filter's level, with its query, of the chosen apps. */
    fun shown(log: List<LogLine>, cleared: Int, filter: LogcatFilter, apps: AndroidAppSelection): List<String> {
      val processes = processes(log)
      return log.drop(cleared).filter { line ->
        line.level >= filter.level &&
        (line.tag.contains(filter.query, ignoreCase = true) || line.message.contains(filter.query, ignoreCase = true)) &&
        (apps !is AndroidAppSelection.Selected || processes[line.pid] in apps.appIds)
      }.map { line -> colored(line, filter.isLightTheme) }
    }

    private fun colored(line: LogLine, isLightTheme: Boolean): String {
      val color = if (isLightTheme) listOf(90, 34, 32, 33, 31, 35) else listOf(37, 94, 92, 93, 91, 95)
      return "\u001B[${color[line.level.ordinal]}m${line.text}\u001B[0m"
    }
  }
}
