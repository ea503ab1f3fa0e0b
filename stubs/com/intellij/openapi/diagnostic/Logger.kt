/** Stand-in for the platform's Logger, over java.util.logging. */
package com.intellij.openapi.diagnostic

class Logger private constructor(private val logger: java.util.logging.Logger) {
  /** Logs [message] and [t] as a warning. */
  fun warn(message: String, t: Throwable) = logger.log(java.util.logging.Level.WARNING, message, t)

  companion object {
    /** The logger named after [cl]. */
    fun getInstance(cl: Class<*>) = Logger(java.util.logging.Logger.getLogger(cl.name))
  }
}
