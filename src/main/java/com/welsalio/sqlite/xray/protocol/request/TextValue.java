/*
 * Builds and reads a FlatBuffers table whose one field is a required string. Writers build the
 * string first, then call createTextValue, or call startTextValue, addValue and endTextValue in
 * that order. Readers wrap a buffer with getRootAsTextValue and call value.
 */
package com.welsalio.sqlite.xray.protocol.request;

import com.welsalio.sqlite.xray.google.fbs.FlatBufferBuilder;
import com.welsalio.sqlite.xray.google.fbs.Table;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public final class TextValue extends Table {
    public static void addValue(FlatBufferBuilder builder, int value) { builder.addOffset(0, value, 0); }
    public static int createTextValue(FlatBufferBuilder builder, int value) {
        builder.startObject(1);
        addValue(builder, value);
        return endTextValue(builder);
    }

    public static int endTextValue(FlatBufferBuilder builder) {
        int o = builder.endObject();
        // Slot 0 maps to vtable offset 4, so finishing the table fails if no string offset was
        // added.
        builder.required(o, 4);  // value
        return o;
    }
    public static TextValue getRootAsTextValue(ByteBuffer _bb) { return getRootAsTextValue(_bb, new TextValue()); }
    /**
     * The four bytes at the buffer's position hold the root table's offset relative to that
     * position. The byte order is set on the caller's buffer itself.
     */
    public static TextValue getRootAsTextValue(ByteBuffer _bb, TextValue obj) { _bb.order(ByteOrder.LITTLE_ENDIAN); return (obj.__assign(_bb.getInt(_bb.position()) + _bb.position(), _bb)); }
    public static void startTextValue(FlatBufferBuilder builder) { builder.startObject(1); }
    public TextValue __assign(int _i, ByteBuffer _bb) { __init(_i, _bb); return this; }

    public void __init(int _i, ByteBuffer _bb) {
        bb_pos = _i;
        bb = _bb;
    }

    /**
     * Returns null when the vtable has no entry for the field, which __offset reports as 0.
     */
    public String value() { int o = __offset(4); return o != 0 ? __string(o + bb_pos) : null; }
    public ByteBuffer valueAsByteBuffer() { return __vector_as_bytebuffer(4, 1); }
}
