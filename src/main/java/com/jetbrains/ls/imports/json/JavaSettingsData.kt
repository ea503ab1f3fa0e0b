/*
 * Holds one module's Java settings as a kotlinx-serializable record; the two output-path lists are
 * read and written through CompilerOutputsSerializer, and decoding also accepts their singular
 * JSON keys.
 */
package com.jetbrains.ls.imports.json

import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonNames

/**
 * Missing compilerOutputs, compilerOutputsForTests or compilerArguments decode as empty lists,
 * while fields without defaults, languageLevelId included, must appear in the JSON.
 */
@Serializable
data class JavaSettingsData(
  val module: String,
  val inheritedCompilerOutput: Boolean,
  val excludeOutput: Boolean,
  @Serializable(with = CompilerOutputsSerializer::class)
  @JsonNames("compilerOutput")
  val compilerOutputs: List<String> = emptyList(),
  @Serializable(with = CompilerOutputsSerializer::class)
  @JsonNames("compilerOutputForTests")
  val compilerOutputsForTests: List<String> = emptyList(),
  val languageLevelId: String?,
  val manifestAttributes: Map<String, String>,
  val compilerArguments: List<String> = emptyList()
)
