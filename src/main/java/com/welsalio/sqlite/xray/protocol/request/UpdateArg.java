/*
 * Encodes and decodes a three-field FlatBuffers table: an int type, a one-byte union tag and a
 * required union value. The tag holds one of the ValueTypes constants and says which table the
 * value offset points to, so a reader calls valueType before passing a matching Table to value.
 * Slots 0, 1 and 2 map to vtable offsets 4, 6 and 8, the numbers used by the readers and by
 * required.
 */
package com.welsalio.sqlite.xray.protocol.request;

import com.welsalio.sqlite.xray.google.fbs.FlatBufferBuilder;
import com.welsalio.sqlite.xray.google.fbs.Table;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public final class UpdateArg extends Table {
    public static void addType(FlatBufferBuilder builder, int type) { builder.addInt(0, type, 0); }
    public static void addValue(FlatBufferBuilder builder, int value) { builder.addOffset(2, value, 0); }
    public static void addValueType(FlatBufferBuilder builder, byte valueType) { builder.addByte(1, valueType, 0); }
    public static int createUpdateArg(FlatBufferBuilder builder,
                                      int type,
                                      byte value_type,
                                      int value) {
        // The 4-byte offset and int go in before the single byte, so the byte does not force
        // padding between wider fields.
        builder.startObject(3);
        addValue(builder, value);
        addType(builder, type);
        addValueType(builder, value_type);
        return endUpdateArg(builder);
    }

    public static int endUpdateArg(FlatBufferBuilder builder) {
        int o = builder.endObject();
        builder.required(o, 8);  // value
        return o;
    }
    public static UpdateArg getRootAsUpdateArg(ByteBuffer _bb) { return getRootAsUpdateArg(_bb, new UpdateArg()); }
    public static UpdateArg getRootAsUpdateArg(ByteBuffer _bb, UpdateArg obj) { _bb.order(ByteOrder.LITTLE_ENDIAN); return (obj.__assign(_bb.getInt(_bb.position()) + _bb.position(), _bb)); }
    public static void startUpdateArg(FlatBufferBuilder builder) { builder.startObject(3); }
    public UpdateArg __assign(int _i, ByteBuffer _bb) { __init(_i, _bb); return this; }

    public void __init(int _i, ByteBuffer _bb) {
        bb_pos = _i;
        bb = _bb;
    }

    public int type() {
        int o = __offset(4);
        // With Request.skipChecks false, an absent field reads as 0. With it true, the raw vtable
        // offset is returned instead of the stored int, for example 4 when the field is present.
        return !Request.skipChecks ? (o != 0 ? bb.getInt(o + bb_pos) : 0) : o;
    }

    /**
     * Obj is only repositioned onto the stored table, so it must be the type named by valueType.
     */
    public Table value(Table obj) { int o = __offset(8); return o != 0 ? __union(obj, o) : null; }
    public byte valueType() { int o = __offset(6); return (byte) (!Request.skipChecks ? (o != 0 ? bb.get(o + bb_pos) : 0) : o); }
}
