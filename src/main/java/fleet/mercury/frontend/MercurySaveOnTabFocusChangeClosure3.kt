/*
 * A predicate that is true for editor layouts whose editor does not currently have focus.
 */
package fleet.mercury.frontend

import fleet.frontend.editor.EditorLayoutEntity

internal object MercurySaveOnTabFocusChangeClosure3 : (EditorLayoutEntity) -> Boolean {
    override fun invoke(layout: EditorLayoutEntity): Boolean {
        return !layout.editor.focused
    }
}
