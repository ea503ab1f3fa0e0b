package com.jetbrains.ls.imports.json

import kotlinx.serialization.Serializable

/** A workspace: its modules and their Java settings. */
@Serializable
data class WorkspaceData(val modules: List<ModuleData> = emptyList(), val javaSettings: List<JavaSettingsData> = emptyList())

/** A module: its name, dependencies and content roots. */
@Serializable
data class ModuleData(
  val name: String,
  val dependencies: List<DependencyData> = emptyList(),
  val contentRoots: List<ContentRootData> = emptyList()
)

/** A dependency on the module or library [name], as [isModule] says; [isExported]: dependents get it too. */
@Serializable
data class DependencyData(val name: String, val isModule: Boolean, val scope: DependencyDataScope, val isExported: Boolean)
