package fleet.mercury.frontend.schema

import fleet.schema.common.Severity
import fleet.schema.common.SimpleProblem

class Error(m: String) : SimpleProblem(m, Severity.Error)
