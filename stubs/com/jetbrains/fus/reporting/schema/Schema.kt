// Stand-in for the usage statistics (FUS) schema: event groups, their events and the named fields of an event.
package com.jetbrains.fus.reporting.schema

class EventLogGroup(val id: String, val version: Int, val type: Type, val description: String? = null) {
  enum class Type { COUNTER, STATE }

  fun <A, B> registerEvent(eventId: String, field1: EventField<A>, field2: EventField<B>, description: String): EventId2<A, B> =
    EventId2(this, eventId, field1, field2)
}

open class EventField<T>(val name: String)

class EnumEventField<E : Enum<E>>(name: String) : EventField<E>(name)
class StringEventField(name: String) : EventField<String>(name)
class LongEventField(name: String) : EventField<Long>(name)
class BooleanEventField(name: String) : EventField<Boolean>(name)

object EventFields {
  fun <E : Enum<E>> Enum(name: String, enumClass: Class<E>, description: String): EnumEventField<E> = EnumEventField(name)
  fun String(name: String, allowedValues: List<String>, description: String): StringEventField = StringEventField(name)
  fun Long(name: String, description: String): LongEventField = LongEventField(name)
  fun Boolean(name: String, description: String): BooleanEventField = BooleanEventField(name)
}

class EventId2<A, B>(val group: EventLogGroup, val eventId: String, val field1: EventField<A>, val field2: EventField<B>)

class VarargEventId<D>(val group: EventLogGroup, val eventId: String, val fields: D)

/** The fields of a vararg event. */
open class FieldListDescription {
  val fields = mutableListOf<EventField<*>>()

  fun field(field: EventField<*>) {
    fields += field
  }
}
