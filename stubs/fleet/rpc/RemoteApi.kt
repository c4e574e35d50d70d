// Stand-in for Fleet's RPC: an interface that a backend serves to the frontend.
package fleet.rpc

interface RemoteApi<Metadata>
