/*
 * A predicate that is true only for editor layouts that have an owning tab.
 */
package fleet.mercury.frontend

import fleet.frontend.editor.EditorLayoutEntity
import fleet.frontend.editor.ownerTab

internal object MercurySaveOnTabFocusChangeClosure2 : (EditorLayoutEntity) -> Boolean {
    override fun invoke(layout: EditorLayoutEntity): Boolean {
        return layout.ownerTab() != null
    }
}
