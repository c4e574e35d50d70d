/*
 * Drives a started host through Session's command lines and checks what it prints: the help text,
 * entities created in a transaction, the order in which the plug-in registers its contributions,
 * and breakpoint toggling in a Swift file but not in a text file. Each test opens its own Session
 * and closes it through use.
 */
package fleet.host

import com.jetbrains.rhizomedb.new
import fleet.kernel.changeNow
import fleet.mercury.frontend.execution.EnabledMercuryTaskEntity
import org.junit.jupiter.api.io.TempDir
import java.io.File
import kotlin.test.Test
import kotlin.test.assertContains
import kotlin.test.assertEquals

class StartTest {
  @TempDir
  lateinit var dir: File

  @Test
  fun `the command line answers and shows entities made through their generated schema`() = Session().use { session ->
    assertContains(session.run("help"), "contributions: what the plug-in registered, in order")
    // The entity is created through changeNow before the entities command runs, so the listing
    // must already show its taskName.
    changeNow { new(EnabledMercuryTaskEntity::class) { taskName = "iosApp"; enabled = true } }
    assertContains(session.run("entities EnabledMercuryTaskEntity"), "taskName=iosApp")
  }

  @Test
  fun `loading the plug-in registers its contributions in the order of MercuryPlugin load`() = Session().use { session ->
    val registered = session.run("contributions").lines()
    val expected = listOf("viewType fleet.mercury.compose.preview", "viewType logcat", "viewType avdmanager", "viewType kdoctor",
      "mediaType Extension(extension=swift)", "indenter swift", "reformattingHandler swift-format-reformat", "parser swift",
      "runTask xcode-app", "runVisibilityModifier xcode-app", "teamCityServiceResolver xcode-test -> MercuryProjectModelService",
      "runDestination android-app", "eventLogGroup fleet.mercury.project", "action swift/format/create-config",
      "reportedActions select-xcode-development-team, set-bundle-identifier", "notificationCategory mercury",
      "gotoProviderFactory set-bundle-identifier", "action switch-xcode-project", "filesTreeMenuExtension 1")
    // Lines outside the expected list are dropped and repeats collapse to their first occurrence,
    // so other contributions may appear anywhere. Only the relative order of the listed ones must
    // match.
    assertEquals(expected, registered.filter { it in expected }.distinct())
  }

  @Test
  fun `a breakpoint can be set in a Swift file, not in a file of another language`() = Session().use { session ->
    File(dir, "Main.swift").writeText("let x = 1\nprint(x)\n")
    File(dir, "notes.txt").writeText("x\n")
    session.run("workspace $dir", "open Main.swift")
    assertEquals("breakpoint at Main.swift:2\nremoved breakpoint at Main.swift:2\n", session.run("breakpoint 2", "breakpoint 2"))
    session.run("open notes.txt")
    assertEquals("no breakpoints in notes.txt files\n", session.run("breakpoint 1"))
  }
}
