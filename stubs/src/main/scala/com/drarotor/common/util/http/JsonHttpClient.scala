// Stand-in for the maker's common library, which is not served: GETs JSON and reads it with the
// given ObjectMapper.
package com.drarotor.common.util.http

import java.util

import org.apache.http.HttpResponse
import org.apache.http.client.{HttpClient, HttpResponseException, ResponseHandler}
import org.apache.http.client.methods.HttpGet
import org.codehaus.jackson.map.ObjectMapper

class JsonHttpClient(httpClient: HttpClient, objectMapper: ObjectMapper) extends GumtreeHttpClient {

  override def get[T](url: String, clazz: Class[T]): T = getWithHeaderValues(url, clazz).getData

  /**
   * An answer that is not 2xx raises HttpResponseException with its status code.
   */
  override def getWithHeaderValues[T](url: String, clazz: Class[T], headerNames: String*): DataWithHeaders[T] =
    httpClient.execute(new HttpGet(url), new ResponseHandler[DataWithHeaders[T]] {
      override def handleResponse(response: HttpResponse): DataWithHeaders[T] = {
        val status = response.getStatusLine
        if (status.getStatusCode / 100 != 2) {
          throw new HttpResponseException(status.getStatusCode, s"GET $url: ${status.getReasonPhrase}")
        }
        val headers = new util.HashMap[String, String]
        for (name <- headerNames; header <- Option(response.getFirstHeader(name))) headers.put(name, header.getValue)
        new DataWithHeaders(objectMapper.readValue(response.getEntity.getContent, clazz), headers)
      }
    })
}
