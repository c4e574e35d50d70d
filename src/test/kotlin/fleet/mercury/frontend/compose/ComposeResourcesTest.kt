/*
 * Drives a host Session against a temporary folder shaped as a Compose resources project and
 * checks the text of the notifications it reports. Each test writes files under
 * composeApp/src/<sourceSet>/composeResources and a generateComposeResClass.log, opens the folder
 * with the "workspace" command, and only then reads "notifications" or "events", so every file has
 * to exist before that command runs. The first test also fires the "Move Files" action of a
 * notification and checks on disk where the files ended up.
 */
package fleet.mercury.frontend.compose

import fleet.host.Session
import org.junit.jupiter.api.io.TempDir
import java.io.File
import kotlin.test.Test
import kotlin.test.assertContains
import kotlin.test.assertEquals
import kotlin.test.assertFalse
import kotlin.test.assertTrue

class ComposeResourcesTest {
  @TempDir
  lateinit var dir: File

  /**
   * Creates any missing parent folders first, so a nested resource path can be written in one
   * call. Returns the File so a caller can chain calls such as setLastModified.
   */
  private fun write(path: String, text: String = "x") = File(dir, path).apply { parentFile.mkdirs(); writeText(text) }

  private fun resources(sourceSet: String) = "composeApp/src/$sourceSet/composeResources"

  @Test
  fun `misplaced, duplicated resources and a failed generation are shown, and Move Files moves them`() = Session().use { session ->
    write("${resources("commonMain")}/values/logo.png")
    write("${resources("commonMain")}/drawable/Inter.ttf")
    // The same name icon.png in commonMain and desktopMain, with timestamps 1 000 and 2 000 ms,
    // causes the duplicate warning. The expected text names the commonMain copy as the place where
    // the name is already present.
    write("${resources("commonMain")}/drawable/icon.png").setLastModified(1_000)
    write("${resources("desktopMain")}/drawable/icon.png").setLastModified(2_000)
    // An empty androidMain resources folder, which must not add a notification of its own.
    File(dir, resources("androidMain")).mkdirs()
    write("generateComposeResClass.log", "* What went wrong:\nExecution failed for task ':composeApp:generateComposeResClass'.\n\nBUILD FAILED in 2s\n")
    val shown = session.run("workspace $dir", "notifications")
    assertContains(shown, """
      1. [warning] Mercury: Incompatible file formats of Compose resources [Move Files]
         Some files are misplaced within the `composeResources` directory based on their extensions.
         The following files should be in the `font` directory:
         drawable/Inter.ttf
         
         The following files should be in the `drawable` directory:
         values/logo.png
      2. [warning] Mercury: Duplicated Compose resources
    """.trimIndent())
    assertContains(shown, "'icon.png' is already present in:\n   commonMain/composeResources/drawable/icon.png\n" +
      "3. [error] Mercury: Compose resources generation has failed\n   Execution failed for task ':composeApp:generateComposeResClass'.\n")
    // Ensures that exactly three notifications are shown.
    assertFalse("4." in shown)
    // Runs the action by notification number and button label. Files must be moved, not copied, as
    // the check that values/logo.png is gone confirms.
    session.run("notification-action 1 Move Files")
    assertTrue(File(dir, "${resources("commonMain")}/font/Inter.ttf").isFile)
    assertTrue(File(dir, "${resources("commonMain")}/drawable/logo.png").isFile)
    assertFalse(File(dir, "${resources("commonMain")}/values/logo.png").exists())
  }

  @Test
  fun `the failure reason comes from the task's exception, and a successful generation shows nothing`() = Session().use { session ->
    write("generateComposeResClass.log", "e: Task generateComposeResClass was failed:\njava.lang.IllegalStateException: Unknown resource type 'raw'!\nBUILD FAILED\n")
    assertContains(session.run("workspace $dir", "notifications"), "has failed\n   Unknown resource type 'raw'.\n")
    write("generateComposeResClass.log", "BUILD SUCCESSFUL in 1s\n")
    // A fresh Session reopens the workspace after the log has been rewritten to a successful
    // build. A success shows no notification but is still recorded as an event.
    Session().use { succeeded ->
      succeeded.run("workspace $dir")
      assertEquals("(no notifications)\n", succeeded.run("notifications"))
      assertContains(succeeded.run("events"), "{status=GENERATION_TRIGGERED, task_result=SUCCESS}")
    }
  }
}
