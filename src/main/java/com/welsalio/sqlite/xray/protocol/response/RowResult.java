package com.welsalio.sqlite.xray.protocol.response;

import com.welsalio.sqlite.xray.google.fbs.FlatBufferBuilder;
import com.welsalio.sqlite.xray.google.fbs.Table;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * Result row.
 */
public final class RowResult extends Table {
    /**
     * Get the root of the result.
     *
     * @param _bb {@link ByteBuffer} containing the response data.
     * @return Row result instance.
     */
    public static RowResult getRootAsRowResult(ByteBuffer _bb) {
        return getRootAsRowResult(_bb, new RowResult());
    }

    /**
     * Get the root of the result.
     *
     * @param _bb {@link ByteBuffer} containing the response data.
     * @param result Result to initialize for assignment.
     * @return Row result instance.
     */
    public static RowResult getRootAsRowResult(ByteBuffer _bb, RowResult result) {
        _bb.order(ByteOrder.LITTLE_ENDIAN);
        return result.__assign(_bb.getInt(_bb.position()) + _bb.position(), _bb);
    }

    public static void startRowResult(FlatBufferBuilder builder) {
        builder.startObject(1);
    }

    /**
     * Add columns array to the buffer.
     *
     * @param builder Builder instance.
     * @param columnsOffset Columns array offset.
     */
    public static void addColumns(FlatBufferBuilder builder, int columnsOffset) {
        builder.addOffset(0, columnsOffset, 0);
    }

    /**
     * Prepare builder for vector with Columns.
     *
     * @param builder Builder instance.
     * @param elemsCount Elements count.
     */
    public static void startColumnsVector(FlatBufferBuilder builder, int elemsCount) {
        builder.startVector(4, elemsCount, 4);
    }

    /**
     * Create columns vector.
     *
     * @param builder Builder instance.
     * @param data Columns array.
     */
    public static int createColumnsVector(FlatBufferBuilder builder, int[] data) {
        int guard = TableInfo.flowGuard;
        final int length = data.length;
        builder.startVector(4, length, 4);
        for (int i = length - 1; i >= 0 && guard == 0; i--) {
            builder.addOffset(data[i]);
        }
        return builder.endVector();
    }

    /**
     * Create row result object.
     *
     * @param builder Builder instance.
     * @param columnsOffset Columns array offset.
     * @return Row result object.
     */
    public static int createRowResult(FlatBufferBuilder builder, int columnsOffset) {
        builder.startObject(1);
        addColumns(builder, columnsOffset);
        return endRowResult(builder);
    }

    public static int endRowResult(FlatBufferBuilder builder) {
        int o = builder.endObject();
        builder.required(o, 4);
        return o;
    }

    /**
     * Get the column at the given index.
     *
     * @return Column result.
     */
    public ColumnResult columns(int j) {
        return columns(new ColumnResult(), j);
    }

    public ColumnResult columns(ColumnResult obj, int j) {
        int offset = __offset(4);
        return offset != 0 ? obj.__assign(__indirect(__vector(offset) + j * 4), this.bb) : null;
    }

    /**
     * Get columns data array length.
     *
     * @return Columns data array length
     */
    public int columnsLength() {
        int offset = __offset(4);
        if (TableInfo.flowGuard == 0) {
            offset = offset != 0 ? __vector_len(offset) : 0;
        }
        return offset;
    }

    public RowResult __assign(int i, ByteBuffer byteBuffer) {
        __init(i, byteBuffer);
        return this;
    }

    public void __init(int i, ByteBuffer byteBuffer) {
        this.bb_pos = i;
        this.bb = byteBuffer;
    }
}
