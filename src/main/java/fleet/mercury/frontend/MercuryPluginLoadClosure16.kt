/*
 * Function value over LanguageBreakpointSupport that changes the argument in place, assigning
 * swiftId to its languageId and returning nothing.
 */
package fleet.mercury.frontend

import fleet.frontend.ui.editor.LanguageBreakpointSupport

// Enables Swift breakpoints
internal object MercuryPluginLoadClosure16 : (LanguageBreakpointSupport) -> Unit {
    override fun invoke(breakpointSupport: LanguageBreakpointSupport) {
        breakpointSupport.languageId = swiftId
    }
}
