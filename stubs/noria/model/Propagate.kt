// Stand-in for noria's event propagation: whether a handler let an event go on to the next one.
package noria.model

enum class Propagate { CONTINUE, STOP }
