/*
 * Registers CategoryReadApiSimpleStub as the CategoryReadApi bean, in place of a client built from
 * host and port settings.
 */
package com.drarotor.api.config.stub

import com.drarotor.api.category.stub.CategoryReadApiSimpleStub
import com.drarotor.api.category.CategoryReadApi
import org.springframework.context.annotation.{Bean, Configuration}

@Configuration
class CategoryApiStubConfig {

  @Bean
  def categoryReadApi: CategoryReadApi = {
    new CategoryReadApiSimpleStub()
  }
}
