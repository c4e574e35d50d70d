package fleet.mercury.frontend.highlighting

/**
 * One shared Swift scheme generator instance, reused by highlighting code.
 */
val swiftEditorScheme: SwiftEditorSchemeGenerator = SwiftEditorSchemeGenerator()
