/*
 * Holds the byte code for each content kind a Request union can carry, from 0 for none through 6,
 * plus a names table indexed by those codes. The static block fills names one slot at a time from
 * seven stored strings, transforming each character before interning the result. It assigns the
 * array only after all seven slots are set.
 */
package com.welsalio.sqlite.xray.protocol.request;

public final class RequestTypes {
    public static final byte ExecuteInsertRequest = 5;
    public static final byte ExecuteQueryRequest = 4;
    public static final byte ExecuteUpdateOrDeleteRequest = 6;
    public static final byte FindDatabaseRequest = 1;
    public static final byte GetColumnsRequest = 3;
    public static final byte GetTablesRequest = 2;
    public static final byte NONE = 0;
    public static final String[] names;

    static {
        // Seven slots cover codes 0 through 6, so name(code) works for every constant above.
        final String[] result = new String[7];
        String curName = "dHa\033";
        // Starting at curIndex -1 sends the first finished string to the default branch. That
        // branch fills slot 0, and cases 0 to 5 then fill slots 1 to 6.
        int curIndex = -1;
        int index = 0;
        // each name is decoded in place with a repeating five-value XOR key
        outer:
        while (true) {
            final char[] array = curName.toCharArray();
            final int length = array.length;
            int pos = 0;
            // A one-character string is transformed at once. Longer strings reach the end check
            // first, which turns decode on.
            boolean decode = length <= 1;
            while (true) {
                if (decode) {
                    // The key index equals the character position, so position 7 uses key index 7
                    // % 5 = 2.
                    int keyIndex = pos;
                    while (true) {
                        final char c = array[pos];
                        final int key;
                        switch (keyIndex % 5) {
                            case 0:
                                key = 42;
                                break;
                            case 1:
                                key = 7;
                                break;
                            case 2:
                                key = 47;
                                break;
                            case 3:
                                key = 94;
                                break;
                            default:
                                key = 48;
                                break;
                        }
                        // Each pass changes one character. The break below then leaves the inner
                        // loop whenever the string is non-empty.
                        array[pos] = (char) (c ^ key);
                        keyIndex++;
                        if (length != 0) {
                            break;
                        }
                        pos = length;
                    }
                    // pos moves to the next character and decode turns off, so the end check runs
                    // between characters.
                    pos = keyIndex;
                    decode = false;
                    continue;
                }
                // Once every character is done, the string is interned and stored, and the switch
                // selects the next stored string and slot.
                if (length <= pos) {
                    final String decoded = new String(array).intern();
                    switch (curIndex) {
                        case 0:
                            result[index] = decoded;
                            curName = "mb[\012QHkJ-bOvZ;C^";
                            curIndex = 1;
                            index = 2;
                            continue outer;
                        case 1:
                            result[index] = decoded;
                            curName = "mb[\035_FrB0Cxb^+UYs";
                            curIndex = 2;
                            index = 3;
                            continue outer;
                        case 2:
                            result[index] = decoded;
                            curName = "o\177J=E^b~+UX~};A_b\\*";
                            curIndex = 3;
                            index = 4;
                            continue outer;
                        case 3:
                            result[index] = decoded;
                            curName = "o\177J=E^bf0COu[\014U[rJ-D";
                            curIndex = 4;
                            index = 5;
                            continue outer;
                        case 4:
                            result[index] = decoded;
                            index = 6;
                            curName = "o\177J=E^bz.TKsJ\021BnbC;DOUJ/EOt[";
                            curIndex = 5;
                            continue outer;
                        case 5:
                            result[index] = decoded;
                            // The array is assigned to names only here, after slot 6 is filled.
                            names = result;
                            break outer;
                        default:
                            result[index] = decoded;
                            curName = "lnA:tKsN<QYb};A_b\\*";
                            curIndex = 0;
                            index = 1;
                            continue outer;
                    }
                }
                decode = true;
            }
        }
    }

    private RequestTypes() {
    }

    /**
     * index must be 0 to 6; any other value throws ArrayIndexOutOfBoundsException.
     */
    public static String name(int index) {
        return names[index];
    }
}
