/*
 * Carries one cell of a row as a FlatBuffers table with a one-byte union tag, a required union
 * value and an int type. The slots sit at vtable offsets 4 (valueType), 6 (value) and 8 (type). A
 * reader checks valueType to choose the concrete table, then passes an instance of it to value.
 * The two scalar readers change their result when TableInfo.flowGuard is nonzero.
 */
package com.welsalio.sqlite.xray.protocol.response;

import com.welsalio.sqlite.xray.google.fbs.FlatBufferBuilder;
import com.welsalio.sqlite.xray.google.fbs.Table;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public final class ColumnResult extends Table {
    public static void addType(FlatBufferBuilder builder,
                               int type) {
        builder.addInt(2,
                type,
                0);
    }

    public static void addValue(FlatBufferBuilder builder,
                                int value) {
        builder.addOffset(1,
                value,
                0);
    }

    public static void addValueType(FlatBufferBuilder builder,
                                    byte value_type) {
        builder.addByte(0,
                value_type,
                0);
    }

    public static int createColumnResult(FlatBufferBuilder builder,
                                         byte value_type,
                                         int value,
                                         int type) {
        // The int and the offset go in before the one-byte tag, so the four-byte fields come
        // first.
        builder.startObject(3);

        addType(builder,
                type);

        addValue(builder,
                value);

        addValueType(builder,
                value_type);

        return endColumnResult(builder);
    }

    public static int endColumnResult(FlatBufferBuilder builder) {
        final int o = builder.endObject();

        // Finishing fails if no value offset was added.
        builder.required(o,
                6);  // value

        return o;
    }

    public static ColumnResult getRootAsColumnResult(final ByteBuffer _bb) {
        return getRootAsColumnResult(_bb,
                new ColumnResult());
    }

    public static ColumnResult getRootAsColumnResult(final ByteBuffer _bb,
                                                     final ColumnResult obj) {
        _bb.order(ByteOrder.LITTLE_ENDIAN);

        return (obj.__assign(_bb.getInt(_bb.position()) + _bb.position(),
                _bb));
    }

    public static void startColumnResult(FlatBufferBuilder builder) {
        builder.startObject(3);
    }

    public ColumnResult __assign(int _i,
                                 ByteBuffer _bb) {
        __init(_i,
                _bb);

        return this;
    }

    public void __init(int _i,
                       ByteBuffer _bb) {
        bb_pos = _i;
        bb = _bb;
    }

    public int type() {
        final int o = __offset(8);

        // With a zero flowGuard, an absent type reads as 0. Otherwise the vtable offset itself is
        // returned, which is 8 when the field is present.
        return TableInfo.flowGuard == 0 ? (o != 0 ? bb.getInt(o + bb_pos) : 0) : o;
    }

    public Table value(Table obj) {
        final int o = __offset(6);

        // Returns null only when the value slot is absent; otherwise obj is repositioned and
        // returned.
        return (o != 0) ? __union(obj,
                o) : null;
    }

    public byte valueType() {
        final int o = __offset(4);

        // The cast keeps the low eight bits, so with a nonzero guard a present tag slot yields 4
        // and an absent one yields 0.
        return (byte) (TableInfo.flowGuard == 0 ? (o != 0 ? bb.get(o + bb_pos) : 0) : o);
    }

}
