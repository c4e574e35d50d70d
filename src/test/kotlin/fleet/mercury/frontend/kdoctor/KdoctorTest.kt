/*
 * Feeds kdoctor a canned report through kdoctor.txt and a simulator catalogue through simctl.json,
 * then checks the Project Preflight tab the session opens. The view helper renders that tab into
 * an outline in which elements appear with their coordinates; the toolbar regex reads the restart
 * button's position from it so a pointer click can rerun the check. Other tests check the Stop
 * action, the always-show flag, and the links found in the output, each of which launches Xcode,
 * downloads a runtime or creates a simulator.
 */
package fleet.mercury.frontend.kdoctor

import fleet.host.Session
import mercury.backend.Simulators
import org.junit.jupiter.api.io.TempDir
import java.io.File
import kotlin.test.Test
import kotlin.test.assertContains
import kotlin.test.assertFalse
import kotlin.test.assertTrue

class KdoctorTest {
  @TempDir
  lateinit var dir: File

  /**
   * Contains one passing check and two failing groups, with a hint line and two device-type lines
   * beneath a runtime line. A test that adds the conclusion gets "kdoctor finished"; the Stop test
   * uses the checks alone and finds Stop enabled.
   */
  private val checks = """
    Environment diagnose (to see all details, use -v option):
    [✓] Java
    [✖] Xcode
      ✖ Xcode has not finished installing its components
        Hint: Launch Xcode to install them
    [✖] Simulators
      ✖ No simulator runtime is installed: xcodebuild -downloadPlatform iOS
      ✖ No simulator of runtime com.apple.CoreSimulator.SimRuntime.iOS-17-5; create one:
        com.apple.CoreSimulator.SimDeviceType.iPhone-15
        com.apple.CoreSimulator.SimDeviceType.Apple-Vision-Pro
  """.trimIndent()

  private val conclusion = "\nConclusion:\n  ✖ KDoctor has diagnosed one or more problems while checking your environment.\n"

  private fun Session.workspace(report: String): String {
    File(dir, "kdoctor.txt").writeText(report)
    // Lists only the iPhone-15 device type and the iOS 17.5 runtime. Because Apple-Vision-Pro is
    // missing here, its link is expected to fail with "Couldn't create".
    File(dir, "simctl.json").writeText("""{"devicetypes": [{"name": "iPhone 15", "identifier": "com.apple.CoreSimulator.SimDeviceType.iPhone-15"}],
      "runtimes": [{"name": "iOS 17.5", "identifier": "com.apple.CoreSimulator.SimRuntime.iOS-17-5"}]}""")
    return run("workspace $dir")
  }

  /**
   * Renders the kdoctor view into kdoctor.png at 700x300 and returns its outline.
   */
  private fun Session.view() = run("view kdoctor ${File(dir, "kdoctor.png")} 700x300")

  /**
   * Captures the restart button's x and y and requires the stop button right after it. The
   * trailing newline lets callers append a pattern for the text directly below the toolbar.
   */
  private val toolbar = Regex("""\[restart]\((\d+),(\d+)\)  \[stop]\(\d+,\d+\)\n""")

  @Test
  fun `a failed check opens the preflight tab with kdoctor's output`() = Session().use { session ->
    val opened = session.workspace(checks + conclusion)
    assertContains(opened, "kdoctor finished:\n  Environment diagnose")
    assertContains(opened, "opened Project Preflight (kdoctor)")
    val shown = session.view()
    assertContains(shown, "Project Preflight (700x300)")
    // Checks that the report begins on the line right under the toolbar.
    assertTrue(Regex(toolbar.pattern + "Environment diagnose \\(").containsMatchIn(shown), shown)
    assertContains(shown, "com.apple.CoreSimulator.SimDeviceType.Apple-Vision-Pro")
  }

  @Test
  fun `a report without a failed check opens no tab unless kdoctor is always shown`() = Session().use { session ->
    val opened = session.workspace("[✓] Java\n[!] CocoaPods\n$conclusion")
    assertContains(opened, "kdoctor finished:")
    assertFalse("opened" in opened)
    assertContains(session.view(), "'kdoctor' has no default location here")
    // The finally turns the flag off again even when the assertion fails.
    try {
      assertContains(session.run("flag alwaysShowKdoctor on"), "opened Project Preflight (kdoctor)")
    } finally {
      session.run("flag alwaysShowKdoctor off")
    }
  }

  @Test
  fun `Stop ends a running preflight, and Rerun runs it again on the report as it is now`() = Session().use { session ->
    session.workspace(checks)
    assertContains(session.run("actions"), "mercury/kdoctor/stop: Stop 'Preflight Checks'\n")
    assertContains(session.run("action mercury/kdoctor/stop"), "kdoctor stopped:")
    assertContains(session.run("actions"), "mercury/kdoctor/stop: Stop (disabled)")
    // Reads the restart button's position before the report is rewritten, so the click reruns
    // against the new file content.
    val (x, y) = toolbar.find(session.view())!!.destructured
    File(dir, "kdoctor.txt").writeText("[✓] Xcode\n$conclusion")
    val rerun = session.run("pointer $x $y")
    assertContains(rerun, "ran 'Rerun 'Preflight Checks''\nkdoctor finished:\n  [✓] Xcode")
    assertTrue(Regex(toolbar.pattern + "\\[✓] Xcode").containsMatchIn(rerun), rerun)
    // The run that was stopped earlier keeps the status STOPPED after the rerun.
    assertContains(session.run("entities RunNodeEntity"), "status=STOPPED")
  }

  @Test
  fun `the links of kdoctor's output launch Xcode, download a platform and create a simulator`() = Session().use { session ->
    val output = session.workspace(checks + conclusion)
    // Ranges are columns within the link's own line. In "    Hint: Launch Xcode to install them",
    // the 4-space indent plus "Hint: " is 10 characters, and the 12-character label therefore
    // spans 10..22. The 47-character iPhone-15 identifier after a 4-space indent spans 4..51.
    assertContains(output, """
      link 1: "Launch Xcode" 10..22
      link 2: "xcodebuild -downloadPlatform iOS" 39..71
      link 3: "com.apple.CoreSimulator.SimDeviceType.iPhone-15" 4..51
      link 4: "com.apple.CoreSimulator.SimDeviceType.Apple-Vision-Pro" 4..58
    """.trimIndent())
    assertContains(session.run("click 1"), "launched Xcode")
    // The download link is clicked twice, giving first a success and then a "currently being
    // downloaded" warning. The iPhone-15 link creates a simulator on the runtime named on the
    // lines above it.
    session.run("click 2", "click 2", "click 3", "click 4")
    assertContains(session.run("notifications"), """
      1. [success] Mercury: Download Apple Simulator Runtime
         Started downloading Apple Simulator Runtime. Please wait its completion to continue working with the project.
      2. [warning] Mercury: Download Apple Simulator Runtime
         Apple Simulator Runtime is currently being downloaded.
      3. [success] Mercury: Create Apple Simulator
         Created new Apple Simulator 'iPhone 15'.
      4. [error] Mercury: Create Apple Simulator
         Couldn't create new Apple Simulator.
    """.trimIndent())
    // Simulators.created keeps the simulators created, with their runtime and name.
    assertTrue(Simulators.created.any { it.runtimeId == "com.apple.CoreSimulator.SimRuntime.iOS-17-5" && it.name == "iPhone 15" })
  }

  @Test
  fun `only kdoctor's output has links, and a device type needs a runtime on the lines above`() = Session().use { session ->
    assertContains(session.run("terminal Launch Xcode"), "(no links)")
    session.workspace(checks + conclusion)
    // The device-type line has no runtime line above it in this output, so clicking must create no
    // simulator and no notification.
    session.run("terminal No simulator yet\\n  com.apple.CoreSimulator.SimDeviceType.iPhone-15", "click 1")
    assertContains(session.run("notifications"), "(no notifications)")
  }
}
