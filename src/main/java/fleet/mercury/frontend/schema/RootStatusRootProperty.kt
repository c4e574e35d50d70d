/*
 * Exposes the root property of SharedProjectRootStatusEntity as a property reference value.
 */
package fleet.mercury.frontend.schema

import fleet.common.fs.SharedProjectRootStatusEntity

val rootStatusRootProperty = SharedProjectRootStatusEntity::root
