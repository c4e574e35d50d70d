// Stand-in for noria's editor data: the domain of an editor's options.
package noria.ui.components.editor

interface EditorData
