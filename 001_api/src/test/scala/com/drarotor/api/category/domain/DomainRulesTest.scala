/*
 * Unit tests for the category domain model. Each test builds categories and attribute metadata
 * through the helpers below, then asserts what the domain methods answer. The areas covered are
 * ad-posting and visibility rules, attribute lookup and ordering, search-value and display-value
 * matching, enum name parsing, typed fields, Java serialization round trips and two comparators.
 * Tests share no state. The relative date and year checks derive their inputs from today's date,
 * so their expected values shift with the clock.
 */
package com.drarotor.api.category.domain

import java.io.{ByteArrayInputStream, ByteArrayOutputStream, ObjectInputStream, ObjectOutputStream}

import com.drarotor.api.category.domain.display.AttributeDisplayMetadata.MatchResult
import com.drarotor.api.category.domain.display.{AttributeDisplayMetadata, DisplayAttributeValueMetadata}
import com.drarotor.api.category.domain.matcher.ValueMatchMode
import com.drarotor.api.category.domain.srp.AttributeSrpMetadata
import com.drarotor.api.category.compare.SortGroupCategoryComparator
import com.drarotor.api.util.OrderingComparator
import com.google.common.base.Optional
import org.joda.time.LocalDate
import org.junit.Assert._
import org.junit.Test

import scala.collection.JavaConverters._

class DomainRulesTest {

  /**
   * Returns the unbuilt builder so callers can add more settings before build; the name is reused
   * as the seo name.
   */
  private def category(id: Long, name: String) = Category.newCategory().withId(id).withName(name).withSeoName(name)

  /**
   * A built category that is enabled and not read-only, which the tests below treat as visible.
   */
  private def visible(id: Long) = category(id, "c" + id).withEnabled(true).withReadOnly(false).build()

  /**
   * The order defaults to a boxed null so an attribute can be built with no order number at all.
   */
  private def attribute(name: String, order: Integer = null) =
    AttributeMetadata.builder().withName(name).withOrderNumber(order).build()

  /**
   * A dependent value of null stands for a search value tied to no parent attribute value.
   */
  private def value(value: String, dependent: String = null) =
    AttributeValueMetadata.builder().withValue(value).withDependentAttributeValue(dependent).build()

  /**
   * Passes only when the block throws an instance of E; any other Throwable propagates, including
   * the AssertionError that fail raises when nothing is thrown.
   */
  private def refused[E <: Throwable](block: => Any)(implicit expected: reflect.ClassTag[E]): Unit =
    try { block; fail("expected " + expected) } catch { case e: Throwable if expected.runtimeClass.isInstance(e) => }

  @Test
  def categoryRules(): Unit = {
    assertTrue(visible(1).isAdPostingPermitted)
    val hidden = category(3, "c3").withEnabled(true).withReadOnly(false).withHidden(true).build()
    val readOnly = category(4, "c4").withEnabled(true).withReadOnly(true).build()
    val unset = category(5, "c5").build()
    // A parent whose three children are hidden, read-only, or have enabled and read-only left
    // unset.
    val parent = category(10, "parent").withChildren(List(hidden, readOnly, unset).asJava).build()
    // None of these children counts as visible, so the parent still permits ad posting, as a leaf
    // does.
    assertTrue(parent.isAdPostingPermitted)
    assertTrue(parent.visibleChildCategories.isEmpty)
    // A category with no children answers an empty list rather than null.
    assertTrue(category(12, "leaf").build().visibleChildCategories.isEmpty)
    val withVisible = category(11, "parent").build()
    withVisible.addChildren(hidden, visible(6))
    // Adding one visible child after build is enough to turn ad posting off on the parent.
    assertFalse(withVisible.isAdPostingPermitted)
    assertEquals(List(6L), withVisible.visibleChildCategories.asScala.map(_.getId.longValue))

    // The order numbers are price 2, make none and model 1.
    val withAttributes = category(20, "cars").withField("fixed_url", "/cars")
      .withAttributeMetadata(attribute("price", 2), attribute("make"), attribute("model", 1)).build()
    assertEquals("make", withAttributes.findAttribute("make").get.getName)
    // Lookup by name is case-sensitive, so Make finds nothing, and a null name is refused
    // outright.
    assertFalse(withAttributes.findAttribute("Make").isPresent)
    refused[IllegalArgumentException](withAttributes.findAttribute(null))
    // Sorting by order gives model (1) before price (2), and make, which has no order number, is
    // left out of the list.
    assertEquals(List("model", "price"), withAttributes.getAttributesSortedByOrder.asScala.map(_.getName))
    // True for this category, which holds a price attribute, and false for a category with no
    // attributes.
    assertTrue(withAttributes.getPriceAvailable)
    assertFalse(visible(1).getPriceAvailable)
    // The URL is read from the fixed_url field set above.
    assertEquals("/cars", withAttributes.getUrl)

    val owned = category(31, "own").build()
    owned.setDuration(7)
    val inheriting = category(32, "inherit").build()
    val top = category(30, "top").build()
    top.setDuration(60)
    // setChildren stamps each child's parent id with 30. A child with no duration of its own
    // reports the parent's 60, while owned keeps its 7.
    top.setChildren(List(owned, inheriting).asJava)
    assertEquals(List(30L, 30L), top.getChildren.asScala.map(_.getParentId.longValue))
    assertEquals(List(7, 60), top.getChildren.asScala.map(_.getDuration.intValue))
    // addChildren appends, so the added child comes after the two already set.
    top.addChildren(category(33, "added").build())
    assertEquals(List(31L, 32L, 33L), top.getChildren.asScala.map(_.getId.longValue))
  }

  @Test
  def attributeMetadataRules(): Unit = {
    // model depends on attribute id 2 and offers focus under ford and civic under honda. Its
    // values hold Focus labelled "values entry" and fiesta labelled Fiesta with associated
    // category 77.
    val model = AttributeMetadata.builder().withName("model").withDependsOn(2L)
      .withSupportedSearchValues(value("focus", "ford"), value("civic", "honda"))
      .withValues(new AttributeValueMetadata("Focus", "values entry"), new AttributeValueMetadata("fiesta", "Fiesta", 77L)).build()
    // A null parent value gives no search values for this attribute, whose values all name a
    // parent value.
    assertTrue(model.getSupportedSearchValueWithDependentAttribute(null).isEmpty)
    assertEquals(List("focus"), model.getSupportedSearchValueWithDependentAttribute("ford").asScala.map(_.getValue))
    val make = AttributeMetadata.builder().withSupportedSearchValues(value("ford"), value("van", "x")).build()
    // With null, make answers only ford, whose dependent value is unset; van, tied to x, is
    // dropped.
    assertEquals(List("ford"), make.getSupportedSearchValueWithDependentAttribute(null).asScala.map(_.getValue))

    // FOCUS matches regardless of case, and the answer is the supported search value focus, not
    // the values entry Focus.
    assertEquals("focus", model.findSearchValue("FOCUS").get.getValue)
    assertEquals("Fiesta", model.findSearchValue("fiesta").get.getLabel)
    assertFalse(model.findSearchValue(null).isPresent)
    // Fiesta gives 77, the category id of the values entry fiesta. focus has no associated id and
    // mondeo is unknown, so both are absent.
    assertEquals(77L, model.getAssociatedCategoryId("Fiesta").get.longValue)
    assertFalse(model.getAssociatedCategoryId("focus").isPresent)
    assertFalse(model.getAssociatedCategoryId("mondeo").isPresent)

    // An attribute with no searchable setting counts as searchable, OPTIONAL does too, and only
    // UNSUPPORTED turns it off.
    assertTrue(model.searchable())
    model.setSearchable(SearchAttribute.Searchable.OPTIONAL)
    assertTrue(model.searchable())
    model.setSearchable(SearchAttribute.Searchable.UNSUPPORTED)
    assertFalse(model.searchable())
    // A null price-sensitive flag reads as false.
    model.setPriceSensitive(null)
    assertFalse(model.isPriceSensitive)
  }

  @Test
  def displayValuesMatchByMode(): Unit = {
    // Builds display metadata of the given type and match mode from value and label pairs; a null
    // label is allowed.
    def display(valueType: ValueType, mode: ValueMatchMode, values: (String, String)*) = AttributeDisplayMetadata.builder()
      .setValueType(valueType).setValueMatchMode(mode)
      .setValues(values.map { case (v, l) => new DisplayAttributeValueMetadata(v, l) }.asJava).build()
    // Folds an absent match into the text absent so each check stays a single string comparison.
    def label(found: Optional[MatchResult]) = if (found.isPresent) found.get.getLabel else "absent"

    val sizes = display(ValueType.PLAIN, ValueMatchMode.EQUAL, "m" -> "Medium", "l" -> null)
    assertEquals("Medium", label(sizes.findValue("m")))
    // A value whose label is null reports the value itself, l, as its label.
    assertEquals("l", label(sizes.findValue("l")))
    assertEquals("absent", label(sizes.findValue("xl")))
    // Blank input matches nothing even in EQUAL mode.
    assertEquals("absent", label(sizes.findValue(" ")))

    val bands = display(ValueType.PLAIN, ValueMatchMode.SAME_OR_CLOSEST_HIGHER, "3" -> "Up to 3", "6" -> "Up to 6")
    assertEquals("Up to 3", label(bands.findValue("3")))
    // In SAME_OR_CLOSEST_HIGHER mode 4 has no exact entry and takes the next higher one, 6. 7 is
    // above every entry and gets nothing.
    assertEquals("Up to 6", label(bands.findValue("4")))
    assertEquals("absent", label(bands.findValue("7")))

    val today = new LocalDate()
    val dates = display(ValueType.RELATIVE_DATE, ValueMatchMode.SAME_OR_CLOSEST_HIGHER, "1w" -> "This week", "1m" -> "This month")
    // Ten days ahead is past the 1w band but inside 1m, so the month entry matches.
    val found = dates.findValue(today.plusDays(10).toString("dd/MM/yyyy"))
    assertEquals("This month", label(found))
    // The matched value is the concrete date one month from today, in dd/MM/yyyy form, not the
    // relative code 1m.
    assertEquals(today.plusMonths(1).toString("dd/MM/yyyy"), found.get.getValue)
    // A yyyyMMdd date is read too; three days ahead falls in the week band.
    assertEquals("This week", label(dates.findValue(today.plusDays(3).toString("yyyyMMdd"))))
    assertEquals("absent", label(dates.findValue("not a date")))

    val years = display(ValueType.RELATIVE_YEAR, ValueMatchMode.EQUAL, "0y" -> "This year", "1y" -> null)
    assertEquals("This year", label(years.findValue(today.getYear.toString)))
    // 1y resolves to next year, and its null label falls back to that year as text.
    assertEquals((today.getYear + 1).toString, label(years.findValue((today.getYear + 1).toString)))
  }

  @Test
  def namesAsJsonGivesThem(): Unit = {
    // fromString accepts the aliases bool, date and number, and it ignores case, as Currency
    // shows.
    assertEquals(AttributeType.BOOLEAN, AttributeType.fromString("bool"))
    assertEquals(AttributeType.DATETIME, AttributeType.fromString("date"))
    assertEquals(AttributeType.LONG, AttributeType.fromString("number"))
    assertEquals(AttributeType.CURRENCY, AttributeType.fromString("Currency"))
    // Every constant's own toString reads back to that constant, while an unknown name is refused.
    for (t <- AttributeType.values) assertEquals(t, AttributeType.fromString(t.toString))
    refused[IllegalArgumentException](AttributeType.fromString("colour"))
    // forValue ignores case, as Boolean reaching BOOLEAN shows.
    assertEquals(SearchAttribute.Type.BOOLEAN, SearchAttribute.Type.forValue("Boolean"))
    assertEquals(SearchAttribute.Type.ENUM, SearchAttribute.Type.forValue("enum"))
    assertEquals(SearchAttribute.Style.RANGE, SearchAttribute.Style.forValue("range"))
    assertEquals(SearchAttribute.Searchable.REQUIRED, SearchAttribute.Searchable.forValue("required"))
  }

  @Test
  def typedFieldsAndWellKnownCategories(): Unit = {
    // The fields are count as an Int, label as the text 5, and new as a Boolean.
    val cars = category(9311, "cars").withField("count", 5).withField("label", "5").withField("new", true).build()
    assertEquals(5, cars.getFieldAsNumber("count").get.intValue)
    // Typed getters answer absent on a type mismatch: the text 5 is not a number and a number is
    // not a boolean.
    assertFalse(cars.getFieldAsNumber("label").isPresent)
    assertEquals("5", cars.getFieldAsString("label").get)
    assertFalse(cars.getFieldAsString("missing").isPresent)
    assertTrue(cars.getFieldAsBoolean("new").get)
    assertFalse(cars.getFieldAsBoolean("count").isPresent)
    // A Java serialization round trip through a byte array; the equality checks after it show that
    // the copies compare equal.
    def copied[T](o: T): T = {
      val bytes = new ByteArrayOutputStream
      new ObjectOutputStream(bytes).writeObject(o)
      new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray)).readObject.asInstanceOf[T]
    }
    assertEquals(cars, copied(cars))
    val make = attribute("make")
    // The copy check on make covers attribute metadata that carries SRP metadata with a null
    // second argument.
    make.setSrp(new AttributeSrpMetadata("Make", null))
    assertEquals(make, copied(make))
    val migrating = category(1, "old").withMigration(new MigrationMetadata(2L, null, null, true)).build()
    // Migration metadata survives the round trip with its new category id of 2.
    assertEquals(2L, copied(migrating).getMigration.getNewCategoryId.longValue)

    // CARS recognises this category both bare and wrapped in Optional. An absent Optional or a
    // null category gives false rather than an exception.
    assertTrue(CategoryConstants.WellKnown.CARS.is(cars))
    assertTrue(CategoryConstants.WellKnown.CARS.is(Optional.of(cars)))
    assertFalse(CategoryConstants.WellKnown.CARS.is(Optional.absent[Category]()))
    assertFalse(CategoryConstants.WellKnown.CARS.is(null: Category))
    assertFalse(CategoryConstants.WellKnown.JOBS.is(cars))
  }

  @Test
  def comparators(): Unit = {
    // Sets only the post-ad order in the attribute's ordering and returns the same attribute.
    def postAd(name: String, order: Int) = { val a = attribute(name); a.getOrdering.setPostAd(order); a }
    val attributes = List(postAd("c", 3), postAd("a", 1), attribute("unset"), postAd("b", 2))
    // Attributes sort by post-ad order (1, 2, 3), and the one with no order goes last.
    assertEquals(List("a", "b", "c", "unset"), attributes.sortWith(OrderingComparator.POSTAD_ORDERING_COMPARATOR.compare(_, _) < 0).map(_.getName))

    val comparator = new SortGroupCategoryComparator
    // Every category gets id 1, so only the sort group and the name can decide the order.
    def grouped(name: String, group: Int) = category(1, name).withSortGroupIndex(group).build()
    val sorted = List(grouped("zoo", 0), grouped("Bee", 1), grouped("bee", 0), grouped("ant", 1))
      .sortWith(comparator.compare(_, _) < 0).map(_.getName)
    // Group 0 (bee, zoo) precedes group 1 (ant, Bee). Within a group names compare ignoring case,
    // since ant precedes Bee although B sorts before a by code point.
    assertEquals(List("bee", "zoo", "ant", "Bee"), sorted)
    // A null first argument raises IllegalStateException.
    refused[IllegalStateException](comparator.compare(null, grouped("a", 0)))
  }
}
