/** Stand-in for the platform's JDOMUtil: parses and writes XML with JDOM 2. */
package com.intellij.openapi.util

import org.jdom.Element
import org.jdom2.input.SAXBuilder
import org.jdom2.output.XMLOutputter
import java.io.StringReader

object JDOMUtil {
  /** Parses [text] and returns its root element. */
  fun load(text: String): Element = SAXBuilder().build(StringReader(text)).rootElement

  /** Writes [element] as XML. */
  fun writeElement(element: Element): String = XMLOutputter().outputString(element)
}
