/*
 * Collects fixed category ids as Long constants, plus two enums. WellKnown pairs category kinds
 * with SEO names and tests a Category by exact SEO-name match. Attribute pairs attribute kinds
 * with their key names and nests the Value and Unit string enums. The abstract class with a
 * private constructor cannot be instantiated or subclassed elsewhere; only its static members are
 * used.
 */
package com.drarotor.api.category.domain;

import com.google.common.base.Optional;

public abstract class CategoryConstants {

  private CategoryConstants() {
  }

  /**
   * These are boxed Long values, so compare them with equals: == compares references and only
   * holds for values within the Long cache range -128 to 127.
   */
  public static final Long ALL_ID = 1L;

  public static final Long EVENTS_ID = 21L;

  public static final Long RIDESHARE_ID = 544L;

  public static final Long FLATS_AND_HOUSES_ID = 10201L;

  public static final Long JOBS_CATEGORY_ID = 2553L;

  public static final Long INTERNATIONAL_PROPERTY_ID = 9317L;

  public static final Long REST_OF_THE_WORD_PROPERTY_ID = 1025L;

  public static final Long EUROPEAN_PROPERTY_ID = 1024L;

  public static final Long PETS_FOR_SALE_ID = 9395L;

  public static final Long SERVICES_ID = 2554L;

  public static final Long MOTORS_ID = 2551L;

  public static final Long MASSAGE_SERVICES_ID = 11330L;

  public static final Long TICKETS_ID = 2521L;

  public static final Long CARS_ID = 9311L;

  public static final Long VANS_TRUCKS_ID = 9312L;

  public static final Long TRUCKS_ID = 10022L;

  public static final Long VANS_ID = 94L;

  public static final Long MOTORBIKES_ID = 10442L;

  public static final Long CAMPERVANS_ID = 1028L;

  public static final Long CARAVANS_ID = 4707L;

  public static final Long TRACTORS_ID = 10021L;

  public static final Long OTHER_VEHICLES_ID = 11983L;

  public static final Long FOR_SALE_ID = 2549L;

  public static final Long WORK_WANTED_ID = 2541L;

  public static final Long CHILD_CARE_ID = 11264L;

  public static final Long TO_RENT_ID = 2548L;

  public enum WellKnown {
    ALL("all"),
    FLATS_AND_HOUSES("flats-houses"),
    FLATS_AND_HOUSES_FOR_RENT("flats-and-houses-for-rent"),
    CARS("cars"),
    MOTORS("cars-vans-motorbikes"),
    JOBS("jobs"),
    PETS("pets"),
    SERVICES("business-services"),
    COMMUNITY("community"),
    FOR_SALE("for-sale"),
    TICKETS("tickets"),
    CHARITY("volunteer-charity-work-jobs");

    private final String seoName;

    WellKnown(String seoName) {
      this.seoName = seoName;
    }

    public final String getSeoName() {
      return this.seoName;
    }

    public boolean is(Optional<Category> cat) {
      // A null Optional reference, an absent category and a category with another SEO name all
      // give false.
      return cat != null && cat.isPresent() && is(cat.get());
    }

    public boolean is(Category cat) {
      // The match is exact and case-sensitive, and a category with a null SEO name never matches.
      // A category with SEO name "cars" gives true for CARS and false for MOTORS.
      return cat != null && cat.getSeoName() != null && cat.getSeoName().equals(getSeoName());
    }
  }

  public enum Attribute {
    PRICE_FREQUENCY("price_frequency"),
    TICKET_FACE_VALUE("ticket_face_value"),
    BEDS("property_number_beds"),
    JOB_CONTRACT_TYPE("job_contract_type"),
    PRICE("price"),
    PROPERTY_COUPLES("property_couples"),
    PROPERTY_ROOM_TYPE("property_room_type"),
    PROPERTY_TYPE("property_type"),
    SELLER_TYPE("seller_type"),
    VEHICLE_AGE("vehicle_age"),
    VEHICLE_BODY_TYPE("vehicle_body_type"),
    VEHICLE_COLOUR("vehicle_colour"),
    VEHICLE_ENGINE_SIZE("vehicle_engine_size"),
    VEHICLE_FUEL_TYPE("vehicle_fuel_type"),
    VEHICLE_MAKE("vehicle_make"),
    MOTORBIKE_MAKE("motorbike_make"),
    VEHICLE_MILEAGE("vehicle_mileage"),
    VEHICLE_MODEL("vehicle_model"),
    VEHICLE_TRANSMISSION("vehicle_transmission"),
    VEHICLE_REGISTRATION_YEAR("vehicle_registration_year"),
    VEHICLE_NOT_STOLEN("vehicle_not_stolen"),
    VEHICLE_NOT_SCRAPPED("vehicle_not_scrapped"),
    VEHICLE_ROAD_WORTHY("vehicle_road_worthy"),
    VEHICLE_NOT_WRITEOFF("vehicle_not_writeoff"),
    VEHICLE_UK_MODEL("vehicle_uk_model"),
    VEHICLE_ORIGINAL_NUMBER_PLATE("vehicle_original_number_plate"),
    VEHICLE_ORIGINAL_COLOUR("vehicle_original_colour"),
    VEHICLE_VHC_CHECKED("vehicle_vhc_checked"),
    EVENT_DATE("event_date"),
    DATE_AVAILABLE("available_date"),
    PET_DATE_OF_BIRTH("pet_date_of_birth"),
    PET_REHOME_READY_DATE("pet_rehome_ready_date"),
    /**
     * Carries the same name string as PET_REHOME_READY_DATE, so nameEqualTo with that string is
     * true for both constants even though they are distinct enum values.
     */
    PET_REHOME_DATE("pet_rehome_ready_date"),
	  SALARY_MIN("salary_min"),
	  SALARY_MAX("salary_max"),
	  SALARY_PERIOD("salary_period"),
      VRN("vrn"),
      VAT("vat"),
      LAWN_MOWER_TYPE("lawn_mower_type");

    private final String name;

    Attribute(String name) {
      this.name = name;
    }

    public String getName() {
      return this.name;
    }

    public boolean nameEqualTo(String otherName) {
      // The comparison is case-sensitive, and a null argument gives false because String.equals
      // returns false for null.
      return this.name.equals(otherName);
    }

    /**
     * Holds fixed attribute value strings; PER_WEEK carries "per_week".
     */
    public enum Value {
      PER_WEEK("per_week");

      private final String value;

      Value(String value) {
        this.value = value;
      }

      public String getValue() {
        return this.value;
      }
    }

    /**
     * Holds fixed suffix strings for three vehicle attributes, read through getValue.
     */
    public enum Unit {
      VEHICLE_MILEAGE_UNIT("miles"),
      VEHICLE_ENGINE_SIZE_UNIT("cc"),
      VEHICLE_AGE_UNIT("years");

      private final String value;

      Unit(String value) {
        this.value = value;
      }

      public String getValue() {
        return this.value;
      }
    }
  }
}
