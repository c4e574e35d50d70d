// Stand-in for Fleet's icon keys: named icons of the theme.
package fleet.frontend.icons

import noria.model.ThemeKey

typealias IconKey = ThemeKey<String>

object IconKeys {
  val stop = IconKey("stop")
  val run = IconKey("run")
  val chevronDown = IconKey("chevronDown")
  val chevronRight = IconKey("chevronRight")

  object SimulationTypes {
    val phoneVirtual = IconKey("phoneVirtual")
  }
  val build = IconKey("build")
  val progress = IconKey("progress")
  val warning = IconKey("warning")
  val noProblemsFound = IconKey("noProblemsFound")
  val moreVertical = IconKey("moreVertical")
  val restart = IconKey("restart")
  val remove = IconKey("remove")
  val moduleActive = IconKey("moduleActive")

  object FileTypes {
    val swift = IconKey("fileTypes/swift")
    val kotlin = IconKey("fileTypes/kotlin")
  }

  object Plugins {
    object Mercury {
      val runIos = IconKey("mercury/runIos")
      val runAndroid = IconKey("mercury/runAndroid")
      val composePreviewRun = IconKey("mercury/composePreviewRun")
      val composePreviewAndroid = IconKey("mercury/composePreviewAndroid")
      val composePreviewDesktop = IconKey("mercury/composePreviewDesktop")
      val preFlight = IconKey("mercury/preFlight")
    }
  }

  object Swift {
    val `typealias` = IconKey("swift/typealias")
    val actor = IconKey("swift/actor")
    val `class` = IconKey("swift/class")
    val struct = IconKey("swift/struct")
    val enum = IconKey("swift/enum")
    val protocol = IconKey("swift/protocol")
    val extension = IconKey("swift/extension")
    val property = IconKey("swift/property")
    val global = IconKey("swift/global")
    val func = IconKey("swift/func")
    val method = IconKey("swift/method")
    val init = IconKey("swift/init")
    val deinit = IconKey("swift/deinit")
    val subscript = IconKey("swift/subscript")
    val operator = IconKey("swift/operator")
    val precedenceGroup = IconKey("swift/precedenceGroup")
    val macro = IconKey("swift/macro")
  }
}
