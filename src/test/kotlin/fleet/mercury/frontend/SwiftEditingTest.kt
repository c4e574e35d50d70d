/*
 * Checks Swift editing through Session's command lines: file types, syntax and semantic
 * highlighting, placeholder folding, comment toggles, file templates, the structure view and
 * breadcrumbs, caret aspects, and when the completion popup opens. Each test writes its files into
 * the directory created with the test instance, then opens a Session on it through session; the
 * test closes that Session with use.
 */
package fleet.mercury.frontend

import fleet.host.Session
import java.io.File
import kotlin.io.path.createTempDirectory
import kotlin.test.Test
import kotlin.test.assertContains
import kotlin.test.assertEquals
import kotlin.test.assertFalse

class SwiftEditingTest {
  private val workspace = createTempDirectory("swift").toFile()

  private fun session(vararg files: Pair<String, String>): Session {
    // Files are written before the workspace command, so the workspace opens with them already on
    // disk. Parent directories are created for nested names such as
    // Xcode.app/Contents/version.plist.
    files.forEach { (name, text) -> File(workspace, name).apply { parentFile.mkdirs() }.writeText(text) }
    return Session().also { it.run("workspace $workspace") }
  }

  @Test
  fun `a swift file opens as Swift and a swift-format file as JSON`() = session("A.swift" to "", ".swift-format" to "{}").use {
    assertContains(it.run("open A.swift"), "Swift, language swift, media type text/swift, icon fileTypes/swift")
    assertEquals("opened .swift-format\nmedia type text/json\n", it.run("open .swift-format"))
  }

  @Test
  fun `highlighting colours tokens and identifiers by what declares them`() = session("H.swift" to """
    @available(iOS 15, *)
    final class Box<T> {
        func map(with transform: (T) -> Int) -> [Int] { [transform(1)] }
    }
    enum Kind { case small }
    let text = "a\tb \(Kind.small)" + #/x+/#  // note
    #if DEBUG
    #endif
  """.trimIndent()).use {
    val lines = it.run("open H.swift", "highlight").lines()
    assertContains(lines, "1: @available[metadata] ([punctuationOperator] iOS[identifier+link] 15[number] ,[punctuation] *[metadata] )[punctuationOperator]")
    assertContains(lines, "2: final[keyword] class[keyword] Box[class+link] < T[typeParameter+link] > {[punctuationOperator]")
    assertContains(lines, "3: func[keyword] map[functionDeclaration+link] ([punctuationOperator] with[parameter+link] transform[parameter+link] :[punctuation] " +
                          "([punctuationOperator] T[typeName+link] )[punctuationOperator] -> Int[typeName+link] )[punctuationOperator] -> [[punctuationOperator] " +
                          "Int[typeName+link] ][punctuationOperator] {[punctuationOperator] [[punctuationOperator] transform[functionCall+link] ([punctuationOperator] " +
                          "1[number] )[punctuationOperator] ][punctuationOperator] }[punctuationOperator]")
    assertContains(lines, "5: enum[keyword] Kind[enum+link] {[punctuationOperator] case[keyword] small[staticField+link] }[punctuationOperator]")
    assertContains(lines, "6: let[keyword] text[variable+link] = \"[string] a[string] \\t[stringEscape] b [string] \\[stringEscape] ([punctuationOperator] " +
                          "Kind[identifier+link] .[punctuation] small[identifier+link] )[punctuationOperator] \"[string] + #/[regexp] x+[regexp] /#[regexp] // note[comment]")
    assertContains(lines, "7: #if[metadata] DEBUG[metadata]")
  }

  @Test
  fun `backend highlighting keys map to colours and unknown keys to none`() = session("A.swift" to "").use {
    // The open report is cut off after its icon line, leaving only the two semantic results; an
    // unknown backend key prints (no colour).
    assertEquals("field\n(no colour)\n", it.run("open A.swift", "semantic SWIFT_PROPERTY", "semantic SWIFT_UNKNOWN").substringAfter("icon fileTypes/swift\n"))
  }

  @Test
  fun `typed placeholders fold to their label, each on its own`() = session("P.swift" to "f(<#T##a##Int#>, <#b#>)\n").use {
    it.run("open P.swift")
    // Fold ranges are 1-based line:column pairs with an exclusive end. <#T##a##Int#> is 13
    // characters starting at column 3, so it ends at 16 and folds to its label a; <#b#> spans 18
    // to 23 and folds to b.
    assertEquals("1:3-1:16 \"<#T##a##Int#>\" -> \"a\"\n1:18-1:23 \"<#b#>\" -> \"b\"\n", it.run("folds"))
    assertContains(it.run("highlight"), "<#T##[comment] a[identifier+link] ##Int#>[comment]")
  }

  @Test
  fun `a placeholder being typed is highlighted without an error`() = session("P.swift" to "f(<#T##>, <#a##>)\n").use {
    // Empty typed placeholders, as they appear mid-typing, still split into comment pieces and
    // produce no error token.
    assertContains(it.run("open P.swift", "highlight"), "1: f[functionCall+link] ([punctuationOperator] <#T#[comment] #>[comment] ,[punctuation] <#a#[comment] #>[comment]")
  }

  @Test
  fun `comment toggles tell documentation comments apart`() = session("C.swift" to "/// Doc\nlet a = 1\n/** Block doc */\n").use {
    assertEquals("uncommented documentation comment: Doc\n", it.run("open C.swift", "action comment-line").substringAfter("fileTypes/swift\n"))
    assertEquals("commented line: // let a = 1\n", it.run("caret 2:1", "action comment-line"))
    assertEquals("uncommented documentation block comment: Block doc\n", it.run("caret 3:5", "action comment-block"))
    assertEquals("commented block: /* Block doc */\n", it.run("action comment-block"))
  }

  @Test
  fun `new files come from the templates, a SwiftUI view previewed by the project's Xcode`() =
    session("Xcode.app/Contents/version.plist" to "<key>CFBundleShortVersionString</key>\n<string>15.2</string>").use {
      // Before an Xcode installation is selected, the SwiftUI template previews through a
      // PreviewProvider; once 15.2 is selected, it uses the #Preview macro.
      assertEquals("created Actor.swift\nimport Foundation\n\nactor Actor {\n    |\n}\n", it.run("new-file Actor Actor"))
      assertContains(it.run("new-file SwiftUIView Old"), "struct Old_Previews: PreviewProvider {")
      assertEquals("Xcode: Xcode 15.2 selected\n", it.run("runtime Xcode Xcode.app/Contents/Developer"))
      assertContains(it.run("new-file SwiftUIView Card"), "        Text(\"Hello, World!\")|\n    }\n}\n\n#Preview {\n    Card()\n}")
    }

  @Test
  fun `the structure shows each declaration with its icon and signature, the breadcrumbs the caret's`() = session("S.swift" to """
    struct Point {
        var x: Int
        init?(x: Int) {}
        subscript(i: Int) -> [String: Int] { get }
        static func sum(_ a: Point, b: Point) async throws -> Point { a }
    }
    extension Point: Equatable {}
    typealias P = Point
  """.trimIndent()).use {
    // Each structure line gives the icon, the name and then the signature, indented by nesting;
    // init and subscript show - as their name. The caret at 2:9 is on x, so the breadcrumbs end at
    // Point > x.
    assertEquals("""
      swift/struct Point: Point
        swift/property x: var x: Int
        swift/init -: init?(x: Int)
        swift/subscript -: subscript(i: Int) -> [String: Int]
        swift/method sum: func sum(_ a: Point, b: Point) async throws -> Point
      swift/extension Point: Point
      swift/typealias P: typealias P
      breadcrumbs: Point > x
    """.trimIndent() + "\n", it.run("open S.swift", "caret 2:9", "structure").substringAfter("fileTypes/swift\n"))
  }

  @Test
  fun `words, comments and matching braces at the caret`() = session("W.swift" to "func f() {\n  g(a < b) // c\n}\n").use {
    it.run("open W.swift")
    // Aspects print the token type and text, then what the caret is on: a word, a comment, a brace
    // with the position of its match, or - for an operator such as <.
    assertEquals("IDENTIFIER \"g\": word\n", it.run("caret 2:3", "aspects"))
    assertEquals("{ \"{\": brace { matches } at 3:1\n", it.run("caret 1:10", "aspects"))
    assertEquals("< \"<\": -\n", it.run("caret 2:7", "aspects"))
    assertEquals("EOL_COMMENT \"// c\": comment\n", it.run("caret 2:13", "aspects"))
  }

  @Test
  fun `the completion popup opens on operators and Swift's extra characters, not on the slash closing a comment`() =
    session("T.swift" to "").use {
      it.run("open T.swift")
      assertEquals("completion popup opens after '+'\n", it.run("type +"))
      assertEquals("completion popup opens after '@'\n", it.run("type ;@"))
      assertContains(it.run("type /* c *"), "completion popup opens after '*'")
      assertFalse(it.run("type /").contains("popup"))
    }
}
