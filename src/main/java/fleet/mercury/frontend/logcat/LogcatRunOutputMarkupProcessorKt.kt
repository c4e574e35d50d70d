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
import fleet.frontend.layout.ShowOpts
import fleet.frontend.layout.lastFocusedWindow
import fleet.frontend.navigation.navigate
import fleet.frontend.run.api.terminal.terminalMarkupProcessor
import fleet.kernel.change
import fleet.kernel.plugins.ContributionScope
import fleet.kernel.shared
import fleet.mercury.common.LogcatSession
import fleet.mercury.protocol.AndroidDeviceId
import fleet.mercury.protocol.AndroidDeviceSerial
import fleet.plugins.runDestination.protocol.RunDestination
import fleet.plugins.runDestination.protocol.destinations
import fleet.protocol.run.RunTask
import fleet.util.logging.KLogger
import fleet.util.logging.KLoggers

fun ContributionScope.logcatRunOutputMarkupProcessor() {
  terminalMarkupProcessor {
    LogcatRunOutputMarkupProcessor(contributorScope)
  }
}

fun extractDestinationName(line: TextLine): Pair<TextRange, String>? =
  openLogcatRegex.find(line.asCharSequence())?.let { match ->
    match.groups["destinationName"]?.value?.trim()?.let { name ->
      match.range.let { range ->
        if (name.isNotEmpty()) {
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
  val sharedProjectRoot: FileAddress = runRequest?.runTask?.location()?.fileAddress
                                       ?: return

  val location = sharedProjectRoot.toLogcatLocation(processName = null,
                                                    androidDeviceSerial = deviceSerial)
  val opts = ShowOpts(window = lastFocusedWindow())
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

private fun ChangeScope.updateSessionsRunNode(runNode: RunNodeEntity?, deviceId: AndroidDeviceId, selectedSession: LogcatSession?, deviceSerial: AndroidDeviceSerial?) {
  shared {
    byEntityType(LogcatSession::class).forEach { session ->
      if (session.exists()) {
        session.appRunNodeEntity = if (runNode?.exists() == true) runNode else null
        session.appRunNodeDeviceId = deviceId
        if (deviceSerial != null && selectedSession == session) {
          session.deviceSerial = deviceSerial
        }
      }
    }
  }
}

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
