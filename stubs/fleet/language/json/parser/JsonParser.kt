// Stand-in for Fleet's JSON parser and its tree helpers: parses a document into a syntax tree of objects, arrays,
// properties (name, value) and literals, with offsets; an unfinished document gives the tree up to the first error.
package fleet.language.json.parser

import fleet.com.intellij.json.JsonElementTypes
import fleet.com.jetbrains.lang.syntax.SyntaxNode
import kotlinx.serialization.json.Json

class JsonNode(override val type: Any, private val source: CharSequence, override val startOffset: Long, private val parent: JsonNode?) : SyntaxNode {
  override var endOffset: Long = source.length.toLong()
  val children = mutableListOf<JsonNode>()
  override val text: CharSequence get() = source.subSequence(startOffset.toInt(), endOffset.toInt())
  override fun parent(): JsonNode? = parent
  override fun firstChild(): JsonNode? = children.firstOrNull()
  override fun lastChild(): JsonNode? = children.lastOrNull()
  override fun prevSibling(): JsonNode? = parent?.children?.let { it.getOrNull(it.indexOf(this) - 1) }
  override fun nextSibling(): JsonNode? = parent?.children?.let { it.getOrNull(it.indexOf(this) + 1) }

  /** The value of a property node. */
  val valueNode: JsonNode? get() = if (type == JsonElementTypes.PROPERTY) children.getOrNull(1) else null

  /** The name of a property node. */
  val name: String? get() = if (type == JsonElementTypes.PROPERTY) children.firstOrNull()?.asJsonString() else null

  override fun toString() = "$type($startOffset..$endOffset)"
}

class JsonParse(val root: JsonNode?, val errors: List<Pair<Int, String>>)

fun parseJson(text: CharSequence): JsonParse = JsonParser(text).parse()

/** The property [name] of an object node. */
operator fun SyntaxNode.get(name: String): JsonNode? =
  (this as? JsonNode)?.children?.firstOrNull { it.type == JsonElementTypes.PROPERTY && it.name == name }

/** The text of a string literal node, without quotes and escapes; null for other nodes. */
fun SyntaxNode.asJsonString(): String? {
  if (type != JsonElementTypes.STRING_LITERAL) return null
  val raw = text.toString()
  return if (raw.length >= 2 && raw.endsWith('"')) runCatching { Json.decodeFromString<String>(raw) }.getOrNull() else raw.drop(1)
}

private class JsonParser(val text: CharSequence) {
  var pos = 0
  var root: JsonNode? = null
  val errors = mutableListOf<Pair<Int, String>>()

  class Stop : Exception()

  fun parse(): JsonParse {
    try {
      value(null)
      skip()
      if (pos < text.length) errors += pos to "Unexpected text"
    } catch (e: Stop) {
    }
    return JsonParse(root, errors)
  }

  fun fail(message: String): Nothing {
    errors += pos to message
    throw Stop()
  }

  fun skip() {
    // Kotlin's isWhitespace also skips characters such as form feed and no-break space, while JSON
    // allows only space, tab, line feed and carriage return between tokens.
    while (pos < text.length && text[pos].isWhitespace()) pos++
  }

  fun node(type: Any, parent: JsonNode?): JsonNode =
    JsonNode(type, text, pos.toLong(), parent).also { parent?.children?.add(it); if (root == null) root = it }

  fun JsonNode.close(): JsonNode = apply { endOffset = pos.toLong() }

  fun expect(c: Char, message: String) {
    skip()
    if (pos >= text.length || text[pos] != c) fail(message)
    pos++
  }

  fun value(parent: JsonNode?): JsonNode {
    skip()
    if (pos >= text.length) fail("Value expected")
    return when (text[pos]) {
      '{' -> members(node(JsonElementTypes.OBJECT, parent), '}') { property(it) }
      '[' -> members(node(JsonElementTypes.ARRAY, parent), ']') { value(it) }
      '"' -> string(parent)
      else -> literal(parent)
    }
  }

  fun members(node: JsonNode, end: Char, member: (JsonNode) -> Unit): JsonNode {
    pos++
    skip()
    if (pos < text.length && text[pos] == end) return node.also { pos++ }.close()
    while (true) {
      member(node)
      skip()
      if (pos < text.length && text[pos] == ',') pos++ else break
    }
    expect(end, "',' or '$end' expected")
    return node.close()
  }

  fun property(parent: JsonNode) {
    skip()
    if (pos >= text.length || text[pos] != '"') fail("Property name expected")
    val property = node(JsonElementTypes.PROPERTY, parent)
    string(property)
    expect(':', "':' expected")
    value(property)
    property.close()
  }

  fun string(parent: JsonNode?): JsonNode {
    val node = node(JsonElementTypes.STRING_LITERAL, parent)
    pos++
    while (pos < text.length && text[pos] != '"' && text[pos] != '\n') pos += if (text[pos] == '\\') 2 else 1
    if (pos >= text.length || text[pos] != '"') {
      pos = pos.coerceAtMost(text.length)
      node.close()
      fail("Unterminated string")
    }
    pos++
    return node.close()
  }

  fun literal(parent: JsonNode?): JsonNode {
    val start = pos
    while (pos < text.length && (text[pos].isLetterOrDigit() || text[pos] in "+-.")) pos++
    val word = text.substring(start, pos)
    if (word !in setOf("true", "false", "null") && word.toDoubleOrNull() == null) {
      pos = start
      fail("Value expected")
    }
    pos = start
    return node(JsonElementTypes.LITERAL, parent).also { pos += word.length }.close()
  }
}
