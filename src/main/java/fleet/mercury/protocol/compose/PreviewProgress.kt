/*
 * Models the progress that a Compose preview renderer reports. The non-Android path moves through
 * stages: collecting Gradle information, building, connecting to a render process and rendering.
 * It ends in a rendered frame or in an error from the preview code. Android previews report
 * AndroidPreviewProgress instead, and it is paired with a ProjectBuildStatus. PreviewProgressState
 * joins both kinds, so a consumer handles a single type.
 */
package fleet.mercury.protocol.compose

/** The state of the preview renderer: Android previews also tell the build status of their project. */
sealed interface PreviewProgressState {
  /**
   * Typed Any because it holds either a PreviewProgress or an AndroidPreviewProgress, which share
   * no supertype; match on the subclass to get a typed value.
   */
  val progress: Any

  data class WithBuildStatus(override val progress: AndroidPreviewProgress, val buildStatus: ProjectBuildStatus) : PreviewProgressState
  data class WithoutBuildStatus(override val progress: PreviewProgress) : PreviewProgressState
}

/** A rendered preview: its name, and its image as PNG of its size in pixels. */
class PreviewImage(val name: String, val width: Int, val height: Int, val png: ByteArray) {
  /**
   * Omits the PNG bytes, e.g. "main 200x100".
   */
  override fun toString() = "$name ${width}x$height"
}

/** The steps of rendering a desktop (or common) preview. */
sealed interface PreviewProgress {
  /**
   * Each stage has its own Canceled and Failed cases, so a consumer can tell at which stage the
   * work stopped.
   */
  sealed interface CollectingGradleInformation : PreviewProgress {
    data object Collecting : CollectingGradleInformation
    data object Canceled : CollectingGradleInformation
    data object Failed : CollectingGradleInformation
  }

  sealed interface Building : PreviewProgress {
    data object SavingDocuments : Building
    data object CompilingCode : Building
    data object Canceled : Building
    data object Failed : Building
  }

  sealed interface ConnectingToRenderProcess : PreviewProgress {
    data object TryingToGetExistingProcess : ConnectingToRenderProcess
    data object CreatingNewProcess : ConnectingToRenderProcess
    data object AttachingToCreatedProcess : ConnectingToRenderProcess
    data object SendingClassPath : ConnectingToRenderProcess
    data object Canceled : ConnectingToRenderProcess
    data object Failed : ConnectingToRenderProcess
  }

  sealed interface Rendering : PreviewProgress {
    data object SendingFrameRequest : Rendering
    data object ExecutingPreviewFunction : Rendering
    data object Canceled : Rendering
    /**
     * A class rather than an object, so it has identity equality: two instances never compare
     * equal.
     */
    class FailedWithoutMessage : Rendering
  }

  data object WaitingForTargetInfo : PreviewProgress
  data object WaitingForImageDimensions : PreviewProgress
  data object ExpectUsedInPreview : PreviewProgress
  /**
   * The preview code itself threw; the reason gives the kind of exception, and the stack trace
   * comes as text.
   */
  data class UserApplicationThrew(val reason: UserApplicationExceptionReason, val stacktrace: String) : PreviewProgress
  data class FrameRendered(val image: PreviewImage) : PreviewProgress
}

enum class UserApplicationExceptionReason { UsedDesktopWindowFunction, Unknown, OtherHeadlessException }

/** The steps of rendering an Android preview. */
sealed interface AndroidPreviewProgress {
  /**
   * Implemented by the three failure cases, so their details can be read without matching each
   * one.
   */
  interface WithErrorDetails {
    val details: String
  }

  data object AndroidNotConfigured : AndroidPreviewProgress
  data object Initialization : AndroidPreviewProgress
  data object Configuration : AndroidPreviewProgress
  data object CreatingRenderTask : AndroidPreviewProgress
  data object FastCompilation : AndroidPreviewProgress
  data object Inflating : AndroidPreviewProgress
  data object Rendering : AndroidPreviewProgress
  /**
   * The Android counterpart of FrameRendered, carrying the finished image.
   */
  data class RenderingDone(val image: PreviewImage) : AndroidPreviewProgress
  data object RenderingSkipped : AndroidPreviewProgress
  data class RenderingFailed(override val details: String) : AndroidPreviewProgress, WithErrorDetails
  data class FastCompilationError(override val details: String) : AndroidPreviewProgress, WithErrorDetails
  data class FastCompilationFailure(override val details: String) : AndroidPreviewProgress, WithErrorDetails
}

/**
 * Build states of the project, reported alongside Android preview progress.
 */
enum class ProjectBuildStatus { NotReady, Building, NeedsBuild, OutOfDate, Ready }
