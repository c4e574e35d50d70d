// Stand-in for Fleet's operating system kinds.
package fleet.api

enum class Os { Linux, Windows, Macos }
