/*
 * Pairs a rendered preview bitmap, which may be null, with its name.
 */
package fleet.mercury.frontend.compose

import androidx.compose.ui.graphics.ImageBitmap

internal data class RenderedPreviewImage(val imageBitmap: ImageBitmap?, val name: String)
