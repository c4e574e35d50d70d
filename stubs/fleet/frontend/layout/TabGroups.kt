// Stand-in for Fleet's windows and tab groups: the host has one window, whose one tab group is in the main panel.
package fleet.frontend.layout

import com.jetbrains.rhizomedb.LegacyEntity

interface WindowEntity : LegacyEntity

interface TabGroupEntity : LegacyEntity

enum class WindowPanel { Main }

fun TabGroupEntity.isInPanel(panel: WindowPanel): Boolean = panel == WindowPanel.Main

fun ShowOpts(insertInTabGroup: Boolean, skipAnimate: Boolean, replaceSiteTabGroup: Boolean, siteTabGroup: TabGroupEntity?,
             targetWindow: WindowEntity): ShowOpts = ShowOpts(null, fromUserAction = true)
