/*
 * Serializable content root: a path, plus excluded patterns, excluded URLs and source roots, each
 * defaulting to an empty list when absent from the input.
 */
package com.jetbrains.ls.imports.json

import kotlinx.serialization.Serializable

@Serializable
data class ContentRootData(
    val path: String,
    val excludedPatterns: List<String> = emptyList(),
    val excludedUrls: List<String> = emptyList(),
    val sourceRoots: List<SourceRootData> = emptyList()
)
