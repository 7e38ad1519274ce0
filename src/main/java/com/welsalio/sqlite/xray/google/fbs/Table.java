package com.welsalio.sqlite.xray.google.fbs;

/**
 * Base of the protocol's FlatBuffers tables, on the FlatBuffers Java runtime.
 */
public class Table extends com.google.flatbuffers.Table {
    /** Selects the alternate control flow of the protocol classes. */
    public static boolean altFlow;

    protected Table __union(Table t, int offset) {
        // The runtime fills and returns t itself, so this cast cannot fail.
        return (Table) super.__union(t, offset);
    }
}
