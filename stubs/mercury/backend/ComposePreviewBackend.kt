// Stand-in for Mercury's backend of Compose previews. No renderer is rebuilt here: the backend finds the @Preview
// functions of a Kotlin file of a Gradle module for their gutter widgets, and renders the chosen one by reporting the
// steps of a render and handing back a plain image of the asked size that shows the function's name. A file whose
// brackets do not match does not build, a function that is no longer in the file fails to render, and a function whose
// body calls `error(` or `throw` throws, with a stack trace. The build output holds the lines that the backend wrote.
// Android previews also tell the build status of their project: it needs a build until `requestBuild` built it, and is
// out of date once the file changed after the build. The backend reads the file every 50 ms (from the editor when the
// file is open there) and renders again after a change, as the reload settings say.
package mercury.backend

import com.jetbrains.rhizomedb.Db
import com.jetbrains.rhizomedb.EID
import com.jetbrains.rhizomedb.new
import fleet.api.FileAddress
import fleet.api.ProjectRootId
import fleet.common.run.api.output.EntityWithOutput
import fleet.common.settings.querySettingsKey
import fleet.frontend.code.daemon.CustomGutterWidgetMarkup
import fleet.host.Host
import fleet.host.gutterDaemon
import fleet.kernel.changeNow
import fleet.kernel.queryAsFlow
import fleet.mercury.common.ANDROID_CONFIGURATOR_ID
import fleet.mercury.common.MercuryAndroidPreviewService
import fleet.mercury.common.compose.ComposePreviewRenderingEntity
import fleet.mercury.common.compose.ComposePreviewTargetInfo
import fleet.mercury.common.compose.ImageDimensions
import fleet.mercury.common.compose.preview.disablePreviews
import fleet.mercury.common.compose.preview.dontCancelPreviewWhenNewChangesArrive
import fleet.mercury.common.compose.preview.enableAndroidPreviews
import fleet.mercury.common.compose.preview.enableAndroidPreviewsInCommon
import fleet.mercury.common.compose.preview.instantReloadTime
import fleet.mercury.common.compose.preview.reloadCooldownTime
import fleet.mercury.frontend.util.findConfiguredAndroidProjectRoot
import fleet.mercury.protocol.compose.AndroidPreviewProgress
import fleet.mercury.protocol.compose.ComposePreviewRunningPlatform
import fleet.mercury.protocol.compose.PreviewImage
import fleet.mercury.protocol.compose.PreviewLocation
import fleet.mercury.protocol.compose.PreviewPlatforms
import fleet.mercury.protocol.compose.PreviewProgress
import fleet.mercury.protocol.compose.PreviewProgressState
import fleet.mercury.protocol.compose.ProjectBuildStatus
import fleet.mercury.protocol.compose.UserApplicationExceptionReason
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.encodeToJsonElement
import org.jetbrains.skia.EncodedImageFormat
import org.jetbrains.skia.Font
import org.jetbrains.skia.FontMgr
import org.jetbrains.skia.FontStyle
import org.jetbrains.skia.Paint
import org.jetbrains.skia.Surface
import java.io.File
import kotlin.math.roundToInt

/** How long each step of a render takes. */
private const val stepMillis = 20L

/** A @Preview function of a file: its name, the line of its name, and its body with the offset where it starts. */
private class PreviewFunction(val name: String, val line: Int, val body: String, val bodyOffset: Int)

private val annotatedFunction = Regex("""((?:@\w+(?:\([^)]*\))?\s+)+)(?:\w+\s+)*fun\s+(\w+)\s*\(""")
private val packageDirective = Regex("""^\s*package\s+([\w.]+)""", RegexOption.MULTILINE)
private val thrown = Regex("""\b(?:error|throw\s+([\w.]+))\s*\(\s*(?:"([^"]*)")?""")

private fun lineOf(text: String, offset: Int): Int = text.substring(0, offset).count { it == '\n' } + 1

private fun previewFunctions(text: String): List<PreviewFunction> = annotatedFunction.findAll(text)
  .filter { Regex("""@Preview\b""").containsMatchIn(it.groupValues[1]) }
  .map { match ->
    val open = text.indexOf('{', match.range.last).takeIf { it >= 0 } ?: text.length
    var depth = 0
    val end = (open until text.length).firstOrNull { i ->
      depth += when (text[i]) { '{' -> 1; '}' -> -1; else -> 0 }
      depth == 0
    } ?: (text.length - 1)
    PreviewFunction(match.groupValues[2], lineOf(text, match.groups[2]!!.range.first), text.substring(open, end + 1), open)
  }.toList()

private fun qualified(text: String, name: String): String = packageDirective.find(text)?.let { "${it.groupValues[1]}.$name" } ?: name

/** The nearest folder from [dir] up that holds one of the files [names]. */
private fun folderWith(dir: File?, vararg names: String): File? =
  generateSequence(dir) { it.parentFile }.firstOrNull { folder -> names.any { File(folder, it).isFile } }

private fun moduleOf(file: File): File? = folderWith(file.parentFile, "build.gradle.kts", "build.gradle")

private fun file(address: FileAddress) = File(address.path.joinToString())

/** Brackets that do not match, as the Kotlin compiler reports errors; strings and comments are skipped. */
private fun syntaxErrors(file: File, text: String): List<String> {
  val open = ArrayDeque<Int>()
  val errors = mutableListOf<String>()
  fun at(offset: Int) = "e: file://${file.path}:${lineOf(text, offset)}:${offset - text.lastIndexOf('\n', offset - 1)}"
  var i = 0
  while (i < text.length) {
    val c = text[i]
    when {
      text.startsWith("//", i) -> i = text.indexOf('\n', i).let { if (it < 0) text.length else it }
      text.startsWith("/*", i) -> i = text.indexOf("*/", i + 2).let { if (it < 0) text.length else it + 1 }
      c == '"' || c == '\'' -> {
        i++
        while (i < text.length && text[i] != c && text[i] != '\n') i += if (text[i] == '\\') 2 else 1
      }
      c in "({[" -> open.addLast(i)
      c in ")}]" ->
        if (open.isNotEmpty() && "({[".indexOf(text[open.last()]) == ")}]".indexOf(c)) open.removeLast()
        else errors += "${at(i)} Unexpected '$c'"
    }
    i++
  }
  open.forEach { errors += "${at(it)} Expecting a closing bracket for '${text[it]}'" }
  return errors
}

/** The stack trace of the exception that the function's body throws, if it throws. */
private fun stackTrace(text: String, file: File, function: PreviewFunction): String? {
  // A JVM stack trace lists every frame down to the caller. This one holds only the preview
  // function's frame, at the line of the first `throw` or `error(` in its body.
  val match = thrown.find(function.body) ?: return null
  val exception = match.groups[1]?.value?.let { if ('.' in it) it else "java.lang.$it" } ?: "java.lang.IllegalStateException"
  val fileClass = qualified(text, file.nameWithoutExtension.replaceFirstChar { it.uppercase() } + "Kt")
  val line = lineOf(text, function.bodyOffset + match.range.first)
  return "$exception: ${match.groups[2]?.value.orEmpty()}\n\tat $fileClass.${function.name}(${file.name}:$line)"
}

/** A plain image of the asked size, coloured by the function's body, with the function's name, scaled by the zoom. */
private fun image(name: String, fqName: String, body: String, dimensions: ImageDimensions): PreviewImage {
  val scale = dimensions.scale.toFloat()
  val surface = Surface.makeRasterN32Premul((dimensions.width * scale).roundToInt(), (dimensions.height * scale).roundToInt())
  val canvas = surface.canvas
  canvas.clear(0xFFB0B0B0.toInt() or (body.hashCode() and 0x3F3F3F))
  canvas.scale(scale, scale)
  val typeface = FontMgr.default.matchFamilyStyle("DejaVu Sans", FontStyle.NORMAL)
  val paint = Paint().apply { color = 0xFF202020.toInt() }
  canvas.drawString(name, 16f, 40f, Font(typeface, 24f), paint)
  canvas.drawString("$fqName, ${dimensions.width}x${dimensions.height} dp", 16f, 66f, Font(typeface, 13f), paint)
  val png = surface.makeImageSnapshot().encodeToData(EncodedImageFormat.PNG)!!.bytes
  return PreviewImage(name, surface.width, surface.height, png)
}

private data class Request(
  val target: ComposePreviewTargetInfo?, val dimensions: ImageDimensions?, val updateCount: Long, val disabled: Boolean,
  val builds: Int = 0, val source: String? = null,
)

private class PreviewRenderer(val host: Host, val entity: ComposePreviewRenderingEntity) {
  /** Counts the builds' changes of the build status, so that Android previews render again. */
  val builds = MutableStateFlow(0)
  var building = false
  val builtAt = HashMap<ProjectRootId, Long>()
  val buildLog = HashMap<ProjectRootId, List<String>>()
  var renderProcess = false

  fun publish(state: PreviewProgressState) = changeNow { entity.progressState = state }

  fun log(line: String) {
    val output = entity.buildOutput ?: return
    changeNow { output.outputLines += line }
  }

  /** The file's text, as the editor has it when the file is open there. */
  fun source(file: File): String? =
    if (host.file?.canonicalFile == file.canonicalFile) host.text.toString() else file.takeIf { it.isFile }?.readText()

  fun widgets(file: File, text: String): List<CustomGutterWidgetMarkup> {
    val module = moduleOf(file)
    if (file.extension != "kt" || module == null) return emptyList()
    val root = folderWith(module, "settings.gradle.kts", "settings.gradle") ?: module
    val address = host.fileAddress(file)
    val platforms = PreviewPlatforms(platforms(file, address))
    if (platforms.selection().isEmpty()) return emptyList()
    val modulePath = module.relativeTo(root).invariantSeparatorsPath.split('/').filter { it.isNotEmpty() }.joinToString(":", ":")
    return previewFunctions(text).map { function ->
      val location = PreviewLocation(modulePath, root.path, address, qualified(text, function.name), function.name, platforms)
      CustomGutterWidgetMarkup(function.line, "compose-preview", Json.encodeToJsonElement(location))
    }
  }

  /** Desktop and JVM source sets render on the desktop, Android ones on Android, the common one on both as set. */
  fun platforms(file: File, address: FileAddress): Set<ComposePreviewRunningPlatform> {
    val android = querySettingsKey(enableAndroidPreviews, address)
    val segments = file.invariantSeparatorsPath.split('/')
    return when (segments.getOrNull(segments.lastIndexOf("src") + 1)) {
      "androidMain" -> setOfNotNull(ComposePreviewRunningPlatform.Android.takeIf { android })
      "commonMain" -> setOfNotNull(ComposePreviewRunningPlatform.Desktop, ComposePreviewRunningPlatform.Android.takeIf {
        android && querySettingsKey(enableAndroidPreviewsInCommon, address)
      })
      else -> setOf(ComposePreviewRunningPlatform.Desktop)
    }
  }

  suspend fun serve() {
    var last: Request? = null
    var started = 0L
    val ticks = flow {
      while (true) {
        emit(Unit)
        delay(50)
      }
    }
    val inputs = queryAsFlow { Request(entity.targetInfo, entity.imageDimensions, entity.updateCount, querySettingsKey(disablePreviews)) }
    combine(inputs, builds, ticks) { request, builds, _ ->
      request.copy(builds = builds, source = request.target?.filePath?.let { source(file(it)) })
    }.distinctUntilChanged().collectLatest { request ->
      if (request.disabled) return@collectLatest
      // A change of the text alone renders once the text stays the same for a while, and not too soon after the last
      if (request.copy(source = last?.source) == last) {
        delay(querySettingsKey(instantReloadTime))
        delay(started + querySettingsKey(reloadCooldownTime) - System.currentTimeMillis())
      }
      last = request
      started = System.currentTimeMillis()
      if (querySettingsKey(dontCancelPreviewWhenNewChangesArrive)) withContext(NonCancellable) { render(request) } else render(request)
    }
  }

  suspend fun render(request: Request) {
    val target = request.target ?: return publish(PreviewProgressState.WithoutBuildStatus(PreviewProgress.WaitingForTargetInfo))
    val dimensions = request.dimensions?.takeIf { it.width > 0 && it.height > 0 }
      ?: return publish(PreviewProgressState.WithoutBuildStatus(PreviewProgress.WaitingForImageDimensions))
    changeNow {
      val output = entity.buildOutput ?: new(EntityWithOutput::class).also { entity.buildOutput = it }
      output.outputLines = emptyList()
    }
    val file = file(target.filePath ?: return)
    when (target.platform) {
      ComposePreviewRunningPlatform.Desktop -> renderOnDesktop(target, file, request.source, dimensions)
      ComposePreviewRunningPlatform.Android -> renderOnAndroid(target, file, request.source, dimensions)
    }
  }

  suspend fun renderOnDesktop(target: ComposePreviewTargetInfo, file: File, source: String?, dimensions: ImageDimensions) {
    var phase: PreviewProgress = PreviewProgress.WaitingForTargetInfo
    suspend fun step(progress: PreviewProgress, line: String? = null) {
      phase = progress
      publish(PreviewProgressState.WithoutBuildStatus(progress))
      line?.let(::log)
      delay(stepMillis)
    }
    try {
      step(PreviewProgress.CollectingGradleInformation.Collecting, "> Collecting build information of ${target.modulePath}")
      if (source == null || moduleOf(file) == null) {
        log("No Gradle module holds ${file.path}")
        return step(PreviewProgress.CollectingGradleInformation.Failed)
      }
      step(PreviewProgress.Building.SavingDocuments, "> Saving documents")
      if (file.readText() != source) file.writeText(source)
      step(PreviewProgress.Building.CompilingCode, "> Compiling ${file.name}")
      // The Kotlin compiler reports every syntax and type error. This stub finds only brackets
      // that do not match, so any other mistake still builds here.
      val errors = syntaxErrors(file, source)
      if (errors.isNotEmpty()) {
        errors.forEach(::log)
        return step(PreviewProgress.Building.Failed)
      }
      step(PreviewProgress.ConnectingToRenderProcess.TryingToGetExistingProcess, "> Connecting to the render process")
      if (!renderProcess) {
        step(PreviewProgress.ConnectingToRenderProcess.CreatingNewProcess, "> Starting a render process")
        step(PreviewProgress.ConnectingToRenderProcess.AttachingToCreatedProcess)
        renderProcess = true
      }
      step(PreviewProgress.ConnectingToRenderProcess.SendingClassPath)
      step(PreviewProgress.Rendering.SendingFrameRequest, "> Rendering ${target.fqName} at ${dimensions.width}x${dimensions.height} dp, scale ${dimensions.scale}")
      val function = previewFunctions(source).firstOrNull { qualified(source, it.name) == target.fqName }
      if (function == null) {
        log("e: ${target.fqName} is no @Preview function of ${file.name}")
        return step(PreviewProgress.Rendering.FailedWithoutMessage())
      }
      step(PreviewProgress.Rendering.ExecutingPreviewFunction)
      stackTrace(source, file, function)?.let { trace ->
        trace.lines().forEach(::log)
        return step(PreviewProgress.UserApplicationThrew(UserApplicationExceptionReason.Unknown, trace))
      }
      val image = image(function.name, target.fqName!!, function.body, dimensions)
      log("> Rendered $image")
      step(PreviewProgress.FrameRendered(image))
    }
    catch (e: CancellationException) {
      when (phase) {
        is PreviewProgress.CollectingGradleInformation -> PreviewProgress.CollectingGradleInformation.Canceled
        is PreviewProgress.Building -> PreviewProgress.Building.Canceled
        is PreviewProgress.ConnectingToRenderProcess -> PreviewProgress.ConnectingToRenderProcess.Canceled
        is PreviewProgress.Rendering -> PreviewProgress.Rendering.Canceled
        else -> null
      }?.let { publish(PreviewProgressState.WithoutBuildStatus(it)) }
      throw e
    }
  }

  suspend fun renderOnAndroid(target: ComposePreviewTargetInfo, file: File, source: String?, dimensions: ImageDimensions) {
    val root = findConfiguredAndroidProjectRoot() ?: return publish(
      PreviewProgressState.WithBuildStatus(AndroidPreviewProgress.AndroidNotConfigured, ProjectBuildStatus.NotReady))
    fun status(): ProjectBuildStatus = when {
      building -> ProjectBuildStatus.Building
      root.id !in builtAt -> ProjectBuildStatus.NeedsBuild
      file.lastModified() > builtAt.getValue(root.id) -> ProjectBuildStatus.OutOfDate
      else -> ProjectBuildStatus.Ready
    }
    suspend fun step(progress: AndroidPreviewProgress, line: String? = null) {
      publish(PreviewProgressState.WithBuildStatus(progress, status()))
      line?.let(::log)
      delay(stepMillis)
    }
    buildLog[root.id].orEmpty().forEach(::log)
    step(AndroidPreviewProgress.Initialization, "> Rendering ${target.fqName} on Android at ${dimensions.width}x${dimensions.height} dp")
    step(AndroidPreviewProgress.Configuration)
    step(AndroidPreviewProgress.CreatingRenderTask)
    if (source == null || status() == ProjectBuildStatus.NeedsBuild || building) return step(AndroidPreviewProgress.RenderingSkipped)
    step(AndroidPreviewProgress.FastCompilation, "> Compiling ${file.name}")
    val errors = syntaxErrors(file, source)
    if (errors.isNotEmpty()) {
      errors.forEach(::log)
      return step(AndroidPreviewProgress.FastCompilationError(errors.joinToString("\n")))
    }
    val function = previewFunctions(source).firstOrNull { qualified(source, it.name) == target.fqName }
      ?: return step(AndroidPreviewProgress.RenderingFailed("${target.fqName} is no @Preview function of ${file.name}"))
    step(AndroidPreviewProgress.Inflating)
    step(AndroidPreviewProgress.Rendering)
    stackTrace(source, file, function)?.let { return step(AndroidPreviewProgress.RenderingFailed(it)) }
    step(AndroidPreviewProgress.RenderingDone(image(function.name, target.fqName!!, function.body, dimensions)))
  }

  /** Builds the project from the files on disk: it is ready when they compile. */
  suspend fun build(projectId: ProjectRootId, filePath: FileAddress) {
    building = true
    builds.value++
    delay(stepMillis * 5)
    val file = file(filePath)
    val errors = syntaxErrors(file, file.readText())
    if (errors.isEmpty()) builtAt[projectId] = System.currentTimeMillis()
    buildLog[projectId] = listOf("> Building ${file.name}") + errors + (if (errors.isEmpty()) "BUILD SUCCESSFUL" else "BUILD FAILED")
    building = false
    builds.value++
  }
}

private class AndroidPreviewService(override val eid: EID, val renderer: PreviewRenderer) : MercuryAndroidPreviewService {
  override suspend fun requestBuild(projectId: ProjectRootId, filePath: FileAddress) = renderer.build(projectId, filePath)
}

fun Host.composePreviewBackend() {
  val entity = changeNow { new(ComposePreviewRenderingEntity::class) { updateCount = 0L } }
  val renderer = PreviewRenderer(this, entity)
  gutterDaemon(renderer::widgets)
  workspaceListeners += { root ->
    if (ANDROID_CONFIGURATOR_ID in root.configurators) {
      changeNow { Db.current.create(MercuryAndroidPreviewService::class) { AndroidPreviewService(it, renderer) } }
    }
  }
  pluginScope.launch { renderer.serve() }
}
