/*
 * Renders the configuration step for a new AVD from a NewAvdEntity that must already hold a
 * definition and a system image. With both present, a background effect fetches default user
 * properties from the service and stores them on the entity. NewAvdLayout shows a one-item summary
 * beside a column built from onPrevious and onNext, and InputRow pairs a label with a text field.
 */
package fleet.mercury.frontend.avdmanager.ui.newavd

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import fleet.compose.theme.LaunchedBackgroundEffect
import fleet.compose.theme.components.UiText
import fleet.kernel.change
import fleet.mercury.common.MercuryAvdManagerService
import fleet.mercury.common.NewAvdEntity
import fleet.mercury.protocol.avdmanager.AvdDefinition
import fleet.mercury.protocol.avdmanager.AvdSystemImage
import fleet.util.logging.KLogger

import noria.NoriaContext
import noria.ui.components.textInput
import noria.ui.components.textInputModel
import noria.ui.events.HandlerScope

@Composable
fun NoriaContext.ConfigurationStep(
    entity: NewAvdEntity,
    service: MercuryAvdManagerService,
    modifier: Modifier = Modifier,
    onPrevious: HandlerScope.() -> Unit,
    onNext: HandlerScope.() -> Unit,
    onChangeStep: (step: Step) -> Unit,
) {

    // On null, the Elvis return logs an error and exits before the effect or the layout is
    // emitted, so the step draws nothing.
    val definition = entity.definition
                     ?: return configurationLogger.error { "definition was null" }

    val systemImage = entity.systemImage
                     ?: return configurationLogger.error { "systemImage was null" }

    // The fetch runs in a background effect, outside composition, and its result is stored on the
    // entity only inside change.
    LaunchedBackgroundEffect {
        val properties =
            service.getDefaultUserProperties(definition, systemImage)
        change {
            entity.properties = properties
        }
    }

    // A one-element list makes the selection renderer run once, so the summary is drawn as a
    // single item.
    NewAvdLayout(
        selectionHeading = "SUMMARY",
        selectionItems = listOf(Unit), // "dummy" data
        modifier = modifier,
        selectionRenderer = { _, itemModifier -> // ignore the "dummy" data
            Summary(definition, systemImage, itemModifier, onChangeStep)
        },
    ) { contentModifier ->
        Column(
            modifier = contentModifier,
            verticalArrangement = Arrangement.spacedBy(16.dp),
            content = ConfigurationStepConfigurationStepClosure3x1(onPrevious, onNext),
        )
    }
}

@Composable
private fun NoriaContext.Summary(
    definition: AvdDefinition,
    systemImage: AvdSystemImage,
    modifier: Modifier = Modifier,
    onChangeStep: (step: Step) -> Unit,
) {
    // Two stacked rows, whose content is built from the definition and the system image
    // respectively, each get a click handler built from onChangeStep.
    Column(
        modifier = modifier,
        content = {

            Row(
                modifier = Modifier.padding(horizontal = 12.dp, vertical = 6.dp)
                    .clickable(onClick = ConfigurationStepSummaryClosure1x1(onChangeStep)),
                horizontalArrangement = Arrangement.spacedBy(6.dp),
                content = ConfigurationStepSummaryClosure1x2(definition),
            )

            Row(
                modifier = Modifier.padding(horizontal = 12.dp, vertical = 6.dp)
                    .clickable(onClick = ConfigurationStepSummaryClosure1x3(onChangeStep)),
                horizontalArrangement = Arrangement.spacedBy(6.dp),
                content = ConfigurationStepSummaryClosure1x4(systemImage),
            )
        },
    )
}

@Composable
internal fun NoriaContext.InputRow(title: String, modifier: Modifier = Modifier) {
    Row(
        modifier = modifier.padding(end = 32.dp),
        horizontalArrangement = Arrangement.spacedBy(32.dp),
    ) {
        // Weights .3 and .4 split the width left after padding and spacing 3:4; with 700dp left,
        // the label gets 300dp and the field 400dp.
        UiText(title, modifier = Modifier.weight(.3f))
        // The model is created inside this row and not returned, so callers cannot read the typed
        // text.
        textInput(
            model = textInputModel(),
            modifier = Modifier.weight(.4f),
        )
    }
}

/**
 * The logger is created on first access, which in this file happens only when a null guard above
 * fails.
 */
private val configurationLogger: KLogger by lazy(ConfigurationStepLoggerClosure2)
