package fleet.mercury.frontend.schema

import fleet.host.Session
import org.junit.jupiter.api.io.TempDir
import java.io.File
import kotlin.test.Test
import kotlin.test.assertEquals

class RunConfigurationsTest {
  @TempDir
  lateinit var dir: File

  /**
   * Lists build configurations and tests for the Xcode targets, plus Android and mercury modules
   * with their test classes and methods, as the source for completions and name checks.
   */
  private val model = """{
    "xcode": {"iosApp": {
      "iosApp": {"kind": "app", "configurations": ["Debug", "Release"]},
      "iosAppTests": {"kind": "test", "configurations": ["Debug"], "tests": {"LoginTests": ["testLogin", "testLogout"]}}}},
    "android": {"androidApp": {"kind": "app"}, "shared": {"kind": "instrumented-test", "tests": {"com.ex.GreetingTest": ["testHello"]}}},
    "mercury": {"composeApp": {"kind": "app"}, "shared": {"kind": "test", "tests": {"com.ex.SharedTest": ["testOne", "testTwo"]}}}
  }"""

  /** Opens [entries] as the configurations of a run.json (in [folder], with the project model unless [withModel]
   *  is false); each `|` in them is a caret position, and [steps] are run at each caret in turn. */
  private fun session(vararg entries: String, folder: String = ".fleet", withModel: Boolean = true, steps: List<String> = listOf("complete")): List<String> {
    var text = "{\"configurations\": [\n" + entries.joinToString(",\n") + "\n]}"
    val carets = mutableListOf<String>()
    while ('|' in text) {
      val before = text.substringBefore('|')
      carets += "caret ${before.count { it == '\n' } + 1}:${before.length - before.lastIndexOf('\n')}"
      // Each marker is removed after its position is taken, so later positions are measured
      // without the earlier markers.
      text = text.replaceFirst("|", "")
    }
    if (withModel) File(dir, "mercury-model.json").writeText(model)
    File(dir, folder).apply { mkdirs() }.resolve("run.json").writeText(text)
    return Session().use { session ->
      session.run("workspace $dir", "open $folder/run.json")
      // With carets, every caret command is followed by all the steps, and their joined output
      // forms one list element.
      if (carets.isEmpty()) listOf(session.run("problems")) else carets.map { session.run(it, *steps.toTypedArray()) }
    }
  }

  @Test
  fun `the six run types are recognised with their fields and a new entry gets a default name`() {
    val entries = arrayOf(
      """{"type": "xcode-app", "name": "App", "buildTarget": {"project": "iosApp", "target": "iosApp"}, "buildConfiguration": "Debug"}""",
      """{"type": "xcode-test", "name": "Tests", "buildTarget": {"project": "iosApp", "target": "iosAppTests"}, "testSuite": "LoginTests"}""",
      """{"type": "android-app", "name": "Droid", "module": "androidApp"}""",
      """{"type": "android-instrumented-test", "name": "Greeting", "module": "shared", "testClass": "com.ex.GreetingTest"}""",
      """{"type": "mercury-app", "name": "Desktop", "module": "composeApp"}""",
      """{"type": "mercury-test", "name": "Shared", "module": "shared", "testPattern": "*"}""",
    )
    // All six types with their own fields give no problems.
    assertEquals(listOf("no problems\n"), session(*entries))
    // xcode-app rejects the key testSuite, and an xcode-test without buildTarget is reported at
    // the start of its entry, 3:1.
    assertEquals(listOf("2:96 Unknown property 'testSuite'\n3:1 Missing property 'buildTarget'\n"), session(
      """{"type": "xcode-app", "name": "App", "buildTarget": {"project": "iosApp", "target": "iosApp"}, "testSuite": "LoginTests"}""",
      """{"type": "xcode-test", "name": "Tests"}"""))
    // The three carets complete, in turn, the six type names, the default name "mercury-test" for
    // an empty name, and the four test keys that begin with "test" for android-instrumented-test.
    assertEquals(listOf("xcode-app\nxcode-test\nandroid-app\nandroid-instrumented-test\nmercury-app\nmercury-test\n", "mercury-test\n",
      "testClass\ntestMethod\ntestPackage\ntestRegex\n"), session(
      """{"type": "|", "name": "N"}""", """{"type": "mercury-test", "name": "|", "module": "shared"}""",
      """{"type": "android-instrumented-test", "name": "I", "module": "shared", "test|": ""}"""))
  }

  @Test
  fun `names in run json complete from the project model`() {
    // There are nine carets in text order, and each expected string is that caret's completion
    // list.
    assertEquals(listOf("iosApp\n", "iosApp\n", "iosAppTests\n", "Debug\n", "LoginTests\n", "testLogout\n", "com.ex.GreetingTest\n", "testHello\n", "testOne\ntestTwo\n"), session(
      """{"type": "xcode-app", "name": "A", "buildTarget": {"project": "iosApp", "target": "|"}}""",
      """{"type": "xcode-test", "name": "T", "buildTarget": {"project": "ios|App", "target": "|iosAppTests"}, "buildConfiguration": "|",
         "testSuite": "|LoginTests", "testMethod": "testLogo|"}""",
      """{"type": "android-instrumented-test", "name": "I", "module": "shared", "testClass": "com.ex.GreetingTest|", "testMethod": "|"}""",
      """{"type": "mercury-test", "name": "M", "module": "shared", "testSuite": "com.ex.SharedTest", "testMethod": "|"}"""))
  }

  @Test
  fun `unknown names in run json are reported with the project's messages`() {
    // The | in these expected strings is the trimMargin marker. The entries have no caret, so the
    // result is the single problems list. Xcode tests report "… name" messages, while Android and
    // mercury tests report "Invalid test suite" and "Invalid test method".
    assertEquals(listOf("""
      |2:63 Invalid project name
      |2:81 Invalid target name
      |3:83 Invalid target name
      |4:85 Invalid test suite
      |5:48 Invalid module name
      |6:72 Invalid test suite
      |6:101 Invalid test method
      |7:122 Invalid build configuration name
      |7:143 Invalid test suite name
      |7:165 Invalid test method name
      |""".trimMargin()), session(
      """{"type": "xcode-app", "name": "A", "buildTarget": {"project": "nope", "target": "iosApp"}}""",
      """{"type": "xcode-app", "name": "A", "buildTarget": {"project": "iosApp", "target": "iosAppTests"}}""",
      """{"type": "android-instrumented-test", "name": "I", "module": "shared", "testClass": "com.ex.Nope"}""",
      """{"type": "mercury-app", "name": "M", "module": ""}""",
      """{"type": "mercury-test", "name": "M", "module": "shared", "testSuite": "com.ex.Nope", "testMethod": "testOne"}""",
      """{"type": "xcode-test", "name": "T", "buildTarget": {"project": "iosApp", "target": "iosAppTests"}, "buildConfiguration": "Prod", "testSuite": "Nope", "testMethod": "testLogin"}"""))
  }

  @Test
  fun `a test suite excludes a test pattern and a test method needs a test suite`() {
    // Each of the two exclusive keys gets its own problem, pointing at that key.
    assertEquals(listOf("""
      |2:72 'testSuite' cannot be declared simultaneously with a 'testPattern'
      |2:108 'testPattern' cannot be declared simultaneously with a 'testSuite'
      |3:114 'testMethod' requires a 'testSuite' to be present
      |""".trimMargin()), session(
      """{"type": "mercury-test", "name": "M", "module": "shared", "testSuite": "com.ex.SharedTest", "testPattern": "*"}""",
      """{"type": "xcode-test", "name": "T", "buildTarget": {"project": "iosApp", "target": "iosAppTests"}, "testMethod": "testLogin"}"""))
  }

  @Test
  fun `android test class, package and regex exclude each other and a test method needs a test class`() {
    assertEquals(listOf("""
      |2:85 'testClass' cannot be declared simultaneously with a 'testRegex'
      |2:121 'testRegex' cannot be declared simultaneously with a 'testClass'
      |3:85 'testClass' cannot be declared simultaneously with a 'testPackage'
      |3:123 'testPackage' cannot be declared simultaneously with a 'testClass'
      |4:86 'testMethod' requires a 'testClass' to be present
      |""".trimMargin()), session(
      """{"type": "android-instrumented-test", "name": "I", "module": "shared", "testClass": "com.ex.GreetingTest", "testRegex": ".*"}""",
      """{"type": "android-instrumented-test", "name": "I", "module": "shared", "testClass": "com.ex.GreetingTest", "testPackage": "com.ex"}""",
      """{"type": "android-instrumented-test", "name": "I", "module": "shared", "testMethod": "testHello"}"""))
  }

  @Test
  fun `without a project model or outside a project's fleet folder names are neither completed nor checked`() {
    // The | before "nope" is a caret, so completion and then the problems list are run there.
    val entry = """{"type": "mercury-test", "name": "M", "module": "|nope", "testMethod": "x"}"""
    val expected = listOf("(no completions)\n2:71 'testMethod' requires a 'testSuite' to be present\n")
    assertEquals(expected, session(entry, withModel = false, steps = listOf("complete", "problems")))
    // With folder "." the run.json sits at the project root instead of in .fleet, and the expected
    // result matches the run without a model: no completions, while the testMethod rule is still
    // reported.
    assertEquals(expected, session(entry, folder = ".", steps = listOf("complete", "problems")))
  }
}
