/*
 * Holds the byte tags that tell which table a union value field holds, plus a name table indexed
 * by those tags.
 */
package com.welsalio.sqlite.xray.protocol.request;

public final class ValueTypes {
    private ValueTypes() { }
    public static final byte NONE = 0;
    public static final byte TextValue = 1;
    public static final byte BinaryValue = 2;
    public static final byte NullValue = 3;

    public static final String[] names;

    // Entries are stored XOR-encoded and decoded when the class loads.
    static {
        // Each entry is XOR-ed char by char with a key that repeats every five positions. The
        // result is interned, so equal names share one String instance.
        String[] encoded = { "\034'et", "\006\015SE\0033\004^T", "\020\001EP'+>J] 7", "\034\035G]\0033\004^T" };
        String[] decoded = new String[encoded.length];
        for (int n = 0; n < encoded.length; n++) {
            char[] chars = encoded[n].toCharArray();
            int pos = 0;
            do {
                int key;
                switch (pos % 5) {
                    case 0: key = 82; break;
                    case 1: key = 104; break;
                    case 2: key = 43; break;
                    case 3: key = 49; break;
                    default: key = 85; break;
                }
                chars[pos] = (char) (chars[pos] ^ key);
                pos++;
            } while (pos < chars.length);
            decoded[n] = new String(chars).intern();
        }
        names = decoded;
    }

    /**
     * Only tags 0 through 3 have names; any other e throws ArrayIndexOutOfBoundsException.
     */
    public static String name(int e) { return names[e]; }
}
