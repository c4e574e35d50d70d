/*
 * Connects the shared short-message entities to the frontend's notification system through a
 * background worker.
 */
package fleet.mercury.frontend

import com.jetbrains.rhizomedb.delete
import fleet.frontend.notifications.NotificationIcon
import fleet.frontend.notifications.showNotification
import fleet.kernel.change
import fleet.kernel.launchOnEachEntity
import fleet.kernel.plugins.ContributionScope
import fleet.kernel.shared
import fleet.mercury.common.entities.MercuryNotificationType
import fleet.mercury.common.entities.MercuryShortMessageNotificationEntity

// Shows each short message of the backend as a notification of the plug-in, then retires the shared message.
fun ContributionScope.mercurySharedExpandedMessageNotificationReporter() {
  worker {
    // The block runs once for each MercuryShortMessageNotificationEntity.
    launchOnEachEntity(MercuryShortMessageNotificationEntity::class) { message ->
      change {
        val icon = when (message.notificationType) {
          MercuryNotificationType.INFO -> NotificationIcon.info
          MercuryNotificationType.ERROR -> NotificationIcon.error
        }
        showNotification(mercuryCategory, message.title, icon, message.shortMessage)
        // The delete runs in the shared part of the same change, so the message leaves the shared
        // database once it is shown here.
        shared { delete(message) }
      }
    }
  }
}
