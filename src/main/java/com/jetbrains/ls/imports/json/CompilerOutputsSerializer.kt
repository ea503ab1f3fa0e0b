package com.jetbrains.ls.imports.json

import kotlinx.serialization.KSerializer
import kotlinx.serialization.builtins.*
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.json.*

/**
 * Decodes compiler outputs given as one path (the older form), a list of paths or null (an empty
 * list), and encodes them as a list.
 */
object CompilerOutputsSerializer : KSerializer<List<String>> by ListSerializer(String.serializer()) {
  // Casting to JsonDecoder limits decoding to JSON; other formats throw ClassCastException.
  // Encoding stays the delegated plain list.
  override fun deserialize(decoder: Decoder): List<String> =
    when (val element = (decoder as JsonDecoder).decodeJsonElement()) {
      is JsonArray -> element.map { it.jsonPrimitive.content }
      is JsonNull -> emptyList()
      else -> listOf(element.jsonPrimitive.content)
    }
}
