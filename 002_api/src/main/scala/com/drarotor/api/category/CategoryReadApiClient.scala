/*
 * Reads category data from a remote HTTP service through the injected client, building each URL
 * from baseURL. The full and filtered trees go through getVersioned, which pairs the version
 * response header with a root whose children are sorted alphabetically at every level, in place.
 * Attribute and VIP arrays become Java collections paired with the same header, while
 * getCategoryById and virtualCategoryTree return trees unsorted.
 */
package com.drarotor.api.category

import java.util

import com.drarotor.api.category.compare.AlphabeticalCategoryComparator
import com.drarotor.api.category.domain.{AttributeMetadata, VipMetadata, Category}
import com.drarotor.common.util.http.GumtreeHttpClient
import scala.collection.JavaConverters._

class CategoryReadApiClient(val hostName: String, val port: Int, val httpClient: GumtreeHttpClient) extends CategoryReadApi {

  private lazy val categoryTreeURL = baseURL + "/api/categories"
  private lazy val vipURL = categoryTreeURL + "/vips"
  private lazy val virtualCategoryTreeURL = baseURL + "/api/categories/virtual"
  private lazy val categoryAttributesURL = baseURL + "/api/categories/attributes"
  private val versionHeaderKey = "version"

  /**
   * The filter string goes into the path as given, with no URL encoding.
   */
  private def categoryTreeFilteredURL(keyValues: String) = baseURL + s"/api/categories/filter/$keyValues"

  import com.drarotor.api.common.Versioned
  import java.util.Collection

  override def categoryTree(): Versioned[Category] = {
    getVersioned(categoryTreeURL)
  }

  override def getCategoryById(id: java.lang.Long): Category =
    httpClient.get(categoryTreeURL + "/id/" + id, classOf[Category])

  override def categoryAttributes(): Versioned[util.Collection[AttributeMetadata]] = {
    val dataWithHeader = httpClient.getWithHeaderValues(categoryAttributesURL, classOf[Array[AttributeMetadata]], versionHeaderKey)
    new Versioned[Collection[AttributeMetadata]](dataWithHeader.getHeaderMapping.get(versionHeaderKey), dataWithHeader.getData.toSeq.asJava)
  }

  override def attributeMetadataForCategory(categoryId: java.lang.Long): util.Collection[AttributeMetadata] =
    httpClient.get(baseURL + "/api/categories/"+categoryId+"/attributes", classOf[Array[AttributeMetadata]]).toSeq.asJava

  override def categoryVipMetadata(): Versioned[util.Collection[VipMetadata]] = {
    val dataWithHeader = httpClient.getWithHeaderValues(vipURL, classOf[Array[VipMetadata]], versionHeaderKey)
    new Versioned[Collection[VipMetadata]](dataWithHeader.getHeaderMapping.get(versionHeaderKey), dataWithHeader.getData.toSeq.asJava)
  }

  override def version(): String = {
    val versionURL = baseURL + "/_version"
    // The body is read as a string array and only its first element is returned, so an empty array
    // throws ArrayIndexOutOfBoundsException.
    httpClient.get(versionURL, classOf[Array[String]])(0)
  }

  override def virtualCategoryTree(): Category = httpClient.get(virtualCategoryTreeURL, classOf[Category])

  override def categoryTreeFilterOut(keyVal: util.Map[String, Object]): Versioned[Category] = {
    // The map {brand: x, size: 3} becomes "brand:x,size:3", in the map's iteration order, and an
    // empty map gives an empty path segment.
    val filter = keyVal.asScala.map { case (k, v) => s"$k:$v" }.mkString(",")
    getVersioned(categoryTreeFilteredURL(filter))
  }

  private lazy val baseURL = {
    def cleanHostName: String = {
      if (hostName.endsWith("/")) {
        hostName.substring(0, hostName.length - 1)
      }
      else hostName
    }
    "http://" + cleanHostName + ":" + port
  }

  private def getVersioned(url : String): Versioned[Category] = {
    val dataWithHeader = httpClient.getWithHeaderValues(url, classOf[Category], versionHeaderKey)
    val rootCategoryUnsorted = dataWithHeader.getData
    new Versioned[Category](dataWithHeader
      .getHeaderMapping
      .get(versionHeaderKey), sortCategoryTree(rootCategoryUnsorted))
  }

  private def sortCategoryTree(catTree:Category): Category = {
    if (!catTree.getChildren.isEmpty) {
      sortCategoryChildren(catTree)
      // The recursion walks the newly set, already sorted list, so each level is sorted before its
      // children are visited, and the same root instance is returned.
      catTree.getChildren.asScala.foreach(c => sortCategoryTree(c))
    }
    catTree
  }

  private def sortCategoryChildren(catTree:Category) = {
    import com.google.common.collect.{Ordering => GOrdering}
    val unsorted = catTree.getChildren
    // The stored children become an immutable Guava list, so later attempts to add to a sorted
    // node's getChildren throw UnsupportedOperationException.
    val sorted = GOrdering.from(new AlphabeticalCategoryComparator()).immutableSortedCopy(unsorted)
    catTree.setChildren(sorted)
  }

}
