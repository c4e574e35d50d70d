/*
 * Checks Compose previews in a host Session on an Android Gradle module app built in a JUnit
 * temporary folder: gutter buttons for @Preview functions, the preview tab and its states, build
 * output, exception reports, settings and zoom. open sets up the build files and workspace on its
 * first call, with both reload timings at zero, and each later call adds and opens one more source
 * file. Gutter clicks open the tab, and reopen renders it again. Results are read from outlines,
 * entity dumps and the rendered image, all written to the same out.png.
 */
package fleet.mercury.frontend.compose

import fleet.common.settings.HostSettings
import fleet.host.Session
import org.junit.jupiter.api.AfterEach
import org.junit.jupiter.api.io.TempDir
import java.io.File
import javax.imageio.ImageIO
import kotlin.test.Test
import kotlin.test.assertContains
import kotlin.test.assertEquals
import kotlin.test.assertFalse
import kotlin.test.assertNotEquals

class ComposePreviewTest {
  @TempDir
  lateinit var dir: File

  /**
   * Settings changed in a test are cleared from HostSettings.values afterwards, so they cannot
   * reach the next test.
   */
  @AfterEach
  fun resetSettings() = HostSettings.values.clear()

  private val main = """
    package com.example

    @Preview
    @Composable
    fun Greeting() {
        Text("Hello")
    }

    @Composable
    @Preview
    fun Broken() {
        error("no greeting")
    }
  """.trimIndent()

  /**
   * A getter rather than a stored value, since JUnit sets dir only after the instance is built,
   * and reading the lateinit earlier would throw.
   */
  private val png get() = File(dir, "out.png")

  /** An Android Gradle module `app` with [text] in its source file [path]; opens the file and renders its gutter. */
  private fun Session.open(path: String, text: String = main): String {
    // Only the first call builds the module and opens the workspace; later calls add files to it.
    if (!File(dir, "settings.gradle.kts").exists()) {
      File(dir, "settings.gradle.kts").writeText("include(\":app\")")
      File(dir, "app/build.gradle.kts").apply { parentFile.mkdirs() }.writeText("plugins { id(\"com.android.application\") }")
      // Zero reload and cooldown times let a change render without waiting; one test raises the
      // reload time to hold a change back.
      run("workspace $dir", "setting compose.preview.instantReloadTime 0", "setting compose.preview.reloadCooldownTime 0")
    }
    File(dir, "app/src/$path").apply { parentFile.mkdirs() }.writeText(text)
    // Renders the gutter, so the result lists the preview buttons with their coordinates.
    return run("open app/src/$path", "gutter $png")
  }

  /** Clicks gutter widget [n] of the open file and renders the preview tab that it opens. */
  private fun Session.preview(n: Int = 1) = run("gutter $png", "click-gutter $n", "view fleet.mercury.compose.preview $png 600x300")

  /**
   * Passing {} instead of a target renders the preview tab in its current state, or the waiting
   * text before any preview was chosen.
   */
  private fun Session.reopen() = run("view fleet.mercury.compose.preview {} $png 600x300")

  /** Clicks the last element of the outline [shown] that has [label]. */
  private fun Session.click(shown: String, label: String): String {
    // Uses the last match in the outline, and last() fails the test when the label is absent.
    val (x, y) = Regex(Regex.escape(label) + """\((\d+),(\d+)\)""").findAll(shown).last().destructured
    return run("pointer $x $y")
  }

  @Test
  fun `the gutter button of a preview renders it at once, or offers the platforms first`() = Session().use { session ->
    val gutter = session.open("desktopMain/kotlin/Main.kt")
    assertContains(gutter, Regex("""\[Preview Greeting]\(\d+,\d+\)  fun Greeting\(\) \{"""))
    assertContains(gutter, Regex("""\[Preview Broken]\(\d+,\d+\)  fun Broken\(\) \{"""))
    // In a desktop source set, a gutter click opens the preview at once.
    assertContains(session.run("click-gutter 1"), "opened Preview Greeting (fleet.mercury.compose.preview) in the right panel")

    // With Android previews allowed in common code, a commonMain button offers a Desktop and
    // Android menu instead; widget 2 is Broken, the second function.
    session.run("setting compose.preview.enableAndroidPreviewsInCommon true")
    val common = session.open("commonMain/kotlin/Main.kt")
    val menu = session.run("click-gutter 2")
    assertContains(menu, "[Desktop Preview          ](")
    assertContains(session.click(menu, "[Android Preview          ]"), "opened Preview Broken (fleet.mercury.compose.preview)")
    assertContains(session.run("entities ComposePreviewRenderingEntity"), "platform=Android")
    assertContains(common, "[Preview Greeting](")
  }

  @Test
  fun `the preview tab waits for a target, shows the image of its size, and closes when previews are disabled`() =
    Session().use { session ->
      session.open("desktopMain/kotlin/Main.kt")
      // No function has been chosen yet, so the tab only waits.
      assertContains(session.reopen(), "⟳\nWaiting for preview function target…")
      assertContains(session.preview(), "Preview Greeting (600x300) -> out.png")
      val entity = session.run("entities ComposePreviewRenderingEntity")
      // The image matches the 600x300 view at scale 1.0.
      assertContains(entity, "imageDimensions=ImageDimensions(width=600, height=300, scale=1.0)")
      assertContains(entity, "progressState=WithoutBuildStatus(progress=FrameRendered(image=Greeting 600x300))")
      // The pixel at 300,200 is not opaque white, so something was drawn there.
      assertNotEquals(0xFFFFFFFF.toInt(), ImageIO.read(png).getRGB(300, 200))
      assertContains(session.run("setting compose.preview.disablePreviews true"), "closed Preview Greeting")
      // With previews disabled, a gutter click opens nothing.
      assertFalse("opened" in session.run("gutter $png", "click-gutter 1"))
    }

  @Test
  fun `an Android preview needs a build, is then ready, and shows the details of its errors`() = Session().use { session ->
    session.open("androidMain/kotlin/Main.kt")
    val needsBuild = session.preview()
    // An Android preview needs a build before it renders; Build & Refresh is reached through the
    // moreVertical menu.
    assertContains(needsBuild, "Project needs build  [Build & Refresh](")
    val menu = session.click(needsBuild, "[moreVertical]")
    val ready = session.click(menu, "[Build & Refresh]")
    assertContains(ready, "ran 'Build & Refresh Preview'")
    assertContains(ready, "Ready  [moreVertical](")

    val failed = session.run("caret 6:5", "type )") + session.reopen()
    assertContains(failed, "Project is out of date  [Details](")
    assertContains(session.click(failed, "[Details]"), "Main.kt:6:5 Unexpected ')'")
  }

  @Test
  fun `a file that does not build or lost its function shows a failure banner, with Details and Reload`() =
    Session().use { session ->
      session.open("desktopMain/kotlin/Main.kt", main.replace("Text(\"Hello\")", "Text(\"Hello\""))
      val failed = session.preview()
      assertContains(failed, "Build has failed  [Details](")
      assertContains(session.click(failed, "[Details]"), "opened Preview Output of Greeting (fleet.mercury.compose.preview.build.output)")
      assertContains(session.run("view fleet.mercury.compose.preview.build.output $png"), "Main.kt:6:9 Expecting a closing bracket for '('")

      val gone = session.run("caret 6:17", "type )", "caret 5:13", "type 2") + session.reopen()
      assertContains(gone, "Rendering has failed  [Details](")
      session.click(gone, "[Reload]")
      // Reload counts as a second update of the rendering entity.
      assertContains(session.run("entities ComposePreviewRenderingEntity"), "updateCount=2")
    }

  @Test
  fun `the stack trace of a preview function that throws opens in an editor`() = Session().use { session ->
    session.open("desktopMain/kotlin/Main.kt")
    val thrown = session.preview(2)
    assertContains(thrown, "Preview function threw an exception  [Open in Editor](")
    assertContains(session.click(thrown, "[Open in Editor]"), "opened Exception thrown in Preview function (editor)")
    val editor = session.run("view editor $png")
    assertContains(editor, "java.lang.IllegalStateException: no greeting")
    assertContains(editor, "at com.example.MainKt.Broken(Main.kt:12)")
  }

  @Test
  fun `the build output tab shows the lines of the latest preview`() = Session().use { session ->
    session.open("desktopMain/kotlin/Main.kt")
    // Before any preview, the output tab only says that none is running.
    val none = session.run("action open/compose-preview/output", "view fleet.mercury.compose.preview.build.output $png")
    assertContains(none, "There are no running Compose Previews")
    session.preview()
    val output = session.run("action open/compose-preview/output", "view fleet.mercury.compose.preview.build.output $png")
    assertContains(output, "> Compiling Main.kt\n> Connecting to the render process\n> Starting a render process")
    assertContains(output, "> Rendered Greeting 600x300")
  }

  @Test
  fun `a click on a rendered preview says that it is not interactive`() = Session().use { session ->
    session.open("desktopMain/kotlin/Main.kt")
    session.preview()
    assertContains(session.run("pointer 300 200"), "This preview is not interactive")
    // After switching to Broken, which threw, the same click no longer reports that.
    session.preview(2)
    assertFalse("not interactive" in session.run("pointer 300 200"))
  }

  @Test
  fun `the preview settings are registered and zoom the preview`() = Session().use { session ->
    val settings = session.run("contributions").lines().filter { it.startsWith("setting compose.preview.") }
    // Exactly seven compose.preview settings are contributed; the list is printed if the count
    // differs.
    assertEquals(7, settings.size, settings.toString())
    session.open("desktopMain/kotlin/Main.kt")
    session.preview()
    session.run("setting compose.preview.previewZoomLevel 2", "pointer 1 1")
    val entity = session.run("entities ComposePreviewRenderingEntity")
    // Zoom 2 halves the 600x300 view to 300x150 at scale 2.0, while the rendered frame stays
    // 600x300.
    assertContains(entity, "imageDimensions=ImageDimensions(width=300, height=150, scale=2.0)")
    assertContains(entity, "FrameRendered(image=Greeting 600x300)")
  }

  @Test
  fun `a change renders after the reload time, and Android previews can be switched off`() = Session().use { session ->
    session.open("desktopMain/kotlin/Main.kt")
    session.preview()
    // With a 60-second reload time the inserted throw does not render yet, so the old frame still
    // answers that it is not interactive.
    val waiting = session.run("setting compose.preview.instantReloadTime 60000", "caret 6:5", "type throw IllegalArgumentException(\"late\");", "pointer 1 1")
    assertContains(waiting, "This preview is not interactive")
    // With the reload time back at zero, one more keystroke renders the change, and the thrown
    // exception appears.
    val reloaded = session.run("setting compose.preview.instantReloadTime 0", "type ;", "pointer 1 1")
    assertContains(reloaded, "Preview function threw an exception")

    session.run("setting compose.preview.enableAndroidPreviews false")
    // With Android previews off, an androidMain file gets no preview buttons.
    assertFalse("[Preview" in session.open("androidMain/kotlin/Main.kt"))
  }
}
