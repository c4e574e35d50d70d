/*
 * A problem with error severity that carries only a message; the validators here emit it.
 */
package fleet.mercury.frontend.schema

import fleet.schema.common.Severity
import fleet.schema.common.SimpleProblem

class Error(message: String) : SimpleProblem(message, Severity.Error)
