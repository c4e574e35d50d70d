// Stand-in for Fleet's durable RPC calls: Fleet runs the block again after a reconnect; here it simply runs.
package fleet.rpc.client

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.coroutineScope

suspend fun <T> durable(body: suspend CoroutineScope.() -> T): T = coroutineScope { body() }
