// Stand-in for the maker's common library, which is not served: the HTTP client type that
// CategoryReadApiClient reads the category service through.
package com.drarotor.common.util.http

import java.util

import scala.beans.BeanProperty

trait GumtreeHttpClient {

  def get[T](url: String, clazz: Class[T]): T

  /**
   * The headers come back under the names asked for; a header the answer lacks is left out.
   */
  def getWithHeaderValues[T](url: String, clazz: Class[T], headerNames: String*): DataWithHeaders[T]
}

class DataWithHeaders[T](@BeanProperty val data: T, @BeanProperty val headerMapping: util.Map[String, String])
