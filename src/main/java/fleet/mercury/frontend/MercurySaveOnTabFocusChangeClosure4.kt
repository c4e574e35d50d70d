/*
 * Maps an editor layout to its document entity; it reads one property and keeps no state.
 */
package fleet.mercury.frontend

import fleet.common.document.DocumentEntity
import fleet.frontend.editor.EditorLayoutEntity

internal object MercurySaveOnTabFocusChangeClosure4 : (EditorLayoutEntity) -> DocumentEntity {
    override fun invoke(layout: EditorLayoutEntity): DocumentEntity {
        return layout.document
    }
}
