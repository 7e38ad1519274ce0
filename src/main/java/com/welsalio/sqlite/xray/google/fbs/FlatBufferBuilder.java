package com.welsalio.sqlite.xray.google.fbs;

/**
 * Builder of the protocol's FlatBuffers messages, on the FlatBuffers Java runtime.
 */
public class FlatBufferBuilder extends com.google.flatbuffers.FlatBufferBuilder {
}
