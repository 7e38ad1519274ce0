/*
 * A table with two required strings, name and type. The strings must be built first;
 * createTableInfo then opens an object, stores their offsets in slots 1 and 0, and closes it, and
 * endTableInfo rejects the table if either is missing. Readers place the view with
 * getRootAsTableInfo or __assign, and name and type then read vtable offsets 4 and 6. The static
 * flowGuard lives here but is read by Response, RowResult and SuccessResponse.
 */
package com.welsalio.sqlite.xray.protocol.response;

import com.welsalio.sqlite.xray.google.fbs.FlatBufferBuilder;
import com.welsalio.sqlite.xray.google.fbs.Table;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

@SuppressWarnings("unused")
public final class TableInfo extends Table {
  // Shared flag read by the builders and accessors of this package.
  public static int flowGuard;

  public static TableInfo getRootAsTableInfo(ByteBuffer _bb) { return getRootAsTableInfo(_bb, new TableInfo()); }
  public static TableInfo getRootAsTableInfo(ByteBuffer _bb, TableInfo obj) { _bb.order(ByteOrder.LITTLE_ENDIAN); return (obj.__assign(_bb.getInt(_bb.position()) + _bb.position(), _bb)); }
  public void __init(int _i, ByteBuffer _bb) { this.bb_pos = _i; this.bb = _bb; }
  public TableInfo __assign(int _i, ByteBuffer _bb) { __init(_i, _bb); return this; }

  /**
   * Returns null when the vtable has no entry for slot 0.
   */
  public String name() { int o = __offset(4); return o != 0 ? __string(o + this.bb_pos) : null; }
  public ByteBuffer nameAsByteBuffer() { return this.__vector_as_bytebuffer(4, 1); }
  public String type() { int o = __offset(6); return o != 0 ? __string(o + this.bb_pos) : null; }
  public ByteBuffer typeAsByteBuffer() { return this.__vector_as_bytebuffer(6, 1); }

  public static int createTableInfo(FlatBufferBuilder builder,
      int nameOffset,
      int typeOffset) {
    builder.startObject(2);
    // Type is added before name, but the slot numbers, not the call order, decide which vtable
    // offsets name and type read.
    TableInfo.addType(builder, typeOffset);
    TableInfo.addName(builder, nameOffset);
    return TableInfo.endTableInfo(builder);
  }

  public static void startTableInfo(FlatBufferBuilder builder) { builder.startObject(2); }
  public static void addName(FlatBufferBuilder builder, int nameOffset) { builder.addOffset(0, nameOffset, 0); }
  public static void addType(FlatBufferBuilder builder, int typeOffset) { builder.addOffset(1, typeOffset, 0); }
  public static int endTableInfo(FlatBufferBuilder builder) {
    int o = builder.endObject();
    // required throws if the field at this vtable offset was not added to the object just ended.
    builder.required(o, 4);  // name
    builder.required(o, 6);  // type
    return o;
  }
}
