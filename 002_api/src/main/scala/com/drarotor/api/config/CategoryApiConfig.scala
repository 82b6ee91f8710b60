package com.drarotor.api.config

import com.drarotor.api.category._
import org.springframework.context.annotation.{Configuration, Bean}
import scala.collection.JavaConversions._
import org.springframework.beans.factory.annotation.Value

@Configuration
@Deprecated
class CategoryApiConfig {
  /**
   * Each property has a fallback default: localhost, port 9000, 5000 for the socket timeout, 15000
   * for the connection timeout and one retry.
   */
  @Value("${gumtree.category.api.hostname:localhost}")
  var hostname: String = _
  @Value("${gumtree.category.api.port:9000}")
  var port: Int = 9000
  @Value("${gumtree.category.api.socket.timeout:5000}")
  var socketTimeout: Int = 5000
  @Value("${gumtree.category.api.connection.timeout:15000}")
  var connectTimeout: Int = 15000
  @Value("${gumtree.category.api.retry.count:1}")
  var retryCount: Int = 1

  @Bean
  def categoryReadApi: CategoryReadApi = {
    // The factory receives the values exactly as they were injected.
    val factory = CategoryReadApiFactory(hostname, port, socketTimeout, connectTimeout, retryCount)
    factory.create
  }
}
