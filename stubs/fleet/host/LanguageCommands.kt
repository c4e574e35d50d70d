// The stand-in host's language features on the open document, through what languages registered: media types,
// parsers, highlighters, node aspects (folding, structure, words, comments, braces), placeholder folding,
// commenters, new-file templates and the completion auto-popup.
package fleet.host

import com.jetbrains.rhizomedb.byEntityType
import fleet.frontend.ui.editor.LanguageBreakpointSupport
import andel.EditLog
import andel.text.TextFragmentCharSequence
import andel.text.TextLine
import fleet.api.workspace.document.LanguageId
import fleet.ast.CommentNodeAspect
import fleet.com.jetbrains.lang.syntax.SyntaxNode
import fleet.com.jetbrains.lang.syntax.ancestors
import fleet.com.jetbrains.lang.syntax.children
import fleet.com.jetbrains.lang.syntax.leafByOffset
import fleet.com.jetbrains.lang.syntax.sequenceLeft
import fleet.com.jetbrains.lang.syntax.sequenceRight
import fleet.frontend.code.completion.CompletionPopupSpecifics
import fleet.frontend.code.highlighting.PlaceholderHighlighterInfo
import fleet.frontend.lang.BraceNodeAspect
import fleet.frontend.lang.FoldableNodeAspect
import fleet.frontend.lang.LAngleBraceNodeAspect
import fleet.frontend.lang.PresentableNodeAspect
import fleet.frontend.lang.SimpleBraceNodeAspect
import fleet.frontend.lang.WordNodeAspect
import fleet.frontend.lang.getAspectMap
import fleet.frontend.language.MediaTypeRegistration
import fleet.frontend.template.FileTemplateProvider
import fleet.lang.intellij.common.MarkersIntellijParser
import noria.model.ActionContext
import noria.model.components.editor.SemanticHighlightingMapper
import noria.model.components.editor.TextAttributesKey
import java.io.File

fun Host.mediaTypeOf(file: File): MediaTypeRegistration? =
  contributed<MediaTypeRegistration>("mediaType").lastOrNull { it.matcher.matches(file.name) }

val Host.languageId: LanguageId? get() = file?.let(::mediaTypeOf)?.languageId

@Suppress("UNCHECKED_CAST")
fun <T> Host.languageContribution(kind: String): T? =
  languageId?.let { language -> contributions.lastOrNull { it.kind == kind && it.key == language.name }?.value as T? }

fun Host.syntaxTree(): SyntaxNode =
  (languageContribution<MarkersIntellijParser>("parser") ?: error("no parser for ${languageId ?: file?.name}")).parse(text.toString())

/** `line:column`, both from 1. */
fun Host.position(offset: Long): String {
  val before = text.substring(0, offset.toInt())
  return "${before.count { it == '\n' } + 1}:${offset - before.lastIndexOf('\n')}"
}

private fun SyntaxNode.descendants(): Sequence<SyntaxNode> = sequenceOf(this) + children().flatMap { it.descendants() }

private fun SyntaxNode.leaves(): Sequence<SyntaxNode> = descendants().filter { it.firstChild() == null }

private fun Host.nodeAtCaret(tree: SyntaxNode): SyntaxNode? =
  tree.leafByOffset(caret.toLong())?.takeUnless { it.text.isBlank() } ?: tree.leafByOffset(caret - 1L)

private val OPENING_BRACES = setOf("(", "[", "{", "<")

private fun CharSequence.escaped() = toString().replace("\n", "\\n")

private val breakpoints = mutableSetOf<String>()

fun Host.languageCommands() {
  val coreOpen = commands.getValue("open")
  command("open", coreOpen.usage) { path ->
    coreOpen.run(this, path)
    val mediaType = mediaTypeOf(resolve(path))
    if (mediaType != null) {
      out.println(listOfNotNull(mediaType.displayName, mediaType.languageId?.let { "language $it" }, "media type ${mediaType.mediaType}",
                                mediaType.icon?.let { "icon $it" }).joinToString(", "))
    }
  }

  command("highlight", "highlight: each token of the open document with its colour key") {
    val highlighter = languageContribution<(SyntaxNode) -> TextAttributesKey?>("nodeHighlighter") ?: error("no highlighter for $languageId")
    val extender = languageContribution<MarkersIntellijParser>("parser")?.syntaxExtender
    val lines = sortedMapOf<Int, MutableList<String>>()
    for (leaf in syntaxTree().leaves()) {
      val pieces = extender?.extendLeaf(leaf)?.let { first -> generateSequence(first) { it.nextSibling() }.toList() } ?: listOf(leaf)
      for (piece in pieces.filter { it.text.isNotBlank() }) {
        val key = highlighter(piece) ?: piece.parent()?.let { parent -> ancestors(parent).firstNotNullOfOrNull(highlighter) }
        lines.getOrPut(position(piece.startOffset).substringBefore(':').toInt()) { mutableListOf() } +=
          piece.text.escaped() + (key?.let { "[$it]" } ?: "")
      }
    }
    lines.forEach { (line, tokens) -> out.println("$line: ${tokens.joinToString(" ")}") }
  }

  command("semantic", "semantic KEY: the colour the language gives a backend highlighting key") { key ->
    val mapper = languageContribution<SemanticHighlightingMapper>("semanticHighlightingMapper") ?: error("no semantic highlighting for $languageId")
    out.println(mapper.mapTextAttributeKey(key, "", emptyList())?.toString() ?: "(no colour)")
  }

  command("folds", "folds: the foldable regions of the open document, with their placeholders") {
    val tree = syntaxTree()
    val folds = sortedSetOf<Triple<Long, Long, String>>(compareBy({ it.first }, { it.second }, { it.third }))
    val aspects = getAspectMap(FoldableNodeAspect)
    for (node in tree.descendants()) {
      val aspect = aspects[node.type] ?: continue
      aspect.foldableRegions(node).forEach { folds += Triple(it.start, it.end, aspect.placeholder(node)) }
    }
    languageContribution<PlaceholderHighlighterInfo>("placeholderHighlighter")?.let { placeholders ->
      var lineStart = 0L
      for (line in text.split('\n')) {
        val textLine = object : TextLine {
          override fun asCharSequence(): TextFragmentCharSequence = TextFragmentCharSequence(text, lineStart, lineStart + line.length)
          override val fromChar: Long = lineStart
        }
        for (region in placeholders.extractMatchesFromLine(textLine, EditLog())) {
          val range = region.range.range
          val leafType = tree.leafByOffset(range.start)?.type ?: continue
          if (placeholders.isValidPlaceholder(text.substring(range.start.toInt(), range.end.toInt()), leafType)) {
            folds += Triple(range.start, range.end, region.text)
          }
        }
        lineStart += line.length + 1
      }
    }
    if (folds.isEmpty()) out.println("(no folds)")
    folds.forEach { (start, end, placeholder) -> out.println("${position(start)}-${position(end)} \"${text.substring(start.toInt(), end.toInt()).escaped()}\" -> \"$placeholder\"") }
  }

  command("structure", "structure: the declarations of the open document, then the breadcrumbs at the caret") {
    val tree = syntaxTree()
    val aspects = getAspectMap(PresentableNodeAspect)
    fun show(node: SyntaxNode, depth: Int) {
      val aspect = aspects[node.type]
      if (aspect != null) {
        out.println("  ".repeat(depth) + "${aspect.icon(node)} ${aspect.name(node) ?: "-"}: ${aspect.presentation(node)}")
        if (aspect.canContainsPresentableChildren(node)) node.children().forEach { show(it, depth + 1) }
      }
      else node.children().forEach { show(it, depth) }
    }
    show(tree, 0)
    val crumbs = nodeAtCaret(tree)?.let { ancestors(it).toList().asReversed() }.orEmpty()
      .mapNotNull { node -> aspects[node.type]?.let { it.name(node) ?: it.presentation(node) } }
    out.println("breadcrumbs: ${crumbs.joinToString(" > ")}")
  }

  command("aspects", "aspects: what the token at the caret is (word, comment, brace and its match)") {
    val tree = syntaxTree()
    val node = nodeAtCaret(tree) ?: return@command out.println("(nothing at the caret)")
    val facts = mutableListOf<String>()
    if (node.type in getAspectMap(WordNodeAspect.Id)) facts += "word"
    if (node.type in getAspectMap(CommentNodeAspect)) facts += "comment"
    val brace = getAspectMap(BraceNodeAspect)[node.type]?.takeIf { it.isBrace(node) }
    if (brace != null) {
      val (own, paired) = when (brace) {
        is SimpleBraceNodeAspect -> brace.nodeType to brace.pairedNodeType
        is LAngleBraceNodeAspect -> brace.nodeType to brace.pairedNodeType
        else -> node.type to node.type
      }
      val opening = node.text.toString() in OPENING_BRACES
      val candidates = if (opening) node.sequenceRight(false) else node.sequenceLeft(false)
      var depth = 0
      val match = candidates.firstOrNull { other ->
        val isBrace = getAspectMap(BraceNodeAspect)[other.type]?.isBrace(other) == true
        when {
          !isBrace -> false
          other.type == own -> { depth++; false }
          other.type == paired -> depth-- == 0
          else -> false
        }
      }
      facts += "brace ${node.text} " + (match?.let { "matches ${it.text} at ${position(it.startOffset)}" } ?: "has no match")
    }
    out.println("${node.type} \"${node.text.escaped()}\": ${facts.ifEmpty { listOf("-") }.joinToString(", ")}")
  }

  command("action", "action ID: run an editor action (comment-line, comment-block) at the caret, else a registered action") { id ->
    val action = editorActions[id] ?: return@command runAction(id)
    action(this)
  }

  command("breakpoint", "breakpoint LINE: toggle a breakpoint on a line of the open file, where its language supports them") { line ->
    val target = file ?: error("no file is open")
    val supported = byEntityType(LanguageBreakpointSupport::class).any { it.languageId == languageId }
    if (!supported) return@command out.println("no breakpoints in ${mediaTypeOf(target)?.displayName ?: target.name} files")
    val point = "${target.name}:${line.toInt()}"
    out.println(if (breakpoints.add(point)) "breakpoint at $point" else { breakpoints.remove(point); "removed breakpoint at $point" })
  }

  command("new-file", "new-file TEMPLATE NAME: create NAME in the workspace from a language's file template, and open it") { args ->
    val (templateName, name) = args.split(Regex("\\s+")).takeIf { it.size == 2 } ?: error("usage: new-file TEMPLATE NAME")
    val dir = workspace ?: error("no workspace")
    val (languageKey, template) = contributions.filter { it.kind == "fileTemplates" }.firstNotNullOfOrNull { contribution ->
      (contribution.value as FileTemplateProvider).templates(fileAddress(dir)).firstOrNull { it.name == templateName }?.let { contribution.key to it }
    } ?: error("no file template '$templateName'")
    val extension = contributed<MediaTypeRegistration>("mediaType").firstOrNull { it.languageId?.name == languageKey }?.defaultExtension
    val target = File(dir, if (extension != null) "$name.$extension" else name)
    val result = template.apply(ActionContext(), name, fileAddress(target))
    target.writeText(result.text)
    file = target
    text.setLength(0)
    text.append(result.text)
    caret = result.caretOffset ?: 0
    out.println("created ${target.name}")
    out.println(shown())
  }

  val coreType = commands.getValue("type")
  command("type", coreType.usage + "; tells when the completion popup opens") { typed ->
    val specifics = languageContribution<CompletionPopupSpecifics>("completionPopupSpecifics")
    var popupOpen = false
    for (c in typed) {
      coreType.run(this, c.toString())
      val opens = specifics?.symbolIsCompletionStart(text.subSequence(0, caret)) == true
      if (opens && !popupOpen) out.println("completion popup opens after '$c'")
      popupOpen = opens || popupOpen && (c.isLetterOrDigit() || c == '_')
    }
  }
}
