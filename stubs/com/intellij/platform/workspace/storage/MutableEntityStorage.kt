/** Stand-in for the platform's workspace model storage: its entities in a list. */
package com.intellij.platform.workspace.storage

class MutableEntityStorage {
  /** The entities, in the order they were added. */
  internal val all = ArrayList<Any>()

  /** The entities of [entityClass]. */
  fun <T : Any> entities(entityClass: Class<T>): Sequence<T> = all.asSequence().filterIsInstance(entityClass)

  /** Adds [entity]. */
  fun addEntity(entity: Any) {
    all += entity
  }
}
