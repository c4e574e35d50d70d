// Stand-in for andel's edit operations: a replacement of the text at a position.
package andel.operation

class Operation private constructor(val position: Long, val oldText: String, val newText: String) {
  companion object {
    fun insertAt(pos: Long, text: String, length: Long): Operation = Operation(pos, "", text)
    fun deleteAt(position: Long, text: String, charCount: Long): Operation = Operation(position, text, "")
    fun replaceAt(position: Long, oldString: String, newString: String, taggedLength: Long): Operation = Operation(position, oldString, newString)
  }
}
