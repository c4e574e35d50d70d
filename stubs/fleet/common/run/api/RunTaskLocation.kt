// Stand-in for where a run task runs: the folder of its project.
package fleet.common.run.api

import fleet.api.FileAddress
import fleet.protocol.run.RunTask

class RunTaskLocation(val fileAddress: FileAddress)

fun RunTask.location(): RunTaskLocation? = workingDir?.let(::RunTaskLocation)
