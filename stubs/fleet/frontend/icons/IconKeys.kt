// Stand-in for Fleet's icon keys: named icons.
package fleet.frontend.icons

class IconKey(val name: String) {
  override fun toString() = name
}

object IconKeys {
  object FileTypes {
    val kotlin = IconKey("fileTypes/kotlin")
  }

  object Plugins {
    object Mercury {
      val runIos = IconKey("mercury/runIos")
      val runAndroid = IconKey("mercury/runAndroid")
    }
  }
}
