/*
 * Supplies the shared WordNodeAspect object itself whenever this is invoked.
 */
package fleet.mercury.frontend

import fleet.frontend.lang.WordNodeAspect

internal object SwiftNodeAspectRegisterSwiftNodeAspectsClosure9 : () -> WordNodeAspect {
	override fun invoke(): WordNodeAspect = WordNodeAspect
}
