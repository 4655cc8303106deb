/*
 * Immutable value pairing a suspend flag with a tip message; Lombok generates the constructor,
 * getters, equality and string form.
 */
package com.milavan.print.core.properties;

import lombok.AllArgsConstructor;
import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.ToString;

@Getter
@AllArgsConstructor
@EqualsAndHashCode
@ToString
public class Suspend {
    final boolean suspend;
    final String tip;
}
