/*
 * Answers a client's requests against the app's SQLite databases. Each request arrives as a
 * FlatBuffers byte array and is decoded into a Request. It is dispatched on its content type and
 * run on a freshly opened database file, and the answer comes back as a FlatBuffers Response.
 * handleRequest owns the builder and the error path, answer does the per-type work, and
 * columnResult and bind convert single values between SQLite types and the protocol's value
 * unions. Each request opens and closes its own connection, so no database state is kept between
 * requests.
 */
package com.welsalio.sqlite.xray;

import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;
import android.support.annotation.NonNull;

import com.welsalio.base.BaseServer;
import com.welsalio.sqlite.xray.google.fbs.FlatBufferBuilder;
import com.welsalio.sqlite.xray.protocol.request.BinaryValue;
import com.welsalio.sqlite.xray.protocol.request.ExecuteInsertRequest;
import com.welsalio.sqlite.xray.protocol.request.ExecuteQueryRequest;
import com.welsalio.sqlite.xray.protocol.request.ExecuteUpdateOrDeleteRequest;
import com.welsalio.sqlite.xray.protocol.request.FindDatabaseRequest;
import com.welsalio.sqlite.xray.protocol.request.GetColumnsRequest;
import com.welsalio.sqlite.xray.protocol.request.GetTablesRequest;
import com.welsalio.sqlite.xray.protocol.request.Request;
import com.welsalio.sqlite.xray.protocol.request.RequestTypes;
import com.welsalio.sqlite.xray.protocol.request.TextValue;
import com.welsalio.sqlite.xray.protocol.request.UpdateArg;
import com.welsalio.sqlite.xray.protocol.request.ValueTypes;
import com.welsalio.sqlite.xray.protocol.response.ColumnInfo;
import com.welsalio.sqlite.xray.protocol.response.ColumnResult;
import com.welsalio.sqlite.xray.protocol.response.ExecuteQueryResponse;
import com.welsalio.sqlite.xray.protocol.response.ExecuteUpdateResponse;
import com.welsalio.sqlite.xray.protocol.response.GetColumnsResponse;
import com.welsalio.sqlite.xray.protocol.response.GetTablesResponse;
import com.welsalio.sqlite.xray.protocol.response.NullValue;
import com.welsalio.sqlite.xray.protocol.response.Response;
import com.welsalio.sqlite.xray.protocol.response.ResponseTypes;
import com.welsalio.sqlite.xray.protocol.response.RowResult;
import com.welsalio.sqlite.xray.protocol.response.SuccessResponse;
import com.welsalio.sqlite.xray.protocol.response.TableInfo;

import java.nio.ByteBuffer;

/**
 * SQLite X-Ray server: answers the desktop client's requests on the app's
 * databases over the local socket {@code sqlite_xray_} + package name.
 */
public class SQLiteXRayServer extends BaseServer {

    /**
     * Resolves database names to files in the app's database directory via getDatabasePath.
     */
    @NonNull private final Context context;

    public SQLiteXRayServer(@NonNull Context context) {
        // Passes the package name and the prefix that, per the class comment, together name the
        // socket, plus a "SQLiteXRay" label.
        super(context.getPackageName(), "sqlite_xray_", "SQLiteXRay");
        this.context = context;
    }

    /**
     * Always returns a finished Response buffer: any RuntimeException from decoding or from answer
     * becomes a Response of type NONE with no content and the exception message as its string.
     */
    @NonNull
    @Override
    protected byte[] handleRequest(@NonNull byte[] bytes) {
        FlatBufferBuilder builder = new FlatBufferBuilder();
        int response;
        try {
            response = answer(builder, Request.getRootAsRequest(ByteBuffer.wrap(bytes)));
        } catch (RuntimeException ex) {
            // The failed attempt may have left partly built objects in the old builder, so the
            // error response starts from a fresh one; String.valueOf turns a null message into
            // "null".
            builder = new FlatBufferBuilder();
            response = Response.createResponse(builder, ResponseTypes.NONE, 0, builder.createString(String.valueOf(ex.getMessage())));
        }
        // Marks response as the buffer's root; sizedByteArray then returns only the bytes written,
        // not the whole backing array.
        Response.finishResponseBuffer(builder, response);
        return builder.sizedByteArray();
    }

    /**
     * Builds a Response for one request in builder and returns its offset. Each case reads its own
     * request table and opens the named database. The database and the cursor or statement are
     * released by try-with-resources before the offset is returned. SQLite errors propagate to
     * handleRequest.
     */
    private int answer(FlatBufferBuilder builder, Request request) {
        switch (request.contentType()) {
            case RequestTypes.FindDatabaseRequest: {
                FindDatabaseRequest find = (FindDatabaseRequest) request.content(new FindDatabaseRequest());
                // Only checks that the resolved path is an existing regular file; nothing is
                // opened, so any file with that name reports true.
                boolean found = context.getDatabasePath(find.databaseName()).isFile();
                return Response.createResponse(builder, ResponseTypes.SuccessResponse, SuccessResponse.createSuccessResponse(builder, found), 0);
            }
            case RequestTypes.GetTablesRequest: {
                GetTablesRequest get = (GetTablesRequest) request.content(new GetTablesRequest());
                // Lists tables and views from sqlite_master without filtering out internal tables
                // such as sqlite_sequence.
                try (SQLiteDatabase db = open(get.databaseName());
                     Cursor cursor = db.rawQuery("SELECT name, type FROM sqlite_master WHERE type IN ('table', 'view')", null)) {
                    // getCount sizes the offset array up front and getPosition (0 to count-1)
                    // picks the slot; each TableInfo's strings are created before the table, since
                    // FlatBuffers tables cannot be built while another is open.
                    int[] tables = new int[cursor.getCount()];
                    while (cursor.moveToNext()) {
                        tables[cursor.getPosition()] = TableInfo.createTableInfo(builder, builder.createString(cursor.getString(0)), builder.createString(cursor.getString(1)));
                    }
                    // The vector is built only after all its elements exist, and the response
                    // table last, keeping FlatBuffers' bottom-up order.
                    int content = GetTablesResponse.createGetTablesResponse(builder, GetTablesResponse.createTablesVector(builder, tables));
                    return Response.createResponse(builder, ResponseTypes.GetTablesResponse, content, 0);
                }
            }
            case RequestTypes.GetColumnsRequest: {
                GetColumnsRequest get = (GetColumnsRequest) request.content(new GetColumnsRequest());
                try (SQLiteDatabase db = open(get.databaseName());
                     Cursor cursor = db.rawQuery("PRAGMA table_info(" + DatabaseUtils.sqlEscapeString(get.tableName()) + ")", null)) {
                    int[] columns = new int[cursor.getCount()];
                    while (cursor.moveToNext()) {
                        // table_info reports notnull as 0 or 1 and pk as the column's 1-based
                        // place in the primary key or 0, so != 0 makes both flags; pk 2 in a
                        // composite key becomes true.
                        columns[cursor.getPosition()] = ColumnInfo.createColumnInfo(builder,
                                builder.createString(cursor.getString(cursor.getColumnIndexOrThrow("name"))),
                                builder.createString(cursor.getString(cursor.getColumnIndexOrThrow("type"))),
                                cursor.getInt(cursor.getColumnIndexOrThrow("notnull")) != 0,
                                cursor.getInt(cursor.getColumnIndexOrThrow("pk")) != 0);
                    }
                    int content = GetColumnsResponse.createGetColumnsResponse(builder, GetColumnsResponse.createColumnsVector(builder, columns));
                    return Response.createResponse(builder, ResponseTypes.GetColumnsResponse, content, 0);
                }
            }
            case RequestTypes.ExecuteQueryRequest: {
                ExecuteQueryRequest query = (ExecuteQueryRequest) request.content(new ExecuteQueryRequest());
                try (SQLiteDatabase db = open(query.databaseName());
                     Cursor cursor = db.rawQuery(query.query(), null)) {
                    // Column names are written once for the whole result; every row then lists its
                    // values in this same column order.
                    String[] names = cursor.getColumnNames();
                    int[] columnNames = new int[names.length];
                    for (int i = 0; i < names.length; i++) {
                        columnNames[i] = builder.createString(names[i]);
                    }
                    int[] rows = new int[cursor.getCount()];
                    while (cursor.moveToNext()) {
                        // Each row's cell values are serialized first, then packed into a vector,
                        // then into a RowResult, keeping every table finished before the next one
                        // starts.
                        int[] columns = new int[names.length];
                        for (int i = 0; i < names.length; i++) {
                            columns[i] = columnResult(builder, cursor, i);
                        }
                        rows[cursor.getPosition()] = RowResult.createRowResult(builder, RowResult.createColumnsVector(builder, columns));
                    }
                    int content = ExecuteQueryResponse.createExecuteQueryResponse(builder,
                            ExecuteQueryResponse.createColumnNamesVector(builder, columnNames),
                            ExecuteQueryResponse.createRowsVector(builder, rows));
                    return Response.createResponse(builder, ResponseTypes.ExecuteQueryResponse, content, 0);
                }
            }
            case RequestTypes.ExecuteInsertRequest: {
                ExecuteInsertRequest insert = (ExecuteInsertRequest) request.content(new ExecuteInsertRequest());
                try (SQLiteDatabase db = open(insert.databaseName());
                     SQLiteStatement statement = db.compileStatement(insert.statement())) {
                    for (int i = 0; i < insert.argsLength(); i++) {
                        // Protocol args count from 0 but SQLite bind indices from 1, so args(0)
                        // fills the first ?.
                        bind(statement, i + 1, insert.args(i));
                    }
                    // executeInsert returns the new rowid, or -1 when no row was inserted; only -1
                    // maps to false.
                    boolean inserted = statement.executeInsert() != -1;
                    return Response.createResponse(builder, ResponseTypes.SuccessResponse, SuccessResponse.createSuccessResponse(builder, inserted), 0);
                }
            }
            case RequestTypes.ExecuteUpdateOrDeleteRequest: {
                ExecuteUpdateOrDeleteRequest update = (ExecuteUpdateOrDeleteRequest) request.content(new ExecuteUpdateOrDeleteRequest());
                try (SQLiteDatabase db = open(update.databaseName());
                     SQLiteStatement statement = db.compileStatement(update.statement())) {
                    for (int i = 0; i < update.argsLength(); i++) {
                        bind(statement, i + 1, update.args(i));
                    }
                    // The returned count is the number of rows changed, e.g. 3 for a DELETE that
                    // matched three rows.
                    int count = statement.executeUpdateDelete();
                    return Response.createResponse(builder, ResponseTypes.ExecuteUpdateResponse, ExecuteUpdateResponse.createExecuteUpdateResponse(builder, count), 0);
                }
            }
            default:
                // Thrown so handleRequest sends the unknown type number back as an error response.
                throw new IllegalArgumentException("Unknown request type " + request.contentType());
        }
    }

    private SQLiteDatabase open(String name) {
        // Opens by path, read-write, with no cursor factory and without CREATE_IF_NECESSARY, so a
        // name with no existing file fails instead of creating an empty database.
        return SQLiteDatabase.openDatabase(context.getDatabasePath(name).getPath(), null, SQLiteDatabase.OPEN_READWRITE);
    }

    /**
     * Turns one cursor cell into a ColumnResult union: NULL becomes an empty NullValue, BLOB a
     * byte vector, and INTEGER, FLOAT and TEXT all become text via getString. The Cursor type
     * number is stored alongside, so a client can tell the integer 5 from the text "5".
     */
    private static int columnResult(FlatBufferBuilder builder, Cursor cursor, int column) {
        int type = cursor.getType(column);
        int value;
        byte valueType;
        switch (type) {
            case Cursor.FIELD_TYPE_NULL:
                // NullValue has no fields, but the union still needs a table offset, so an empty
                // table is written.
                NullValue.startNullValue(builder);
                value = NullValue.endNullValue(builder);
                valueType = com.welsalio.sqlite.xray.protocol.response.ValueTypes.NullValue;
                break;
            case Cursor.FIELD_TYPE_BLOB:
                value = BinaryValue.createBinaryValue(builder, BinaryValue.createValueVector(builder, cursor.getBlob(column)));
                valueType = com.welsalio.sqlite.xray.protocol.response.ValueTypes.BinaryValue;
                break;
            default:
                // getString renders numbers as text, e.g. an INTEGER 42 becomes "42".
                value = com.welsalio.sqlite.xray.protocol.response.TextValue.createTextValue(builder, builder.createString(cursor.getString(column)));
                valueType = com.welsalio.sqlite.xray.protocol.response.ValueTypes.TextValue;
                break;
        }
        // value is built before this call because a union member must exist before the table that
        // refers to it.
        return ColumnResult.createColumnResult(builder, valueType, value, type);
    }

    /**
     * Binds one protocol argument at a 1-based parameter index, the reverse of columnResult. The
     * union picks null, blob or text; for text, the separate type number decides whether it is
     * parsed as a long or a double, or bound as a string.
     */
    private static void bind(SQLiteStatement statement, int index, UpdateArg arg) {
        switch (arg.valueType()) {
            case ValueTypes.NullValue:
                statement.bindNull(index);
                break;
            case ValueTypes.BinaryValue: {
                ByteBuffer value = ((BinaryValue) arg.value(new BinaryValue())).valueAsByteBuffer();
                // The buffer's remaining bytes are copied into an array because bindBlob takes a
                // byte[].
                byte[] blob = new byte[value.remaining()];
                value.get(blob);
                statement.bindBlob(index, blob);
                break;
            }
            default: {
                String text = ((TextValue) arg.value(new TextValue())).value();
                // Text tagged FIELD_TYPE_INTEGER such as "42" binds as 42L; malformed text such as
                // "4x" throws NumberFormatException, which handleRequest returns as an error.
                if (arg.type() == Cursor.FIELD_TYPE_INTEGER) {
                    statement.bindLong(index, Long.parseLong(text));
                } else if (arg.type() == Cursor.FIELD_TYPE_FLOAT) {
                    // FIELD_TYPE_FLOAT text such as "2.5" binds as a double; any other type
                    // number, TEXT included, binds the string unchanged.
                    statement.bindDouble(index, Double.parseDouble(text));
                } else {
                    statement.bindString(index, text);
                }
                break;
            }
        }
    }
}
