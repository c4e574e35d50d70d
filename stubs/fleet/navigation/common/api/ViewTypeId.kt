// Stand-in for Fleet's view type ids: the name of a kind of view (a tab), typed by its location.
package fleet.navigation.common.api

data class ViewTypeId<L>(val id: String)
