/*
 * Checks, through Session's command lines in a temporary directory, what the Mercury frontend does
 * for an Xcode workspace. It covers which settings appear and when, the Xcode installations found
 * in the directory, the backend's confirmation and message dialogs and their answers, the
 * simulator runtime and download prompts, target suggestions for new files, and saving Swift
 * documents when focus moves. Each test builds its workspace with the workspace helper, which
 * writes the model file and the given files before it opens the directory.
 */
package fleet.mercury.frontend

import fleet.host.Session
import org.junit.jupiter.api.io.TempDir
import java.io.File
import kotlin.test.Test
import kotlin.test.assertContains
import kotlin.test.assertEquals
import kotlin.test.assertFalse

class SettingsAreaTest {
  @TempDir
  lateinit var dir: File

  /** An Xcode workspace (its model file has the project iosApp) with the files [files], path to text. */
  private fun Session.workspace(vararg files: Pair<String, String>): String {
    // The model file is rewritten on each call, so a second Session over the same directory sees
    // the same project, iosApp, with the test target iosAppTests and the app target iosApp.
    File(dir, "mercury-model.json").writeText("""{"xcode": {"iosApp": {"iosAppTests": {"kind": "test"}, "iosApp": {"kind": "app"}}}}""")
    files.forEach { (path, text) -> File(dir, path).apply { parentFile.mkdirs() }.writeText(text) }
    return run("workspace $dir")
  }

  /**
   * Builds a fake installation as a path-to-text pair. For example, xcode("Old.app", "13.4") gives
   * Old.app/Contents/version.plist, whose CFBundleShortVersionString is 13.4.
   */
  private fun xcode(name: String, version: String) = "$name/Contents/version.plist" to "<key>CFBundleShortVersionString</key><string>$version</string>"

  @Test
  fun `the Xcode settings are shown while an Xcode project is open, and the parser reads the Swift version`() = Session().use { session ->
    assertEquals("(no settings shown)\n", session.run("settings"))
    session.workspace("R.swift" to "let r = /ab/")
    assertEquals("Tools › Xcode › Xcodebuild credentials provider: Xcode (host)\nRun & Debug › Stop already running applications: Ask (project)\n",
                 session.run("settings").lines().take(2).joinToString("\n", postfix = "\n"))
    // A project settings file replaces the default Ask with Never, and the setting is still
    // reported as coming from the project.
    File(dir, ".fleet").apply { mkdirs() }.resolve("settings.json").writeText("""{"run.destination.stop.already.running": "Never"}""")
    assertContains(session.run("settings"), "Stop already running applications: Never (project)")
    // Under swift.version 5, the bare /ab/ is not read as a regex literal and is highlighted as an
    // error. The finally block restores 6 even if the assertion fails, because the check after it
    // expects regexp tokens.
    try {
      assertContains(session.run("setting swift.version \"5\"", "open R.swift", "highlight"), "= / ab[identifier+link] /[error]")
    } finally {
      session.run("setting swift.version \"6\"")
    }
    assertContains(session.run("highlight"), "= /[regexp] ab[regexp] /[regexp]")
    session.run("close")
    assertEquals("(no settings shown)\n", session.run("settings"))
  }

  @Test
  fun `Xcode installations are listed, an unsupported one with a warning, and the selected one comes back with the workspace`() {
    Session().use { session ->
      session.workspace(xcode("Xcode.app", "15.2"), xcode("Old.app", "13.4"), "Bare.app/Contents/Info.plist" to "")
      assertEquals("Xcode: Xcode 15.2 selected\n", session.run("runtime Xcode Xcode.app/Contents/Developer"))
      assertEquals("no installation found in Bare.app\n", session.run("runtime Xcode Bare.app"))
      assertEquals("(no notifications)\n", session.run("notifications"))
      // Selecting 13.4 still succeeds, but it is marked UNSUPPORTED and raises one warning
      // notification; there were none before it.
      assertEquals("Xcode: Xcode 13.4 (UNSUPPORTED) selected\n", session.run("runtime Xcode Old.app"))
      assertContains(session.run("notifications"), "1. [warning] Common: Unsupported Xcode version\n   This version of Xcode is not supported.")
      val settings = session.run("settings")
      assertContains(settings, "Xcode › Installation: Xcode 15.2\nXcode › Installation: Xcode 13.4 (UNSUPPORTED) (selected)\nXcode › [Add Xcode Installation…]")
      assertFalse("Bare" in settings)
      session.run("runtime Xcode Xcode.app")
    }
    // A new Session over the same directory brings back the last selection, Xcode.app. It sets
    // DEVELOPER_DIR for a terminal in the workspace but not for one in the parent directory.
    Session().use { session ->
      session.workspace()
      assertContains(session.run("settings"), "Xcode › Installation: Xcode 15.2 (selected)")
      assertEquals("DEVELOPER_DIR=${dir.canonicalPath}/Xcode.app/Contents/Developer\n", session.run("terminal-env"))
      assertEquals("(no change to the environment)\n", session.run("terminal-env ${dir.parent}"))
    }
  }

  @Test
  fun `the backend's confirmations and messages are asked, and the answers go back`() = Session().use { session ->
    session.workspace()
    val asked = session.run("backend confirm Update Project|Update the settings?|Update")
    assertEquals("dialog \"Update Project\": Update the settings?\n  [Cancel] [Update]\n", asked)
    assertEquals("the backend got: Update\n", session.run("answer Update"))
    session.run("backend confirm Update Project|Update the settings?|Update")
    assertEquals("the backend got: Cancel\n", session.run("answer Cancel"))
    assertEquals("dialog \"Done\": Archived.\n  [OK]\n", session.run("backend message Done|Archived.|OK"))
    // An answer that names no button is refused and the dialog stays open, so the later OK still
    // reaches the backend as closed.
    assertContains(session.run("answer Close"), "the dialog has no button 'Close'")
    assertEquals("the backend got: closed\n", session.run("answer OK"))
  }

  @Test
  fun `incompatible simulator runtimes are deleted when the user confirms`() = Session().use { session ->
    session.workspace("simctl.json" to """{"runtimes": [{"name": "iOS 17.2", "isAvailable": true}, {"name": "iOS 15.0", "isAvailable": false}]}""")
    // Only the unavailable runtime, iOS 15.0, is offered for deletion. After Cancel it is kept and
    // the question can be asked again; after Delete, the check finds nothing incompatible.
    assertContains(session.run("backend incompatible-runtimes"), "\"Incompatible Simulator Runtimes\": The selected Xcode cannot run iOS 15.0. Delete them?\n  [Cancel] [Delete]")
    assertEquals("kept the simulator runtimes iOS 15.0\n", session.run("answer Cancel"))
    session.run("backend incompatible-runtimes")
    assertEquals("deleted the simulator runtimes iOS 15.0\n", session.run("answer Delete"))
    assertEquals("the simulator runtimes are compatible\n", session.run("backend incompatible-runtimes"))
  }

  @Test
  fun `closing or quitting during a simulator download asks, and stops the download when confirmed`() = Session().use { session ->
    session.workspace()
    // With no download running, closing goes through at once; the workspace is then reopened for
    // the download case.
    assertEquals("closed the workspace\n", session.run("close"))
    session.workspace()
    assertEquals("DownloadStarted\n", session.run("backend download iOS"))
    assertContains(session.run("close"), "\"Stop Apple Simulator Download\": Do you want to stop the download and close workspace?\n  [Cancel] [Stop and Close Workspace]")
    assertEquals("the close was cancelled\n", session.run("answer Cancel"))
    // Cancelling the close leaves the download running, so a second request reports
    // DownloadAlreadyStarted.
    assertEquals("DownloadAlreadyStarted\n", session.run("backend download iOS"))
    assertContains(session.run("close fleet"), "Do you want to stop the download and quit Fleet?\n  [Cancel] [Stop and Quit Fleet]")
    // Confirming the quit stops the download, so the close after it no longer asks.
    assertEquals("quit Fleet\nstopped the download of the iOS simulator runtime\n", session.run("answer Stop and Quit Fleet"))
    assertEquals("closed the workspace\n", session.run("close"))
  }

  @Test
  fun `a new Swift file goes to the first target that the backend suggests`() = Session().use { session ->
    session.workspace("iosApp/New.swift" to "", "shared/Main.kt" to "")
    assertEquals("added ${dir.canonicalPath}/iosApp/New.swift to the target iosApp of iosApp\n", session.run("backend new-file iosApp/New.swift"))
    // A Kotlin file gets no target suggestion and prints nothing.
    assertEquals("", session.run("backend new-file shared/Main.kt"))
  }

  @Test
  fun `a Swift document is saved when its editor loses the focus, other documents are not`() = Session().use { session ->
    session.workspace("A.swift" to "struct A {}", "B.swift" to "", "K.kt" to "")
    session.run("open A.swift", "type // a")
    // Moving focus away from the edited Swift editor saves it. The typed text went in at the start
    // of the file, before struct.
    assertEquals("focused B.swift\nsaved A.swift\n", session.run("focus B.swift"))
    assertEquals("// astruct A {}", File(dir, "A.swift").readText())
    session.run("focus K.kt", "type // k")
    // Leaving the edited Kotlin editor saves nothing, so K.kt stays empty on disk.
    assertEquals("focused A.swift\n", session.run("focus A.swift"))
    assertEquals("", File(dir, "K.kt").readText())
  }
}
