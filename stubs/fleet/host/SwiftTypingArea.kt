// The host's part for Swift typing: the `editorconfig` command.
package fleet.host


val swiftTypingArea = Area("swift typing") {
  command("editorconfig", "editorconfig KEY VALUE: set an EditorConfig property of the workspace's files") { args ->
    val (key, value) = args.split(Regex("\\s+")).takeIf { it.size == 2 } ?: error("usage: editorconfig KEY VALUE")
    editorConfig[key] = value
  }
}
