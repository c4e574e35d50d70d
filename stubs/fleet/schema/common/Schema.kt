// Stand-in for Fleet's JSON schemas (fleet.schema.common): object and string schemas, the custom string types
// that completion and analysers are registered on, the problems analysers report, and the schema of a Kotlin type.
package fleet.schema.common

import fleet.util.openmap.BoundedOpenMap
import kotlin.reflect.KClass
import kotlin.reflect.KType
import kotlin.reflect.full.companionObjectInstance
import kotlin.reflect.full.primaryConstructor

interface Schema {
  interface Problem {
    val message: String
    val severity: Severity

    class Error(message: String) : SimpleProblem(message, Severity.Error)
  }
}

enum class Severity { Error }

open class SimpleProblem(override val message: String, override val severity: Severity) : Schema.Problem

/** A string type of its own (the companion of a value class), which completion and analysers are registered on. */
interface SchemaCustomType

class StringSchema(val customType: SchemaCustomType? = null) : Schema

object BooleanSchema : Schema

class ObjectSchema(val properties: List<Property>) : Schema {
  class Property(val key: String, val optional: Boolean, val schema: Schema)

  class Context {
    val properties = mutableListOf<Property>()

    fun property(key: String, optional: Boolean, schema: Schema) {
      properties += Property(key, optional, schema)
    }
  }
}

/** The schema of [type]: an object for a data class (a property is optional when nullable or defaulted), a string
 *  for String, a string of its custom type for a value class whose companion is a [SchemaCustomType]. */
fun schemaForType(type: KType, defaultValue: Any?, options: BoundedOpenMap<Schema, Any>): Schema {
  val kClass = type.classifier as KClass<*>
  return when {
    kClass == String::class -> StringSchema()
    kClass.isValue -> StringSchema(kClass.companionObjectInstance as? SchemaCustomType)
    kClass.isData -> ObjectSchema(kClass.primaryConstructor!!.parameters.map {
      ObjectSchema.Property(it.name!!, it.isOptional || it.type.isMarkedNullable, schemaForType(it.type, null, options))
    })
    else -> error("no schema for $type")
  }
}
