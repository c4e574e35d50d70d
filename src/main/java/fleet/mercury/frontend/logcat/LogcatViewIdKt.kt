/*
 * Defines the view type id for logcat views, keyed by the string "logcat".
 */
@file:JvmName("LogcatViewIdKt")

package fleet.mercury.frontend.logcat

import fleet.navigation.common.api.ViewTypeId

val logcatViewId: ViewTypeId<LogcatLocation> = ViewTypeId("logcat")
