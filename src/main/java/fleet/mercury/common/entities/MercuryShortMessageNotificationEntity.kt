/*
 * Declares the notification message entity and a helper that creates one in a single shared
 * change.
 */
package fleet.mercury.common.entities

import com.jetbrains.rhizomedb.LegacyEntity
import fleet.common.fs.SharedProjectRootEntity
import fleet.kernel.change
import fleet.kernel.shared

/**
 * The frontend reporter maps INFO and ERROR to their notification icons.
 */
enum class MercuryNotificationType { INFO, ERROR }

/** A short message about a project root to show to every frontend as a notification, shared between them. */
interface MercuryShortMessageNotificationEntity : LegacyEntity {
  var title: String
  var shortMessage: String
  var notificationType: MercuryNotificationType
  var projectRootEntity: SharedProjectRootEntity
}

suspend fun createMercuryShortMessageNotificationEntity(title: String, shortMessage: String, notificationType: MercuryNotificationType,
                                                        projectRootEntity: SharedProjectRootEntity) {
  // The entity is created inside shared { } within change { }, so it goes to the shared database
  // rather than to local state.
  change {
    shared {
      new(MercuryShortMessageNotificationEntity::class) {
        this.title = title
        this.shortMessage = shortMessage
        this.notificationType = notificationType
        this.projectRootEntity = projectRootEntity
      }
    }
  }
}
