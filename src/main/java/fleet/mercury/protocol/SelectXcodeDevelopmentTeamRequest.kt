package fleet.mercury.protocol

import fleet.mercury.protocol.xcode.XcodeDevelopmentTeam
import kotlinx.coroutines.channels.SendChannel

/** The backend asks the frontend to choose one of [teams]; the choice, or null, goes to [result]. */
class SelectXcodeDevelopmentTeamRequest(val teams: List<XcodeDevelopmentTeam>, val result: SendChannel<XcodeDevelopmentTeam?>)
