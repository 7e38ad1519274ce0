/*
 * A one-field table holding a success flag. createSuccessResponse writes it through startObject,
 * addSuccess and endSuccessResponse, and success reads it back once getRootAsSuccessResponse or
 * __assign has placed the view on a buffer. Builder and reader agree that field slot 0 sits at
 * vtable offset 4.
 */
package com.welsalio.sqlite.xray.protocol.response;

import com.welsalio.sqlite.xray.google.fbs.FlatBufferBuilder;
import com.welsalio.sqlite.xray.google.fbs.Table;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

@SuppressWarnings("unused")
public final class SuccessResponse extends Table {
  public static SuccessResponse getRootAsSuccessResponse(ByteBuffer _bb) { return getRootAsSuccessResponse(_bb, new SuccessResponse()); }
  /**
   * The byte order is set first so that the leading int is read little-endian; that int is the
   * root table's offset relative to the position, so adding the position gives its absolute index.
   */
  public static SuccessResponse getRootAsSuccessResponse(ByteBuffer _bb, SuccessResponse obj) { _bb.order(ByteOrder.LITTLE_ENDIAN); return (obj.__assign(_bb.getInt(_bb.position()) + _bb.position(), _bb)); }
  public void __init(int _i, ByteBuffer _bb) { this.bb_pos = _i; this.bb = _bb; }
  public SuccessResponse __assign(int _i, ByteBuffer _bb) { __init(_i, _bb); return this; }

  public boolean success() {
    int guard = TableInfo.flowGuard;
    int o = __offset(4);
    if (guard != 0) return (o & 1) != 0;
    // An absent field reads as false, the same default that addSuccess passes to addBoolean, so a
    // false flag may be left out of the buffer.
    return o != 0 ? 0!=this.bb.get(o + this.bb_pos) : false;
  }

  public static int createSuccessResponse(FlatBufferBuilder builder,
      boolean success) {
    builder.startObject(1);
    SuccessResponse.addSuccess(builder, success);
    return SuccessResponse.endSuccessResponse(builder);
  }

  public static void startSuccessResponse(FlatBufferBuilder builder) { builder.startObject(1); }
  public static void addSuccess(FlatBufferBuilder builder, boolean success) { builder.addBoolean(0, success, false); }
  public static int endSuccessResponse(FlatBufferBuilder builder) {
    int o = builder.endObject();
    return o;
  }
}
