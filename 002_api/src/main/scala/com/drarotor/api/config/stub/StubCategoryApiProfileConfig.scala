/*
 * Active under the stub and stub-catsapi profiles; imports StubCategoryModelConfig so the category
 * model comes from classpath JSON.
 */
package com.drarotor.api.config.stub

import com.drarotor.api.config.StubCategoryModelConfig
import org.springframework.context.annotation.{Configuration, Import, Profile}

@Profile(Array("stub", "stub-catsapi"))
@Configuration
@Import(Array(classOf[StubCategoryModelConfig]))
class StubCategoryApiProfileConfig{

}
