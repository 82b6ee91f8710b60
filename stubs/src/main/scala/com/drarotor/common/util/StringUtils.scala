// Stand-in for the maker's common library, which is not served: the text check that
// AttributeDisplayMetadata.findValue makes before it matches a value.
package com.drarotor.common.util

object StringUtils {
  /**
   * True when the text holds at least one character that is not white space.
   */
  def hasText(text: String): Boolean = org.apache.commons.lang.StringUtils.isNotBlank(text)
}
