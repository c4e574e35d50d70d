// Stand-in for noria's text input data: the text of a text field.
package noria.model.components

data class TextInputData(val text: String)
