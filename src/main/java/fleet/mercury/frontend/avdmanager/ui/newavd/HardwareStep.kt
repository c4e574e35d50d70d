/*
 * Hardware step of the new-AVD flow. HardwareStep passes every AvdDefinition category to
 * NewAvdLayout as a clickable list, highlighting the entity's current category, with
 * DefinitionDisplay as the inner content. DefinitionDisplay loads all definitions once off the UI
 * thread, keeps those of the entity's category that match the search text, and shows them as a
 * list with control buttons. The list choice is held in a local state that the next-button closure
 * receives together with the entity and onNext.
 */
package fleet.mercury.frontend.avdmanager.ui.newavd

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.produceState
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import fleet.compose.theme.getTheme
import fleet.compose.theme.keys.ThemeKeys
import fleet.mercury.common.MercuryAvdManagerService
import fleet.mercury.common.NewAvdEntity
import fleet.mercury.frontend.avdmanager.ui.AvdListItem
import fleet.mercury.protocol.avdmanager.AvdDefinition
import java.util.Locale
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import noria.NoriaContext
import noria.ui.components.textInput
import noria.ui.components.textInputModel
import noria.ui.events.HandlerScope

@Composable
fun NoriaContext.HardwareStep(
  entity: NewAvdEntity,
  service: MercuryAvdManagerService,
  modifier: Modifier = Modifier,
  onNext: HandlerScope.() -> Unit,
) {
  // Passed to each category click closure so that work it starts runs in this composition's scope.
  val coroutineScope = rememberCoroutineScope()
  NewAvdLayout(
    "CATEGORY",
    AvdDefinition.Category.entries,
    modifier,
    { category: AvdDefinition.Category, listModifier ->
      AvdListItem(
        listModifier
          .clip(RoundedCornerShape(8.dp))
          .background(
            if (category == entity.definitionCategory)
              getTheme()[ThemeKeys.listItemBackgroundSelected]
            else
              Color.Transparent
          )
          .clickable(onClick = HardwareStepHardwareStepClosure1x1(coroutineScope, entity, category)),
        HardwareStepHardwareStepClosure1x2(category)
      )
    },
  ) { innerModifier ->
    DefinitionDisplay(entity, service, innerModifier, onNext)
  }
}

@Composable
private fun NoriaContext.DefinitionDisplay(
  entity: NewAvdEntity,
  service: MercuryAvdManagerService,
  modifier: Modifier = Modifier,
  onNext: HandlerScope.() -> Unit,
) {
  val searchText = remember { mutableStateOf("") }
  // Starts as an empty list and is filled once; the loading closure runs on Dispatchers.Default,
  // so until it returns no definitions are shown.
  val allDefinitions: State<List<AvdDefinition>> = produceState(emptyList()) {
    value = withContext(Dispatchers.Default, HardwareStepDefinitionDisplayAllDefinitionsClosure2x1(service))
  }
  // Recomputed only when the search text, the loaded definitions or the entity's category change.
  val searchedDefinitions = remember(searchText.value, allDefinitions.value, entity.definitionCategory) {
    val definitionsFiltered = allDefinitions.value.filter { it.category == entity.definitionCategory }
    // A blank search, including one of only spaces, keeps every definition of the category.
    if (searchText.value.isBlank()) {
      definitionsFiltered
    }
    else {
      definitionsFiltered.filter {
        // Case-insensitive substring match with Locale.ROOT on both sides, so "pixel" matches
        // "Pixel 7 Pro" whatever the default locale.
        it.displayName.lowercase(Locale.ROOT).contains(searchText.value.lowercase(Locale.ROOT))
      }
    }
  }
  val scope = rememberCoroutineScope()
  // Seeded once from the entity; it is remembered without keys, so a later change to
  // entity.definition does not reset it.
  val definition = remember { mutableStateOf(entity.definition) }
  Column(modifier, Arrangement.spacedBy(16.dp)) {
    textInput(
      textInputModel(onValueChange = HardwareStepDefinitionDisplayClosure1x1(searchText)),
      trailingIconThemeKey = ThemeKeys.searchIcon,
      modifier = Modifier.padding(vertical = 2.dp),
      placeholderText = "Search devices...",
    )

    NewAvdLazyColumn(
      searchedDefinitions,
      Modifier.fillMaxWidth().weight(1f),
      HardwareStepDefinitionDisplayClosure1x2(definition)
    )
    // The second flag is true only once a definition is selected; the last closure gets the
    // entity, scope, onNext and the selection.
    ControlButtons(
      false,
      definition.value != null,
      Modifier.fillMaxWidth(),
      HardwareStepDefinitionDisplayClosure1x3,
      HardwareStepDefinitionDisplayClosure1x4(entity, scope, onNext, definition),
    )
  }
}

@Composable
internal fun NoriaContext.DefinitionListItem(
  definition: AvdDefinition,
  selected: Boolean,
  modifier: Modifier = Modifier,
) {
  // A SelectableListItem around a column whose content the closure builds from the definition.
  SelectableListItem(selected, modifier) {
    Column(
      verticalArrangement = Arrangement.spacedBy(4.dp),
      content = HardwareStepDefinitionListItemClosure1x1(definition)
    )
  }
}
