// Stand-in for Fleet's TeamCity test resolver API, which a backend that resolves test locations serves.
package fleet.plugins.teamcity.protocol

interface TeamCityTestResolverApi
