/*
 * Regular expression constants, each paired with a hint text to show when a value fails to match.
 */
package com.quatevia.sle.user.util;

public interface REGEX {

	public static final String EMPTY_STRING = "^$";
	public static final String EMPTY_STRING_HINT = "Must be empty";
	
  public static final String HEXADECIMAL_NUMBER = "^[A-Fa-f0-9]+$";
  public static final String HEXADECIMAL_NUMBER_HINT = "Must be an hexadecimal number";
		
  /**
   * Digits either grouped by commas in threes or unbroken, then an optional decimal part, with no
   * sign. Example: 1,234.5 matches, 1234,5 does not.
   */
  public static final String POSITIVE_NUMBER = "^(((\\d{1,3})(,\\d{3})*)|(\\d+))(\\.\\d+)?$";
  public static final String POSITIVE_NUMBER_HINT = "Must be a positive number";

  /**
   * There is no end anchor, so matches() needs the whole input to fit, while find() accepts a
   * leading match.
   */
  public static final String POSITIVE_INTEGER_NUMBER = "^(((\\d{1,3})(,\\d{3})*)|(\\d+))";
  public static final String POSITIVE_INTEGER_NUMBER_HINT = "Must be a positive integer, with or without comma 1000 separators";

  public static final String UNSIGNED_INTEGER = "^[0-9]+$";
  public static final String UNSIGNED_INTEGER_HINT = "Must be a positive integer";

}
