// Stand-in for Fleet's icon keys.
package fleet.frontend.icons

import noria.model.ThemeKey

object IconKeys {
  val stop = ThemeKey<String>("stop")
}
