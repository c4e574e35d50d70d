/*
 * Declares a database entity with a unique file address and a Compose mutable state holding
 * nullable right-side file-tree content for that address.
 */
package fleet.mercury.frontend.util

import androidx.compose.runtime.MutableState
import com.jetbrains.rhizomedb.LegacyEntity
import com.jetbrains.rhizomedb.Unique
import fleet.api.FileAddress
import fleet.frontend.filetree.RightContentData

internal interface MercuryFileTreeCellCacheEntity : LegacyEntity {
    @Unique
    var fileAddress: FileAddress
    var state: MutableState<RightContentData?>
}
