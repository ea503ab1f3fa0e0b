/*
 * Writes Maven projects into a temporary folder, runs MavenWorkspaceImporter.importWorkspace on
 * them, and checks the modules, dependencies, content roots and Java settings it returns, or that
 * it returns an ErrorResult.
 */
package com.jetbrains.ls.imports.maven

import com.jetbrains.ls.imports.json.DependencyData
import com.jetbrains.ls.imports.json.DependencyDataScope.*
import org.junit.jupiter.api.io.TempDir
import java.nio.file.Path
import kotlin.io.path.*
import kotlin.test.*

class MavenWorkspaceImporterTest {
  // Creates this folder if needed and writes pom.xml into it; every project shares groupId t and
  // version 1.
  private fun Path.pom(body: String) = createDirectories().resolve("pom.xml").writeText(
    """<project><modelVersion>4.0.0</modelVersion><groupId>t</groupId><version>1</version>$body</project>"""
  )

  @Test
  fun `imports a two-module build`(@TempDir dir: Path) {
    dir.pom("<artifactId>root</artifactId><packaging>pom</packaging><modules><module>a</module><module>b</module></modules>")
    dir.resolve("b").pom("<artifactId>b</artifactId>")
    // a depends on b through b's own coordinates and on junit in test scope, and it sets the
    // source level to 1.8.
    dir.resolve("a").pom("""<artifactId>a</artifactId><properties><maven.compiler.source>1.8</maven.compiler.source></properties>
      |<dependencies><dependency><groupId>t</groupId><artifactId>b</artifactId><version>1</version></dependency><dependency>
      |<groupId>junit</groupId><artifactId>junit</artifactId><version>4.13.2</version><scope>test</scope></dependency></dependencies>""".trimMargin())
    val workspace = assertIs<SuccessResult>(MavenWorkspaceImporter.importWorkspace(dir)).workspaceData
    val a = workspace.modules.single { it.name == "a" }
    // b becomes an exported module dependency, and junit becomes a library named
    // group:artifact:version.
    assertEquals(listOf(DependencyData("b", true, COMPILE, true), DependencyData("junit:junit:4.13.2", false, TEST, false)), a.dependencies)
    val root = a.contentRoots.single()
    assertEquals("$dir/a" to listOf("file://$dir/a/target"), root.path to root.excludedUrls)
    assertEquals(listOf("java-source", "java-test", "java-resource", "java-test-resource"), root.sourceRoots.map { it.type })
    // The source level 1.8 turns into JDK_1_8.
    assertEquals("JDK_1_8", workspace.javaSettings.single { it.module == "a" }.languageLevelId)
  }

  @Test
  fun `a folder without pom_xml is an error`(@TempDir dir: Path) {
    assertIs<ErrorResult>(MavenWorkspaceImporter.importWorkspace(dir))
  }
}
