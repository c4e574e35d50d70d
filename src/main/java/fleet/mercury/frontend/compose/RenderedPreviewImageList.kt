/*
 * Groups rendered preview images with a background-fill flag, defaulting to no images and no fill.
 */
package fleet.mercury.frontend.compose

internal data class RenderedPreviewImageList(
  val images: List<RenderedPreviewImage> = emptyList(),
  val fillBackground: Boolean = false
)
