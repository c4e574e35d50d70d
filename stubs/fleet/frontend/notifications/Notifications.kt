// Stand-in for Fleet's notifications: an entity per notification, shown to the user by the host.
package fleet.frontend.notifications

import com.jetbrains.rhizomedb.ChangeScope
import com.jetbrains.rhizomedb.LegacyEntity
import com.jetbrains.rhizomedb.new

data class NotificationCategory(val id: String, val displayName: String)

val commonCategory: NotificationCategory = NotificationCategory("common", "Common")

enum class NotificationIcon { info, warning, error }

interface NotificationEntity : LegacyEntity {
  var category: NotificationCategory
  var title: String
  var icon: NotificationIcon
  var text: String
}

fun ChangeScope.createSimpleNotificationWithText(category: NotificationCategory, title: String, icon: NotificationIcon, text: String): NotificationEntity =
  new(NotificationEntity::class) {
    this.category = category
    this.title = title
    this.icon = icon
    this.text = text
  }
