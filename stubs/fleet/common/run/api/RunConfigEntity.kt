// Stand-in for Fleet's run configurations (the entries of run.json).
package fleet.common.run.api

import com.jetbrains.rhizomedb.LegacyEntity

interface RunConfigEntity : LegacyEntity
