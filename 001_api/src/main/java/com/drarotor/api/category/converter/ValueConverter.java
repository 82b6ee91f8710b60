/*
 * Converts configured and user-entered values into comparable forms of one type T.
 */
package com.drarotor.api.category.converter;

public interface ValueConverter<T extends Comparable<T>> {

    String configValue2String(String configValue);

    T configValue2Comparable(String configValue);

    T userInput2Comparable(String input);

}
