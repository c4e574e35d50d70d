// Stand-in for Fleet's feature flags: named switches that the host's `flag` command sets.
package fleet.frontend

object FeatureFlags {
  val values = linkedMapOf("kmpBuildActions" to true, "swiftUseSwiftFormat" to false, "alwaysShowKdoctor" to false)

  val kmpBuildActions: Boolean get() = values.getValue("kmpBuildActions")
  val swiftUseSwiftFormat: Boolean get() = values.getValue("swiftUseSwiftFormat")
  val alwaysShowKdoctor: Boolean get() = values.getValue("alwaysShowKdoctor")
}
