/*
 * Dependency scopes, each serialized under the lowercase name given by its SerialName, such as
 * "compile".
 */
package com.jetbrains.ls.imports.json

import kotlinx.serialization.SerialName

enum class DependencyDataScope {
  @SerialName("compile")  COMPILE,
  @SerialName("test")     TEST,
  @SerialName("runtime")  RUNTIME,
  @SerialName("provided") PROVIDED
}
