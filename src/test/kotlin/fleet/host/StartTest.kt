package fleet.host

import com.jetbrains.rhizomedb.new
import fleet.kernel.changeNow
import fleet.mercury.frontend.execution.EnabledMercuryTaskEntity
import kotlin.test.Test
import kotlin.test.assertContains

class StartTest {
  @Test
  fun `the command line answers and shows entities made through their generated schema`() = Session().use { session ->
    assertContains(session.run("help"), "contributions: what the plug-in registered, in order")
    changeNow { new(EnabledMercuryTaskEntity::class) { taskName = "iosApp"; enabled = true } }
    assertContains(session.run("entities EnabledMercuryTaskEntity"), "taskName=iosApp")
  }
}
