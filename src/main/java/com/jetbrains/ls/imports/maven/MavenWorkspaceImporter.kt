/*
 * Runs Maven's help:effective-pom goal in a project folder and turns each project of the written
 * XML into a module with its dependencies, source roots and Java settings. importWorkspace calls
 * effectivePom, then readWorkspace, and turns any exception from either into a logged ErrorResult.
 * The small XmlElement helpers look up the first child with a given tag and its text.
 */
package com.jetbrains.ls.imports.maven

import com.intellij.openapi.diagnostic.Logger
import com.jetbrains.ls.imports.json.*
import java.nio.file.Path
import kotlin.io.path.*

private val LOG: Logger = Logger.getInstance(MavenWorkspaceImporter::class.java)

/** The environment variables naming the Maven to run and its JDK. */
private const val JB_MAVEN_HOME = "JB_MAVEN_HOME"
private const val JB_MAVEN_JAVA_HOME = "JB_MAVEN_JAVA_HOME"

/** Imports a Maven project folder from the effective POM that help:effective-pom writes. */
object MavenWorkspaceImporter {
  /** Imports [projectDirectory]; an unset JB_MAVEN_HOME or a failing Maven gives an [ErrorResult]. */
  fun importWorkspace(projectDirectory: Path): MavenRunResult = try {
    // The error and check failures in effectivePom, and the !! lookups in readWorkspace, all end
    // up in the catch below.
    SuccessResult(readWorkspace(effectivePom(projectDirectory)))
  }
  catch (e: Exception) {
    LOG.warn("Maven import of $projectDirectory failed", e)
    ErrorResult(e)
  }

  /** Runs Maven in [directory] and parses the effective POM that it writes. */
  private fun effectivePom(directory: Path): XmlElement {
    val mavenHome = System.getenv(JB_MAVEN_HOME) ?: error("$JB_MAVEN_HOME is not set")
    val output = createTempFile("effective-pom", ".xml")
    try {
      // JB_MAVEN_JAVA_HOME is optional and only overrides JAVA_HOME for this process; stderr is
      // merged so one stream carries the whole log.
      val process = ProcessBuilder("$mavenHome/bin/mvn", "-B", "help:effective-pom", "-Doutput=$output")
        .directory(directory.toFile()).redirectErrorStream(true)
        .apply { System.getenv(JB_MAVEN_JAVA_HOME)?.let { environment()["JAVA_HOME"] = it } }.start()
      // Reading all output before waitFor keeps Maven from blocking on a full pipe, and the text
      // goes into the failure message.
      val log = process.inputStream.bufferedReader().readText()
      check(process.waitFor() == 0) { "Maven exited with ${process.exitValue()}:\n$log" }
      return parseXml(output.readText())
    }
    finally {
      // The temp file is removed whether parsing succeeds or throws.
      output.deleteIfExists()
    }
  }

  /** One module per project of the effective POM [root], which holds several under <projects>. */
  private fun readWorkspace(root: XmlElement): WorkspaceData {
    // A multi-module build writes a projects root with one child per project; a single project is
    // the root itself.
    val projects = if (root.tag == "projects") root.children else listOf(root)
    // Collected up front so a dependency on a sibling module is recognised whatever the project
    // order.
    val moduleNames = projects.map { it.text("artifactId") }
    val javaSettings = ArrayList<JavaSettingsData>()
    val modules = projects.map { project ->
      val name = project.text("artifactId")!!
      val build = project.child("build")!!
      val buildDirectory = build.text("directory")!!
      val properties = project.child("properties")
      val level = properties?.text("maven.compiler.release") ?: properties?.text("maven.compiler.source")
      // Release wins over source; 8 gives JDK_1_8, 1.8 is not an integer so it falls to the
      // default 9 and becomes JDK_1_8, and 17 gives JDK_17.
      javaSettings += JavaSettingsData(
        module = name,
        inheritedCompilerOutput = false,
        excludeOutput = true,
        compilerOutputs = listOfNotNull(build.text("outputDirectory")),
        compilerOutputsForTests = listOfNotNull(build.text("testOutputDirectory")),
        // 8 and 1.8 are both JDK_1_8.
        languageLevelId = level?.let { "JDK_" + if ((it.toIntOrNull() ?: 9) < 9) "1_$it" else it.replace('.', '_') },
        manifestAttributes = emptyMap()
      )
      // No scope means compile, and an unknown scope makes valueOf throw, failing the whole
      // import.
      val dependencies = project.child("dependencies")?.children.orEmpty().map {
        val artifactId = it.text("artifactId")!!
        val scope = it.text("scope") ?: "compile"
        val isModule = artifactId in moduleNames
        val library = "${it.text("groupId")}:$artifactId:${it.text("version")}"
        DependencyData(if (isModule) artifactId else library, isModule, DependencyDataScope.valueOf(scope.uppercase()), scope == "compile")
      }
      val sourceRoots = listOfNotNull(
        build.text("sourceDirectory")?.let { SourceRootData(it, "java-source") },
        build.text("testSourceDirectory")?.let { SourceRootData(it, "java-test") }
      ) + build.directories("resources", "java-resource") + build.directories("testResources", "java-test-resource")
      ModuleData(name, dependencies, listOf(ContentRootData(Path(buildDirectory).parent.toString(), excludedUrls = listOf("file://$buildDirectory"), sourceRoots = sourceRoots)))
    }
    return WorkspaceData(modules, javaSettings)
  }

  /** The source roots of [type] from the directories listed under [tag]. */
  private fun XmlElement.directories(tag: String, type: String) =
    child(tag)?.children.orEmpty().mapNotNull { it.text("directory") }.map { SourceRootData(it, type) }

  private fun XmlElement.child(tag: String) = children.firstOrNull { it.tag == tag }

  private fun XmlElement.text(tag: String) = child(tag)?.text
}
