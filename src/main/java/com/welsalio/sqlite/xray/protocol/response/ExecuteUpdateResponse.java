/*
 * Wraps one int update count in a single-field FlatBuffers table, with writers that build it and a
 * root reader.
 */
package com.welsalio.sqlite.xray.protocol.response;

import com.welsalio.sqlite.xray.google.fbs.FlatBufferBuilder;
import com.welsalio.sqlite.xray.google.fbs.Table;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public final class ExecuteUpdateResponse extends Table {
    /**
     * A count equal to the default 0 is normally not written; the reader maps a missing field back
     * to 0, so zero still round-trips.
     */
    public static void addUpdateCount(FlatBufferBuilder builder, int updateCount) { builder.addInt(0, updateCount, 0); }
    public static int createExecuteUpdateResponse(FlatBufferBuilder builder, int update_count) {
        builder.startObject(1);
        addUpdateCount(builder, update_count);
        return endExecuteUpdateResponse(builder);
    }

    public static int endExecuteUpdateResponse(FlatBufferBuilder builder) {
        // No field is marked required, so a table with no count passes.
        int o = builder.endObject();
        return o;
    }
    public static ExecuteUpdateResponse getRootAsExecuteUpdateResponse(ByteBuffer _bb) { return getRootAsExecuteUpdateResponse(_bb, new ExecuteUpdateResponse()); }
    public static ExecuteUpdateResponse getRootAsExecuteUpdateResponse(ByteBuffer _bb, ExecuteUpdateResponse obj) { _bb.order(ByteOrder.LITTLE_ENDIAN); return (obj.__assign(_bb.getInt(_bb.position()) + _bb.position(), _bb)); }
    public static void startExecuteUpdateResponse(FlatBufferBuilder builder) { builder.startObject(1); }
    public ExecuteUpdateResponse __assign(int _i, ByteBuffer _bb) { __init(_i, _bb); return this; }

    public void __init(int _i, ByteBuffer _bb) {
        bb_pos = _i;
        bb = _bb;
    }

    public int updateCount() {
        int o = __offset(4);
        // With a zero flowGuard, returns the stored count or 0. With a nonzero guard, returns the
        // vtable offset instead: 4 if the field is present, 0 if not.
        return TableInfo.flowGuard == 0 ? (o != 0 ? bb.getInt(o + bb_pos) : 0) : o;
    }

}
