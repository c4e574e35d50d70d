// Stand-in for Fleet's icon keys.
package fleet.frontend.icons

import noria.model.ThemeKey

private fun icon(id: String) = ThemeKey<String>(id)

object IconKeys {
  object FileTypes {
    val swift = icon("fileTypes.swift")
    val kotlin = icon("fileTypes.kotlin")
  }

  object Swift {
    val `typealias` = icon("swift.typealias")
    val actor = icon("swift.actor")
    val `class` = icon("swift.class")
    val struct = icon("swift.struct")
    val enum = icon("swift.enum")
    val protocol = icon("swift.protocol")
    val extension = icon("swift.extension")
    val property = icon("swift.property")
    val global = icon("swift.global")
    val func = icon("swift.func")
    val method = icon("swift.method")
    val init = icon("swift.init")
    val deinit = icon("swift.deinit")
    val subscript = icon("swift.subscript")
    val operator = icon("swift.operator")
    val precedenceGroup = icon("swift.precedenceGroup")
    val macro = icon("swift.macro")
  }
}
