// Stand-in for Fleet's paragraph styles: whether a text wraps onto several lines.
package fleet.compose.theme.text

class NoriaParagraphStyle(val softWrap: Boolean) {
  companion object {
    val multiline = NoriaParagraphStyle(softWrap = true)
  }
}
