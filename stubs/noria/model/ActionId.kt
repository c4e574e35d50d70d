// Stand-in for noria's action ids.
package noria.model

data class ActionId(val id: String) : Trigger
