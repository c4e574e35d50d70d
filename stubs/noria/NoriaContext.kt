// Stand-in for noria's UI context, the receiver of every UI function. In noria the layout scopes are contexts too;
// over Compose any scope (BoxScope, ColumnScope, ...) serves as one.
package noria

typealias NoriaContext = Any
