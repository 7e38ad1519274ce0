package com.welsalio.sqlite.xray.protocol.response;

import com.welsalio.sqlite.xray.google.fbs.FlatBufferBuilder;
import com.welsalio.sqlite.xray.google.fbs.Table;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * Text value.
 */
public final class TextValue extends Table {
    public static TextValue getRootAsTextValue(ByteBuffer _bb) {
        return getRootAsTextValue(_bb, new TextValue());
    }

    public static TextValue getRootAsTextValue(ByteBuffer _bb, TextValue obj) {
        _bb.order(ByteOrder.LITTLE_ENDIAN);
        return (obj.__assign(_bb.getInt(_bb.position()) + _bb.position(), _bb));
    }

    public static void startTextValue(FlatBufferBuilder builder) {
        builder.startObject(1);
    }

    /**
     * Add string value.
     *
     * @param builder Builder instance.
     * @param valueOffset String value offset.
     */
    public static void addValue(FlatBufferBuilder builder, int valueOffset) {
        builder.addOffset(0, valueOffset, 0);
    }

    public static int endTextValue(FlatBufferBuilder builder) {
        int o = builder.endObject();
        builder.required(o, 4);  // value
        return o;
    }

    /**
     * Create text value object..
     *
     * @param builder Builder instance.
     * @param valueOffset String value offset.
     * @return Text value object.
     */
    public static int createTextValue(FlatBufferBuilder builder, int valueOffset) {
        builder.startObject(1);
        addValue(builder, valueOffset);
        return endTextValue(builder);
    }

    /**
     * Get string value.
     *
     * @return String value.
     */
    public String value() {
        int offset = __offset(4);
        return offset != 0 ? __string(offset + this.bb_pos) : null;
    }

    /**
     * Get string value byte buffer.
     *
     * @return String value byte buffer.
     */
    public ByteBuffer valueAsByteBuffer() {
        return this.__vector_as_bytebuffer(4, 1);
    }

    public TextValue __assign(int _i, ByteBuffer _bb) {
        __init(_i, _bb);
        return this;
    }

    public void __init(int i, ByteBuffer byteBuffer) {
        this.bb_pos = i;
        this.bb = byteBuffer;
    }
}
