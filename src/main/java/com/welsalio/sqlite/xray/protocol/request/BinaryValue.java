/*
 * Builds and reads a table with one required byte-vector field, stored in vtable slot 4 (field 0).
 * A caller first writes the bytes with createValueVector, or with startValueVector and its own
 * adds, and then wraps the vector offset with createBinaryValue or the startBinaryValue, addValue
 * and endBinaryValue sequence. A reader positions a view with getRootAsBinaryValue or __assign and
 * indexes bytes with value, up to valueLength. The vector builder and both readers consult the
 * shared static Request.skipChecks.
 */
package com.welsalio.sqlite.xray.protocol.request;

import com.welsalio.sqlite.xray.google.fbs.FlatBufferBuilder;
import com.welsalio.sqlite.xray.google.fbs.Table;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public final class BinaryValue extends Table {
    public static void addValue(FlatBufferBuilder builder, int offset) {
        builder.addOffset(0, offset, 0);
    }

    public static int createBinaryValue(FlatBufferBuilder builder, int valueOffset) {
        builder.startObject(1);
        addValue(builder, valueOffset);
        return endBinaryValue(builder);
    }

    public static int createValueVector(FlatBufferBuilder builder, byte[] data) {
        final boolean skip = Request.skipChecks;
        // Element size 1 and alignment 1. The bytes go in from last to first because the builder
        // fills its buffer backward, so for data {1,2,3} value(0) later reads 1.
        builder.startVector(1, data.length, 1);
        int length = data.length - 1;
        while (length >= 0 && !skip) {
            builder.addByte(data[length]);
            length--;
            if (skip) {
                break;
            }
        }
        return builder.endVector();
    }

    public static int endBinaryValue(FlatBufferBuilder builder) {
        final int offset = builder.endObject();
        // Slot 4 is field 0, so the object is rejected if no value vector offset was added before
        // endObject.
        builder.required(offset, 4);
        return offset;
    }

    public static BinaryValue getRootAsBinaryValue(ByteBuffer buffer) {
        return getRootAsBinaryValue(buffer, new BinaryValue());
    }

    public static BinaryValue getRootAsBinaryValue(ByteBuffer buffer, BinaryValue obj) {
        buffer.order(ByteOrder.LITTLE_ENDIAN);
        // The little-endian int at the buffer position is the root table's offset relative to that
        // position: with position 0 and an int of 12, the table starts at byte 12.
        return obj.__assign(buffer.getInt(buffer.position()) + buffer.position(), buffer);
    }

    public static void startBinaryValue(FlatBufferBuilder builder) {
        builder.startObject(1);
    }

    public static void startValueVector(FlatBufferBuilder builder, int numElems) {
        builder.startVector(1, numElems, 1);
    }

    public BinaryValue __assign(int _i, ByteBuffer _bb) {
        __init(_i, _bb);
        return this;
    }

    public void __init(int _i, ByteBuffer _bb) {
        this.bb_pos = _i;
        this.bb = _bb;
    }

    public byte value(int j) {
        int o = __offset(4);
        if (!Request.skipChecks) {
            // An absent field gives 0. Otherwise the byte at vector start plus j is read, so j
            // must stay below valueLength().
            o = o != 0 ? this.bb.get(__vector(o) + (j * 1)) : 0;
        }
        return (byte) o;
    }

    public ByteBuffer valueAsByteBuffer() {
        return __vector_as_bytebuffer(4, 1);
    }

    public int valueLength() {
        int o = __offset(4);
        if (!Request.skipChecks) {
            o = o != 0 ? __vector_len(o) : 0;
        }
        return o;
    }
}
