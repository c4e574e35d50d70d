// Stand-in for Fleet's dock identity: who (user) runs the frontend on which host; workers read it from their context.
package fleet.dock.api

import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext

class DockIdentity(val userId: String, val hostId: String) : AbstractCoroutineContextElement(DockIdentity) {
  companion object Key : CoroutineContext.Key<DockIdentity>
}
