package fleet.mercury.frontend.schema

import fleet.schema.common.Severity
import fleet.schema.common.SimpleProblem

internal class Error(m: String) : SimpleProblem(m, Severity.Error)
