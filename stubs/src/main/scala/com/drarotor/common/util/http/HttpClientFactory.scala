// Stand-in for the maker's common library, which is not served: builds the Apache HttpClient that
// JsonHttpClient sends its requests through.
package com.drarotor.common.util.http

import org.apache.http.client.HttpClient
import org.apache.http.client.config.RequestConfig
import org.apache.http.impl.client.{DefaultHttpRequestRetryHandler, HttpClients}

class HttpClientFactory {

  /**
   * Timeouts are in milliseconds; a request that fails on I/O is sent again up to retryCount times.
   */
  def create(socketTimeout: Int, connectTimeout: Int, retryCount: Int): HttpClient = {
    val config = RequestConfig.custom().setSocketTimeout(socketTimeout).setConnectTimeout(connectTimeout).build()
    HttpClients.custom()
      .setDefaultRequestConfig(config)
      .setRetryHandler(new DefaultHttpRequestRetryHandler(retryCount, false))
      .build()
  }
}
