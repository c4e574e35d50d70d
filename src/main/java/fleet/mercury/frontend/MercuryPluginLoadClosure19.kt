/*
 * Returns a new read-only list on each call, holding exactly two action ids in a fixed order: the
 * development-team provider's first, then the bundle-identifier factory's.
 */
package fleet.mercury.frontend

import fleet.mercury.frontend.util.XcodeSelectDevelopmentTeamGotoProvider
import fleet.mercury.frontend.util.XcodeSetBundleIdentifierGotoProviderFactory
import noria.model.ActionId

// Action ids of the Xcode goto providers
internal object MercuryPluginLoadClosure19 : () -> List<ActionId> {
    override fun invoke(): List<ActionId> {
        return listOf<ActionId>(
            XcodeSelectDevelopmentTeamGotoProvider.actionId,
            XcodeSetBundleIdentifierGotoProviderFactory.actionId
        )
    }
}
