// Stand-in for andel's captured text ranges: a range taken at a point of the document's edit log, so that it can be
// moved along later edits. The host recomputes ranges after each edit, so the log holds nothing here.
package andel

import andel.text.TextRange

class EditLog

data class CapturedTextRange(val range: TextRange, val log: EditLog)

fun CapturedTextRange.rebase(text: andel.text.Text): TextRange = range
