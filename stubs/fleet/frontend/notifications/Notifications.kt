// Stand-in for Fleet's notifications: an entity per notification, shown to the user by the host, with an optional
// button whose action runs when the user clicks it.
package fleet.frontend.notifications

import com.jetbrains.rhizomedb.ChangeScope
import com.jetbrains.rhizomedb.LegacyEntity
import com.jetbrains.rhizomedb.new
import fleet.kernel.plugins.ContributionScope
import fleet.kernel.plugins.contribute
import noria.ui.events.HandlerScope

data class NotificationCategory(val id: String, val displayName: String)

val commonCategory: NotificationCategory = NotificationCategory("common", "Common")

enum class NotificationIcon { info, warning, error, success }

interface NotificationButton {
  val text: String
  val action: (HandlerScope, NotificationEntity) -> Unit
}

class NotificationButtonPrimary(override val text: String, override val action: (HandlerScope, NotificationEntity) -> Unit) : NotificationButton

interface NotificationEntity : LegacyEntity {
  var category: NotificationCategory
  var title: String
  var icon: NotificationIcon
  var text: String
  var button: NotificationButton?
}

fun ContributionScope.notificationCategory(category: NotificationCategory) {
  contribute("notificationCategory", category.id, category)
}

fun ChangeScope.showNotification(
  category: NotificationCategory,
  title: String,
  notificationType: NotificationIcon,
  message: String,
  action: NotificationButton? = null,
): NotificationEntity = new(NotificationEntity::class) {
  this.category = category
  this.title = title
  this.icon = notificationType
  this.text = message
  this.button = action
}

fun ChangeScope.createSimpleNotificationWithText(category: NotificationCategory, title: String, icon: NotificationIcon, text: String): NotificationEntity =
  showNotification(category, title, icon, text)

fun createErrorNotification(scope: ChangeScope, message: String, title: String): NotificationEntity =
  scope.showNotification(commonCategory, title, NotificationIcon.error, message)
