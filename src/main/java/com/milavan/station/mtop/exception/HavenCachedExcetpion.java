/*
 * A checked exception that adds no fields, constructors or methods.
 */
package com.milavan.station.mtop.exception;

public class HavenCachedExcetpion extends Exception {

}
