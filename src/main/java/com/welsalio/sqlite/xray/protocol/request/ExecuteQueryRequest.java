/*
 * Builds and reads a query request table with two required string fields: the database name in
 * slot 4 and the query in slot 6. Both strings are written to the builder first.
 * createExecuteQueryRequest, or the start, add and end sequence, then records their offsets, and
 * endExecuteQueryRequest rejects an object that lacks either one. On the read side,
 * getRootAsExecuteQueryRequest positions a view over a finished buffer, and the string accessors
 * return null for an absent field.
 */
package com.welsalio.sqlite.xray.protocol.request;

import com.welsalio.sqlite.xray.google.fbs.FlatBufferBuilder;
import com.welsalio.sqlite.xray.google.fbs.Table;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public final class ExecuteQueryRequest extends Table {
    public static void addDatabaseName(FlatBufferBuilder builder, int offset) {
        builder.addOffset(0, offset, 0);
    }

    public static void addQuery(FlatBufferBuilder builder, int offset) {
        builder.addOffset(1, offset, 0);
    }

    public static int createExecuteQueryRequest(FlatBufferBuilder builder, int databaseNameOffset, int queryOffset) {
        builder.startObject(2);
        // The add order is free here: the first addOffset argument fixes query as field 1 and the
        // name as field 0.
        addQuery(builder, queryOffset);
        addDatabaseName(builder, databaseNameOffset);
        return endExecuteQueryRequest(builder);
    }

    public static int endExecuteQueryRequest(FlatBufferBuilder builder) {
        int offset = builder.endObject();
        // Slot 4 is field 0 and slot 6 is field 1, so both offsets must have been added.
        builder.required(offset, 4);
        builder.required(offset, 6);
        return offset;
    }

    public static ExecuteQueryRequest getRootAsExecuteQueryRequest(ByteBuffer buffer) {
        return getRootAsExecuteQueryRequest(buffer, new ExecuteQueryRequest());
    }

    public static ExecuteQueryRequest getRootAsExecuteQueryRequest(ByteBuffer buffer, ExecuteQueryRequest obj) {
        buffer.order(ByteOrder.LITTLE_ENDIAN);
        // The first little-endian int at the buffer position is the root's relative offset; adding
        // the position gives the absolute table start.
        return obj.__assign(buffer.getInt(buffer.position()) + buffer.position(), buffer);
    }

    public static void startExecuteQueryRequest(FlatBufferBuilder builder) {
        builder.startObject(2);
    }

    public ExecuteQueryRequest __assign(int _i, ByteBuffer _bb) {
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

    public String query() {
        int o = __offset(6);
        // Slot 6 holds the query's offset relative to the table, so the string is read at bb_pos +
        // o.
        return o != 0 ? __string(this.bb_pos + o) : null;
    }

    public ByteBuffer queryAsByteBuffer() {
        return __vector_as_bytebuffer(6, 1);
    }
}
