/*
 * Byte tags for the kinds of cell value, with a names table decoded at class load and read by tag
 * through name.
 */
package com.welsalio.sqlite.xray.protocol.response;

public final class ValueTypes {
  private ValueTypes() {
  }
  public static final byte NONE = 0;

  public static final byte TextValue = 1;

  public static final byte BinaryValue = 2;

  public static final byte NullValue = 3;

  public static final String names[] = {  decode("P>pK"), decode("J\024Fz\006\177\035Kk"), decode("\\\030Po\"g'_b%{"), decode("P\004Rb\006\177\035Kk"), };

  /**
   * There is no bounds check, so a tag outside 0 to 3 throws ArrayIndexOutOfBoundsException.
   */
  public static String name(int e) { return names[e]; }

  // XORs every character with a key chosen by its position, cycling through five values.
  private static String decode(String encoded) {
    char[] chars = encoded.toCharArray();
    for (int index = 0; index < chars.length; index++) {
      int key;
      // This uses the same position-mod-5 scheme as ResponseTypes, but with its own keys: index 6
      // uses key 113, because 6 % 5 = 1.
      switch (index % 5) {
        case 0:
          key = 30;
          break;
        case 1:
          key = 113;
          break;
        case 2:
          key = 62;
          break;
        case 3:
          key = 14;
          break;
        default:
          key = 80;
          break;
      }
      chars[index] = (char) (chars[index] ^ key);
    }
    return new String(chars).intern();
  }
}
