package fleet.mercury.common

import kotlinx.serialization.Serializable

/** The apps whose messages a Logcat session shows. */
@Serializable
sealed class AndroidAppSelection {
  @Serializable
  data object All : AndroidAppSelection()

  @Serializable
  data class Selected(val appIds: Set<String>) : AndroidAppSelection()
}
