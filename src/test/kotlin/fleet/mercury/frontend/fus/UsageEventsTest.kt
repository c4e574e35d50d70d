package fleet.mercury.frontend.fus

import fleet.host.Session
import org.junit.jupiter.api.io.TempDir
import java.io.File
import kotlin.test.Test
import kotlin.test.assertEquals

class UsageEventsTest {
  @TempDir
  lateinit var dir: File

  /**
   * Creates the project folder with its .fleet/receipt.json and returns the folder; the name "."
   * puts the receipt in the workspace root itself.
   */
  private fun project(name: String, receipt: String) = File(dir, name).apply { File(this, ".fleet").mkdirs(); File(this, ".fleet/receipt.json").writeText(receipt) }

  @Test
  fun `shown Compose resources notifications and the wizard project's receipt are logged`() = Session().use { session ->
    File(dir, "app/src/commonMain/composeResources/font").mkdirs()
    File(dir, "app/src/commonMain/composeResources/font/logo.svg").writeText("<svg/>")
    // The timestamp 2024-06-01T10:00:00Z is 1717200000 s at midnight plus 36000 s, which is the
    // 1717236000000 ms expected in the report.
    project(".", """{"spec":{"template_id":"kmt","targets":{"android":{},"ios":{"ui":["compose"]},"desktop":{}}},"timestamp":"2024-06-01T10:00:00Z"}""")
    session.run("workspace $dir")
    assertEquals("fleet.compose.resources v1 compose_resources_generation {status=INVALID_LOCATION, task_result=SKIPPED}\n", session.run("events"))
    // A target present in the receipt gives true and an absent one false; "ui": ["compose"] under
    // ios is what sets target_ios_compose.
    assertEquals("fleet.mercury.project v4 project.from.wizard {template=kmt, timestamp=1717236000000, target_android=true, " +
      "target_ios=true, target_ios_compose=true, target_desktop=true, target_browser=false, target_server=false}\n", session.run("report"))
  }

  @Test
  fun `a receipt that can't be read is skipped, and the next project is reported`() = Session().use { session ->
    val missingField = project("a", """{"spec":{"targets":{}},"timestamp":"2024-06-01T10:00:00Z"}""")
    val unreadableTime = project("b", """{"spec":{"template_id":"kmt","targets":{}},"timestamp":"June 1st"}""")
    // One second after the epoch is reported as timestamp=1000 (milliseconds).
    val good = project("c", """{"spec":{"template_id":"kmt","targets":{"browser":{}}},"timestamp":"1970-01-01T00:00:01Z"}""")
    session.run("workspace $missingField", "workspace $unreadableTime", "workspace $good")
    assertEquals("fleet.mercury.project v4 project.from.wizard {template=kmt, timestamp=1000, target_android=false, " +
      "target_ios=false, target_ios_compose=false, target_desktop=false, target_browser=true, target_server=false}\n", session.run("report"))
  }
}
