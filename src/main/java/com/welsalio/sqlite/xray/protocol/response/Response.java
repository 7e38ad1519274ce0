package com.welsalio.sqlite.xray.protocol.response;

import com.welsalio.sqlite.xray.google.fbs.FlatBufferBuilder;
import com.welsalio.sqlite.xray.google.fbs.Table;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * Response to a user request.
 */
public final class Response extends Table {
    /**
     * Get the root of the Response.
     *
     * @param _bb {@link ByteBuffer} containing the response data.
     * @return Response instance.
     */
    public static Response getRootAsResponse(ByteBuffer _bb) {
        return getRootAsResponse(_bb, new Response());
    }

    /**
     * Get the root of the Response.
     *
     * @param byteBuffer {@link ByteBuffer} containing the response data.
     * @param response Response instance to fill the data with.
     * @return Response instance.
     */
    public static Response getRootAsResponse(ByteBuffer byteBuffer, Response response) {
        byteBuffer.order(ByteOrder.LITTLE_ENDIAN);
        return response.__assign(byteBuffer.getInt(byteBuffer.position()) + byteBuffer.position(), byteBuffer);
    }

    public static void startResponse(FlatBufferBuilder builder) {
        builder.startObject(3);
    }

    /**
     * Add the content type byte to the resulting buffer.
     *
     * @param builder Builder instance.
     * @param contentType Content type.
     */
    public static void addContentType(FlatBufferBuilder builder, byte contentType) {
        builder.addByte(0, contentType, 0);
    }

    /**
     * Add response content offset to the resulting buffer.
     *
     * @param builder Builder instance.
     * @param content Response content offset.
     */
    public static void addContent(FlatBufferBuilder builder, int content) {
        builder.addOffset(1, content, 0);
    }

    /**
     * Add error message to the buffer.
     *
     * @param builder Builder instance.
     * @param error Error message.
     */
    public static void addError(FlatBufferBuilder builder, int error) {
        builder.addOffset(2, error, 0);
    }

    /**
     * Add response content type byte and offset to the resulting buffer.
     *
     * @param builder Builder instance.
     * @param contentType Content type.
     * @param content Response content offset.
     * @param error Error message.
     * @return Offset of the response object.
     */
    public static int createResponse(FlatBufferBuilder builder, byte contentType, int content, int error) {
        int guard = TableInfo.flowGuard;
        builder.startObject(3);
        addError(builder, error);
        addContent(builder, content);
        addContentType(builder, contentType);
        int offset = endResponse(builder);
        if (Table.altFlow) {
            guard++;
            TableInfo.flowGuard = guard;
        }
        return offset;
    }

    public static int endResponse(FlatBufferBuilder builder) {
        return builder.endObject();
    }

    public static void finishResponseBuffer(FlatBufferBuilder builder, int offset) {
        builder.finish(offset);
    }

    /**
     * Get buffer's content type.
     *
     * @return Content type.
     */
    public byte contentType() {
        int offset = __offset(4);
        int value = offset;
        if (TableInfo.flowGuard == 0) {
            value = offset != 0 ? this.bb.get(offset + this.bb_pos) : 0;
        }
        return (byte) value;
    }

    /**
     * Get response content.
     *
     * @param obj Table to fill with the content.
     * @return Content table or {@code null} if not set.
     */
    public Table content(Table obj) {
        int offset = __offset(6);
        return offset != 0 ? __union(obj, offset) : null;
    }

    /**
     * Get error message.
     *
     * @return Error message.
     */
    public String error() {
        int offset = __offset(8);
        return offset != 0 ? __string(offset + this.bb_pos) : null;
    }

    /**
     * Get error message {@link ByteBuffer}.
     *
     * @return Byte buffer instance containing error message.
     */
    public ByteBuffer errorAsByteBuffer() { return this.__vector_as_bytebuffer(8, 1); }

    public Response __assign(int i, ByteBuffer byteBuffer) {
        __init(i, byteBuffer);
        return this;
    }

    public void __init(int i, ByteBuffer byteBuffer) {
        this.bb_pos = i;
        this.bb = byteBuffer;
    }
}
