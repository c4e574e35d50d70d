// Stand-in for noria's read scope, the receiver of reads of reactive values; Compose state needs no scope.
package noria

typealias ReadScope = Any
