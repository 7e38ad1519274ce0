/*
 * Builds and reads a request table with two required strings: the database name in slot 4 and the
 * table name in slot 6. Both strings are written to the builder before the object starts.
 * createGetColumnsRequest then records their offsets, and endGetColumnsRequest rejects the object
 * if either was not added. A reader positions a view with getRootAsGetColumnsRequest and gets each
 * string, or a byte view of it, with null for an absent field.
 */
package com.welsalio.sqlite.xray.protocol.request;

import com.welsalio.sqlite.xray.google.fbs.FlatBufferBuilder;
import com.welsalio.sqlite.xray.google.fbs.Table;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public final class GetColumnsRequest extends Table {
    public static void addDatabaseName(FlatBufferBuilder builder, int offset) {
        builder.addOffset(0, offset, 0);
    }

    public static void addTableName(FlatBufferBuilder builder, int offset) {
        builder.addOffset(1, offset, 0);
    }

    public static int createGetColumnsRequest(FlatBufferBuilder builder, int databaseNameOffset, int tableNameOffset) {
        builder.startObject(2);
        // The field index passed to addOffset, not the call order, puts the table name in field 1
        // and the database name in field 0.
        addTableName(builder, tableNameOffset);
        addDatabaseName(builder, databaseNameOffset);
        return endGetColumnsRequest(builder);
    }

    public static int endGetColumnsRequest(FlatBufferBuilder builder) {
        int offset = builder.endObject();
        // Slots 4 and 6 are fields 0 and 1, and both must be present.
        builder.required(offset, 4);
        builder.required(offset, 6);
        return offset;
    }

    public static GetColumnsRequest getRootAsGetColumnsRequest(ByteBuffer buffer) {
        return getRootAsGetColumnsRequest(buffer, new GetColumnsRequest());
    }

    public static GetColumnsRequest getRootAsGetColumnsRequest(ByteBuffer buffer, GetColumnsRequest obj) {
        buffer.order(ByteOrder.LITTLE_ENDIAN);
        // The root offset is a little-endian int relative to the buffer position; with position 0
        // and a value of 8, the table starts at byte 8.
        return obj.__assign(buffer.getInt(buffer.position()) + buffer.position(), buffer);
    }

    public static void startGetColumnsRequest(FlatBufferBuilder builder) {
        builder.startObject(2);
    }

    public GetColumnsRequest __assign(int _i, ByteBuffer _bb) {
        __init(_i, _bb);
        return this;
    }

    public void __init(int _i, ByteBuffer _bb) {
        this.bb_pos = _i;
        this.bb = _bb;
    }

    public String databaseName() {
        int o = __offset(4);
        return o != 0 ? __string(this.bb_pos + o) : null;
    }

    public ByteBuffer databaseNameAsByteBuffer() {
        return __vector_as_bytebuffer(4, 1);
    }

    public String tableName() {
        int o = __offset(6);
        // The table name's offset sits at bb_pos + o, and an absent field yields null.
        return o != 0 ? __string(this.bb_pos + o) : null;
    }

    public ByteBuffer tableNameAsByteBuffer() {
        return __vector_as_bytebuffer(6, 1);
    }
}
