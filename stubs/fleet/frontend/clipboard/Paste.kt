// Stand-in for Fleet's paste in the files tree: copies or moves files of the local host into a folder, made if it
// is missing. The host has no files tree to reveal them in.
package fleet.frontend.clipboard

import fleet.api.FileAddress
import java.nio.file.Files
import java.nio.file.Path

suspend fun pasteFilesAndRevealInFilesTree(files: List<FileAddress>, target: FileAddress, move: Boolean) {
  val folder = Files.createDirectories(Path.of(target.path.joinToString()))
  for (file in files) {
    val source = Path.of(file.path.joinToString())
    if (move) Files.move(source, folder.resolve(source.fileName)) else Files.copy(source, folder.resolve(source.fileName))
  }
}
