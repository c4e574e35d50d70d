/*
 * Turns an ActionBuilder into a Presenter by declaring four required context values and passing
 * their requirement handles to SwiftFormatCreateSwiftFormatConfigFileActionClosure1x1, whose
 * presenter action.dynamic returns.
 */
package fleet.mercury.frontend

import fleet.frontend.actions.FleetDataKeys
import fleet.frontend.navigation.ContextDirectory

import noria.model.ActionBuilder
import noria.model.Presenter

internal object SwiftFormatCreateSwiftFormatConfigFileActionClosure : (ActionBuilder) -> Presenter {
    override fun invoke(action: ActionBuilder): Presenter {
        val swiftServiceRequirement = action.required(MercuryDataKeys.fleetSwiftService)
        val directoryRequirement = action.required(ContextDirectory)
        val filesRequirement = action.required(FleetDataKeys.files)
        val windowRequirement = action.required(FleetDataKeys.window)

        // The constructor takes directory, files, window, then service, an order different from
        // the declarations above.
        return action.dynamic(
            SwiftFormatCreateSwiftFormatConfigFileActionClosure1x1(
                directoryRequirement,
                filesRequirement,
                windowRequirement,
                swiftServiceRequirement
            )
        )
    }
}
