// Stand-in for Fleet's run.json document (.fleet/run.json): its schema, made of the registered run task types
// (each entry: "type", "name", then the type's own properties), completion at the caret (property names, types,
// a new entry's name, and the completers registered for a value's custom type) and the document's problems (the
// schema's shape checks, then every data analyser registered for a value's custom type).
package fleet.host

import fleet.api.FileAddress
import fleet.com.intellij.json.JsonElementTypes
import fleet.frontend.run.api.RunTaskBuilder
import fleet.language.json.parser.JsonNode
import fleet.language.json.parser.JsonParse
import fleet.language.json.parser.asJsonString
import fleet.language.json.parser.get
import fleet.language.json.parser.parseJson
import fleet.protocol.code.completion.CompletionItem
import fleet.schema.common.BooleanSchema
import fleet.schema.common.ObjectSchema
import fleet.schema.common.Schema
import fleet.schema.common.SchemaDataAnalyzerContribution
import fleet.schema.common.StringSchema
import fleet.schema.frontend.NodeDescription
import fleet.schema.frontend.SchemaCompletionContribution
import fleet.schema.frontend.Selection
import fleet.util.UID
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.toList
import kotlinx.coroutines.withTimeoutOrNull

fun Host.runConfigurations() {
  command("complete", "complete [N]: completion at the caret in run.json; with N, insert item N") { argument ->
    val items = completionItems()
    if (argument.isEmpty()) {
      if (items.isEmpty()) out.println("(no completions)")
      items.forEach { out.println(it.label) }
    } else {
      val item = items.getOrNull(argument.toInt() - 1) ?: error("no completion item $argument")
      text.replace(caret - item.prefixLength, caret, item.insertText)
      caret += item.insertText.length - item.prefixLength
      out.println("inserted ${item.label}")
    }
  }
  command("problems", "problems: the problems of run.json, LINE:COL message") {
    val problems = runJsonProblems()
    if (problems.isEmpty()) out.println("no problems")
    problems.forEach { (offset, message) -> out.println("${position(offset.toLong())} $message") }
  }
}

private fun Host.runJsonParse(): JsonParse {
  check(file?.name == "run.json") { "open a run.json first" }
  return parseJson(text)
}

private fun Host.runJson(): JsonNode? = runJsonParse().root

internal fun Host.runTask(type: String?): RunTaskBuilder? = contributed<RunTaskBuilder>("runTask").firstOrNull { it.type.id == type }

private fun entrySchema(task: RunTaskBuilder): ObjectSchema {
  val context = ObjectSchema.Context()
  context.property("type", false, StringSchema())
  context.property("name", false, StringSchema())
  context.property("allowParallelRun", true, BooleanSchema)
  task.configurationType?.invoke()?.run { context.defineSchema() }
  return ObjectSchema(context.properties)
}

/** The root's one property; the schema of each of its entries depends on the entry's type. */
private val rootSchema = ObjectSchema(listOf(ObjectSchema.Property("configurations", false, ObjectSchema(emptyList()))))

private val JsonNode.start get() = startOffset.toInt()

private fun JsonNode.properties() = children.filter { it.type == JsonElementTypes.PROPERTY }

/** An entry of the configurations array. */
private fun JsonNode.isEntry() = parent()?.let { it.type == JsonElementTypes.ARRAY && it.parent()?.name == "configurations" } == true

/** The schema of an object of the document: the root, an entry (by its type) or an object property's value. */
private fun Host.schemaOf(node: JsonNode): ObjectSchema? {
  val parent = node.parent() ?: return rootSchema
  if (node.isEntry()) return runTask(node["type"]?.valueNode?.asJsonString())?.let(::entrySchema)
  val owner = parent.parent() ?: return null
  return schemaOf(owner)?.properties?.firstOrNull { it.key == parent.name }?.schema as? ObjectSchema
}

/** The string literal that the caret is in. */
private fun stringAt(node: JsonNode, offset: Int): JsonNode? {
  if (node.type != JsonElementTypes.STRING_LITERAL) return node.children.firstNotNullOfOrNull { stringAt(it, offset) }
  val closed = node.text.length >= 2 && node.text.endsWith('"')
  return node.takeIf { offset > it.start && (offset < it.endOffset || !closed && offset == it.endOffset.toInt()) }
}

private fun item(label: String, prefixLength: Int) =
  CompletionItem.Basic(UID.random(), setOf(label), label, label, null, null, null, true, emptySet(), prefixLength, 0, 0L)

private suspend fun Host.completionItems(): List<CompletionItem.Basic> {
  val literal = runJson()?.let { stringAt(it, caret) } ?: return emptyList()
  val property = literal.parent()?.takeIf { it.type == JsonElementTypes.PROPERTY } ?: return emptyList()
  val owner = property.parent() ?: return emptyList()
  val prefix = text.substring(literal.start + 1, caret)
  val task = runTask(owner["type"]?.valueNode?.asJsonString()).takeIf { owner.isEntry() }
  val items = when {
    literal === property.firstChild() -> {
      val present = owner.properties().filter { it !== property }.map { it.name }
      schemaOf(owner)?.properties.orEmpty().map { it.key }.filter { it !in present }.map { item(it, prefix.length) }
    }
    owner.isEntry() && property.name == "type" -> contributed<RunTaskBuilder>("runTask").map { item(it.type.id, prefix.length) }
    owner.isEntry() && property.name == "name" ->
      listOfNotNull(task?.let { it.configurationType?.invoke()?.suggestName() ?: it.type.id }).map { item(it, prefix.length) }
    else -> {
      val customType = (schemaOf(owner)?.properties?.firstOrNull { it.key == property.name }?.schema as? StringSchema)?.customType
      contributed<SchemaCompletionContribution>("schemaCompletion").filter { it.customType == customType }.flatMap {
        it.factory().getCompletionEvents(Selection(prefix), NodeDescription(property), fileAddress(file!!)).toList()
      }.filterIsInstance<CompletionItem.Basic>()
    }
  }
  return items.filter { it.label.startsWith(prefix, ignoreCase = true) }
}

private class Problems(val host: Host, val fileAddress: FileAddress) {
  val found = mutableListOf<Pair<Int, String>>()

  suspend fun check(node: JsonNode, schema: Schema, keyName: String) {
    if (schema is ObjectSchema) {
      if (node.type != JsonElementTypes.OBJECT) found += node.start to "Object expected" else checkMembers(node, schema)
      return
    }
    if (schema is BooleanSchema) return run { if (node.text.toString() !in setOf("true", "false")) found += node.start to "Boolean expected" }
    if (node.type != JsonElementTypes.STRING_LITERAL) return run { found += node.start to "String expected" }
    val customType = (schema as StringSchema).customType ?: return
    for (analyzer in host.contributed<SchemaDataAnalyzerContribution>("schemaDataAnalyzer").filter { it.customType == customType }) {
      val problem = withTimeoutOrNull(5_000) { analyzer.factory().analyze(node, keyName, fileAddress).first() }
      if (problem != null) found += node.start to problem.message
    }
  }

  suspend fun checkMembers(node: JsonNode, schema: ObjectSchema) {
    val properties = node.properties()
    for (property in properties) {
      val spec = schema.properties.firstOrNull { it.key == property.name }
      if (spec == null) found += property.start to "Unknown property '${property.name}'"
      else property.valueNode?.let { check(it, spec.schema, spec.key) }
    }
    for (spec in schema.properties) if (!spec.optional && properties.none { it.name == spec.key }) found += node.start to "Missing property '${spec.key}'"
  }
}

private suspend fun Host.runJsonProblems(): List<Pair<Int, String>> {
  val document = runJsonParse()
  val problems = Problems(this, fileAddress(file!!))
  problems.found += document.errors
  val root = document.root ?: return problems.found
  if (root.type != JsonElementTypes.OBJECT) return problems.found.also { it += root.start to "Object expected" }
  for (property in root.properties()) if (property.name != "configurations") problems.found += property.start to "Unknown property '${property.name}'"
  val configurations = root["configurations"]?.valueNode
  when {
    configurations == null -> problems.found += root.start to "Missing property 'configurations'"
    configurations.type != JsonElementTypes.ARRAY -> problems.found += configurations.start to "Array expected"
  }
  for (entry in configurations?.takeIf { it.type == JsonElementTypes.ARRAY }?.children.orEmpty()) {
    val type = entry["type"]?.valueNode
    val task = runTask(type?.asJsonString())
    when {
      entry.type != JsonElementTypes.OBJECT -> problems.found += entry.start to "Object expected"
      type == null -> problems.found += entry.start to "Missing property 'type'"
      task == null -> problems.found += type.start to "Unknown run configuration type ${type.text}"
      else -> problems.checkMembers(entry, entrySchema(task))
    }
  }
  return problems.found.sortedBy { it.first }
}
