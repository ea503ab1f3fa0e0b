/**
 * Stand-in for the platform's workspace model storage: its entities in a list.
 */
package com.intellij.platform.workspace.storage

class MutableEntityStorage {
  private val entities = ArrayList<Any>()

  /** The entities of [entityClass], in the order they were added. */
  fun <T : Any> entities(entityClass: Class<T>): Sequence<T> = entities.asSequence().filterIsInstance(entityClass)

  /** Adds [entity]. */
  fun addEntity(entity: Any) {
    entities += entity
  }

  /** Puts [new] where [old] stands. */
  internal fun replaceEntity(old: Any, new: Any) {
    entities[entities.indexOfFirst { it === old }] = new
  }
}
