// Stand-in for Fleet's external formatting tools (such as a project's own formatter), which a reformat may also run.
package fleet.protocol.code.formatter

interface ExternalFormattingTool
