/*
 * Builds an Android workspace with two fake devices and drives the Logcat view through its
 * rendered outline. view returns an outline in which each element appears as label(x,y); click
 * finds the last element with a label and sends a pointer event at its coordinates; choose opens a
 * dropdown and clicks an item in the outline that results. Tests check the device, app, level and
 * text filters, Clear, the link a run prints, the stop button of the view that link opens, and the
 * device and level a new view starts with.
 */
package fleet.mercury.frontend.logcat

import fleet.host.Session
import org.junit.jupiter.api.io.TempDir
import java.io.File
import kotlin.test.Test
import kotlin.test.assertContains
import kotlin.test.assertEquals
import kotlin.test.assertFalse
import kotlin.test.assertTrue

class LogcatTest {
  @TempDir
  lateinit var dir: File

  /**
   * Two app processes are started, notes as pid 4321 and weather as 5555, beside system lines from
   * pid 1010, at levels I, D, E and W. The filter tests depend on these pids and levels.
   */
  private val pixelLog = """
    12-10 22:00:01.100  1010  1030 I ActivityManager: Start proc 4321:com.example.notes/u0a190 for activity {com.example.notes/.Main}
    12-10 22:00:01.200  4321  4321 D NotesApp: onCreate
    12-10 22:00:01.500  1010  1030 I ActivityManager: Start proc 5555:com.example.weather/u0a191 for activity {com.example.weather/.Main}
    12-10 22:00:01.700  5555  5570 E WeatherApp: network unreachable
    12-10 22:00:01.800  4321  4321 W NotesApp: sync postponed
  """.trimIndent()

  /** An Android workspace whose devices are a Galaxy (listed first) and a Pixel. */
  private fun Session.android(devices: Boolean = true): String {
    // The Android application plugin in build.gradle.kts makes this an Android project. Galaxy S21
    // (R58M123) is expected first in the device menu, ahead of Pixel 7.
    File(dir, "build.gradle.kts").writeText("plugins { id(\"com.android.application\") }")
    if (devices) {
      File(dir, "devices").mkdirs()
      File(dir, "devices/R58M123.logcat").writeText("12-11 09:15:00.100  7000  7000 I NotesApp: started on the phone\n")
      File(dir, "devices/R58M123.model").writeText("Galaxy S21")
      File(dir, "devices/emulator-5554.logcat").writeText(pixelLog)
      File(dir, "devices/emulator-5554.model").writeText("Pixel 7")
    }
    return run("workspace $dir")
  }

  /**
   * Renders the Logcat view into out.png at 900x300 and returns its outline.
   */
  private fun Session.view() = run("view logcat ${File(dir, "out.png")} 900x300")

  /** Clicks the last element of the outline [shown] that has [label]. */
  private fun Session.click(shown: String, label: String): String {
    // Regex.escape is needed because labels contain [, ], { and }. The last match is used so that
    // an item in an opened popup wins over an earlier element with the same label.
    val (x, y) = Regex(Regex.escape(label) + """\((\d+),(\d+)\)""").findAll(shown).last().destructured
    return run("pointer $x $y")
  }

  private fun Session.choose(shown: String, button: String, item: String): String = click(click(shown, button), item)

  @Test
  fun `the Logcat view shows its toolbar above the first device's log`() = Session().use { session ->
    session.android()
    val shown = session.view()
    assertContains(shown, "[Galaxy S21](")
    // The toolbar order is the device, the app filter, the text filter {} and then the level.
    assertTrue(Regex("""\[Galaxy S21]\(.*\[All apps]\(.*\{}\(.*\[VERBOSE]\(""").containsMatchIn(shown), shown)
    assertContains(shown, "7000  7000 I NotesApp: started on the phone")
  }

  @Test
  fun `Logcat waits without a device and tells when there is no Android project`() = Session().use { session ->
    session.android(devices = false)
    assertContains(session.view(), "Waiting for Logcat to connect")
    // The project root address points at the parent of the temporary folder, which has no
    // build.gradle.kts. The view command is given no size here.
    val elsewhere = """{"projectRootFileAddress":{"hostId":"local","path":{"segments":["${dir.parentFile.name}"]}}}"""
    assertContains(session.run("view logcat $elsewhere ${File(dir, "none.png")}"), "No Android project found to use Logcat.")
  }

  @Test
  fun `the output follows the chosen device`() = Session().use { session ->
    session.android()
    val shown = session.choose(session.view(), "[Galaxy S21]", "[Pixel 7]")
    assertContains(shown, "[Pixel 7](")
    assertContains(shown, "W NotesApp: sync postponed")
    assertFalse("started on the phone" in shown)
  }

  @Test
  fun `the output shows the checked apps`() = Session().use { session ->
    session.android()
    val pixel = session.choose(session.view(), "[Galaxy S21]", "[Pixel 7]")
    // Clicking a checked app unchecks it: the item turns ☐ and the button then names the remaining
    // app. Lines from the system pid disappear as well.
    val shown = session.choose(pixel, "[All apps]", "[☑ com.example.weather]")
    assertContains(shown, "[☐ com.example.weather]")
    assertContains(shown, "[com.example.notes](")
    assertContains(shown, "D NotesApp: onCreate")
    assertFalse("WeatherApp" in shown || "ActivityManager" in shown, shown)
  }

  @Test
  fun `the filter text and the level narrow the output`() = Session().use { session ->
    session.android()
    val pixel = session.choose(session.view(), "[Galaxy S21]", "[Pixel 7]")
    // Choosing WARN keeps the W and E lines and drops the D line.
    val warnings = session.choose(pixel, "[VERBOSE]", "[WARN]")
    assertContains(warnings, "E WeatherApp: network unreachable")
    assertFalse("onCreate" in warnings)
    // Clicking {} focuses the text filter, and input then types into it. The filter appears as
    // {notes} in the outline.
    session.click(warnings, "{}")
    val shown = session.run("input notes")
    assertContains(shown, "{notes}(")
    assertContains(shown, "W NotesApp: sync postponed")
    assertFalse("WeatherApp" in shown)
  }

  @Test
  fun `a link in the run's output opens Logcat for the run's device`() = Session().use { session ->
    session.android()
    // The link text "Open Logcat panel for Pixel 7" is 29 characters long, hence 0..29.
    assertContains(session.run("launch com.example.notes emulator-5554"), "link 1: \"Open Logcat panel for Pixel 7\" 0..29")
    assertContains(session.run("click 1"), "opened Logcat (logcat)")
    val shown = session.view()
    assertContains(shown, "[Pixel 7](")
    // The launch adds a new process, pid 5556, to the Pixel log.
    assertContains(shown, "Start proc 5556:com.example.notes/")
  }

  @Test
  fun `only a run's own output with one of its destinations gets a link`() = Session().use { session ->
    session.android()
    assertContains(session.run("terminal Open Logcat panel for Pixel 7"), "(no links)")
    session.run("launch com.example.notes emulator-5554")
    // Galaxy S21 is not the run's destination, so its name gets no link.
    assertContains(session.run("terminal Open Logcat panel for Galaxy S21"), "(no links)")
  }

  @Test
  fun `the stop button of the linked view stops the app's run`() = Session().use { session ->
    session.android()
    // A plain view is opened before the launch, so the linked view is the second LogcatSession.
    session.view()
    session.run("launch com.example.notes emulator-5554", "click 1")
    val shown = session.view()
    val stopped = session.click(shown, "[stop]")
    assertContains(stopped, "stopped run 'com.example.notes'")
    assertContains(stopped, "I ActivityManager: Force stopping com.example.notes")
    assertContains(session.run("entities RunNodeEntity"), "status=STOPPED")
  }

  @Test
  fun `only the view that the link opened can stop the app`() = Session().use { session ->
    session.android()
    session.view()
    session.run("launch com.example.notes emulator-5554", "click 1")
    assertContains(session.view(), "[stop](")
    val sessions = session.run("entities LogcatSession").lines().filter { it.isNotBlank() }
    // Only the second session, the one the link opened, refers to the app's run node.
    assertEquals(listOf(false, true), sessions.map { "appRunNodeEntity=" in it })
  }

  @Test
  fun `Clear empties the output`() = Session().use { session ->
    session.android()
    val shown = session.view()
    assertContains(shown, "started on the phone")
    assertFalse("started on the phone" in session.click(shown, "[Clear]"))
  }

  @Test
  fun `a new view starts with the device and the level chosen last`() = Session().use { session ->
    session.android()
    val pixel = session.choose(session.view(), "[Galaxy S21]", "[Pixel 7]")
    // Choosing a device stores its serial in LogcatSettingsEntity. The level chosen afterwards is
    // also used by the next new view.
    val settings = session.run("entities LogcatSettingsEntity")
    assertContains(settings, "deviceInfo=AndroidDeviceInfo(serial=AndroidDeviceSerial(value=emulator-5554)")
    session.choose(pixel, "[VERBOSE]", "[ERROR]")
    val shown = session.view()
    assertTrue(Regex("""\[Pixel 7]\(.*\[ERROR]\(""").containsMatchIn(shown), shown)
  }
}
