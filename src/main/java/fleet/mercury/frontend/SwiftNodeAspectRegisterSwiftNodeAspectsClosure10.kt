/*
 * Singleton supplier that yields a foldable node aspect by calling SwiftTemplate() on each invoke.
 */
package fleet.mercury.frontend

import fleet.frontend.lang.FoldableNodeAspect

internal object SwiftNodeAspectRegisterSwiftNodeAspectsClosure10 : () -> FoldableNodeAspect {
  override fun invoke(): FoldableNodeAspect = SwiftTemplate()
}
