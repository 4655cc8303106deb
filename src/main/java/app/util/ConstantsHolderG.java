/*
 * Declares an empty final class; it holds no fields or methods.
 */
package app.util;

public final class ConstantsHolderG
{

}
