/*
 * Three-value enumeration with UNKNOWN first, so its ordinal is zero.
 */
package unnamed;

public enum Gender
{
  UNKNOWN,
  MALE,
  FEMALE
}
