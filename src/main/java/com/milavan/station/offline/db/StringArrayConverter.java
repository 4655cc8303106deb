/*
 * Declares an empty class with no fields, methods or converter annotations.
 */
package com.milavan.station.offline.db;

public class StringArrayConverter {}
