// Stand-in for the state of a terminal view.
package fleet.frontend.run.impl.terminal

class TerminalState(val id: String)
