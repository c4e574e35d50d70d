// Stand-in for noria's editor scheme: the text attribute keys that terminal and editor markup refer to.
package noria.model

object EditorScheme {
  const val alwaysVisibleLink = "alwaysVisibleLink"
}

val editorScheme: EditorScheme get() = EditorScheme
