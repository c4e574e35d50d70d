package fleet.mercury.protocol

/** The backend's answer to a request to download an Apple platform's simulator runtime. */
enum class DownloadPlatformApiStatus { ProjectNotFound, DownloadAlreadyStarted, DownloadStarted }
