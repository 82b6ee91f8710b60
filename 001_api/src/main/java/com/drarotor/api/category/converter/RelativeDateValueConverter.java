/*
 * Turns relative period settings such as "1y 2m" or "3w 2d" into concrete days counted from a
 * reference day, and normalizes user-entered dates into the same form. Configuration values print
 * as day/month/year for display, or as a year-month-day digit string for comparison. User input is
 * accepted in either of those two forms and always comes out as the digit string, so configured
 * and entered dates compare as text of equal length.
 */
package com.drarotor.api.category.converter;

import org.joda.time.LocalDate;
import org.joda.time.Period;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;
import org.joda.time.format.PeriodFormatter;
import org.joda.time.format.PeriodFormatterBuilder;

public class RelativeDateValueConverter implements ValueConverter<String> {

    private static final DateTimeFormatter DATE_FORMATTER = DateTimeFormat.forPattern("dd/MM/yyy");
    private static final DateTimeFormatter COMPARABLE_DATE_FORMATTER = DateTimeFormat.forPattern("yyyyMMdd");
    /**
     * Reference day, fixed when the converter is created; a long-lived instance keeps counting
     * from that day, not from the current one.
     */
    private final LocalDate now;

    public RelativeDateValueConverter() {
        now = new LocalDate();
    }

    public RelativeDateValueConverter(LocalDate now) {
        this.now = now;
    }

    /**
     * Parses space-separated year, month, week and day parts, each carrying its letter suffix,
     * into a Period that is added to the reference day.
     */
    private static final PeriodFormatter DATE_PERIOD_FORMATTER = new PeriodFormatterBuilder()
            .appendYears()
            .appendSuffix("y")
            .appendSeparator(" ")
            .appendMonths()
            .appendSuffix("m")
            .appendSeparator(" ")
            .appendWeeks()
            .appendSuffix("w")
            .appendSeparator(" ")
            .appendDays()
            .appendSuffix("d")
            .toFormatter();

    @Override
    public String configValue2String(String input) {
        return input != null ? convertPeriodToString(input, DATE_FORMATTER) : null;
    }

    @Override
    public String configValue2Comparable(String configValue) {
        return convertMetadataToDate(configValue).toString(COMPARABLE_DATE_FORMATTER);
    }

    @Override
    public String userInput2Comparable(String input) {
        try {
            // Day/month/year input is tried first; digit-only input has no slash, so it fails here
            // and falls through to the second pattern, whose own failure propagates to the caller.
            return DATE_FORMATTER.parseDateTime(input).toLocalDate().toString(COMPARABLE_DATE_FORMATTER);
        } catch (IllegalArgumentException ex) {
            return COMPARABLE_DATE_FORMATTER.parseDateTime(input).toLocalDate().toString(COMPARABLE_DATE_FORMATTER);
        }
    }

    public LocalDate getNow() {
        return now;
    }

    private LocalDate convertMetadataToDate(String input) {
        Period p = DATE_PERIOD_FORMATTER.parsePeriod(input);
        return now.plus(p);
    }

    private String convertPeriodToString(String metadataValue, DateTimeFormatter dateFormatter) {
        return convertDateToString(convertMetadataToDate(metadataValue), dateFormatter);
    }

    private String convertDateToString(LocalDate value, DateTimeFormatter dateFormatter) {
        return dateFormatter.print(value);
    }

}
