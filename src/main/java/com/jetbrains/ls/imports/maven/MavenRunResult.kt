package com.jetbrains.ls.imports.maven

/**
 * Represents a result of Maven run attempt
 *
 */
sealed interface MavenRunResult
