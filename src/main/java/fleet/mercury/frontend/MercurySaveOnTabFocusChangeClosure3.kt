package fleet.mercury.frontend

import fleet.frontend.editor.EditorLayoutEntity

internal object MercurySaveOnTabFocusChangeClosure3 : (EditorLayoutEntity) -> Boolean {
    override fun invoke(it: EditorLayoutEntity): Boolean {
        return !it.editor.focused
    }
}
