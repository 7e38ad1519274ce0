/*
 * Defines a table with no fields, so only its presence carries meaning. startNullValue opens an
 * object with zero slots, and endNullValue closes it with nothing required, giving an offset a
 * parent table can store.
 */
package com.welsalio.sqlite.xray.protocol.request;

import com.welsalio.sqlite.xray.google.fbs.FlatBufferBuilder;
import com.welsalio.sqlite.xray.google.fbs.Table;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public final class NullValue extends Table {
    public static int endNullValue(FlatBufferBuilder builder) {
        return builder.endObject();
    }

    public static NullValue getRootAsNullValue(ByteBuffer buffer) {
        return getRootAsNullValue(buffer, new NullValue());
    }

    public static NullValue getRootAsNullValue(ByteBuffer buffer, NullValue obj) {
        buffer.order(ByteOrder.LITTLE_ENDIAN);
        // The root offset is a little-endian int relative to the buffer position.
        return obj.__assign(buffer.getInt(buffer.position()) + buffer.position(), buffer);
    }

    public static void startNullValue(FlatBufferBuilder builder) {
        builder.startObject(0);
    }

    public NullValue __assign(int _i, ByteBuffer _bb) {
        __init(_i, _bb);
        return this;
    }

    public void __init(int _i, ByteBuffer _bb) {
        this.bb_pos = _i;
        this.bb = _bb;
    }
}
