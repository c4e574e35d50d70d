/*
 * Exposes the provider property of ServiceEntity, for any type argument, as a property reference
 * value.
 */
package fleet.mercury.frontend.schema

import fleet.common.topology.ServiceEntity

val serviceProviderProperty = ServiceEntity<*>::provider
