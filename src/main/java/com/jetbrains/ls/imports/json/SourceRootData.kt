package com.jetbrains.ls.imports.json

import kotlinx.serialization.Serializable

/**
 * A source root: its path and kind (java-source, java-test, java-resource or java-test-resource).
 */
@Serializable
data class SourceRootData(val path: String, val type: String)
