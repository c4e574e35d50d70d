/*
 * Stores words as a tree of characters for exact-match lookup. A word counts only if its whole
 * path exists and ends on a node marked as a word, so "ca" is absent after adding only "cat".
 */
package fleet.mercury.frontend.util

interface CharSequenceTrie {
  fun contains(word: CharSequence): Boolean
}

class MutableCharSequenceTrie : CharSequenceTrie {
  private class Node {
    val children = HashMap<Char, Node>()
    var isWord = false
  }

  private val root = Node()

  fun add(word: CharSequence) {
    var node = root
    for (c in word) node = node.children.getOrPut(c) { Node() }
    node.isWord = true
  }

  override fun contains(word: CharSequence): Boolean {
    var node = root
    for (c in word) node = node.children[c] ?: return false
    // An empty word is found only if an empty word was added, since it ends at the root.
    return node.isWord
  }

  companion object {
    fun charSequenceTrieOf(words: Iterable<CharSequence>): CharSequenceTrie =
      MutableCharSequenceTrie().apply { words.forEach { add(it) } }
  }
}
