/*
 * Builds and reads a request table with one required string, the database name, in slot 4. The
 * string is written first. createGetTablesRequest, or startGetTablesRequest with addDatabaseName
 * and endGetTablesRequest, stores its offset, and the end call rejects an object without it. A
 * reader uses getRootAsGetTablesRequest and then reads the name as a String or as a byte view.
 */
package com.welsalio.sqlite.xray.protocol.request;

import com.welsalio.sqlite.xray.google.fbs.FlatBufferBuilder;
import com.welsalio.sqlite.xray.google.fbs.Table;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public final class GetTablesRequest extends Table {
    public static void addDatabaseName(FlatBufferBuilder builder, int offset) {
        builder.addOffset(0, offset, 0);
    }

    public static int createGetTablesRequest(FlatBufferBuilder builder, int databaseNameOffset) {
        builder.startObject(1);
        addDatabaseName(builder, databaseNameOffset);
        return endGetTablesRequest(builder);
    }

    public static int endGetTablesRequest(FlatBufferBuilder builder) {
        final int offset = builder.endObject();
        // Field 0 lives in vtable slot 4 and is required.
        builder.required(offset, 4);
        return offset;
    }

    public static GetTablesRequest getRootAsGetTablesRequest(ByteBuffer buffer) {
        return getRootAsGetTablesRequest(buffer, new GetTablesRequest());
    }

    public static GetTablesRequest getRootAsGetTablesRequest(ByteBuffer buffer, GetTablesRequest obj) {
        buffer.order(ByteOrder.LITTLE_ENDIAN);
        // Adds the little-endian root offset stored at the buffer position to that position to
        // locate the table.
        return obj.__assign(buffer.getInt(buffer.position()) + buffer.position(), buffer);
    }

    public static void startGetTablesRequest(FlatBufferBuilder builder) {
        builder.startObject(1);
    }

    public GetTablesRequest __assign(int _i, ByteBuffer _bb) {
        __init(_i, _bb);
        return this;
    }

    public void __init(int _i, ByteBuffer _bb) {
        this.bb_pos = _i;
        this.bb = _bb;
    }

    public String databaseName() {
        int o = __offset(4);
        // An absent field gives null; a present one is read from bb_pos + o.
        return o != 0 ? __string(this.bb_pos + o) : null;
    }

    public ByteBuffer databaseNameAsByteBuffer() {
        return __vector_as_bytebuffer(4, 1);
    }
}
