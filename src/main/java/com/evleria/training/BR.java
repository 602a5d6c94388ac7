/*
 * Fixed integer ids, counting up from zero, one per named field.
 */
package com.evleria.training;

public class BR {
  public static final int _all = 0;

  public static final int count = 1;

  public static final int login = 2;

  public static final int user = 3;

  public static final int viewmodel = 4;
}
