package com.jetbrains.ls.imports.json

import com.intellij.platform.workspace.jps.entities.DependencyScope
import com.intellij.platform.workspace.jps.entities.LibraryDependency
import com.intellij.platform.workspace.jps.entities.LibraryId
import com.intellij.platform.workspace.jps.entities.ModuleDependency
import com.intellij.platform.workspace.jps.entities.ModuleEntity
import com.intellij.platform.workspace.jps.entities.ModuleId
import com.intellij.platform.workspace.jps.entities.modifyModuleEntity
import com.intellij.platform.workspace.storage.MutableEntityStorage

/** The workspace model of [workspace]: a module entity per module, exported dependencies flattened. */
fun toEntityStorage(workspace: WorkspaceData): MutableEntityStorage {
  val storage = MutableEntityStorage()
  for (module in workspace.modules) {
    storage.addEntity(ModuleEntity(module.name, module.dependencies.map {
      val scope = DependencyScope.valueOf(it.scope.name)
      if (it.isModule) ModuleDependency(ModuleId(it.name), it.isExported, scope, false)
      else LibraryDependency(LibraryId(it.name), it.isExported, scope)
    }))
  }
  flattenExportedDependencies(storage)
  return storage
}

private data class ExportedReach(val modules: Set<String>, val libraries: Set<LibraryId>)

/**
 * For every module of the [storage] add the libraries and module dependencies that are reachable
 * from its module dependencies through chains of "exported" module dependencies.
 */
internal fun flattenExportedDependencies(storage: MutableEntityStorage, includeLibraries: Boolean = true) {
  /**
   * The modules are listed before any are modified, so reach uses only the original dependencies.
   */
  val modules = storage.entities(ModuleEntity::class.java).toList()
  val modulesByName = modules.associateBy { it.name }
  val memo = HashMap<String, ExportedReach>()

  fun reach(name: String): ExportedReach {
    memo[name]?.let { return it }
    // Guard against cycles in transitive exports.
    memo[name] = ExportedReach(emptySet(), emptySet())
    // An unknown module name exports nothing.
    val entity = modulesByName[name] ?: return memo.getValue(name)
    val modules = LinkedHashSet<String>()
    val libraries = LinkedHashSet<LibraryId>()
    for (dep in entity.dependencies) {
      when (dep) {
        is LibraryDependency -> if (includeLibraries && dep.exported) libraries.add(dep.library)
        is ModuleDependency -> if (dep.exported) {
          modules.add(dep.module.name)
          val reached = reach(dep.module.name)
          modules.addAll(reached.modules)
          libraries.addAll(reached.libraries)
        }
        else -> {}
      }
    }
    return ExportedReach(modules, libraries).also { memo[name] = it }
  }

  for (module in modules) {
    // These start with the module and its direct dependencies, and add() rejects anything already
    // present, so the first path found wins.
    val existingModuleDeps = module.dependencies.filterIsInstance<ModuleDependency>().mapTo(hashSetOf(module.name)) { it.module.name }
    val existingLibraryDeps = module.dependencies.filterIsInstance<LibraryDependency>().mapTo(HashSet()) { it.library }
    val transitiveModuleDeps = ArrayList<ModuleDependency>()
    val transitiveLibraryDeps = ArrayList<LibraryDependency>()
    for (dep in module.dependencies) {
      if (dep !is ModuleDependency) continue
      // Everything the dependency exports, following chains of exported module dependencies. Each walk
      // starts afresh: one memoized mid-cycle is incomplete.
      memo.clear()
      val reached = reach(dep.module.name)
      for (moduleName in reached.modules) {
        if (existingModuleDeps.add(moduleName)) {
          // The new entry copies the direct dependency's flags. If A depends on B with TEST scope
          // and B exports C, then A gets C with TEST scope.
          transitiveModuleDeps += ModuleDependency(ModuleId(moduleName), dep.exported, dep.scope, dep.productionOnTest)
        }
      }
      for (library in reached.libraries) {
        if (existingLibraryDeps.add(library)) {
          transitiveLibraryDeps += LibraryDependency(library, dep.exported, dep.scope)
        }
      }
    }
    // Modules with nothing to add are left unmodified.
    if (transitiveModuleDeps.isEmpty() && transitiveLibraryDeps.isEmpty()) continue
    storage.modifyModuleEntity(module) {
      dependencies.addAll(transitiveModuleDeps)
      dependencies.addAll(transitiveLibraryDeps)
    }
  }
}
