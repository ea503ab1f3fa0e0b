package com.jetbrains.ls.imports.json

import kotlinx.serialization.SerializationException
import kotlinx.serialization.json.Json
import kotlin.test.*

class JsonTest {
  @Test
  fun `java settings take the older keys, default missing lists and require languageLevelId`() {
    val text = """{"module":"a","inheritedCompilerOutput":false,"excludeOutput":true,"compilerOutput":"out",
      |"compilerOutputForTests":null,"languageLevelId":null,"manifestAttributes":{}}""".trimMargin()
    val settings = Json.decodeFromString<JavaSettingsData>(text)
    assertEquals(listOf("out") to emptyList(), settings.compilerOutputs to settings.compilerOutputsForTests)
    assertEquals(emptyList(), settings.compilerArguments)
    assertEquals(settings, Json.decodeFromString(Json.encodeToString(settings)))
    assertFailsWith<SerializationException> { Json.decodeFromString<JavaSettingsData>(text.replace(""""languageLevelId":null,""", "")) }
  }

  @Test
  fun `scopes are lowercase names`() {
    val text = """{"name":"b","isModule":true,"scope":"test","isExported":false}"""
    assertEquals(text, Json.encodeToString(Json.decodeFromString<DependencyData>(text)))
  }

  @Test
  fun `xml survives a round trip`() {
    val element = parseXml("""<a x="1"><!-- dropped --><b>text</b><c/></a>""")
    assertEquals(XmlElement("a", mapOf("x" to "1"), listOf(XmlElement("b", text = "text"), XmlElement("c"))), element)
    assertEquals(element, parseXml(toXml(element)))
  }
}
