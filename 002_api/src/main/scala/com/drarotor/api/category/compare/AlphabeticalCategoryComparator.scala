package com.drarotor.api.category.compare

import java.util.Comparator

import com.drarotor.api.category.domain.{Category, CategoryConstants}

/**
 * This comparator is used to prioritise some major categories ahead of the alphabetical list of categories
 */
class AlphabeticalCategoryComparator extends Comparator[Category] with Serializable {
  /**
   * Upper case because it is matched against upper-cased SEO names.
   */
  val OTHER = "OTHER"
  val MOTORS_SEO = CategoryConstants.WellKnown.MOTORS.getSeoName
  val FOR_SALE_SEO = CategoryConstants.WellKnown.FOR_SALE.getSeoName
  val PROPERTY_SEO = CategoryConstants.WellKnown.FLATS_AND_HOUSES.getSeoName
  val JOBS_SEO = CategoryConstants.WellKnown.JOBS.getSeoName
  val SERVICES_SEO = CategoryConstants.WellKnown.SERVICES.getSeoName
  val COMMUNITY_SEO = CategoryConstants.WellKnown.COMMUNITY.getSeoName
  val PETS_SEO = CategoryConstants.WellKnown.PETS.getSeoName
  
  /**
   * Order: Motors, For Sale, Property, Jobs, Services, Community, Pets, then by name ignoring
   * case, with "other" SEO names last. Only the sign of the result matters. The magnitudes just
   * mirror the rank.
   */
  override def compare(category1: Category, category2: Category): Int = {
    category1 match {
      case cat1: Category => category2 match {
        case cat2: Category => {
          // Equal SEO names share a rank and an "other" flag, so only their names order them.
          if (cat1.getSeoName == cat2.getSeoName) {
            return cat1.getName.toUpperCase compareTo cat2.getName.toUpperCase
          }
          //prioritise Motors, For Sale, Property, ... positions
          if (MOTORS_SEO equals cat1.getSeoName) {
            return -8
          }
          if (MOTORS_SEO equals cat2.getSeoName) {
            return 8
          }
          if (FOR_SALE_SEO equals cat1.getSeoName) {
            return -7
          }
          if (FOR_SALE_SEO equals cat2.getSeoName) {
            return 7
          }
          if (PROPERTY_SEO equals cat1.getSeoName) {
            return -6
          }
          if (PROPERTY_SEO equals cat2.getSeoName) {
            return 6
          }
          if (JOBS_SEO equals cat1.getSeoName) {
            return -5
          }
          if (JOBS_SEO equals cat2.getSeoName) {
            return 5
          }
          if (SERVICES_SEO equals cat1.getSeoName) {
            return -4
          }
          if (SERVICES_SEO equals cat2.getSeoName) {
            return 4
          }
          if (COMMUNITY_SEO equals cat1.getSeoName) {
            return -3
          }
          if (COMMUNITY_SEO equals cat2.getSeoName) {
            return 3
          }
          if (PETS_SEO equals cat1.getSeoName) {
            return -2
          }
          if (PETS_SEO equals cat2.getSeoName) {
            return 2
          }

          // An SEO name containing "other" in any case sorts after every category left unranked
          // above. Two such names compare by name.
          val other1 = cat1.getSeoName.toUpperCase.contains(OTHER)
          val other2 = cat2.getSeoName.toUpperCase.contains(OTHER)
          if (other1 && !other2) {
            return 1
          }
          if (other2 && !other1) {
            return -1
          }

          // Names are upper-cased first, so "cars" and "Cars" compare as equal.
          cat1.getName.toUpperCase compareTo cat2.getName.toUpperCase
        }
        case _ => throw new IllegalStateException("Category cannot be null!")
      }
      // A type pattern never matches null, so a null category throws here.
      case _ => throw new IllegalStateException("Category cannot be null!")
    }
  }
}
