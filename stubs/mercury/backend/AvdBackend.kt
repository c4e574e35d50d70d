// Stand-in for Mercury's backend of Android virtual devices (avdmanager and the emulator). The AVDs of an Android
// workspace are in its folder `avd`, as Android keeps them: `NAME.ini` (its `target`, e.g. `android-34`) beside the
// folder `NAME.avd` with the device's `config.ini`. The hardware profiles are `sdk/devices.xml` (the SDK's
// `<d:device>` format) and the system images the `source.properties` of `sdk/system-images/android-API/TAG/ABI`.
// There is no emulator: starting an AVD connects it as a device `emulator-PORT` of the folder `devices` (see
// AndroidDevices), named by its display name; stopping it disconnects it.
package mercury.backend

import com.jetbrains.rhizomedb.EID
import fleet.api.ProjectRootId
import fleet.mercury.common.MercuryAvdManagerService
import fleet.mercury.protocol.AndroidDeviceId
import fleet.mercury.protocol.AndroidDeviceInfo
import fleet.mercury.protocol.AndroidDeviceSerial
import fleet.mercury.protocol.AndroidDeviceSummary
import fleet.mercury.protocol.Resolution
import fleet.mercury.protocol.avdmanager.AvdDefinition
import fleet.mercury.protocol.avdmanager.AvdSystemImage
import fleet.mercury.protocol.avdmanager.SystemImageResult
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import org.w3c.dom.Element
import java.io.File
import java.util.Locale
import javax.xml.parsers.DocumentBuilderFactory

class Avds(private val devices: AndroidDevices) {
  private val folder = File(devices.folder.parentFile, "avd")
  private val sdk = File(devices.folder.parentFile, "sdk")

  private class Avd(val name: String, val ini: Map<String, String>, val dir: File) {
    val config = properties(File(dir, "config.ini"))
    val displayName = config["avd.ini.displayname"] ?: name.replace('_', ' ')
  }

  private class Definition(val definition: AvdDefinition, val id: String, val width: Int, val height: Int, val dpi: Int)

  private fun avds(): List<Avd> = folder.listFiles { file -> file.isFile && file.name.endsWith(".ini") }.orEmpty().sortedBy { it.name }.map { ini ->
    val name = ini.name.removeSuffix(".ini")
    // The AVD folder is assumed to be NAME.avd beside the .ini, unlike Android, which reads the
    // folder from the .ini's `path` key (or `path.rel`); an AVD kept elsewhere is therefore read
    // here with an empty config, and its display name falls back to its name with underscores
    // turned into spaces.
    Avd(name, properties(ini), File(folder, "$name.avd"))
  }

  /** The emulator that runs [avd]: the connected `emulator-` device of its name. */
  private fun emulator(avd: Avd, connected: List<AndroidDeviceInfo>): AndroidDeviceInfo? =
    connected.firstOrNull { it.serial.value.startsWith("emulator-") && it.displayName == avd.displayName }

  /** The AVDs, a running one with the serial of its emulator, then the other connected devices. */
  fun devices(connected: List<AndroidDeviceInfo>): List<AndroidDeviceInfo> {
    val virtual = avds().map { avd -> info(avd, emulator(avd, connected)) }
    return virtual + connected.filter { device -> virtual.none { it.serial == device.serial } }
  }

  private fun info(avd: Avd, emulator: AndroidDeviceInfo?): AndroidDeviceInfo {
    val width = avd.config["hw.lcd.width"]?.toIntOrNull() ?: 0
    val height = avd.config["hw.lcd.height"]?.toIntOrNull() ?: 0
    val dpi = avd.config["hw.lcd.density"]?.toIntOrNull() ?: 160
    val bytes = avd.dir.takeIf { it.isDirectory }?.walk()?.filter { it.isFile }?.sumOf { it.length() }
    val summary = AndroidDeviceSummary(
      avd.ini["target"].orEmpty().takeLastWhile { it.isDigit() }, Resolution(width, height), Resolution(width * 160 / dpi, height * 160 / dpi),
      dpi, avd.config["abi.type"].orEmpty(), bytes?.let(::size),
    )
    return AndroidDeviceInfo(emulator?.serial ?: AndroidDeviceSerial.EMPTY, emulator?.id ?: AndroidDeviceId("avd:${avd.name}"),
                             avd.displayName, summary, avd.config)
  }

  fun start(device: AndroidDeviceInfo): Boolean {
    val connected = devices.devices()
    // AVDs are matched by display name here and in emulator(), so when two AVDs share a display
    // name, only the first by file name is ever started or stopped; a real emulator reports its
    // AVD's own name (the .ini name), which is unique.
    val avd = avds().firstOrNull { it.displayName == device.displayName } ?: return false
    if (emulator(avd, connected) != null) return false
    val serial = generateSequence(5554) { it + 2 }.map { "emulator-$it" }.first { serial -> connected.none { it.serial.value == serial } }
    devices.folder.mkdirs()
    File(devices.folder, "$serial.model").writeText(avd.displayName)
    File(devices.folder, "$serial.logcat").writeText("")
    devices.changes.value++
    return true
  }

  fun stop(device: AndroidDeviceInfo): Boolean {
    val avd = avds().firstOrNull { it.displayName == device.displayName } ?: return false
    val serial = emulator(avd, devices.devices())?.serial?.value ?: return false
    File(devices.folder, "$serial.logcat").delete()
    File(devices.folder, "$serial.model").delete()
    devices.changes.value++
    return true
  }

  private fun definitions(): List<Definition> {
    val file = File(sdk, "devices.xml").takeIf { it.isFile } ?: return emptyList()
    // Tags are matched with the literal prefix `d:` because the default DocumentBuilderFactory is
    // not namespace-aware, whereas the SDK's own device parser goes by the devices namespace; a
    // file that binds that namespace to another prefix yields no definitions here.
    val devices = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(file).getElementsByTagName("d:device")
    return (0 until devices.length).map { i ->
      val device = devices.item(i) as Element
      fun text(tag: String): String? = device.getElementsByTagName("d:$tag").item(0)?.textContent?.trim()
      val diagonal = text("diagonal-length")?.toDoubleOrNull() ?: 0.0
      val width = text("x-dimension")?.toIntOrNull() ?: 0
      val height = text("y-dimension")?.toIntOrNull() ?: 0
      val density = text("pixel-density").orEmpty()
      val category = tagCategories[text("tag-id")] ?: if (diagonal >= 7) AvdDefinition.Category.Tablet else AvdDefinition.Category.Phone
      val definition = AvdDefinition(text("name").orEmpty(), text("playstore-enabled") == "true",
                                     String.format(Locale.ROOT, "%.1f\"", diagonal), Resolution(width, height).toString(), density, category)
      Definition(definition, text("id").orEmpty(), width, height, densities[density] ?: density.removeSuffix("dpi").toIntOrNull() ?: 160)
    }
  }

  fun availableDefinitions(): List<AvdDefinition> = definitions().map { it.definition }

  /** The image of a `source.properties`, or null when it lacks a key that it needs. */
  private fun image(file: File): AvdSystemImage? {
    val properties = properties(file)
    val api = properties["AndroidVersion.ApiLevel"] ?: return null
    val tag = properties["SystemImage.TagId"] ?: return null
    val abi = properties["SystemImage.Abi"] ?: return null
    val category = when {
      tag == "google_apis_playstore" -> AvdSystemImage.Category.RECOMMENDED
      abi.startsWith("x86") -> AvdSystemImage.Category.X86
      else -> AvdSystemImage.Category.OTHER
    }
    return AvdSystemImage("Android ${properties["Platform.Version"] ?: api}", api, abi, properties["SystemImage.TagDisplay"] ?: tag, category)
  }

  private fun tag(file: File): String? = properties(file)["SystemImage.TagId"]

  /** The images that fit the definition (a watch needs a Wear OS image, a phone a handheld one), all found so far after each API level. */
  fun systemImages(definition: AvdDefinition): Flow<SystemImageResult> = flow {
    val levels = File(sdk, "system-images").listFiles { file -> file.isDirectory }.orEmpty().sortedBy { it.name }
    val found = mutableListOf<AvdSystemImage>()
    for (level in levels) {
      val images = level.walk().filter { it.name == "source.properties" }.associateWith(::image)
      images.filterValues { it == null }.keys.forEach { emit(SystemImageResult.Error("${it.path} has no API level, tag or ABI")) }
      found += images.filterKeys { file ->
        val category = tagCategories[tag(file)]
        if (category != null) category == definition.category
        else definition.category == AvdDefinition.Category.Phone || definition.category == AvdDefinition.Category.Tablet
      }.values.filterNotNull()
      emit(SystemImageResult.Success(found.toList()))
    }
  }

  /** The `config.ini` of a new AVD of the definition with the image. */
  fun defaultProperties(definition: AvdDefinition, systemImage: AvdSystemImage): Map<String, String> {
    val hardware = definitions().first { it.definition == definition }
    val image = File(sdk, "system-images").walk().first { it.name == "source.properties" && image(it) == systemImage }
    return mapOf(
      "avd.ini.displayname" to "${definition.displayName} API ${systemImage.apiLevel}",
      "hw.device.name" to hardware.id,
      "hw.lcd.width" to "${hardware.width}",
      "hw.lcd.height" to "${hardware.height}",
      "hw.lcd.density" to "${hardware.dpi}",
      "image.sysdir.1" to image.parentFile.relativeTo(sdk).invariantSeparatorsPath + "/",
      "abi.type" to systemImage.abiList,
      "tag.id" to tag(image).orEmpty(),
      "PlayStore.enabled" to "${definition.playStore && tag(image) == "google_apis_playstore"}",
    )
  }

  companion object {
    private val tagCategories = mapOf(
      "android-wear" to AvdDefinition.Category.WearOS, "android-tv" to AvdDefinition.Category.TV,
      "google-tv" to AvdDefinition.Category.TV, "android-automotive" to AvdDefinition.Category.Automotive,
    )
    private val densities = mapOf("ldpi" to 120, "mdpi" to 160, "tvdpi" to 213, "hdpi" to 240, "xhdpi" to 320, "xxhdpi" to 480, "xxxhdpi" to 640)

    private fun properties(file: File): Map<String, String> =
      if (!file.isFile) emptyMap()
      else file.readLines().filter { '=' in it && !it.startsWith("#") }.associate { it.substringBefore('=').trim() to it.substringAfter('=').trim() }

    private fun size(bytes: Long): String {
      val units = listOf("B", "KB", "MB", "GB")
      val unit = generateSequence(0) { it + 1 }.first { it == units.lastIndex || bytes < 1024L shl (10 * it) }
      return if (unit == 0) "$bytes B" else String.format(Locale.ROOT, "%.1f %s", bytes / Math.pow(1024.0, unit.toDouble()), units[unit])
    }
  }
}

class AvdManagerService(override val eid: EID, private val avds: Avds) : MercuryAvdManagerService {
  override suspend fun startAvd(projectRootId: ProjectRootId, device: AndroidDeviceInfo) = avds.start(device)
  override suspend fun stopAvd(projectRootId: ProjectRootId, device: AndroidDeviceInfo) = avds.stop(device)
  override suspend fun getAvailableAvdDefinitions() = avds.availableDefinitions()
  override fun getSystemImagesFor(definition: AvdDefinition, forceRefresh: Boolean, projectRootId: ProjectRootId) = avds.systemImages(definition)
  override suspend fun getDefaultUserProperties(definition: AvdDefinition, systemImage: AvdSystemImage) = avds.defaultProperties(definition, systemImage)
}
