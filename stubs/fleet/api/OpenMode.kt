// Stand-in for Fleet's file open modes.
package fleet.api

enum class OpenMode { Existing, Create }
