/*
 * Builds an ObjectMapper from SnakeCaseObjectMapperFactory and registers a module that writes
 * AttributeType values as JSON strings via toString and reads them back via
 * AttributeType.fromString.
 */
package com.drarotor.api.category

import com.drarotor.api.category.domain.AttributeType
import com.drarotor.common.util.json.SnakeCaseObjectMapperFactory
import org.codehaus.jackson._
import org.codehaus.jackson.map.module.SimpleModule
import org.codehaus.jackson.map.{DeserializationContext, JsonDeserializer, JsonSerializer, SerializerProvider}

class CategoryMapperFactory {

  private val mapperFactory = new SnakeCaseObjectMapperFactory

  def create = {
    // The module name and zero version only label the module for Jackson.
    val module: SimpleModule = new SimpleModule("Gumtree", new Version(0, 0, 0, ""))
    module.addSerializer(classOf[AttributeType], AttributeTypeSerialiser)
    module.addDeserializer(classOf[AttributeType], AttributeTypeDeserialiser)
    val objectMapper = mapperFactory.create
    objectMapper.registerModule(module)
    objectMapper
  }
}

private[category] object AttributeTypeDeserialiser extends JsonDeserializer[AttributeType] {
  override def deserialize(jp: JsonParser, context: DeserializationContext): AttributeType = {
    // The current token's text is passed to AttributeType.fromString, so the round trip holds only
    // where fromString accepts every toString result.
    AttributeType.fromString(jp.getText)
  }
}

private[category] object AttributeTypeSerialiser extends JsonSerializer[AttributeType] {
  override def serialize(attrType: AttributeType, jgen: JsonGenerator, provider: SerializerProvider) {
    jgen.writeString(attrType.toString)
  }
}
