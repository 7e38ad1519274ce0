/*
 * Byte tags for the kinds of content a response can carry, plus a table of display names built
 * once at class load by passing each literal through decode; name turns a tag back into its entry.
 */
package com.welsalio.sqlite.xray.protocol.response;

public final class ResponseTypes {
  private ResponseTypes() {
  }
  public static final byte NONE = 0;

  public static final byte SuccessResponse = 1;

  public static final byte GetTablesResponse = 2;

  public static final byte GetColumnsResponse = 3;

  public static final byte ExecuteQueryResponse = 4;

  public static final byte ExecuteUpdateResponse = 5;

  /**
   * The array has six entries, one per tag from 0 to 5, and name reads it by index, so tag 3
   * returns names[3].
   */
  public static final String names[] = {  decode("j2F&"), decode("w\010k\000;W\016Z\006-T\022f\020;"), decode("c\030|7?F\021m\020\014A\016x\0140W\030"), decode("c\030| 1H\010e\015-v\030{\0231J\016m"), decode("a\005m\000+P\030Y\026;V\004Z\006-T\022f\020;"), decode("a\005m\000+P\030]\023:E\011m1;W\015g\015-A"), };

  /**
   * There is no range check, so a tag below 0 or above 5 throws ArrayIndexOutOfBoundsException.
   */
  public static String name(int e) { return names[e]; }

  // XORs every character with a key chosen by its position, cycling through five values.
  private static String decode(String encoded) {
    char[] chars = encoded.toCharArray();
    for (int index = 0; index < chars.length; index++) {
      int key;
      // The key depends only on the position mod 5, so index 7 uses key 8, because 7 % 5 = 2.
      switch (index % 5) {
        case 0:
          key = 36;
          break;
        case 1:
          key = 125;
          break;
        case 2:
          key = 8;
          break;
        case 3:
          key = 99;
          break;
        default:
          key = 94;
          break;
      }
      chars[index] = (char) (chars[index] ^ key);
    }
    // Interning makes equal decoded names share one String instance.
    return new String(chars).intern();
  }
}
