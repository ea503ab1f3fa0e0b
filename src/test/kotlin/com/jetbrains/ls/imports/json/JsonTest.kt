/*
 * Checks how the import data is decoded from and encoded to JSON, how XML is parsed and written,
 * and how toEntityStorage copies exported dependencies into each module that depends on them.
 */
package com.jetbrains.ls.imports.json

import com.intellij.platform.workspace.jps.entities.*
import com.jetbrains.ls.imports.json.DependencyDataScope.*
import kotlinx.serialization.SerializationException
import kotlinx.serialization.json.Json
import kotlin.test.*

class JsonTest {
  @Test
  fun `json takes the older keys, defaults missing lists, requires languageLevelId and names scopes in lowercase`() {
    // The input uses the key "module", a single compilerOutput string and a null
    // compilerOutputForTests, and it leaves out compilerArguments.
    val text = """{"module":"a","inheritedCompilerOutput":false,"excludeOutput":true,"compilerOutput":"out",
      |"compilerOutputForTests":null,"languageLevelId":null,"manifestAttributes":{}}""".trimMargin()
    val settings = Json.decodeFromString<JavaSettingsData>(text)
    // So "out" becomes a one-element list, null becomes an empty list, and the missing key
    // defaults to an empty list.
    assertEquals(listOf(listOf("out"), emptyList(), emptyList()), listOf(settings.compilerOutputs, settings.compilerOutputsForTests, settings.compilerArguments))
    assertEquals(settings, Json.decodeFromString(Json.encodeToString(settings)))
    // A null languageLevelId decodes, but removing the key fails, because the key has no default.
    assertFailsWith<SerializationException> { Json.decodeFromString<JavaSettingsData>(text.replace(""""languageLevelId":null,""", "")) }
    val dependency = """{"name":"b","isModule":true,"scope":"test","isExported":false}"""
    // The text survives the round trip unchanged, so the scope is written in lowercase as "test".
    assertEquals(dependency, Json.encodeToString(Json.decodeFromString<DependencyData>(dependency)))
  }

  @Test
  fun `xml survives a round trip`() {
    // The comment is dropped, and <c/> becomes an element with no attributes, children or text.
    val element = parseXml("""<a x="1"><!-- dropped --><b>text</b><c/></a>""")
    assertEquals(XmlElement("a", mapOf("x" to "1"), listOf(XmlElement("b", text = "text"), XmlElement("c"))), element)
    assertEquals(element, parseXml(toXml(element)))
  }

  @Test
  fun `exported dependencies are flattened despite a cycle`() {
    val b = DependencyData("b", true, COMPILE, true)
    // a uses b only in tests; b exports c and library l; c exports b, which closes a cycle.
    val storage = toEntityStorage(WorkspaceData(listOf(
      ModuleData("a", listOf(b.copy(scope = TEST, isExported = false))),
      ModuleData("b", listOf(b.copy(name = "c"), DependencyData("l", false, COMPILE, true))),
      ModuleData("c", listOf(b)),
      ModuleData("d", listOf(b.copy(name = "c")))
    )))
    val test = DependencyScope.TEST
    val modules = storage.entities(ModuleEntity::class.java).toList()
    assertEquals(
      listOf(ModuleDependency(ModuleId("b"), false, test, false), ModuleDependency(ModuleId("c"), false, test, false), LibraryDependency(LibraryId("l"), false, test)),
      modules.first().dependencies
    )
    // b and c get no self-dependency; d gets b's library through c.
    assertEquals(listOf(2, 2, 3), modules.drop(1).map { it.dependencies.size })
  }
}
