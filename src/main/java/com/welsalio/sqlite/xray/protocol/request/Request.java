/*
 * Builds and reads the outer request table: a one-byte content type in slot 4 and a required union
 * offset in slot 6 that points to one of this package's request tables. A sender builds the inner
 * table first, then calls createRequest and finishRequestBuffer. A receiver calls
 * getRootAsRequest, checks contentType against RequestTypes, and passes a matching instance to
 * content.
 */
package com.welsalio.sqlite.xray.protocol.request;

import com.welsalio.sqlite.xray.google.fbs.FlatBufferBuilder;
import com.welsalio.sqlite.xray.google.fbs.Table;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public final class Request extends Table {
    /**
     * A shared static flag, read by accessors and vector builders in several request classes and
     * rewritten by endExecuteInsertRequest.
     */
    public static boolean skipChecks;

    public static void addContent(FlatBufferBuilder builder, int offset) {
        builder.addOffset(1, offset, 0);
    }

    public static void addContentType(FlatBufferBuilder builder, byte contentType) {
        // Field 0 is a byte whose default is 0, the NONE code. A value equal to that default is
        // not written unless the builder forces defaults, and it reads back as 0.
        builder.addByte(0, contentType, 0);
    }

    public static int createRequest(FlatBufferBuilder builder, byte contentType, int contentOffset) {
        builder.startObject(2);
        addContent(builder, contentOffset);
        addContentType(builder, contentType);
        return endRequest(builder);
    }

    public static int endRequest(FlatBufferBuilder builder) {
        int offset = builder.endObject();
        // Only the content offset in slot 6 is required; the type byte is optional.
        builder.required(offset, 6);
        return offset;
    }

    public static void finishRequestBuffer(FlatBufferBuilder builder, int offset) {
        // Writes the root offset that getRootAsRequest later reads from the buffer start.
        builder.finish(offset);
    }

    public static Request getRootAsRequest(ByteBuffer buffer) {
        return getRootAsRequest(buffer, new Request());
    }

    public static Request getRootAsRequest(ByteBuffer buffer, Request obj) {
        buffer.order(ByteOrder.LITTLE_ENDIAN);
        return obj.__assign(buffer.getInt(buffer.position()) + buffer.position(), buffer);
    }

    public static void startRequest(FlatBufferBuilder builder) {
        builder.startObject(2);
    }

    public Request __assign(int _i, ByteBuffer _bb) {
        __init(_i, _bb);
        return this;
    }

    public void __init(int _i, ByteBuffer _bb) {
        this.bb_pos = _i;
        this.bb = _bb;
    }

    public Table content(Table obj) {
        int o = __offset(6);
        // obj must be an instance of the table type that contentType() names. __union points it at
        // the stored table, and null is returned when content is absent.
        return o != 0 ? __union(obj, o) : null;
    }

    public byte contentType() {
        int o = __offset(4);
        if (!skipChecks) {
            o = o != 0 ? this.bb.get(this.bb_pos + o) : 0;
        }
        return (byte) o;
    }
}
