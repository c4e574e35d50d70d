/*
 * Shows the system-image step of the new-AVD wizard: a list of image categories, with the entity's
 * current systemImageCategory highlighted, beside a searchable list of images. SystemImagesDisplay
 * collects images from the service, keeps those of the entity's category whose release name
 * matches the search text, sorts them and lists them. The picked image is kept in local state,
 * seeded from entity.systemImage, and its presence is passed to ControlButtons. The NewAvdEntity
 * is the shared state; this code reads its definition, workspace root id, category and current
 * image.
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
import fleet.mercury.protocol.avdmanager.AvdSystemImage
import fleet.util.logging.KLogger
import java.util.Locale
import kotlinx.coroutines.flow.collectLatest
import noria.NoriaContext
import noria.ui.components.textInput
import noria.ui.components.textInputModel
import noria.ui.events.HandlerScope

internal val logger: KLogger by lazy(SoftwareStepLoggerClosure2)

@Composable
fun NoriaContext.SoftwareStep(
  entity: NewAvdEntity,
  service: MercuryAvdManagerService,
  modifier: Modifier = Modifier,
  onNext: HandlerScope.() -> Unit,
  onPrevious: HandlerScope.() -> Unit,
) {
  // Scope handed to each category item's click handler, so any coroutine it launches is tied to
  // this composition.
  val coroutineScope = rememberCoroutineScope()
  NewAvdLayout(
    "IMAGES",
    AvdSystemImage.Category.entries,
    modifier,
    { category: AvdSystemImage.Category, listModifier ->
      AvdListItem(
        listModifier
          .clip(RoundedCornerShape(8.dp))
          .background(
            if (category == entity.systemImageCategory)
              getTheme()[ThemeKeys.listItemBackgroundSelected]
            else
              Color.Transparent
          )
          .clickable(onClick = SoftwareStepSoftwareStepClosure1x1(coroutineScope, entity, category)),
        SoftwareStepSoftwareStepClosure1x2(category)
      )
    },
  ) { innerModifier ->
    SystemImagesDisplay(entity, service, innerModifier, onNext, onPrevious)
  }
}

@Composable
private fun NoriaContext.SystemImagesDisplay(
  entity: NewAvdEntity,
  service: MercuryAvdManagerService,
  modifier: Modifier = Modifier,
  onNext: HandlerScope.() -> Unit,
  onPrevious: HandlerScope.() -> Unit,
) {
  val searchText = remember { mutableStateOf("") }
  // Starts as an empty list, so no images appear until the flow first emits.
  val allSystemImages: State<List<AvdSystemImage>> = produceState(emptyList()) {
    // Throws if no definition was set before this step is shown.
    val definition = entity.definition!!
    val workspaceId = entity.sharedProjectRootEntity.id

    // Every update of the flow replaces the produced list
    service.getSystemImagesFor(definition, false, workspaceId)
      .collectLatest(SoftwareStepSystemImagesDisplayAllSystemImagesClosure2x1(this))
  }
  // Recomputed only when the search text, the loaded images or the selected category change.
  val searchedSystemImages = remember(searchText.value, allSystemImages.value, entity.systemImageCategory) {
    // Category filtering always runs, so switching category in the left list narrows this list
    // even with an empty search.
    val systemImagesFiltered = allSystemImages.value.filter { it.category == entity.systemImageCategory }
    // A blank query such as "  " skips the text filter and shows every image of the category.
    if (searchText.value.isBlank()) {
      systemImagesFiltered
    }
    else {
      systemImagesFiltered.filter {
        // Both sides are lowercased with Locale.ROOT, so a query of "tir" matches a release name
        // of "Tiramisu".
        it.releaseName.lowercase(Locale.ROOT).contains(searchText.value.lowercase(Locale.ROOT))
      }
    }
  }
  val scope = rememberCoroutineScope()
  // Has no remember keys, so a choice survives category changes and searches even when it is no
  // longer listed.
  val selectedSystemImage = remember { mutableStateOf(entity.systemImage) }
  Column(modifier, Arrangement.spacedBy(16.dp)) {
    val searchTextModel = textInputModel(
      onValueChange = SoftwareStepSystemImagesDisplayClosure1x1(searchText)
    )
    textInput(
      searchTextModel,
      trailingIconThemeKey = ThemeKeys.searchIcon,
      modifier = Modifier.padding(vertical = 2.dp),
      placeholderText = "Search software...",
    )

    NewAvdLazyColumn(
      searchedSystemImages.sortedWith(SoftwareStepSystemImagesDisplayInvokeInlinedSortedByClosure1x1()),
      Modifier.fillMaxWidth().weight(1f),
      SoftwareStepSystemImagesDisplayClosure1x3(selectedSystemImage)
    )
    ControlButtons(
      true,
      selectedSystemImage.value != null,
      Modifier.fillMaxWidth(),
      onPrevious,
      SoftwareStepSystemImagesDisplayClosure1x4(entity, scope, onNext, selectedSystemImage),
    )
  }
}

@Composable
internal fun NoriaContext.SystemImageListItem(
  systemImage: AvdSystemImage,
  selected: Boolean,
  modifier: Modifier = Modifier,
) {
  // Draws the selected state through SelectableListItem and stacks the image's details 4dp apart.
  SelectableListItem(selected, modifier) {
    Column(
      verticalArrangement = Arrangement.spacedBy(4.dp),
      content = SoftwareStepSystemImageListItemClosure1x1(systemImage)
    )
  }
}
