// Stand-in for Fleet's users of a workspace: the stand-in host has one user, who started it and so is its host.
package fleet.frontend.user

fun currentUserIsHost(): Boolean = true
