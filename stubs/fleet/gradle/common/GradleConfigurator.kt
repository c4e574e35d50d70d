// Stand-in for Fleet's Gradle plug-in: the configurator of project roots that are Gradle builds.
package fleet.gradle.common

const val GRADLE_CONFIGURATOR_ID: String = "gradle"
