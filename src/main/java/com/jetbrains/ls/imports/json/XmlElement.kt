package com.jetbrains.ls.imports.json

import kotlinx.serialization.Serializable

// Define a data class to hold XML elements and their attributes
@Serializable
data class XmlElement(
  val tag: String = "",
  val attributes: Map<String, String> = emptyMap(),
  val children: List<XmlElement> = emptyList(),
  val text: String? = null,
)
