/*
 * Maps a NewAvdEntity to its location using the shared project root's file address.
 */
@file:JvmName("NewAvdLocationKt")

package fleet.mercury.frontend.avdmanager

import fleet.mercury.common.NewAvdEntity

fun NewAvdEntity.toLocation(): NewAvdLocation {
  return NewAvdLocation(sharedProjectRootEntity.fileAddress)
}
