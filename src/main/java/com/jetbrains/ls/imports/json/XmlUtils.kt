package com.jetbrains.ls.imports.json

import com.intellij.openapi.util.JDOMUtil
import org.jdom.Attribute
import org.jdom.Element
import org.jdom.Text

fun parseXml(xmlString: String): XmlElement {
  // Parse the XML string into a JDOM Element
  val rootElement: Element = JDOMUtil.load(xmlString)
  // Convert the JDOM Element to the data class structure
  return parseElement(rootElement)
}

// Recursive function to convert JDOM Element to the XmlElement data class
private fun parseElement(element: Element): XmlElement {
  val attributes = buildMap {
    for (attr: Attribute in element.attributes) {
      put(attr.name, attr.value)
    }
  }.ifEmpty { emptyMap() }

  val children = buildList {
    // Only child elements are visited, so comments and other non-element nodes are dropped.
    for (child: Element in element.children) {
      add(parseElement(child))
    }
  }.ifEmpty { emptyList() }

  // Text is trimmed and blank text becomes null, so whitespace-only content is lost on a round
  // trip.
  return XmlElement(
    tag = element.name,
    attributes = attributes,
    children = children,
    text = element.textTrim.takeIf { it.isNotEmpty() } // To handle text content of an element, if any
  )
}

fun toXml(xmlElement: XmlElement): String {
  // Use JDOM to construct the XML
  val jdomElement = toJDomElement(xmlElement)

  // Serialize the JDOM element to an XML string
  return JDOMUtil.writeElement(jdomElement)
}

// Recursively convert XmlElement to org.jdom.Element
private fun toJDomElement(xmlElement: XmlElement): Element {
  val element = Element(xmlElement.tag)

  // Add attributes
  for ((key, value) in xmlElement.attributes) {
    element.setAttribute(key, value)
  }

  // Add children
  for (child in xmlElement.children) {
    element.addContent(toJDomElement(child))
  }

  // Add text content if present
  xmlElement.text?.let {
    // Text is added after all children, so text that sat between child elements comes back at the
    // end.
    element.addContent(Text(it))
  }

  return element
}
