/*
 * Reports usage data about projects created by the wizard. For every shared workspace root, the
 * reporter reads .fleet/receipt.json through the root's filesystem service and decodes it into a
 * MercuryWizardReceipt. It then logs one wizard project event with the template, the creation time
 * and flags for each target. A root is skipped without an event when it has no filesystem service,
 * no readable receipt, or a receipt that fails to decode.
 */
package fleet.mercury.frontend.fus

import com.jetbrains.fus.reporting.schema.EventLogGroup

import fleet.api.child
import fleet.api.readFile
import fleet.common.fs.SharedWorkspaceRootEntity
import fleet.common.fs.fsService
import fleet.common.fus.StateReporter
import fleet.common.fus.StateReporterType
import fleet.common.logVararg
import fleet.dock.connectors.fus.FieldValue
import fleet.mercury.frontend.fus.MercuryProjectReports.WizardProjectFieldsDescriptor
import fleet.util.parseJsonSettingsToJsonElement
import fleet.util.serialization.defaultJson

import java.time.Instant

class MercuryProjectReporter : StateReporter {
  override val type: StateReporterType
    get() = StateReporterType.project
  override val group: EventLogGroup
    get() = MercuryProjectReports.EventGroup

  override suspend fun report() {
    for (root in SharedWorkspaceRootEntity.all()) {
      val receiptAddress = root.dirAddress.child(".fleet", "receipt.json")
      // A root with no filesystem service is skipped.
      val fsApi = fsService(root.dirAddress) ?: continue
      // A missing file or a failed read makes the result null, so that root is skipped.
      val wizardReceiptString = fsApi.readFile(receiptAddress.path)?.getOrNull()?.decodeToString() ?: continue

      // Parsing the timestamp inside the try means a malformed timestamp is caught here. Without
      // it, the Instant.parse call below would throw outside the try and end the loop.
      val wizardReceipt = try {
        defaultJson.decodeFromJsonElement(MercuryWizardReceipt.serializer(), parseJsonSettingsToJsonElement(wizardReceiptString))
          .also { Instant.parse(it.timestamp) }
      } catch (e: Throwable) {
        // An unreadable receipt is logged and skipped.
        logger.warn(e, "Failed to collect Mercury wizard project usage data")
        null
      } ?: continue

      // Each target flag is true when that target is present in the spec. The iOS Compose flag is
      // also false when iOS is absent, and true only if its ui contains "compose". The backend
      // target is reported as the server field.
      MercuryProjectReports.WizardProjectEvent.logVararg(
        FieldValue(WizardProjectFieldsDescriptor.TemplateIdField, wizardReceipt.spec.template),
        FieldValue(WizardProjectFieldsDescriptor.TimestampField, Instant.parse(wizardReceipt.timestamp).toEpochMilli()),
        FieldValue(WizardProjectFieldsDescriptor.TargetAndroidField, wizardReceipt.spec.targets.android != null),
        FieldValue(WizardProjectFieldsDescriptor.TargetIosField, wizardReceipt.spec.targets.ios != null),
        FieldValue(WizardProjectFieldsDescriptor.TargetIosComposeUiField,
          wizardReceipt.spec.targets.ios?.ui?.contains("compose") == true),
        FieldValue(WizardProjectFieldsDescriptor.TargetDesktopField, wizardReceipt.spec.targets.desktop != null),
        FieldValue(WizardProjectFieldsDescriptor.TargetBrowserField, wizardReceipt.spec.targets.browser != null),
        FieldValue(WizardProjectFieldsDescriptor.TargetServerField, wizardReceipt.spec.targets.backend != null),
      )
    }
  }
}
