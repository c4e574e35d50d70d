// Stand-in for noria's editor scheme generator: the colour keys a language's highlighting uses.
package noria.model

import noria.model.components.editor.TextAttributesKey

open class EditorSchemeGenerator(val languageName: String) {
  private fun key(name: String) = TextAttributesKey(name)

  val identifier = key("identifier")
  val `class` = key("class")
  val enum = key("enum")
  val struct = key("struct")
  val `interface` = key("interface")
  val functionDeclaration = key("functionDeclaration")
  val functionCall = key("functionCall")
  val typeName = key("typeName")
  val typeParameter = key("typeParameter")
  val variable = key("variable")
  val parameter = key("parameter")
  val field = key("field")
  val staticField = key("staticField")
  val namedArgument = key("namedArgument")
  val keyword = key("keyword")
  val metadata = key("metadata")
  val punctuation = key("punctuation")
  val punctuationOperator = key("punctuationOperator")
  val comment = key("comment")
  val commentDoc = key("commentDoc")
  val commentDocTag = key("commentDocTag")
  val commentDocValue = key("commentDocValue")
  val string = key("string")
  val stringEscape = key("stringEscape")
  val regexp = key("regexp")
  val number = key("number")
  val error = key("error")
  val unused = key("unused")
}
