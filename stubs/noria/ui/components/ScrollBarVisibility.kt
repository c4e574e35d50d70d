// Stand-in for noria's scroll bar policy; the stand-in lists draw no scroll bars.
package noria.ui.components

enum class ScrollBarVisibility { SHOW_ON_SCROLL }
