// Stand-in for noria's triggers: what starts an action (an action id, a shortcut).
package noria.model

interface Trigger
