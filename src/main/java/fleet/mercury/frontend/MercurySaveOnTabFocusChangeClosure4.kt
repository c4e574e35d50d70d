package fleet.mercury.frontend

import fleet.common.document.DocumentEntity
import fleet.frontend.editor.EditorLayoutEntity

internal object MercurySaveOnTabFocusChangeClosure4 : (EditorLayoutEntity) -> DocumentEntity {
    override fun invoke(it: EditorLayoutEntity): DocumentEntity {
        return it.document
    }
}
