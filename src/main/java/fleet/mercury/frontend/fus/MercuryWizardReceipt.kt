/*
 * Holds a wizard run as serializable JSON: the chosen template, the picked targets, a timestamp
 * string and an optional uid.
 */
package fleet.mercury.frontend.fus

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class MercuryWizardReceipt(
    @SerialName("spec") val spec: Spec,
    @SerialName("timestamp") val timestamp: String,
    @SerialName("uid") val uid: String? = null
) {
    @Serializable
    data class Spec(
        @SerialName("template_id") val template: String,
        @SerialName("targets") val targets: Targets
    )

    /**
     * A non-null field marks its target as picked; the Unit-typed targets carry no data, since
     * kotlinx.serialization writes Unit as an empty object.
     */
    @Serializable
    data class Targets(
        @SerialName("android") val android: Unit? = null,
        @SerialName("ios") val ios: Ios? = null,
        @SerialName("browser") val browser: Unit? = null,
        @SerialName("desktop") val desktop: Unit? = null,
        @SerialName("backend") val backend: Unit? = null
    ) {
        /**
         * ui is a Set, so duplicate entries collapse when decoded.
         */
        @Serializable
        data class Ios(@SerialName("ui") val ui: Set<String>? = null)
    }
}
