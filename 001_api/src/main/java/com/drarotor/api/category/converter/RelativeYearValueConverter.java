/*
 * Resolves year offsets such as "5y" to a calendar year counted from the year the converter was
 * created, and reduces user-entered four-digit years to their year number, so configured and
 * entered years are both plain year strings. The comparable form of a configuration value is the
 * same as its display form.
 */
package com.drarotor.api.category.converter;

import org.joda.time.LocalDate;
import org.joda.time.Period;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;
import org.joda.time.format.PeriodFormatter;
import org.joda.time.format.PeriodFormatterBuilder;
import org.springframework.util.StringUtils;

public class RelativeYearValueConverter implements ValueConverter<String>{

    private static final DateTimeFormatter DATE_FORMATTER = DateTimeFormat.forPattern("yyyy");
    private final LocalDate now;
    /**
     * Accepts only a year count with the y suffix; a month, week or day part makes parsing fail.
     */
    private static final PeriodFormatter DATE_PERIOD_FORMATTER = new PeriodFormatterBuilder()
            .appendYears()
            .appendSuffix("y")
            .toFormatter();

    public RelativeYearValueConverter() {
        now = new LocalDate();
    }

    @Override
    public String configValue2String(String input) {
        // Null, empty and whitespace-only settings are returned unchanged instead of being parsed.
        return StringUtils.hasText(input) ? convertPeriodToString(input) : input;
    }

    @Override
    public String configValue2Comparable(String configValue) {
        return configValue2String(configValue);
    }

    @Override
    public String userInput2Comparable(String input) {
        return String.valueOf(DATE_FORMATTER.parseDateTime(input).toLocalDate().getYear());
    }

    public LocalDate getNow() {
        return now;
    }

    private int convertMetadataToYear(String input) {
        Period p = DATE_PERIOD_FORMATTER.parsePeriod(input);
        return now.plus(p).getYear();
    }

    private String convertPeriodToString(String metadataValue) {
        return String.valueOf(convertMetadataToYear(metadataValue));
    }

}
