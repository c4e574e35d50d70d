/*
 * Watches every Compose resources task entity and turns its current event into a user notification
 * plus a usage report. Task status changes are searched for a failure reason with regexes.
 * Invalid-location events are grouped by the directory each file belongs in, and the warning
 * offers a button to move them. Duplicate events list where each file already exists, using paths
 * relative to an ancestor directory. Every notification is shown inside a kernel change through
 * one shared helper.
 */
package fleet.mercury.frontend.compose

import fleet.api.FileAddress
import fleet.api.ProtocolPath
import fleet.api.child
import fleet.api.name
import fleet.api.parents
import fleet.common.run.api.RunNodeStatus
import fleet.api.localHostId
import fleet.frontend.notifications.NotificationButton
import fleet.frontend.notifications.NotificationButtonPrimary
import fleet.frontend.notifications.NotificationIcon
import fleet.frontend.notifications.showNotification
import fleet.kernel.change
import fleet.kernel.launchOnEachEntity
import fleet.mercury.common.compose.resources.ComposeResourcesChangedEvent
import fleet.mercury.common.compose.resources.ComposeResourcesTaskEntity
import fleet.mercury.frontend.mercuryCategory
import fleet.mercury.frontend.fus.ComposeReports

private const val GENERATION_FAILED_TITLE: String = "Compose resources generation has failed"

private const val INCOMPATIBLE_FORMATS_WARNING_TITLE: String = "Incompatible file formats of Compose resources"
private const val WARNING_HEADER: String =
  "Some files are misplaced within the `composeResources` directory based on their extensions.\n"

private const val DUPLICATED_FILES_TITLE: String = "Duplicated Compose resources"
private const val DUPLICATED_FILES_HEADER: String =
  "Some files are duplicated within the `composeResources` directories in other source sets in the current module. " +
  "This will result in a compilation error.\n"

public suspend fun composeResources() {
  launchOnEachEntity<ComposeResourcesTaskEntity> {
    when (val event = it.event) {
      is ComposeResourcesChangedEvent.TaskStatusChanged -> handleTaskStatus(
        output = event.runOutput,
        status = event.status
      )

      is ComposeResourcesChangedEvent.InvalidLocation -> handleLocationWarning(
        invalidFilePaths = event.invalidFilePaths,
        expectedParents = event.expectedParents
      )

      is ComposeResourcesChangedEvent.DuplicatedResources -> handleDuplicate(event.duplicatedFiles)
      is ComposeResourcesChangedEvent.ChangedMade -> Unit
      // ChangedMade and a null event are deliberately ignored, so they produce neither a report
      // nor a notification.
      null -> Unit
    }
  }
}

/**
 * Output containing this marker is parsed with the IllegalStateException pattern; any other failed
 * output falls back to the "What went wrong" pattern.
 */
private val TASK_FAILURE_TEXT: Regex = Regex("e: .* was failed:")
private val ILLEGAL_STATE_EXCEPTION_REGEX: Regex = Regex("java\\.lang\\.IllegalStateException: (.*)")
/**
 * The pattern needs CRLF after the header, so output using bare \n line breaks finds no match and
 * yields an empty reason.
 */
private val TASK_EXCEPTION_REGEX: Regex = Regex("What went wrong:\r\n(.*)")

private suspend fun handleTaskStatus(output: String, status: RunNodeStatus) {
  // The regex is null only for SUCCEED, and that null then decides between the failure and success
  // branches below.
  val regex = when {
    status != RunNodeStatus.SUCCEED -> {
      // For example, output "e: task X was failed:" followed by "java.lang.IllegalStateException:
      // Bad file!" yields the reason "Bad file.".
      if (TASK_FAILURE_TEXT.containsMatchIn(output)) ILLEGAL_STATE_EXCEPTION_REGEX
      else TASK_EXCEPTION_REGEX
    }
    else -> null
  }
  if (regex != null) {
    val reason = findFailureReason(output, regex)
    composeResourcesNotification(
      icon = NotificationIcon.error,
      title = GENERATION_FAILED_TITLE,
      message = reason
    )
    ComposeReports.report(
      status = ComposeReports.Status.GENERATION_TRIGGERED,
      taskResult = ComposeReports.TaskResult.FAILURE
    )
  }
  else {
    ComposeReports.report(
      status = ComposeReports.Status.GENERATION_TRIGGERED,
      taskResult = ComposeReports.TaskResult.SUCCESS
    )
  }
}

private fun findFailureReason(text: String, exceptionRegex: Regex): String {
  // Only the first match counts, and its group 1 is returned with every '!' replaced by '.';
  // "Oops!" becomes "Oops.".
  exceptionRegex.find(text)?.groupValues?.get(1)?.let {
    return it.replace('!', '.')
  }
  // With no match the reason is empty, but the caller still shows the error notification.
  return ""
}

private suspend fun composeResourcesNotification(
  icon: NotificationIcon,
  title: String,
  message: String,
  action: NotificationButton? = null,
) {
  change {
    showNotification(
      category = mercuryCategory,
      title = title,
      notificationType = icon,
      message = message,
      action = action,
    )
  }
}

/**
 * Appends the header, then for each expected directory one line naming it and its files relative
 * to composeResources, each group ending in a blank line.
 */
private fun buildWarningMessage(
  misplacedFiles: Map<FileAddress, List<FileAddress>>,
  composeResourcesDir: FileAddress,
): String {
  val builder = StringBuilder()
  builder.append(WARNING_HEADER)
  for ((expectedParent, files) in misplacedFiles) {
    builder.append("The following files should be in the `${expectedParent.name}` directory:\n")
    builder.append(files.joinToString(
      separator = "\n",
      postfix = "\n\n",
      transform = { it.path.relativePathNameTo(composeResourcesDir.path) }
    ))
  }
  return builder.toString()
}

private suspend fun handleLocationWarning(
  invalidFilePaths: List<ProtocolPath>,
  expectedParents: List<String>
) {
  // Returns early on empty input because first() below would otherwise throw.
  if (invalidFilePaths.isEmpty() || expectedParents.isEmpty()) return
  // The directory is taken from the first path only, and first throws NoSuchElementException if no
  // ancestor is named composeResources.
  val composeResourcesDir = FileAddress(localHostId, invalidFilePaths.first()).parents.first { it.name == "composeResources" }
  val invalidFiles = invalidFilePaths.map { FileAddress(localHostId, it) }
  val expectedParentFiles = expectedParents.map { composeResourcesDir.child(it) }
  // zip pairs files and directories by index and drops any extra entries; groupBy keeps first-seen
  // order, so [a.png, b.xml] with [drawable, values] becomes {drawable: [a.png], values: [b.xml]}.
  val pairs = invalidFiles.zip(expectedParentFiles).groupBy({ it.second }, { it.first })
  val warning = buildWarningMessage(pairs, composeResourcesDir)
  ComposeReports.report(
    status = ComposeReports.Status.INVALID_LOCATION,
    taskResult = ComposeReports.TaskResult.SKIPPED
  )
  composeResourcesNotification(
    icon = NotificationIcon.warning,
    title = INCOMPATIBLE_FORMATS_WARNING_TITLE,
    message = warning,
    action = NotificationButtonPrimary(
      text = "Move Files",
      action = ComposeResourcesNotificationsHandleLocationWarningClosure2(pairs),
    )
  )
}

private fun buildDuplicatedFilesMessage(
  duplicated: Map<FileAddress, List<FileAddress>>
): String {
  val builder = StringBuilder()
  builder.append(DUPLICATED_FILES_HEADER)
  for ((addedFile, duplicatedFiles) in duplicated) {
    builder.append("\n'${addedFile.name}' is already present in:\n")
    for (file in duplicatedFiles) {
      // The fourth ancestor of the file is the base for the displayed path
      val src = file.parents.toList()[3]
      builder.append(file.path.relativePathNameTo(src.path) + "\n")
    }
  }
  return builder.toString()
}

private suspend fun handleDuplicate(duplicatedFiles: Map<FileAddress, List<FileAddress>>) {
  val message = buildDuplicatedFilesMessage(duplicatedFiles)
  ComposeReports.report(
    status = ComposeReports.Status.DUPLICATED_RESOURCES,
    taskResult = ComposeReports.TaskResult.SKIPPED
  )
  composeResourcesNotification(
    icon = NotificationIcon.warning,
    title = DUPLICATED_FILES_TITLE,
    message = message
  )
}

/**
 * Uses this path's own separator to join the segments of its path relative to other.
 */
private fun ProtocolPath.relativePathNameTo(other: ProtocolPath): String {
  return ProtocolPath.joinToString(relativeSegmentsTo(other), separator())
}
