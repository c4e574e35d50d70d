/*
 * Checks Swift reformatting in a host Session over one temporary workspace. With the
 * swiftUseSwiftFormat flag off, the host's formatter runs; with it on, swift-format runs, on whole
 * files or on selected lines. It also covers the action that writes a .swift-format file beside a
 * source file, and the Swift IDE report action. Each test drives the session with text commands
 * and compares the text of show, with its caret marker removed, against literal expected
 * documents.
 */
package fleet.mercury.frontend

import fleet.host.Session
import java.io.File
import kotlin.io.path.createTempDirectory
import kotlin.test.AfterTest
import kotlin.test.Test
import kotlin.test.assertContains
import kotlin.test.assertEquals
import kotlin.test.assertFalse

class SwiftFormatTest {
  private val workspace = createTempDirectory("swift-format").toFile()
  private val session = Session().also { it.run("workspace $workspace") }
  /**
   * Badly indented on purpose, with three trailing spaces after var a = 1 and an empty line before
   * the last brace, so the two formatters' results differ in indent width and whitespace.
   */
  private val source = "struct S {\n      var a = 1   \nfunc f() {\n g()\n}\n\n}\n"

  @AfterTest
  fun close() {
    session.run("flag swiftUseSwiftFormat off")
    session.close()
  }

  /** Writes [text] to `app/NAME`, opens it, runs the commands and returns the document. */
  private fun reformat(text: String, vararg commands: String, name: String = "S.swift"): String {
    File(workspace, "app").mkdirs()
    File(workspace, "app/$name").writeText(text)
    session.run("open app/$name", *commands, "reformat")
    // show marks the caret with |, which is removed here together with one final newline; a | in
    // the source text itself would be dropped too.
    return session.run("show").replace("|", "").removeSuffix("\n")
  }

  @Test
  fun `reformat uses swift-format when the flag is on, else the host's formatter`() {
    // The host formatter indents by four, keeps the trailing spaces and gives the empty line four
    // spaces, while swift-format below indents by two and strips both; a brace on its own line
    // stays there.
    assertEquals("struct S {\n    var a = 1   \n    func f() {\n        g()\n    }\n    \n}\n", reformat(source))
    assertEquals("struct T\n{\n    let x = 1\n}\n", reformat("struct T\n{\nlet x = 1\n}\n", name = "T.swift"))
    session.run("flag swiftUseSwiftFormat on")
    assertEquals("struct S {\n  var a = 1\n  func f() {\n    g()\n  }\n\n}\n", reformat(source))
  }

  @Test
  fun `swift-format reformats only the selected lines, and gives nothing back for unmatched braces`() {
    session.run("flag swiftUseSwiftFormat on")
    assertEquals("struct S {\n      var a = 1   \n  func f() {\n    g()\n}\n\n}\n", reformat(source, "select 3:1 4:3"))
    assertContains(session.run("select 6:1 7:1", "reformat"), "nothing to reformat")
    // The unclosed braces still come out indented by four, the host formatter's width from the
    // first test, not swift-format's two.
    assertEquals("struct S {\n    func f() {\n        g()", reformat("struct S {\nfunc f() {\n  g()", name = "Broken.swift"))
  }

  @Test
  fun `Create Swift-Format Configuration File writes the file's configuration beside it, which swift-format then follows`() {
    // Before the flag is on, the action is listed as hidden.
    assertContains(session.run("open app/S.swift", "actions"), "Create Swift-Format Configuration File (hidden)")
    session.run("flag swiftUseSwiftFormat on")
    File(workspace, "app").mkdirs()
    File(workspace, "app/S.swift").writeText("struct S {\n    let a = 1 // the longest line\n}\n")
    assertContains(session.run("open app/S.swift", "action swift/format/create-config"), "opened .swift-format (editor)")
    // lineLength 33 is the length of the file's longest line (four spaces plus the declaration and
    // its comment), and indentation 4 is that line's indent.
    assertEquals("{\n  \"version\" : 1,\n  \"indentation\" : { \"spaces\" : 4 },\n  \"lineLength\" : 33\n}\n", File(workspace, "app/.swift-format").readText())
    // swift-format now follows the written four-space indent instead of the two spaces it used in
    // the first test.
    assertEquals("struct S {\n    var a = 1\n}", reformat("struct S {\nvar a = 1\n}"))

    File(workspace, "app/.swift-format").delete()
    // A directory in place of the file makes the next write fail, and the failure must reach the
    // notifications.
    File(workspace, "app/.swift-format").mkdir()
    session.run("action swift/format/create-config")
    assertContains(session.run("notifications"), "Failed to create '.swift-format'")
  }

  @Test
  fun `Run Swift IDE Report opens the report on the focused Swift file in a scratch editor`() {
    File(workspace, "Main.swift").writeText("struct A {\n  class func make() {}\n  init() {}\n  let s = \"var x\" // func g\n}\nenum E {}\n")
    File(workspace, "notes.txt").writeText("func f() {}")
    // With no file focused the action is refused; on a text file it opens nothing.
    assertContains(session.run("action swift/run-ide-report"), "'Run Swift IDE Report' is not available here")
    session.run("open notes.txt")
    assertFalse("opened" in session.run("action swift/run-ide-report"))
    assertContains(session.run("open Main.swift", "action swift/run-ide-report"), "opened Scratch (editor)")
    val report = session.run("view editor ${File(workspace, "report.png")}")
    // Five declarations are counted: class func counts as func, while the var inside the string
    // literal and the func inside the comment are not counted.
    assertContains(report, "Swift IDE report on Main.swift: 5 declarations\nstruct: 1 (A)\nfunc: 1 (make)\ninit: 1 ()\nlet: 1 (s)\nenum: 1 (E)\n")
  }
}
