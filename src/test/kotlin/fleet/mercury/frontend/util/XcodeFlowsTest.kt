/*
 * Covers the Xcode flows of the frontend: linking a Kotlin module into an Xcode target, loading or
 * unlinking an Xcode project through a panel or the files tree's menu, and fixing signing errors
 * through links in the run output. Every test starts from the same workspace helper and then sends
 * panel commands (query, pick, cancel), clicks on links and tree actions, checking panel text,
 * notifications and the file tree. The signing tests chain their steps: the team has to be fixed
 * before a run reaches the bundle identifier error.
 */
package fleet.mercury.frontend.util

import fleet.host.Session
import org.junit.jupiter.api.io.TempDir
import java.io.File
import kotlin.test.Test
import kotlin.test.assertContains
import kotlin.test.assertEquals
import kotlin.test.assertFalse

class XcodeFlowsTest {
  @TempDir
  lateinit var dir: File

  /** A workspace with an Xcode project and workspace, a model file whose app target has a team of no account and an
   *  unavailable bundle identifier, and an Xcode run configuration. */
  private fun Session.workspace(): String {
    // Only folders are created. project.xcworkspace inside iosApp.xcodeproj appears in the tree
    // but is not offered as a workspace of its own.
    listOf("iosApp/iosApp.xcodeproj/project.xcworkspace", "App.xcworkspace", "composeApp/src").forEach { File(dir, it).mkdirs() }
    File(dir, "composeApp/src/Main.kt").writeText("fun main() {}")
    // Team OLD is missing from the teams list, and bundleId com.example.app is in
    // unavailableBundleIds; these two cause the run errors that the signing tests click.
    File(dir, "mercury-model.json").writeText("""{
      "xcode": {"iosApp": {"iosApp": {"kind": "app", "team": "OLD", "bundleId": "com.example.app"}, "iosAppTests": {"kind": "test"}}},
      "mercury": {"composeApp": {"kind": "app"}, "shared": {"kind": "app"}}, "simulators": ["iPhone 15"],
      "teams": [{"id": "ABCDE12345", "name": "Example Inc."}, {"id": "FGHIJ67890", "name": "Jane Appleseed"}],
      "unavailableBundleIds": ["com.example.app"]}""")
    File(dir, ".fleet").mkdirs()
    File(dir, ".fleet/run.json").writeText("""{"configurations": [{"type": "xcode-app", "name": "App", "buildTarget": {"project": "iosApp", "target": "iosApp"}}]}""")
    // Opening Main.kt gives the actions a focused file.
    return run("workspace $dir", "open composeApp/src/Main.kt")
  }

  @Test
  fun `Link Kotlin to Xcode lists app targets with Kotlin modules and adds the build step of the chosen module`() = Session().use { session ->
    session.workspace()
    val panel = session.run("action link-kotlin-module-to-xcode")
    // Each Xcode app target is paired with each mercury app module, giving iosApp ← :composeApp
    // and iosApp ← :shared.
    assertContains(panel, "panel \"Link Kotlin to Xcode project\": Select targets to link\n  {} Search\n  1. iosApp ← :composeApp\n  2. iosApp ← :shared\n")
    assertContains(session.run("query shared"), "  {shared}\n  1. iosApp ← :shared\n")
    assertContains(session.run("query nothing"), "(nothing found)")
    // The query narrows the list, and pick 1 then picks the first item left.
    session.run("query compose")
    assertContains(session.run("pick 1"), "added the Kotlin build step of :composeApp to the Xcode target iosApp")
    // After linking, running App shows the build script that runs
    // embedAndSignAppleFrameworkForXcode for the chosen module.
    assertContains(session.run("run App"), "Run script 'Compile Kotlin Framework': cd $dir && ./gradlew :composeApp:embedAndSignAppleFrameworkForXcode")
  }

  @Test
  fun `Load Xcode Project lists the projects and workspaces with the loaded one marked, and loads or unlinks`() = Session().use { session ->
    session.workspace()
    // The workspace is listed before the project, then a separator and the unlink entry.
    val items = "  1. Workspace `App`  at $dir\n  2. Project `iosApp`  at $dir/iosApp\n  ---\n  3. [remove] Unlink Xcode project\n"
    assertContains(session.run("action select-xcode-project"), items)
    assertContains(session.run("query ios"), "  1. Project `iosApp`  at $dir/iosApp\n  ---\n  2. [remove] Unlink Xcode project\n")
    // An empty query clears the filter before pick 2 loads the project, which is then marked
    // moduleActive.
    session.run("query", "pick 2")
    assertContains(session.run("action select-xcode-project"), "  2. [moduleActive] Project `iosApp`  at $dir/iosApp\n")
    // Picking the unlink entry clears the mark, so the list shows the original items again.
    session.run("pick 3")
    assertContains(session.run("action select-xcode-project"), items)
    assertContains(session.run("cancel"), "closed the panel")
    // After cancel no panel is open, so goto reports an error.
    assertContains(session.run("goto"), "error: no panel is open")
  }

  @Test
  fun `the files tree's menu loads, switches or unloads an Xcode project, and the tree marks the loaded one Active`() = Session().use { session ->
    session.workspace()
    // A Kotlin file's tree menu offers no Xcode action.
    assertEquals("", session.run("tree-action composeApp/src/Main.kt").lines().filter { "xcode" in it }.joinToString())
    assertContains(session.run("tree-action iosApp/iosApp.xcodeproj"), "switch-xcode-project: Load Xcode Project")
    session.run("tree-action iosApp/iosApp.xcodeproj switch-xcode-project")
    assertContains(session.run("tree"), "App.xcworkspace/\ncomposeApp/\n  src/\n    Main.kt\niosApp/\n  iosApp.xcodeproj/  Active\n    project.xcworkspace/\n")
    // The same action on another project switches the loaded one; run again on the loaded one, it
    // unloads it.
    assertContains(session.run("tree-action App.xcworkspace switch-xcode-project"), "ran 'Switch Xcode Project'")
    assertContains(session.run("tree"), "App.xcworkspace/  Active\n")
    assertContains(session.run("tree-action App.xcworkspace switch-xcode-project"), "ran 'Unload Xcode Project'")
    assertFalse("Active" in session.run("tree"))
  }

  @Test
  fun `the link of a team of no account asks for a team, cancelling fails, a choice succeeds and the build signs`() = Session().use { session ->
    session.workspace()
    // The team error is printed as link 1, and clicking it opens the team panel.
    assertContains(session.run("run App"), "link 1: \"error: No Account for Team \"OLD\".")
    val panel = session.run("click 1")
    assertContains(panel, "panel \"Select Development Team\": Select the team that signs the app\n  {} Search\n  1. Example Inc.  ABCDE12345\n  2. Jane Appleseed  FGHIJ67890\n")
    session.run("cancel")
    assertContains(session.run("notifications"), "1. [error] Mercury: Failed changing Xcode Development Team\n")
    // The query "jane" leaves Jane Appleseed as item 1. A successful choice adds a second
    // notification, and the next run has no team error.
    session.run("run App", "click 1", "query jane", "pick 1")
    assertContains(session.run("notifications"), "2. [info] Mercury: Successfully changed Xcode Development Team\n   Rebuild your project with the updated configuration.")
    assertFalse("No Account" in session.run("run App"))
  }

  @Test
  fun `the link of an unavailable bundle identifier takes a new one, refusing other characters and unavailable ones`() = Session().use { session ->
    session.workspace()
    // Fixes the team first so that the next run reaches the bundle identifier error.
    session.run("run App", "click 1", "pick 1")
    val runs = session.run("run App")
    assertContains(runs, "link 1: \"error: Failed Registering Bundle Identifier: The app identifier \"com.example.app\"")
    assertContains(session.run("click 1"), "panel \"Set Bundle Identifier\"\n  {} Enter your bundle identifier\n  A bundle ID uniquely identifies a single app throughout the system\n")
    // An empty pick is refused with the rule on allowed characters.
    assertContains(session.run("pick"), "  error: Bundle ID must contain only")
    // The underscore is refused, and the panel keeps the typed text beneath the error.
    assertContains(session.run("query com.example_app", "pick"), "  {com.example_app}\n  A bundle ID uniquely identifies a single app throughout the system\n" +
      "  error: Bundle ID must contain only alphanumeric characters (A–Z, a–z, and 0–9), hyphens (-), and periods (.)\n")
    // An identifier listed as unavailable fails with an error notification rather than a panel
    // error.
    session.run("query com.example.app", "pick")
    assertContains(session.run("notifications"), "[error] Mercury: Failed changing Bundle Identifier\n")
    session.run("run App", "click 1", "query com.example.ios", "pick")
    assertContains(session.run("notifications"), "[info] Mercury: Successfully changed Bundle Identifier\n   Rebuild your project with the updated configuration.")
    // The flow leaves no short-message notification entity behind.
    assertEquals("(no MercuryShortMessageNotificationEntity)\n", session.run("entities MercuryShortMessageNotificationEntity"))
    assertContains(session.run("run App"), "Running 'App' on iPhone 15")
  }
}
