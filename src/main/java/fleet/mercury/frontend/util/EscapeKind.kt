package fleet.mercury.frontend.util

internal enum class EscapeKind {
    memberDeclaration,
    parameterDeclaration,
    importPathName,
    trailingClosureArgument,
    qualifiedRef,
    nonQualifiedRef
}
