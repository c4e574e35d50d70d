package fleet.mercury.frontend.util

import kotlin.reflect.KType
import kotlin.reflect.typeOf

// Supplies the value type of the stop-already-running policy setting.
object DialogUtilSpecialInlinedSettingsKeyDefaultClosure : () -> KType {
    /**
     * Reified typeOf yields the KType without needing an instance.
     */
    override fun invoke(): KType {
        return typeOf<StopAlreadyRunningPolicy>()
    }
}
