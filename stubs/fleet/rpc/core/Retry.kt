// Stand-in for Fleet's retried RPC calls: Fleet runs the block again after a failed call; here it simply runs.
package fleet.rpc.core

suspend fun <T> retry(body: suspend () -> T): T = body()
