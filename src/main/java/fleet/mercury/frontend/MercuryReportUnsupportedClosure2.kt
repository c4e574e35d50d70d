/*
 * Creates a warning notification in the common category within the given change scope, telling the
 * user the Xcode version is unsupported. It returns the new notification entity.
 */
package fleet.mercury.frontend

import com.jetbrains.rhizomedb.ChangeScope
import fleet.frontend.notifications.NotificationEntity
import fleet.frontend.notifications.NotificationIcon
import fleet.frontend.notifications.commonCategory
import fleet.frontend.notifications.createSimpleNotificationWithText

internal object MercuryReportUnsupportedClosure2 : (ChangeScope) -> NotificationEntity {
    override fun invoke(scope: ChangeScope): NotificationEntity {
        return scope.createSimpleNotificationWithText(commonCategory, "Unsupported Xcode version", NotificationIcon.warning, "This version of Xcode is not supported.")
    }
}
