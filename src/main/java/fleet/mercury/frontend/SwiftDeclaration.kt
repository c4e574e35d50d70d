/*
 * Maps Swift declaration syntax nodes to their outline entries. Each nested object fixes an icon
 * and a flag for whether its children can be shown. It also supplies id, which finds the name
 * node, and presentation, which builds the label. name always goes through id and then escapes the
 * identifier text as a member declaration, so a missing name node or missing text gives null. Type
 * declarations use the escaped name as their label and allow children. Every other kind disallows
 * children, and most of them delegate the label to SwiftSyntaxNodePresentationBuilder.
 */
package fleet.mercury.frontend

import fleet.com.jetbrains.lang.syntax.SyntaxNode
import fleet.com.jetbrains.lang.syntax.findFirstChild
import fleet.com.jetbrains.swift.SwiftParserTypes
import fleet.com.jetbrains.swift.lang.parser.SwiftFileElementType
import fleet.frontend.icons.IconKeys.Swift
import fleet.frontend.lang.PresentableNodeAspect
import fleet.mercury.frontend.util.EscapeKind
import fleet.mercury.frontend.util.SwiftSyntaxNodePresentationBuilder
import fleet.mercury.frontend.util.findNthChild
import fleet.mercury.frontend.util.textPresentation
import noria.model.ThemeKey

/**
 * The default icon and canContainsPresentableChildren return the constructor values without
 * looking at the node. Subclasses override icon where the choice depends on where the node sits.
 */
internal abstract class SwiftDeclaration(
  private val icon: ThemeKey<String>,
  private val canContainsPresentableChildren: Boolean,
) : PresentableNodeAspect {
  
  override fun icon(node: SyntaxNode): ThemeKey<String> = icon
  
  override fun canContainsPresentableChildren(node: SyntaxNode): Boolean = canContainsPresentableChildren
  
  /**
   * Each safe call stops at null, so a declaration without a matching name node yields null
   * instead of throwing.
   */
  override fun name(node: SyntaxNode): String? = id(node)?.text?.textPresentation(EscapeKind.memberDeclaration)?.toString()
  
  public object Typealias : SwiftDeclaration(Swift.`typealias`, false) {
    
    override fun id(node: SyntaxNode): SyntaxNode? = node.findFirstChild(SwiftParserTypes.IDENTIFIER)
    
    // The elvis return inside the template makes the whole function return null when the
    // identifier has no text, so no label with a blank name is built.
    override fun presentation(node: SyntaxNode): String? =
      id(node)?.let { id ->
        "typealias ${id.text?.textPresentation(EscapeKind.memberDeclaration) ?: return null}"
      }
  }
  
  
  /**
   * Passes true for children, so the members of classes, structs, enums, protocols, actors and
   * extensions can appear beneath them.
   */
  public abstract class Type(icon: ThemeKey<String>) : SwiftDeclaration(icon, true) {
    
    override fun id(node: SyntaxNode): SyntaxNode? = node.findFirstChild(SwiftParserTypes.IDENTIFIER)
    
    /**
     * Final, so a subclass can change only how the name node is found, not the label format, which
     * is just the escaped name.
     */
    final override fun presentation(node: SyntaxNode): String? =
      id(node)?.text?.textPresentation(EscapeKind.memberDeclaration)?.toString()
    
    public object Actor : Type(Swift.actor) {
      
      // Uses findNthChild with 1 over IDENTIFIER children instead of findFirstChild, so the node
      // chosen can differ from the one the other type kinds pick.
      override fun id(node: SyntaxNode): SyntaxNode? = node.findNthChild(1) { it.type == SwiftParserTypes.IDENTIFIER }
    }
    
    public object Class : Type(Swift.`class`)
    
    public object Struct : Type(Swift.struct)
    
    public object Enum : Type(Swift.enum)
    
    public object Protocol : Type(Swift.protocol)
    
    public object Extension : Type(Swift.extension) {
      
      /**
       * An extension is named by the reference type it extends, not by an IDENTIFIER, so its label
       * is that reference element's escaped text.
       */
      override fun id(node: SyntaxNode): SyntaxNode? = node.findFirstChild(SwiftParserTypes.REFERENCE_TYPE_ELEMENT)
    }
    
  }
  
  public object Variable : SwiftDeclaration(Swift.property, false) {
    
    /**
     * A parent of SwiftFileElementType means a top-level declaration, which gets the global icon.
     * Any other parent, or none, gives property.
     */
    public override fun icon(node: SyntaxNode): ThemeKey<String> =
      if (node.parent()?.type is SwiftFileElementType) Swift.global
      else Swift.property
  
    override fun id(node: SyntaxNode): SyntaxNode? = node.findFirstChild(SwiftParserTypes.IDENTIFIER)
    
    override fun presentation(node: SyntaxNode): String? =
      SwiftSyntaxNodePresentationBuilder.VariableDeclaration.build(node)
  }
  
  
  public object Function : SwiftDeclaration(Swift.func, false) {
    public override fun icon(node: SyntaxNode): ThemeKey<String> {
      
      // Same top-level test as Variable: a file-level function keeps the func icon, and one nested
      // in a type or other scope gets method.
      return if (node.parent()?.type is SwiftFileElementType) Swift.func
      else Swift.method
    }
  
    override fun id(node: SyntaxNode): SyntaxNode? = node.findFirstChild(SwiftParserTypes.IDENTIFIER)
    
    override fun presentation(node: SyntaxNode): String? =
      SwiftSyntaxNodePresentationBuilder.CallableDeclaration.Function.build(node)
  }
  
  public object Initializer : SwiftDeclaration(Swift.init, false) {
    
    override fun id(node: SyntaxNode): SyntaxNode? = node.findFirstChild(SwiftParserTypes.IDENTIFIER)
    
    override fun presentation(node: SyntaxNode): String? =
      SwiftSyntaxNodePresentationBuilder.CallableDeclaration.Initializer.build(node)
  }
  
  public object Deinitializer : SwiftDeclaration(Swift.deinit, false) {
    
    override fun id(node: SyntaxNode): SyntaxNode? = node.findFirstChild(SwiftParserTypes.IDENTIFIER)
    
    override fun presentation(node: SyntaxNode): String? =
      SwiftSyntaxNodePresentationBuilder.Deinitializer.build(node)
  }
  
  public object Subscript : SwiftDeclaration(Swift.subscript, false) {
    
    override fun id(node: SyntaxNode): SyntaxNode? = node.findFirstChild(SwiftParserTypes.IDENTIFIER)
    
    override fun presentation(node: SyntaxNode): String? =
      SwiftSyntaxNodePresentationBuilder.CallableDeclaration.Subscript.build(node)
  }
  
  public object Operator : SwiftDeclaration(Swift.operator, false) {
    
    override fun id(node: SyntaxNode): SyntaxNode? = node.findFirstChild(SwiftParserTypes.IDENTIFIER)
    
    override fun presentation(node: SyntaxNode): String? =
      SwiftSyntaxNodePresentationBuilder.Operator.build(node)
  }
  
  public object PrecedenceGroup : SwiftDeclaration(Swift.precedenceGroup, false) {
    
    override fun id(node: SyntaxNode): SyntaxNode? = node.findFirstChild(SwiftParserTypes.IDENTIFIER)
    
    override fun presentation(node: SyntaxNode): String? =
      SwiftSyntaxNodePresentationBuilder.PrecedenceGroup.build(node)
  }
  
  public object Macro : SwiftDeclaration(Swift.macro, false) {
    
    /**
     * Picks the IDENTIFIER through findNthChild with 1, as Actor does, rather than taking the
     * first one.
     */
    override fun id(node: SyntaxNode): SyntaxNode? = node.findNthChild(1) { it.type == SwiftParserTypes.IDENTIFIER }
    
    override fun presentation(node: SyntaxNode): String? =
      SwiftSyntaxNodePresentationBuilder.CallableDeclaration.Macro.build(node)
  }
}
