/*
 * Checks what Enter, typed text and Backspace do in Swift files at a given caret. Each case writes
 * the text to T.swift with its | removed and opens it with the caret where the | stood. It then
 * runs the commands and compares the shown document against the expected text; show marks the
 * caret with |. The indentation test changes editorconfig switches partway through, so its later
 * assertions run under the changed settings.
 */
package fleet.mercury.frontend

import fleet.host.Session
import java.io.File
import kotlin.io.path.createTempDirectory
import kotlin.test.AfterTest
import kotlin.test.Test
import kotlin.test.assertEquals

class SwiftTypingTest {
  private val workspace = createTempDirectory("swift-typing").toFile()
  private val session = Session().also { it.run("workspace $workspace") }

  @AfterTest
  fun close() = session.close()

  /** Opens [text] as a Swift file with the caret at `|`, runs the commands, and returns the document with `|` at the caret. */
  private fun edit(text: String, vararg commands: String): String {
    // Only the first | marks the caret, and the text must hold one: a missing one gives -1, and
    // removeRange(-1, 0) throws.
    val caret = text.indexOf('|')
    File(workspace, "T.swift").writeText(text.removeRange(caret, caret + 1))
    val before = text.substring(0, caret)
    // The caret is given as line:column, both counted from 1. The line is one more than the number
    // of newlines before the marker, and the column is the marker's distance from the last of
    // them. For foo(|) the marker at 4 with no newline gives 1:5; in the nested func case of the
    // first test, the marker at 25 follows a newline at 10, giving 2:15.
    session.run("open T.swift", "caret ${before.count { it == '\n' } + 1}:${caret - before.lastIndexOf('\n')}")
    session.run(*commands)
    return session.run("show").removeSuffix("\n")
  }

  /**
   * Enter between a pair splits it and indents the new line: four spaces after a brace, eight
   * inside parentheses and brackets, none inside angle brackets. An empty document just gets a
   * newline.
   */
  @Test
  fun `Enter between a pair puts the closing one on its own line, after an unclosed brace adds it`() {
    assertEquals("func f() {\n    |\n}", edit("func f() {|}", "enter"))
    assertEquals("foo(\n        |\n)", edit("foo(|)", "enter"))
    assertEquals("let a = [\n        |\n]", edit("let a = [|]", "enter"))
    assertEquals("struct G<\n|\n>", edit("struct G<|>", "enter"))
    // The inner brace is unclosed, so a closing brace is added at its four-space indent, while the
    // outer one stays on its line.
    assertEquals("struct S {\n    func f() {\n        |\n    }\n}", edit("struct S {\n    func f() {|\n}", "enter"))
    // Here the brace is already closed on the next line, so no brace is added.
    assertEquals("if a {\n    |\n}", edit("if a {|\n}", "enter"))
    assertEquals("\n|", edit("|", "enter"))
  }

  @Test
  fun `Enter in a closure puts its closing brace on a line of its own`() {
    assertEquals("list.map { x in\n    |\n}", edit("list.map { x in|}", "enter"))
    // The space before $0 is dropped, and the closing brace moves to a line of its own.
    assertEquals("list.map {\n    |$0 + 1\n}", edit("list.map {| $0 + 1 }", "enter"))
  }

  /**
   * An unclosed string, raw string or regex becomes a multi-line literal, with its closing
   * delimiter added on its own line at the text's indent; the # stays on both ends.
   */
  @Test
  fun `Enter in an unclosed literal closes it, then as in a closed one`() {
    assertEquals("let s = \"\"\"\n    abc\n    |\n    \"\"\"", edit("let s = \"abc|", "enter"))
    assertEquals("let r = #\"\"\"\n    a\n    |\n    \"\"\"#", edit("let r = #\"a|", "enter"))
    assertEquals("let e = #/\n    ab\n    |\n    /#", edit("let e = #/ab|", "enter"))
  }

  @Test
  fun `Enter in a one-line string or regex makes it multi-line`() {
    assertEquals("let s = \"\"\"\n    ab\n    |c\n    \"\"\"", edit("let s = \"ab|c\"", "enter"))
    // A bare-slash regex turns into the #/ form.
    assertEquals("let r = #/\n    ab\n    |c\n    /#", edit("let r = /ab|c/", "enter"))
    // With the caret before the opening quote, Enter only breaks the line and leaves the string as
    // it is.
    assertEquals("let s = \n    |\"abc\"", edit("let s = |\"abc\"", "enter"))
  }

  @Test
  fun `Enter in a multi-line string puts its delimiters on lines of their own once`() {
    // The delimiters move to lines of their own; in the next case they already are, so only the
    // text splits.
    assertEquals("f(\"\"\"\n  a\n  |b\n  \"\"\")", edit("f(\"\"\"a|b\"\"\")", "enter"))
    assertEquals("let s = \"\"\"\n    a\n    |b\n    \"\"\"", edit("let s = \"\"\"\n    a|b\n    \"\"\"", "enter"))
  }

  @Test
  fun `Enter continues a doc comment, a line comment in its middle, and a block comment at its column without a star`() {
    assertEquals("/// Doc\n/// |text", edit("/// Doc| text", "enter"))
    assertEquals("  /// Doc\n  /// |", edit("  /// Doc|", "enter"))
    assertEquals("foo() // a\n      // |b", edit("foo() // a| b", "enter"))
    assertEquals("// a\n|", edit("// a|", "enter"))
    assertEquals("foo() /* a\n      |b */", edit("foo() /* a| b */", "enter"))
  }

  @Test
  fun `the new line's indent follows the Swift rules after = and before a dot, a closing parenthesis and a case`() {
    assertEquals("let x =\n    |", edit("let x =|", "enter"))
    assertEquals("let y = items\n    |.map { \$0 }", edit("let y = items|.map { \$0 }", "enter"))
    // After the closing brace of the wrapped .b call, ?.c still gets the four-space continuation
    // indent.
    assertEquals("a\n    .b {\n    }\n    |?.c", edit("a\n    .b {\n    }|?.c", "enter"))
    // The closing parenthesis moves back to column 1, the indent of the line that opened it.
    assertEquals("foo(\n    a\n|)", edit("foo(\n    a|)", "enter"))
    assertEquals("switch x {\n|\n}", edit("switch x {|}", "enter"))
    // The case moves to the switch's column, not the four spaces of the body above.
    assertEquals("switch x {\ncase 1:\n    f()\n|case 2: g()\n}", edit("switch x {\ncase 1:\n    f()|case 2: g()\n}", "enter"))
  }

  @Test
  fun `elsewhere the node aspects indent the new line, as the editorconfig switches say`() {
    // Keeps only the line holding the caret marker; single fails unless exactly one line has it.
    fun newLine(code: String) = edit(code, "enter").lines().single { '|' in it }
    // Seven spaces put b under a, just after func f(.
    assertEquals("       |b: Int) {}", newLine("func f(a: Int, |b: Int) {}"))
    assertEquals("  |b)", newLine("g(a,| b)"))
    // With no argument before the caret, the argument gets eight spaces.
    assertEquals("        |1)", newLine("g(|1)"))
    assertEquals("                |b", newLine("let x = a +| b"))
    assertEquals("    |g()", newLine("switch a {\ncase 1:| g()\n}"))
    // The two-space indent of the #if line is kept.
    assertEquals("  |", newLine("func f() {\n  #if DEBUG|\n  #endif\n}"))
    // These switches hold only for the assertions below, which rerun three of the cases above.
    session.run("editorconfig ij_swift_align_multiline_parameters false", "editorconfig ij_swift_align_multiline_binary_operation false",
                "editorconfig ij_swift_continuation_indent_in_parameter_lists false")
    // Without alignment, the parameter gets a plain four spaces; the argument gets four instead of
    // eight, and the operand gets eight instead of sixteen.
    assertEquals("    |b: Int) {}", newLine("func f(a: Int, |b: Int) {}"))
    assertEquals("    |1)", newLine("g(|1)"))
    assertEquals("        |b", newLine("let x = a +| b"))
  }

  /**
   * ( closes only where nothing follows the caret; < closes after a type name or in a generic
   * declaration, but not in the comparison after if.
   */
  @Test
  fun `typed braces close where Swift allows it, angle brackets only in generic contexts`() {
    assertEquals("foo(|)", edit("foo|", "type ("))
    assertEquals("foo(|x", edit("foo|x", "type ("))
    // The typed > goes over the one already added, so only one closing bracket remains.
    assertEquals("let s: Set<Int>|", edit("let s: Set|", "type <Int>"))
    assertEquals("func f<|>", edit("func f|", "type <"))
    assertEquals("if a <|", edit("if a |", "type <"))
  }

  @Test
  fun `typed quotes close their literal or type over the closing quote`() {
    assertEquals("let s = \"|\"", edit("let s = |", "type \""))
    assertEquals("let s = \"\"\"|\"\"\"", edit("let s = |", "type \"\"\""))
    // Typing the whole literal leaves no extra delimiters, since each closing one typed goes over
    // the one already added.
    assertEquals("let s = #\"a\"#|", edit("let s = |", "type #\"a\"#"))
    assertEquals("let r = #/a/#|", edit("let r = |", "type #/a/#"))
    assertEquals("let r = /a/|", edit("let r = |", "type /a/"))
    // Inside an existing string, the typed quote is inserted as text and is not paired.
    assertEquals("let s = \"a\"|b\"", edit("let s = \"a|b\"", "type \""))
  }

  @Test
  fun `a character typed after a slash closes a bare-slash regex where an expression may start`() {
    assertEquals("let r = /a|/", edit("let r = /|", "type a"))
    assertEquals("f(/x|/)", edit("f(/|)", "type x"))
    // A comment after the slash does not stop the regex from closing.
    assertEquals("let r = /x|/ // note", edit("let r = /| // note", "type x"))
    // After an operand the slash is division, so nothing is closed.
    assertEquals("let n = a /b|", edit("let n = a /|", "type b"))
  }

  @Test
  fun `typing on a placeholder replaces it, Backspace removes it whole`() {
    // Typing with the caret at a placeholder's start replaces the whole <#T##Int#> token and
    // leaves the next placeholder alone.
    assertEquals("foo(42|, <#b#>)", edit("foo(|<#T##Int#>, <#b#>)", "type 42"))
    assertEquals("foo(x|)", edit("foo(<#na|me#>)", "type x"))
    // Backspace just after a placeholder removes all of it, as it does with the caret inside one.
    assertEquals("foo(<#a#>, |)", edit("foo(<#a#>, <#b#>|)", "backspace"))
    assertEquals("foo(|)", edit("foo(<#na|me#>)", "backspace"))
    assertEquals("fo|", edit("foo|", "backspace"))
    // Backspace in an empty document leaves it empty.
    assertEquals("|", edit("|", "backspace"))
  }

  @Test
  fun `a dot typed at the start of a wrapped line indents it, a case typed in a switch moves it to the switch column`() {
    // On a line holding only the caret, .bar is indented four spaces as a continuation of foo; on
    // foo's own line it is not.
    assertEquals("let m = foo\n    .bar|", edit("let m = foo\n|", "type .bar"))
    assertEquals("let m = foo.bar|", edit("let m = foo|", "type .bar"))
    // The typed case moves from the body's six spaces back to the two of the switch; in an enum it
    // stays at four.
    assertEquals("  switch x {\n  case 1:\n      f()\n  case|\n  }", edit("  switch x {\n  case 1:\n      f()\n      |\n  }", "type case"))
    assertEquals("enum E {\n    case|\n}", edit("enum E {\n    |\n}", "type case"))
  }
}
