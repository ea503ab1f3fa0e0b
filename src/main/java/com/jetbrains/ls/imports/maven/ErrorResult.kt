package com.jetbrains.ls.imports.maven

/**
 * Represents an unsuccessful result of Maven run attempt
 *
 */
class ErrorResult(val e: Throwable) : MavenRunResult
