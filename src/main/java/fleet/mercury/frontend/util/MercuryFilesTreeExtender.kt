/*
 * Marks Xcode project and workspace entries in the files tree: the open workspace's cell gets an
 * "Active" label, and allowed entries set themselves as the menu's target project. The cell
 * extender caches one state per file address on first request. A worker rewrites every cached
 * state whenever the workspace entity changes, so labels update in place.
 */
package fleet.mercury.frontend.util

import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf

import com.jetbrains.rhizomedb.byEntityType
import com.jetbrains.rhizomedb.lookupOne
import com.jetbrains.rhizomedb.singletonOrNull

import fleet.api.FileAddress
import fleet.api.name
import fleet.frontend.filetree.FilesTreeCellExtender
import fleet.frontend.filetree.FilesTreeCellExtenderEntity
import fleet.frontend.filetree.RightContentData
import fleet.frontend.filetree.extension.internal.FilesTreeMenuExtender
import fleet.frontend.filetree.extension.internal.filesTreeMenuExtension
import fleet.kernel.change
import fleet.kernel.plugins.ContributionScope
import fleet.kernel.plugins.worker
import fleet.kernel.rete.collect
import fleet.kernel.rete.query
import fleet.mercury.common.entities.XcodeWorkspaceEntity
import fleet.mercury.frontend.MercuryDataKeys

/**
 * Compared against the end of the lowercased file name.
 */
private val ProjectFileExtensions = listOf(".xcodeproj", ".xcworkspace")
private val ProjectActiveData = RightContentData.Text("Active")

fun ContributionScope.mercuryFilesTreeExtenders() {
  // Supplies only the initial value of a new cache entry; later values come from the worker.
  fun computeRightContentData(fileAddress: FileAddress): RightContentData? {
    val currentProjectPath = singletonOrNull(XcodeWorkspaceEntity::class)?.path
    return if (fileAddress == currentProjectPath) {
      ProjectActiveData
    }
    else {
      null
    }
  }

  new(FilesTreeCellExtenderEntity::class) {
    extender = object : FilesTreeCellExtender {
      override suspend fun rightContentData(fileAddress: FileAddress): State<RightContentData?>? {
        if (!isAllowedFile(fileAddress)) {
          return null
        }

        // Reuse the cached cell state for this file, creating it on first request
        return change {
          // Lookup and creation run in one change, so each address gets one cache entity whose
          // state the worker updates.
          lookupOne(MercuryFileTreeCellCacheEntity::fileAddress, fileAddress)?.let { it.state } ?: new(MercuryFileTreeCellCacheEntity::class) {
            this.fileAddress = fileAddress
            state = mutableStateOf(computeRightContentData(fileAddress))
          }.state
        }
      }
    }
    priority = 1
  }

  worker {
    val activeProjectFlow = query { byEntityType(XcodeWorkspaceEntity::class).firstOrNull() }
    activeProjectFlow.collect { activeWorkspace ->
      change {
        for (fileTreeCellCache in byEntityType(MercuryFileTreeCellCacheEntity::class)) {
          // With no workspace, activeWorkspace is null and every cached label is cleared.
          fileTreeCellCache.state.value = if (fileTreeCellCache.fileAddress == activeWorkspace?.path) ProjectActiveData else null
        }
      }
    }
  }

  filesTreeMenuExtension(
    FilesTreeMenuExtender { fileAddress, menu ->
      if (isAllowedFile(fileAddress)) menu.put(MercuryDataKeys.targetXcodeProject, fileAddress)
    },
    1
  )
}

/**
 * Rejects "App.xcodeproj/project.xcworkspace" while "App.xcworkspace" passes; the
 * "project.xcworkspace" name check is case-sensitive.
 */
private fun isAllowedFile(fileAddress: FileAddress): Boolean =
  ProjectFileExtensions.any { fileAddress.name.lowercase().endsWith(it) } &&
    (fileAddress.name != "project.xcworkspace" || fileAddress.path.parent()?.name?.lowercase()?.endsWith(".xcodeproj") != true)
