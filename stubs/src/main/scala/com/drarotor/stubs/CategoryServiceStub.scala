// Stand-in for the remote category service, which can't be had here: answers the paths that
// CategoryReadApiClient reads, from the JSON files of one folder, on loopback.
package com.drarotor.stubs

import java.io.File
import java.net.{InetAddress, InetSocketAddress}
import java.nio.file.Files
import java.security.MessageDigest

import com.sun.net.httpserver.{HttpExchange, HttpHandler, HttpServer}
import org.codehaus.jackson.JsonNode
import org.codehaus.jackson.map.ObjectMapper
import org.codehaus.jackson.node.ObjectNode

import scala.collection.JavaConverters._

/**
 * Serves category-tree.json, category-attributes-with-id.json, category-vips.json and
 * category-virtual-tree.json. The files are read on each request, and the data version is a digest
 * of the first three, so editing one changes the version. Port 0 takes any free port.
 */
class CategoryServiceStub(port: Int, folder: File) {

  private val mapper = new ObjectMapper
  private val server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress, port), 0)
  server.createContext("/", new HttpHandler {
    override def handle(exchange: HttpExchange): Unit = respond(exchange)
  })

  def start(): CategoryServiceStub = { server.start(); this }

  def stop(): Unit = server.stop(0)

  def getPort: Int = server.getAddress.getPort

  private def respond(exchange: HttpExchange): Unit = {
    val names = Seq("category-tree.json", "category-attributes-with-id.json", "category-vips.json")
    val files = names.map(name => name -> Files.readAllBytes(new File(folder, name).toPath)).toMap
    val version = MessageDigest.getInstance("SHA-1").digest(names.flatMap(files(_)).toArray).map("%02x".format(_)).mkString
    def read(name: String): JsonNode = mapper.readTree(files(name))
    def tree = read("category-tree.json")

    // each answer with whether it carries the version header
    val answer: Option[(JsonNode, Boolean)] = exchange.getRequestURI.getPath.split("/").toList.drop(1) match {
      case List("_version") => Some((mapper.valueToTree[JsonNode](Array(version)), false))
      case List("api", "categories") => Some((tree, true))
      case List("api", "categories", "attributes") => Some((read("category-attributes-with-id.json"), true))
      case List("api", "categories", "vips") => Some((read("category-vips.json"), true))
      case List("api", "categories", "virtual") => Some((mapper.readTree(new File(folder, "category-virtual-tree.json")), false))
      case List("api", "categories", "filter", criteria) =>
        val pairs = criteria.split(",").toList.map(_.split(":", 2)).collect { case Array(k, v) => k -> v }
        val root = tree
        filterOut(root, pairs)
        Some((root, true))
      case List("api", "categories", "id", id) => find(tree, id.toLong).map(_ -> false)
      case List("api", "categories", id, "attributes") =>
        val matching = read("category-attributes-with-id.json").getElements.asScala.toList
          .filter(_.path("category_ids").getElements.asScala.exists(_.asLong == id.toLong))
        Some((mapper.valueToTree[JsonNode](matching.asJava), false))
      case _ => None
    }

    answer match {
      case Some((json, versioned)) =>
        val body = mapper.writeValueAsBytes(json)
        exchange.getResponseHeaders.add("Content-Type", "application/json")
        if (versioned) exchange.getResponseHeaders.add("version", version)
        exchange.sendResponseHeaders(200, body.length)
        exchange.getResponseBody.write(body)
      case None =>
        exchange.sendResponseHeaders(404, -1)
    }
    exchange.close()
  }

  private def children(category: JsonNode): List[JsonNode] = category.path("children").getElements.asScala.toList

  /**
   * Drops, with its subtree, every category below this one whose field k has the text v.
   */
  private def filterOut(category: JsonNode, criteria: List[(String, String)]): Unit = {
    val kept = children(category).filterNot(child => criteria.exists { case (k, v) => child.has(k) && child.get(k).asText == v })
    if (category.has("children")) category.asInstanceOf[ObjectNode].putArray("children").addAll(kept.asJava)
    kept.foreach(filterOut(_, criteria))
  }

  private def find(category: JsonNode, id: Long): Option[JsonNode] =
    if (category.path("id").asLong == id) Some(category)
    else children(category).view.flatMap(find(_, id)).headOption
}

object CategoryServiceStub {
  /**
   * Arguments: the port (9000 when left out) and the data folder (stubs/data when left out).
   */
  def main(args: Array[String]): Unit = {
    val folder = new File(args.lift(1).getOrElse("stubs/data"))
    val stub = new CategoryServiceStub(args.headOption.map(_.toInt).getOrElse(9000), folder).start()
    println(s"Category service stand-in on http://localhost:${stub.getPort}, serving $folder")
  }
}
