/*
 * Offers seven Swift new-file templates: a plain file, five type declarations that differ only in
 * name and keyword, and a SwiftUI view. The plain and SwiftUI texts pass through
 * trimmedFileTemplate, which removes the source indentation of the raw strings and keeps the
 * <caret> marker. The SwiftUI view checks the Xcode version of the project-root runtime. It picks
 * the #Preview macro form on Xcode 15 or newer and the PreviewProvider form otherwise.
 */
package fleet.mercury.frontend

import fleet.api.FileAddress
import fleet.frontend.template.FileTemplate
import fleet.frontend.template.FileTemplateProvider
import fleet.mercury.common.Version
import fleet.mercury.common.queryProjectRootXcodeRuntimeDescriptor
import fleet.mercury.protocol.getXcodeVersion
import noria.model.ActionContext

object SwiftFileTemplateProvider : FileTemplateProvider {
  /**
   * The same list comes back for any fileAddress, null included, because the version check waits
   * until apply.
   */
  override fun templates(fileAddress: FileAddress?): List<FileTemplate> = listOf(
    File,
    Enum,
    Struct,
    Class,
    Protocol,
    Actor,
    SwiftUIView,
  )

  private object File : SwiftFileTemplate(
    name = "File"
  ) {
    override suspend fun apply(actionContext: ActionContext, name: String, fileAddress: FileAddress?): FileTemplate.Result {
      return trimmedFileTemplate(
        """
          import Foundation
          
          <caret>
        """,
      )
    }
  }

  private object Enum : SwiftTypeFileTemplate(
    name = "Enum",
    typeKeyword = "enum",
  )

  private object Struct : SwiftTypeFileTemplate(
    name = "Struct",
    typeKeyword = "struct",
  )

  private object Class : SwiftTypeFileTemplate(
    name = "Class",
    typeKeyword = "class",
  )

  private object Protocol : SwiftTypeFileTemplate(
    name = "Protocol",
    typeKeyword = "protocol",
  )

  private object Actor : SwiftTypeFileTemplate(
    name = "Actor",
    typeKeyword = "actor",
  )

  private object SwiftUIView : SwiftFileTemplate(
    name = "SwiftUIView"
  ) {
    private const val MIN_XCODE_MAJOR_VERSION_WITH_MACROS_SUPPORT = 15

    override suspend fun apply(
      actionContext: ActionContext,
      name: String,
      fileAddress: FileAddress?,
    ): FileTemplate.Result {
      // Any step that cannot find or compare a version yields false, so the PreviewProvider form
      // is the fallback.
      return if (areMacrosAvailable(fileAddress)) {
        createSwiftUIViewMacroPreviewTemplate(name)
      }
      else {
        createSwiftUIViewNoMacroPreviewTemplate(name)
      }
    }

    /**
     * For name Foo this emits struct Foo and struct Foo_Previews, whose previews property builds
     * Foo().
     */
    private fun createSwiftUIViewNoMacroPreviewTemplate(name: String): FileTemplate.Result = trimmedFileTemplate(
      """
          import SwiftUI
          
          struct $name: View {
              var body: some View {
                  Text("Hello, World!")<caret>
              }
          }
          
          struct ${name}_Previews: PreviewProvider {
              static var previews: some View {
                  $name()
              }
          }
        """,
    )

    private fun createSwiftUIViewMacroPreviewTemplate(name: String): FileTemplate.Result = trimmedFileTemplate(
      """
          import SwiftUI
          
          struct $name: View {
              var body: some View {
                  Text("Hello, World!")<caret>
              }
          }
          
          #Preview {
              $name()
          }
        """,
    )

    private fun areMacrosAvailable(fileAddress: FileAddress?): Boolean {
      // Returns false when there is no runtime descriptor, no Xcode version in its properties, an
      // unparsable version, or a null comparison result.
      val xcodeRuntime = queryProjectRootXcodeRuntimeDescriptor(fileAddress)?.properties ?: return false
      return Version.parse(getXcodeVersion(xcodeRuntime) ?: return false)?.isOrGreaterThan(
        majorVersion = MIN_XCODE_MAJOR_VERSION_WITH_MACROS_SUPPORT
      ) ?: return false
    }
  }
}

/**
 * trimIndent drops a blank first and last line and the common leading indent, so a template
 * indented in the source starts at column zero.
 */
internal fun trimmedFileTemplate(code: String): FileTemplate.Result {
  return FileTemplate.Result.fromString(code.trimIndent())
}
