/*
 * Handles Enter inside Swift block comments with the Java-like multiline comment logic, but new
 * lines get no leading asterisk.
 */
package fleet.mercury.frontend

import fleet.com.jetbrains.swift.SwiftParserTypes
import fleet.lang.intellij.frontend.JavaLikeEnterInMultilineCommentHandler

internal class SwiftBlockCommentEnterHandler : JavaLikeEnterInMultilineCommentHandler(SwiftParserTypes.BLOCK_COMMENT) {
    override val shouldLineStartWithAsterisk: Boolean
        get() = false

}
