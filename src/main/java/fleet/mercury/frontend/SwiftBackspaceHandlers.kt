/*
 * Adds SwiftTemplatePlaceholderBackspaceHandler to the backspace handlers of the plugin's
 * contribution scope.
 */
package fleet.mercury.frontend

import fleet.frontend.editor.typing.backspaceHandlers
import fleet.kernel.plugins.ContributionScope

internal fun ContributionScope.registerSwiftBackspaceHandlers() {
    backspaceHandlers(
        SwiftTemplatePlaceholderBackspaceHandler,
    )
}
