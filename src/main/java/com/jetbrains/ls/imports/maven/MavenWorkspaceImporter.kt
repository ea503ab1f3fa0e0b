package com.jetbrains.ls.imports.maven

import com.intellij.openapi.diagnostic.Logger

private val LOG: Logger = Logger.getInstance(MavenWorkspaceImporter::class.java)

/**
 * Environment variable name read to locate the Maven installation.
 */
private const val JB_MAVEN_HOME = "JB_MAVEN_HOME"
private const val JB_MAVEN_JAVA_HOME = "JB_MAVEN_JAVA_HOME"
