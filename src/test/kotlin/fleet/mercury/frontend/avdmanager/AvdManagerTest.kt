/*
 * Exercises the AVD manager and New AVD wizard views through a host Session run over a JUnit
 * temporary folder. Helpers write an Android Gradle build file, the settings flag for creating
 * AVDs, AVD .ini files, a devices.xml of hardware profiles and system-image source.properties,
 * then open the workspace. Views render into outlines whose clickable elements carry coordinates
 * as label(x,y); tests click those or named elements with pointer and check the next outline or
 * entity dump. Each test opens its own Session and closes it through use.
 */
package fleet.mercury.frontend.avdmanager

import fleet.host.Session
import org.junit.jupiter.api.io.TempDir
import java.io.File
import kotlin.test.Test
import kotlin.test.assertContains
import kotlin.test.assertFalse
import kotlin.test.assertTrue

class AvdManagerTest {
  /**
   * JUnit fills this in before each test, and every helper resolves its paths against it.
   */
  @TempDir
  lateinit var dir: File

  /**
   * Creates missing parent folders and trims the common indent of the raw strings, ending each
   * file with a newline.
   */
  private fun write(path: String, text: String) = File(dir, path).apply { parentFile.mkdirs() }.writeText(text.trimIndent() + "\n")

  /**
   * An AVD is two files: NAME.ini holds the target API, and NAME.avd/config.ini holds the display
   * name, ABI and screen.
   */
  private fun avd(name: String, displayName: String, api: Int, width: Int, height: Int, density: Int) {
    write("avd/$name.ini", "target=android-$api")
    write("avd/$name.avd/config.ini", """
      avd.ini.displayname=$displayName
      abi.type=x86_64
      hw.lcd.width=$width
      hw.lcd.height=$height
      hw.lcd.density=$density
    """)
  }

  /** An Android workspace with the New AVD setting on and, unless told otherwise, two AVDs named out of their files' order. */
  private fun Session.android(devices: Boolean = true): String {
    write("build.gradle.kts", "plugins { id(\"com.android.application\") }")
    // Without this setting there is no New AVD button, as the first test checks by deleting the
    // file.
    write(".fleet/settings.json", """{"android.avdmanager.create.enabled": true}""")
    if (devices) {
      avd("Pixel_7_API_34", "Pixel 7 API 34", 34, 1080, 2400, 420)
      // Its display name starts with a lower-case b and its API is 33, while its file Tablet.ini
      // sorts after Pixel_7_API_34.ini.
      avd("Tablet", "big tablet API 33", 33, 2560, 1600, 320)
    }
    return run("workspace $dir")
  }

  /**
   * Renders the view type into dir/type.png at the given size and returns its outline.
   */
  private fun Session.view(type: String, size: String = "1000x600") = run("view $type ${File(dir, "$type.png")} $size")

  /** Clicks the first element with [label] after [after] in the outline [shown]. */
  private fun Session.click(shown: String, label: String, after: String = ""): String {
    // Text before the first occurrence of after is cut off (with the default empty string, nothing
    // is). The first label(x,y) left is clicked, and !! fails the test if there is none.
    val (x, y) = Regex(Regex.escape(label) + """\((\d+),(\d+)\)""").find(shown.substringAfter(after))!!.destructured
    return run("pointer $x $y")
  }

  /**
   * The ABI comes from the last path segment, so the path alone decides it.
   */
  private fun image(path: String, api: Int, version: Int, tag: String, tagDisplay: String) = write("sdk/system-images/$path/source.properties", """
    AndroidVersion.ApiLevel=$api
    Platform.Version=$version
    SystemImage.Abi=${path.substringAfterLast('/')}
    SystemImage.TagId=$tag
    SystemImage.TagDisplay=$tagDisplay
  """)

  /**
   * Builds one d:device entry; extra goes right after the id and carries the Play Store and watch
   * tag elements.
   */
  private fun device(name: String, id: String, diagonal: Double, density: String, width: Int, height: Int, extra: String = "") = """
    <d:device><d:name>$name</d:name><d:id>$id</d:id>$extra
      <d:hardware><d:screen><d:diagonal-length>$diagonal</d:diagonal-length><d:pixel-density>$density</d:pixel-density>
        <d:dimensions><d:x-dimension>$width</d:x-dimension><d:y-dimension>$height</d:y-dimension></d:dimensions></d:screen></d:hardware>
    </d:device>"""

  /** Hardware profiles of two phones, a tablet and a watch; a Play Store, a Google APIs, a Wear OS and an unreadable image. */
  private fun Session.wizard(): String {
    android(devices = false)
    // Only Pixel 7 is marked Play Store enabled, and only the watch carries the android-wear tag.
    write("sdk/devices.xml", """<d:devices xmlns:d="http://schemas.android.com/sdk/devices/5">""" +
      device("Pixel 7", "pixel_7", 6.31, "420dpi", 1080, 2400, "<d:playstore-enabled>true</d:playstore-enabled>") +
      device("Small Phone", "small_phone", 4.65, "xhdpi", 720, 1280) + device("Pixel Tablet", "pixel_tablet", 10.95, "xhdpi", 2560, 1600) +
      device("Wear OS Round", "wear_round", 1.2, "hdpi", 384, 384, "<d:tag-id>android-wear</d:tag-id>") + "</d:devices>")
    image("android-34/google_apis_playstore/x86_64", 34, 14, "google_apis_playstore", "Google Play")
    image("android-33/google_apis/arm64-v8a", 33, 13, "google_apis", "Google APIs")
    image("android-33/android-wear/x86_64", 33, 13, "android-wear", "Wear OS")
    // This image has only a description and none of the AndroidVersion or SystemImage keys the
    // other images have.
    write("sdk/system-images/android-30/default/x86/source.properties", "Pkg.Desc=Intel x86 Atom System Image")
    return view("newavd", "800x500")
  }

  @Test
  fun `the AVD manager lists the virtual devices by name, with New AVD while the setting is on`() = Session().use { session ->
    session.android()
    val shown = session.view("avdmanager")
    // big tablet API 33 is listed first, followed by Not running with a run button and then its
    // API level.
    assertTrue(Regex("""Virtual Devices  \[New AVD]\(.*\nbig tablet API 33\nNot running  \[run].*\nAPI 33\nPixel 7 API 34\n""").containsMatchIn(shown), shown)
    assertContains(session.run("pointer [New AVD]"), "opened New AVD (newavd)")
    File(dir, ".fleet/settings.json").delete()
    // With the settings file gone, the button is gone on the next render.
    assertFalse("New AVD" in session.view("avdmanager"))
  }

  @Test
  fun `without virtual devices the list is empty, and a folder that is no Android project has no AVD manager`() = Session().use { session ->
    session.android(devices = false)
    assertContains(session.view("avdmanager"), "No virtual devices")
    // Points the project root at the name of the temporary folder's parent, which has no Android
    // build file.
    val elsewhere = """{"projectRootFileAddress":{"hostId":"local","path":{"segments":["${dir.parentFile.name}"]}}}"""
    assertContains(session.run("view avdmanager $elsewhere ${File(dir, "none.png")}"), "AVD Manager is not available for non-Android projects.")
  }

  @Test
  fun `a selected device shows its details beside the list, or in a drawer below it when the view is narrow`() = Session().use { session ->
    session.android()
    session.view("avdmanager")
    val wide = session.run("pointer Pixel 7 API 34")
    assertContains(wide, "Pixel 7 API 34 Details")
    // 411 × 914 dp comes from 1080 × 2400 px at 420 dpi scaled by 160/420: 1080 × 160 / 420 ≈
    // 411.4 and 2400 × 160 / 420 ≈ 914.3, both shown in whole dp.
    assertTrue(Regex("""411dp[\s\S]*914dp[\s\S]*API Level  34\nResolution \(px\)  1080 × 2400\nResolution \(dp\)  411 × 914\nDensity  420 dpi\nABI List  x86_64\nSize on Disk  \d+ B\nProperties\nabi.type  x86_64""").containsMatchIn(wide), wide)
    // At 600 pixels wide the details go into a closed drawer, so the tablet's 1280 × 800 dp (2560
    // × 1600 at 320 dpi) shows only after the chevron is clicked.
    session.view("avdmanager", "600x600")
    val drawer = session.run("pointer big tablet API 33")
    assertContains(drawer, "big tablet API 33 Details")
    assertFalse("1280dp" in drawer)
    val open = session.click(drawer, "[chevronDown]")
    assertTrue(Regex("""big tablet API 33 Details  \[chevronDown]\(\d+,\d+\)\n1280dp\n800dp""").containsMatchIn(open), open)
  }

  @Test
  fun `a device starts and stops from its row, which shows its state, and Logcat sees it while it runs`() = Session().use { session ->
    session.android()
    // The after text picks the run button in Pixel 7's row, not the one in the tablet's row listed
    // above it.
    val started = session.click(session.view("avdmanager"), "[run]", after = "\nPixel 7 API 34")
    assertTrue(Regex("""Pixel 7 API 34.*\nemulator-5554  \[run]""").containsMatchIn(started), started)
    // Starting the device selects it by the serial emulator-5554 that its row now shows.
    assertContains(session.run("entities AvdManagerTabEntity"), "selectedExistingDevice=AndroidDeviceInfo(serial=AndroidDeviceSerial(value=emulator-5554)")
    assertContains(session.view("logcat", "900x300"), "[Pixel 7 API 34](")
    val stopped = session.click(session.view("avdmanager"), "[stop]", after = "\nPixel 7 API 34")
    assertTrue(Regex("""Pixel 7 API 34.*\nNot running  \[run]""").containsMatchIn(stopped), stopped)
    // Stopping it again changes nothing
    val again = session.click(stopped, "[stop]", after = "\nPixel 7 API 34")
    assertTrue(Regex("""Pixel 7 API 34.*\nNot running  \[run]""").containsMatchIn(again), again)
    // Once the device has stopped, no logcat file for its serial is left.
    assertFalse(File(dir, "devices/emulator-5554.logcat").exists())
  }

  @Test
  fun `the list follows the AVD folder`() = Session().use { session ->
    session.android()
    assertFalse("Pixel 8" in session.view("avdmanager"))
    avd("Pixel_8", "Pixel 8 API 35", 35, 1080, 2400, 420)
    File(dir, "avd/Tablet.ini").delete()
    // Waits a second so the folder change can be picked up; clicking the Virtual Devices heading
    // then renders the list again.
    Thread.sleep(1000)
    val shown = session.run("pointer Virtual Devices")
    assertContains(shown, "Pixel 8 API 35")
    assertFalse("big tablet" in shown)
  }

  @Test
  fun `the New AVD wizard goes from hardware to software to configuration, which gets the backend's default properties`() = Session().use { session ->
    session.wizard()
    // The Tablet category lists only the tablet profile.
    val tablets = session.run("pointer Tablet")
    assertContains(tablets, "Pixel Tablet")
    assertFalse("Pixel 7" in tablets)
    session.run("pointer Phone")
    // Clicks the element labelled {} and then types small, which leaves Pixel 7 out; the empty
    // input brings it back.
    session.click(session.run("pointer {}"), "{}")
    assertFalse("Pixel 7" in session.run("input small"))
    session.run("input ")
    session.run("pointer Pixel 7")
    val software = session.run("pointer [Next]")
    // For Pixel 7 the first list shows the Android 14 Google Play image but neither the Wear OS
    // image nor an Android 13 image; the arm64 Google APIs image is under OTHER.
    assertTrue(Regex("""IMAGES[\s\S]*Android 14[\s\S]*34, x86_64, Google Play""").containsMatchIn(software), software)
    assertFalse("Wear OS" in software || "Android 13" in software)
    assertContains(session.run("pointer OTHER"), "33, arm64-v8a, Google APIs")
    session.run("pointer Android 13")
    val configuration = session.run("pointer [Next]")
    assertTrue(Regex("""SUMMARY[\s\S]*Pixel 7[\s\S]*Play Store[\s\S]*Android 13""").containsMatchIn(configuration), configuration)
    // The chosen profile and image fill the properties. The name joins the device name and API 33,
    // hw.device.name is the profile id pixel_7, the density is 420dpi without its unit, and the
    // image directory is the arm64 image's system-images path.
    assertContains(session.run("entities NewAvdEntity"), "properties={avd.ini.displayname=Pixel 7 API 33, hw.device.name=pixel_7, " +
      "hw.lcd.width=1080, hw.lcd.height=2400, hw.lcd.density=420, image.sysdir.1=system-images/android-33/google_apis/arm64-v8a/")
  }

  @Test
  fun `Previous and Next move between the steps and stop at the wizard's ends`() = Session().use { session ->
    session.wizard()
    // Previous on the first step and Next before a device is chosen both stay on CATEGORY; later,
    // Next on SUMMARY stays there too.
    assertContains(session.run("pointer [Previous]"), "CATEGORY")
    assertContains(session.run("pointer [Next]"), "CATEGORY")
    session.run("pointer Pixel 7")
    assertContains(session.run("pointer [Next]"), "IMAGES")
    assertContains(session.run("pointer [Previous]"), "CATEGORY")
    assertContains(session.run("pointer [Next]"), "IMAGES")
    session.run("pointer Android 14")
    assertContains(session.run("pointer [Next]"), "SUMMARY")
    assertContains(session.run("pointer [Next]"), "SUMMARY")
    assertContains(session.run("pointer [Previous]"), "IMAGES")
  }
}
