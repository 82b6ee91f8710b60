/*
 * Builds a CategoryReadApiClient from connection settings by combining a CategoryMapperFactory
 * object mapper with an HttpClientFactory client into a JsonHttpClient. The HTTP client is
 * configured with the socket timeout, connect timeout and retry count, and the API client uses
 * that JsonHttpClient against the given host and port.
 */
package com.drarotor.api.config

import com.drarotor.common.util.http.{JsonHttpClient, HttpClientFactory}
import com.drarotor.api.category.CategoryMapperFactory
import com.drarotor.api.category.{CategoryReadApi, CategoryReadApiClient}

case class CategoryReadApiFactory(hostname: String, port: Int, socketTimeout: Int, connectTimeout: Int, retryCount: Int) {
  /**
   * Each call creates a new mapper, HTTP client and API client, so nothing is shared between
   * results.
   */
  def create: CategoryReadApi = {
    val objectMapper = new CategoryMapperFactory().create
    val httpClient = new HttpClientFactory().create(
      socketTimeout = socketTimeout,
      connectTimeout = connectTimeout,
      retryCount = retryCount)
    val jsonHttpClient = new JsonHttpClient(
      httpClient = httpClient,
      objectMapper = objectMapper)

    new CategoryReadApiClient(
      hostName = hostname,
      port = port,
      httpClient = jsonHttpClient);
  }
}
