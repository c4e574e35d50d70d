/*
 * Turns "Open Logcat panel for <name>" lines in run output into clickable links and, on click,
 * opens the Logcat view for the matching Android device. For each line, extractDestinationName
 * matches the regex, and extractDeviceId resolves that name to a run destination of the node's run
 * task, whose id becomes the device id. onClick looks up the device serial through the Android
 * devices service of the project root, then launches openLogcat, which navigates to the Logcat
 * view and records the run node, device id and serial on the returned session.
 */
package fleet.mercury.frontend.logcat

import andel.text.TextLine
import andel.text.TextRange

import com.jetbrains.rhizomedb.ChangeScope
import com.jetbrains.rhizomedb.byEntityType
import com.jetbrains.rhizomedb.exists

import fleet.api.FileAddress
import fleet.common.run.api.RunNodeEntity
import fleet.common.run.api.RunTaskRequestEntity
import fleet.common.run.api.location
import fleet.common.run.api.output.EntityWithOutput
import fleet.common.run.api.requestEntity
import fleet.common.fs.findProjectRoots
import fleet.common.services.singleService
import fleet.frontend.layout.ShowOpts
import fleet.frontend.layout.lastFocusedWindow
import fleet.frontend.navigation.navigate
import fleet.frontend.run.api.terminal.TerminalMarkupData
import fleet.frontend.run.api.terminal.TerminalMarkupProcessor
import fleet.frontend.run.api.terminal.terminalMarkupProcessor
import fleet.kernel.change
import fleet.kernel.plugins.ContributionScope
import fleet.kernel.plugins.PluginScope
import fleet.kernel.shared
import fleet.mercury.common.ANDROID_CONFIGURATOR_ID
import fleet.mercury.common.LogcatSession
import fleet.mercury.common.MercuryAndroidDevicesService
import fleet.mercury.protocol.AndroidDeviceId
import fleet.mercury.protocol.AndroidDeviceSerial
import fleet.plugins.runDestination.protocol.RunDestination
import fleet.plugins.runDestination.protocol.destinations
import fleet.protocol.run.RunTask
import fleet.util.logging.KLogger
import fleet.util.logging.KLoggers

import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch

import noria.NoriaContext
import noria.StateCell
import noria.model.Propagate
import noria.model.editorScheme

fun ContributionScope.logcatRunOutputMarkupProcessor() {
  terminalMarkupProcessor {
    LogcatRunOutputMarkupProcessor(contributorScope)
  }
}

// "Open Logcat panel for <run destination>" in a run's output opens the Logcat view for that device
class LogcatRunOutputMarkupProcessor(private val pluginScope: PluginScope) : TerminalMarkupProcessor {
  /**
   * A link is produced only when the name resolves to a destination of this run, so unresolved
   * names stay plain text.
   */
  override fun produceMarkupForLine(line: TextLine, outputHolderEntity: EntityWithOutput?): List<TerminalMarkupData> =
    outputHolderEntity?.extractDeviceId(line)?.let { (textRange, _) ->
      listOf(TerminalMarkupData(textRange, editorScheme.alwaysVisibleLink))
    } ?: emptyList()

  override suspend fun onClick(
    popup: StateCell<NoriaContext.() -> Unit>,
    line: TextLine,
    targetRange: TextRange,
    outputHolderEntity: EntityWithOutput?,
  ): Propagate {
    // Each early return yields CONTINUE so other processors may still handle the click; only a
    // found serial consumes it with STOP.
    val runRequest = (outputHolderEntity as? RunNodeEntity)?.let { requestEntity(it) } ?: return Propagate.CONTINUE
    val (_, deviceId) = outputHolderEntity.extractDeviceId(line) ?: return Propagate.CONTINUE
    val deviceSerial = findDeviceSerial(runRequest, deviceId) ?: return Propagate.CONTINUE
    // Navigation runs in the plugin scope, so onClick returns STOP without waiting for the view to
    // open.
    pluginScope.launch {
      openLogcat(runRequest, deviceSerial, deviceId)
    }
    return Propagate.STOP
  }
}

// The serial of the connected device that is the run destination
private suspend fun findDeviceSerial(runRequest: RunTaskRequestEntity, deviceId: AndroidDeviceId): AndroidDeviceSerial? {
  // Any missing step (no location, no Android project root, no service) yields null, which makes
  // onClick pass the click on.
  val fileAddress = runRequest.runTask.location()?.fileAddress ?: return null
  val projectRoot = findProjectRoots(fileAddress, ANDROID_CONFIGURATOR_ID).firstOrNull() ?: return null
  val service = singleService(MercuryAndroidDevicesService::class, projectRoot) ?: return null
  // Only the first emission of the device list is read, so a device not in that snapshot gives
  // null instead of waiting.
  return service.observeDeviceList(projectRoot.id).first().firstOrNull { it.id == deviceId }?.serial
}

/**
 * The greedy .* makes the match run from "Open" to the end of the line; the name is trimmed, and a
 * blank name yields null.
 */
fun extractDestinationName(line: TextLine): Pair<TextRange, String>? =
  openLogcatRegex.find(line.asCharSequence())?.let { match ->
    match.groups["destinationName"]?.value?.trim()?.let { name ->
      match.range.let { range ->
        if (name.isNotEmpty()) {
          // Regex ranges include their last index, so one is added for the end; a match over
          // indices 4..40 gives TextRange(4, 41).
          TextRange(range.first, range.last + 1) to name
        }
        else {
          null
        }
      }
    }
  }

private val openLogcatRegex = Regex("Open Logcat panel for (?<destinationName>.*)")

internal fun EntityWithOutput.extractDeviceId(
  line: TextLine,
): Pair<TextRange, AndroidDeviceId>? =
  extractDestinationName(line)?.let { (textRange, destinationName) ->
    (this as? RunNodeEntity)?.let { requestEntity(it) }?.runTask?.findDestination(destinationName)?.id?.let {
      textRange to AndroidDeviceId(it)
    }
  }

private suspend fun openLogcat(runRequest: RunTaskRequestEntity?, deviceSerial: AndroidDeviceSerial, deviceId: AndroidDeviceId) {
  // A null request or a run task without a location ends here without opening anything.
  val sharedProjectRoot: FileAddress = runRequest?.runTask?.location()?.fileAddress
                                       ?: return

  val location = sharedProjectRoot.toLogcatLocation(processName = null,
                                                    androidDeviceSerial = deviceSerial)
  val opts = ShowOpts(window = lastFocusedWindow())
  // The session is null when navigation returns nothing or an entity that is not a
  // LogcatTabEntity.
  val session =
    (navigate(
      logcatViewId,
      location,
      opts,
    )?.userEntity as? LogcatTabEntity)?.session

  change {
    updateSessionsRunNode(
      deviceId = deviceId,
      runNode = runRequest.runNodeEntity,
      selectedSession = session,
      deviceSerial = deviceSerial,
    )
  }
}

/**
 * Scans every LogcatSession and updates only the existing one equal to selectedSession, so a null
 * selection changes nothing.
 */
private fun ChangeScope.updateSessionsRunNode(runNode: RunNodeEntity?, deviceId: AndroidDeviceId, selectedSession: LogcatSession?, deviceSerial: AndroidDeviceSerial?) {
  shared {
    byEntityType(LogcatSession::class).forEach { session ->
      if (session.exists() && selectedSession == session) {
        // A run node that no longer exists is stored as null.
        session.appRunNodeEntity = if (runNode?.exists() == true) runNode else null
        session.appRunNodeDeviceId = deviceId
        // A null serial keeps the session's current serial.
        if (deviceSerial != null) {
          session.deviceSerial = deviceSerial
        }
      }
    }
  }
}

/**
 * Duplicate destination names are logged as an error, and the first match is used.
 */
fun RunTask.findDestination(name: String): RunDestination? =
  destinations.filter {
    it.name == name
  }.also { list ->
    if (list.size > 1) {
      logger.error { "More than one run destinations named '$name'" }
    }
  }.firstOrNull()

private val logger: KLogger by lazy {
  // the empty lambda only serves to derive the logger name from this file
  KLoggers.logger {}
}
