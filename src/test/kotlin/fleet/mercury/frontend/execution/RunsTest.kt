/*
 * Checks run configurations read from .fleet/run.json against a mercury-model.json and a fake
 * connected device. Each test builds the workspace through the workspace helper and then sends
 * commands such as synced, configurations, run, answer, destinations and action, asserting on the
 * text that comes back. The tests cover syncing configurations to the backend, enabling them from
 * the model, the busy-destination dialog and the setting its answer saves, destinations per run
 * type, the build actions and how run output is shown. run.json and the model can be rewritten
 * during a test, and later commands see the new content.
 */
package fleet.mercury.frontend.execution

import fleet.host.Session
import org.junit.jupiter.api.io.TempDir
import java.io.File
import kotlin.test.Test
import kotlin.test.assertContains
import kotlin.test.assertEquals
import kotlin.test.assertFalse

class RunsTest {
  @TempDir
  lateinit var dir: File

  /**
   * Writes one Xcode project iosApp with an app target and a test target, an Android module
   * androidApp, and two simulators. The argument replaces the whole mercury section, so passing a
   * composeApp app entry also drops the default shared test module.
   */
  private fun model(mercury: String = """"shared": {"kind": "test"}""") = File(dir, "mercury-model.json").writeText("""{
    "xcode": {"iosApp": {"iosApp": {"kind": "app"}, "iosAppTests": {"kind": "test"}}},
    "android": {"androidApp": {"kind": "app"}}, "mercury": {$mercury}, "simulators": ["iPhone 15", "iPad Air"]}""")

  /**
   * Wraps the entries, joined by ",\n", in a configurations array. Rewriting this file in the
   * middle of a test is how changes and removals reach the session.
   */
  private fun runJson(vararg entries: String) =
    File(dir, ".fleet").apply { mkdirs() }.resolve("run.json").writeText("{\"configurations\": [\n" + entries.joinToString(",\n") + "\n]}")

  private val app = """{"type": "xcode-app", "name": "App", "buildTarget": {"project": "iosApp", "target": "iosApp"}, "allowParallelRun": true}"""
  private val tests = """{"type": "xcode-test", "name": "Tests", "buildTarget": {"project": "iosApp", "target": "iosAppTests"}, "allowParallelRun": true}"""
  private val droid = """{"type": "android-app", "name": "Droid", "module": "androidApp"}"""
  private val desktop = """{"type": "mercury-app", "name": "Desktop", "module": "composeApp"}"""

  /** A workspace with the model file, [entries] in run.json and a connected Pixel. */
  private fun Session.workspace(vararg entries: String): String {
    model()
    runJson(*entries)
    // A device is described by devices/<serial>.logcat and devices/<serial>.model. Here the serial
    // is emulator-5554 and the model is Pixel 7, which destinations shows as "Pixel 7
    // (android:emulator-5554)".
    File(dir, "devices").mkdirs()
    File(dir, "devices/emulator-5554.logcat").writeText("")
    File(dir, "devices/emulator-5554.model").writeText("Pixel 7")
    return run("workspace $dir")
  }

  @Test
  fun `the backend gets every run configuration, then each change and each removal`() = Session().use { session ->
    session.workspace(app, droid)
    // synced lists each configuration as name, type and its JSON with spaces removed, in run.json
    // order.
    assertEquals("App (xcode-app) ${app.replace(" ", "")}\nDroid (android-app) ${droid.replace(" ", "")}\n", session.run("synced"))
    // Keeps only App, now pointing at iosAppTests, so Droid is removed. The next synced output
    // lists just the edited entry.
    runJson(app.replace("\"iosApp\"}", "\"iosAppTests\"}"))
    assertEquals("App (xcode-app) ${app.replace(" ", "").replace("\"iosApp\"}", "\"iosAppTests\"}")}\n", session.run("synced"))
  }

  @Test
  fun `a run configuration is enabled while the model file has its target or module`() = Session().use { session ->
    session.workspace(app, desktop, """{"type": "xcode-test", "name": "Wrong kind", "buildTarget": {"project": "iosApp", "target": "iosApp"}}""")
    assertEquals("App (xcode-app) enabled\nDesktop (mercury-app) disabled\nWrong kind (xcode-test) disabled\n", session.run("configurations"))
    assertContains(session.run("run Desktop"), "'Desktop' is disabled")
    // Rewriting the model, without reopening the workspace, is enough to enable Desktop.
    model(""""composeApp": {"kind": "app"}""")
    assertContains(session.run("configurations"), "Desktop (mercury-app) enabled")
  }

  @Test
  fun `a run on a busy destination asks, and the setting that the answer saves answers next time`() = Session().use { session ->
    session.workspace(app, tests)
    assertContains(session.run("run Nope"), "no run configuration 'Nope'")
    assertContains(session.run("run App"), "Running 'App' on iPhone 15")
    val asked = session.run("run Tests")
    // App already runs on the first simulator, iPhone 15, so starting Tests there opens the dialog
    // instead of running.
    assertContains(asked, "dialog \"Run Destination Is Busy\": 'App' on iPhone 15 is running. Stop it and run 'Tests'?")
    assertContains(asked, "[Cancel] [Stop and Run]  [ ] Do not ask again")
    assertEquals("the start of 'Tests' was cancelled\n", session.run("answer Cancel"))
    // A plain Cancel saves nothing, so the settings file is never created.
    assertFalse(File(dir, ".fleet/settings.json").exists())
    session.run("run Tests")
    // "do-not-ask" ticks the checkbox. The answer is saved as "Always" under
    // run.destination.stop.already.running, and the next run of App then stops Tests without
    // asking.
    val confirmed = session.run("answer Stop and Run do-not-ask")
    assertContains(confirmed, "stopped run 'App'\nstarted 'Tests' (xcode-test) on iPhone 15")
    assertEquals("""{"run.destination.stop.already.running":"Always"}""", File(dir, ".fleet/settings.json").readText())
    assertContains(session.run("run App"), "stopped run 'Tests'\nstarted 'App'")
    // With the saved value "Never", the start is cancelled straight away and no dialog is shown.
    File(dir, ".fleet/settings.json").writeText("""{"run.destination.stop.already.running":"Never"}""")
    assertEquals("the start of 'Tests' was cancelled\n", session.run("run Tests"))
  }

  @Test
  fun `Android runs go to the connected devices, Xcode and Kotlin Multiplatform runs to the simulators`() = Session().use { session ->
    session.workspace(droid)
    assertEquals("Pixel 7 (android:emulator-5554)\n", session.run("destinations android-instrumented-test"))
    // The simulator list comes from the model's simulators, followed by an "Install Simulators…"
    // entry. Xcode and Kotlin Multiplatform types expect the same list.
    val simulators = "iPhone 15 (simulator:iPhone 15)\niPad Air (simulator:iPad Air)\nInstall Simulators…\n"
    assertEquals(simulators, session.run("destinations xcode-test"))
    assertEquals(simulators, session.run("destinations mercury-app"))
    assertContains(session.run("run Droid"), "started 'Droid' (android-app) on Pixel 7")
  }

  @Test
  fun `the build actions build the project of the focused file, where they are not hidden`() = Session().use { session ->
    session.workspace(app)
    // Focusing a file under shared makes the Gradle build action run :shared:assemble in a gradle
    // run named after the folder. The Xcode build action is reported as unavailable for that file.
    File(dir, "shared/src").mkdirs()
    File(dir, "shared/src/Main.kt").writeText("fun main() {}")
    File(dir, "App.swift").writeText("struct App {}")
    session.run("open shared/src/Main.kt")
    assertContains(session.run("action mercury/build/build-gradle-project"), "started 'Build ${dir.name}' (gradle)\n  task {\"tasks\":[\":shared:assemble\"]}")
    assertContains(session.run("action mercury/build/build-xcode-project"), "not available here")
    // With App.swift focused and the flag kmpBuildActions off, the Xcode build action is listed as
    // hidden. With the flag on, it builds and passes mercury.skip.running as true.
    session.run("open App.swift", "flag kmpBuildActions off")
    assertContains(session.run("actions"), "Build Xcode Project (hidden)")
    session.run("flag kmpBuildActions on")
    val built = session.run("action mercury/build/build-xcode-project")
    assertContains(built, "\"mercury.skip.running\":true")
    assertContains(built, "Build succeeded")
    // After App has been run, the action is listed as hidden again, even though the flag is still
    // on.
    session.run("run App")
    assertContains(session.run("actions"), "Build Xcode Project (hidden)")
  }

  @Test
  fun `Xcode, Android and Kotlin Multiplatform runs open no Run tab, and only Android output wraps`() = Session().use { session ->
    session.workspace(app, droid, """{"type": "mercury-test", "name": "Shared", "module": "shared"}""")
    assertContains(session.run("run App"), "no Run tab, soft wrap off")
    assertContains(session.run("run Droid"), "no Run tab, soft wrap on")
    assertContains(session.run("run Shared"), "no Run tab, soft wrap off")
  }
}
