// Until MercuryPlugin.kt compiles: the plug-in's key (the companion of MercuryPlugin), under which the host keeps the
// plug-in's scope for `findPluginScope(MercuryPlugin)`. It goes when MercuryPlugin.kt joins the build.
package fleet.mercury.frontend

import fleet.kernel.plugins.Plugin

internal object MercuryPlugin : Plugin.Key<Unit>
