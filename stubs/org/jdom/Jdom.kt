/**
 * Stand-in for the platform's org.jdom package: JDOM 2's classes under the names the code imports.
 */
package org.jdom

typealias Element = org.jdom2.Element
typealias Attribute = org.jdom2.Attribute
typealias Text = org.jdom2.Text
