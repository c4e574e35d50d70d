// Stand-in for Fleet's versioned document operations: an edit of a document's text, made for the text that it was
// computed from.
package fleet.api.workspace.document

/** Replaces [oldText] at [position] with [newText]. */
class VersionedOperation(val position: Int, val oldText: String, val newText: String) {
  fun applyTo(text: String): String = text.replaceRange(position, position + oldText.length, newText)

  companion object {
    /** The operation that turns [old] into [new]: the part between their common start and their common end. */
    fun between(old: String, new: String): VersionedOperation {
      val start = old.commonPrefixWith(new).length
      val end = old.substring(start).commonSuffixWith(new.substring(start)).length
      return VersionedOperation(start, old.substring(start, old.length - end), new.substring(start, new.length - end))
    }
  }
}
