// Stand-in for the storage key of the frontend's durable entities (kept across restarts in Fleet).
package fleet.frontend.core

const val frontendDbStorageKey = "frontend"
