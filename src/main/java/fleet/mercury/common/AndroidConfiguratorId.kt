package fleet.mercury.common

/** The configurator of project roots that the backend found to be Android projects. */
const val ANDROID_CONFIGURATOR_ID: String = "android"
