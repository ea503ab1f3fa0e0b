/**
 * Stand-in for the platform's module entities: immutable values kept in a [MutableEntityStorage].
 */
package com.intellij.platform.workspace.jps.entities

import com.intellij.platform.workspace.storage.MutableEntityStorage

/** A module and its dependencies, in order. */
data class ModuleEntity(val name: String, val dependencies: List<DependencyItem>) {
  /** What the block of [modifyModuleEntity] changes. */
  class Builder(val dependencies: MutableList<DependencyItem>)
}

/** Names a module. */
data class ModuleId(val name: String)

/** Names a library. */
data class LibraryId(val name: String)

/** The scopes of a dependency. */
enum class DependencyScope { COMPILE, TEST, RUNTIME, PROVIDED }

/** A dependency of a module. */
sealed interface DependencyItem

/** A dependency on [module]. */
data class ModuleDependency(val module: ModuleId, val exported: Boolean, val scope: DependencyScope, val productionOnTest: Boolean) : DependencyItem

/** A dependency on [library]. */
data class LibraryDependency(val library: LibraryId, val exported: Boolean, val scope: DependencyScope) : DependencyItem

/** Replaces [entity] in the storage with a copy whose dependencies [modification] has changed. */
fun MutableEntityStorage.modifyModuleEntity(entity: ModuleEntity, modification: ModuleEntity.Builder.() -> Unit) {
  val builder = ModuleEntity.Builder(entity.dependencies.toMutableList()).apply(modification)
  // The platform's version returns the modified entity; this one returns nothing and replaces the
  // old instance in place.
  all[all.indexOfFirst { it === entity }] = entity.copy(dependencies = builder.dependencies)
}
