// Stand-in for Fleet's files tree menu extensions: they add data for an entry to the context of its menu's actions
// (the host's `tree-action`).
package fleet.frontend.filetree.extension.internal

import fleet.api.FileAddress
import fleet.kernel.plugins.ContributionScope
import fleet.kernel.plugins.contribute
import noria.model.ActionContext
import noria.model.DataKey

/** The action context of an entry's menu, as the extenders build it. */
class FilesTreeMenuContext(var actionContext: ActionContext) {
  fun <T> put(key: DataKey<T>, value: T) {
    actionContext = actionContext.put(key, value)
  }
}

fun interface FilesTreeMenuExtender {
  fun extend(fileAddress: FileAddress, menu: FilesTreeMenuContext)
}

fun ContributionScope.filesTreeMenuExtension(extender: FilesTreeMenuExtender, priority: Int) {
  contribute("filesTreeMenuExtension", priority, extender)
}
