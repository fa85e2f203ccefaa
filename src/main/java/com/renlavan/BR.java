/*
 * Holds the integer ids of the data binding properties, numbered 0 to 14. InnerBrLookup in
 * DataBinderMapperImpl maps each of these same numbers back to the identical name, so a change
 * here must be mirrored there.
 */
package com.renlavan;

public class BR {
  public static final int _all = 0;

  public static final int authmodel = 1;

  public static final int background = 2;

  public static final int category = 3;

  public static final int characterCount = 4;

  public static final int content = 5;

  public static final int context = 6;

  public static final int data = 7;

  public static final int fragment = 8;

  public static final int isNewVisibility = 9;

  public static final int model = 10;

  public static final int presenter = 11;

  public static final int selected = 12;

  public static final int version = 13;

  public static final int viewmodel = 14;
}
