/*
 * Defines a FlatBuffers table with no fields; it is written with startNullValue then endNullValue
 * and read back with getRootAsNullValue, so it only marks a position in the buffer.
 */
package com.welsalio.sqlite.xray.protocol.response;

import com.welsalio.sqlite.xray.google.fbs.FlatBufferBuilder;
import com.welsalio.sqlite.xray.google.fbs.Table;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public final class NullValue extends Table {
    public static int endNullValue(FlatBufferBuilder builder) { return builder.endObject(); }
    public static NullValue getRootAsNullValue(ByteBuffer _bb) { return getRootAsNullValue(_bb, new NullValue()); }
    public static NullValue getRootAsNullValue(ByteBuffer _bb, NullValue obj) {
        _bb.order(ByteOrder.LITTLE_ENDIAN);
        return (obj.__assign(_bb.getInt(_bb.position()) + _bb.position(), _bb));
    }

    public static void startNullValue(FlatBufferBuilder builder) {
        // Zero field slots, so endNullValue writes a table whose vtable lists no fields.
        builder.startObject(0);
    }

    public NullValue __assign(int _i, ByteBuffer _bb) {
        __init(_i, _bb);
        return this;
    }

    public void __init(int _i, ByteBuffer _bb) {

        bb_pos = _i;

        bb = _bb;
    }

}
