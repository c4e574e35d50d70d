/*
 * Six constants for declaration, import path, trailing closure and reference positions.
 */
package fleet.mercury.frontend.util

enum class EscapeKind {
    memberDeclaration,
    parameterDeclaration,
    importPathName,
    trailingClosureArgument,
    qualifiedRef,
    nonQualifiedRef
}
