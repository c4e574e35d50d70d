// Stand-in for the Mercury backend's Swift service, without swift-format: formatting indents the lines of the ranges by
// brace depth and trims their trailing spaces (nothing for unmatched braces, which swift-format can't parse); the
// configuration comes from the file (its indentation, its longest line); the IDE report counts its declarations.
package mercury.backend

import andel.text.TextRange
import com.jetbrains.rhizomedb.Db
import com.jetbrains.rhizomedb.new
import fleet.api.FileAddress
import fleet.api.FileDescriptor
import fleet.api.extension
import fleet.api.name
import fleet.api.workspace.document.VersionedOperation
import fleet.common.document.DocumentEntity
import fleet.common.document.locationFileAddress
import fleet.common.topology.ServiceProviderEntity
import fleet.host.Host
import fleet.kernel.changeNow
import fleet.mercury.common.FleetSwiftService
import fleet.mercury.protocol.FleetSwiftApi
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.int
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import java.io.File

/** String literals and line comments, whose braces and words are no code. */
private val NOT_CODE = Regex("\"(\\\\.|[^\"\\\\])*\"|//.*")

private val DECLARATION = Regex("\\b(actor|class|struct|enum|protocol|extension|func|init|var|let|typealias)\\b(?!\\s+(func|var|let)\\b)\\s*(\\w*)")

private fun FileAddress.file() = File(path.joinToString())

class SwiftBackend : FleetSwiftApi {
  override suspend fun createSwiftFormatConfig(file: FileAddress): String {
    val lines = file.file().readLines()
    val indentation = if (lines.any { it.startsWith('\t') }) "\"tabs\" : 1"
                      else "\"spaces\" : ${lines.map { it.length - it.trimStart(' ').length }.filter { it > 0 }.minOrNull() ?: 2}"
    return "{\n  \"version\" : 1,\n  \"indentation\" : { $indentation },\n  \"lineLength\" : ${lines.maxOfOrNull { it.length } ?: 0}\n}\n"
  }

  override suspend fun formatWithSwiftFormat(location: FileDescriptor, ranges: List<TextRange>): VersionedOperation? {
    val document = Db.current.entities[location.documentEid] as DocumentEntity
    val text = document.text
    val lines = text.split('\n')
    var depth = 0
    val depths = lines.map { line ->
      depth.also { line.replace(NOT_CODE, "").forEach { c -> if (c == '{') depth++ else if (c == '}' && --depth < 0) return null } }
    }
    if (depth != 0) return null
    val level = indentation(document.locationFileAddress)
    val lineOf = { offset: Long -> text.take(offset.toInt()).count { it == '\n' } }
    val selected = ranges.flatMap { lineOf(it.start)..lineOf(maxOf(it.start, it.end - 1)) }.toSet()
    val formatted = lines.mapIndexed { i, line ->
      val code = line.trim()
      when {
        i !in selected -> line
        code.isEmpty() -> ""
        else -> level.repeat(depths[i] - if (code.startsWith('}')) 1 else 0) + code
      }
    }
    return VersionedOperation.between(text, formatted.joinToString("\n"))
  }

  /** One level of indentation, from the nearest `.swift-format` of the file's folders. */
  private fun indentation(address: FileAddress?): String {
    val config = generateSequence(address?.file()?.parentFile) { it.parentFile }.map { File(it, ".swift-format") }.firstOrNull { it.isFile }
    val indentation = config?.let { runCatching { Json.parseToJsonElement(it.readText()).jsonObject["indentation"]?.jsonObject }.getOrNull() }
    indentation?.get("tabs")?.let { return "\t".repeat(it.jsonPrimitive.int) }
    return " ".repeat(indentation?.get("spaces")?.jsonPrimitive?.int ?: 2)
  }

  override suspend fun runSwiftIDEReport(file: FileAddress): String? {
    if (file.extension != "swift") return null
    val declarations = DECLARATION.findAll(file.file().readText().replace(NOT_CODE, ""))
      .groupBy({ it.groupValues[1] }, { it.groupValues[3] })
    return buildString {
      appendLine("Swift IDE report on ${file.name}: ${declarations.values.sumOf { it.size }} declarations")
      declarations.forEach { (kind, names) -> appendLine("$kind: ${names.size} (${names.filter(String::isNotEmpty).joinToString()})") }
    }
  }
}

/** Serves the Swift service of each workspace. */
fun Host.swiftBackend() {
  val backend = SwiftBackend()
  workspaceListeners += {
    changeNow { new(FleetSwiftService::class) { provider = new(ServiceProviderEntity::class); api = backend } }
  }
}
