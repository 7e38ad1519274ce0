/*
 * Builds and reads an update-or-delete request table with three required fields: a database name
 * string in slot 4, a statement string in slot 6, and a vector of argument table offsets in slot
 * 8. The strings, argument tables and args vector are written first, and
 * createExecuteUpdateOrDeleteRequest then records their offsets. Finishing the object reads
 * Request.skipChecks and flips the static Table.altFlow when that flag was true. That altFlow
 * value is what endExecuteInsertRequest later tests, so the order of calls across these two
 * classes changes shared state.
 */
package com.welsalio.sqlite.xray.protocol.request;

import com.welsalio.sqlite.xray.google.fbs.FlatBufferBuilder;
import com.welsalio.sqlite.xray.google.fbs.Table;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public final class ExecuteUpdateOrDeleteRequest extends Table {
    public static void addArgs(FlatBufferBuilder builder, int offset) {
        builder.addOffset(2, offset, 0);
    }

    public static void addDatabaseName(FlatBufferBuilder builder, int offset) {
        builder.addOffset(0, offset, 0);
    }

    public static void addStatement(FlatBufferBuilder builder, int offset) {
        builder.addOffset(1, offset, 0);
    }

    public static int createArgsVector(FlatBufferBuilder builder, int[] data) {
        boolean skip = Request.skipChecks;
        // Each element is a 4-byte offset aligned to 4. Offsets are added from last to first
        // because the builder writes backward, so data[0] reads back as element 0.
        builder.startVector(4, data.length, 4);
        int length = data.length - 1;
        while (length >= 0 && !skip) {
            builder.addOffset(data[length]);
            length--;
            if (skip) {
                break;
            }
        }
        return builder.endVector();
    }

    public static int createExecuteUpdateOrDeleteRequest(FlatBufferBuilder builder, int databaseNameOffset, int statementOffset, int argsOffset) {
        builder.startObject(3);
        // Which field each offset fills comes from the first argument of addOffset, not from the
        // order of these calls.
        addArgs(builder, argsOffset);
        addStatement(builder, statementOffset);
        addDatabaseName(builder, databaseNameOffset);
        return endExecuteUpdateOrDeleteRequest(builder);
    }

    public static int endExecuteUpdateOrDeleteRequest(FlatBufferBuilder builder) {
        // Read before endObject. When it is true, each finished object toggles altFlow, so two
        // such calls in a row leave it unchanged.
        boolean skip = Request.skipChecks;
        int offset = builder.endObject();
        // Slots 4, 6 and 8 correspond to fields 0, 1 and 2. The object is rejected if any offset
        // was missing.
        builder.required(offset, 4);
        builder.required(offset, 6);
        builder.required(offset, 8);
        if (skip) {
            Table.altFlow = !Table.altFlow;
        }
        return offset;
    }

    public static ExecuteUpdateOrDeleteRequest getRootAsExecuteUpdateOrDeleteRequest(ByteBuffer buffer) {
        return getRootAsExecuteUpdateOrDeleteRequest(buffer, new ExecuteUpdateOrDeleteRequest());
    }

    public static ExecuteUpdateOrDeleteRequest getRootAsExecuteUpdateOrDeleteRequest(ByteBuffer buffer, ExecuteUpdateOrDeleteRequest obj) {
        buffer.order(ByteOrder.LITTLE_ENDIAN);
        // The root offset is a little-endian int relative to the buffer position, for example
        // position 4 plus 16 gives a table at byte 20.
        return obj.__assign(buffer.getInt(buffer.position()) + buffer.position(), buffer);
    }

    public static void startArgsVector(FlatBufferBuilder builder, int numElems) {
        builder.startVector(4, numElems, 4);
    }

    public static void startExecuteUpdateOrDeleteRequest(FlatBufferBuilder builder) {
        builder.startObject(3);
    }

    public ExecuteUpdateOrDeleteRequest __assign(int _i, ByteBuffer _bb) {
        __init(_i, _bb);
        return this;
    }

    public void __init(int _i, ByteBuffer _bb) {
        this.bb_pos = _i;
        this.bb = _bb;
    }

    public UpdateArg args(int j) {
        return args(new UpdateArg(), j);
    }

    public UpdateArg args(UpdateArg obj, int j) {
        int o = __offset(8);
        // Null when args is absent. Otherwise the 4-byte slot at vector start plus j*4 is followed
        // through __indirect to reach the argument table, and j must be below argsLength().
        return o != 0 ? obj.__assign(__indirect(__vector(o) + (j * 4)), this.bb) : null;
    }

    public int argsLength() {
        int o = __offset(8);
        if (!Request.skipChecks) {
            o = o != 0 ? __vector_len(o) : 0;
        }
        return o;
    }

    public String databaseName() {
        int o = __offset(4);
        // The string offset is stored at bb_pos + o, and an absent field gives null.
        return o != 0 ? __string(this.bb_pos + o) : null;
    }

    public ByteBuffer databaseNameAsByteBuffer() {
        return __vector_as_bytebuffer(4, 1);
    }

    public String statement() {
        int o = __offset(6);
        // Reads the statement string from slot 6, or returns null when it is absent.
        return o != 0 ? __string(this.bb_pos + o) : null;
    }

    public ByteBuffer statementAsByteBuffer() {
        return __vector_as_bytebuffer(6, 1);
    }
}
