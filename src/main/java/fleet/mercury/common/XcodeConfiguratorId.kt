package fleet.mercury.common

/** The configurator of project roots that the backend found to hold Xcode projects. */
const val XCODE_CONFIGURATOR_ID: String = "xcode"
