package fleet.mercury.frontend

import fleet.frontend.editor.EditorLayoutEntity
import fleet.frontend.editor.ownerTab

internal object MercurySaveOnTabFocusChangeClosure2 : (EditorLayoutEntity) -> Boolean {
    override fun invoke(it: EditorLayoutEntity): Boolean {
        return it.ownerTab() != null
    }
}
