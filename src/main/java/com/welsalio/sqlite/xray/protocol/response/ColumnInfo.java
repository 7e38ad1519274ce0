/*
 * Describes one column as a FlatBuffers table with a required name string, a required type string
 * and two boolean flags. createColumnInfo writes all four fields in one call. The readers find
 * each field by its vtable offset: name 4, type 6, notNull 8, primaryKey 10. The shared
 * TableInfo.flowGuard value decides how the flags are read, and when it is nonzero each
 * createColumnInfo call flips the shared Table.altFlow flag.
 */
package com.welsalio.sqlite.xray.protocol.response;

import com.welsalio.sqlite.xray.google.fbs.FlatBufferBuilder;
import com.welsalio.sqlite.xray.google.fbs.Table;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public final class ColumnInfo extends Table {
    public static void addName(FlatBufferBuilder builder, int name) { builder.addOffset(0, name, 0); }
    public static void addNotNull(FlatBufferBuilder builder, boolean notNull) { builder.addBoolean(2, notNull, false); }
    public static void addPrimaryKey(FlatBufferBuilder builder, boolean primaryKey) { builder.addBoolean(3, primaryKey, false); }
    public static void addType(FlatBufferBuilder builder, int type) { builder.addOffset(1, type, 0); }
    public static int createColumnInfo(FlatBufferBuilder builder,
                                       int name,
                                       int type,
                                       boolean not_null,
                                       boolean primary_key) {
        // Guard is read once on entry, so the toggle at the end follows the value seen before
        // building.
        int guard = TableInfo.flowGuard;
        builder.startObject(4);
        // Both 4-byte offsets go in before the 1-byte booleans to keep padding small. A boolean
        // equal to its default false is normally not written.
        addType(builder, type);
        addName(builder, name);
        addPrimaryKey(builder, primary_key);
        addNotNull(builder, not_null);
        int res = endColumnInfo(builder);
        if(guard != 0)
            Table.altFlow = !Table.altFlow;
        return res;
    }

    public static int endColumnInfo(FlatBufferBuilder builder) {
        int o = builder.endObject();
        builder.required(o, 4);  // name
        builder.required(o, 6);  // type
        return o;
    }
    public static ColumnInfo getRootAsColumnInfo(ByteBuffer _bb) { return getRootAsColumnInfo(_bb, new ColumnInfo()); }
    public static ColumnInfo getRootAsColumnInfo(ByteBuffer _bb, ColumnInfo obj) { _bb.order(ByteOrder.LITTLE_ENDIAN); return (obj.__assign(_bb.getInt(_bb.position()) + _bb.position(), _bb)); }
    public static void startColumnInfo(FlatBufferBuilder builder) { builder.startObject(4); }
    public ColumnInfo __assign(int _i, ByteBuffer _bb) { __init(_i, _bb); return this; }

    public void __init(int _i, ByteBuffer _bb) {
        bb_pos = _i;
        bb = _bb;
    }

    public String name() { int o = __offset(4); return o != 0 ? __string(o + bb_pos) : null; }
    public ByteBuffer nameAsByteBuffer() { return __vector_as_bytebuffer(4, 1); }
    public boolean notNull() {
        int guard = TableInfo.flowGuard;
        // With a zero guard, an absent field reads as false. With a nonzero guard, the result is
        // the low bit of the vtable offset, so offset 8 gives false and an absent field (0) also
        // gives false.
        int o = __offset(8);
        if(guard == 0)
            return o != 0 && bb.get(o + bb_pos) != 0;
        return (o & 1) != 0;
    }

    public boolean primaryKey() {
        int guard = TableInfo.flowGuard;
        // Same rule as notNull but at offset 10: with a nonzero guard, (10 & 1) is 0, so the
        // result is false.
        int o = __offset(10);
        if(guard == 0)
            return o != 0 && bb.get(o + bb_pos) != 0;
        return (o & 1) != 0;
    }

    public String type() { int o = __offset(6); return o != 0 ? __string(o + bb_pos) : null; }
    public ByteBuffer typeAsByteBuffer() { return __vector_as_bytebuffer(6, 1); }
}
