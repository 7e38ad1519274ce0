/*
 * Talks to the SQLite inspection server over its local socket, named "sqlite_xray_" plus the
 * package name, and checks each kind of request against the app's database. Every request goes
 * through send. It finishes a FlatBuffers Request in the test's builder, opens a fresh connection,
 * writes a fixed 8-byte magic and expects the int 6 back. It then writes the length-prefixed
 * request and parses everything read until the server closes as one Response. Tests that need
 * their own rows create a table named sample through openDirectly, then check the result the same
 * way.
 */
package com.welsalio.sqlite.xray;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Application;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.LocalSocket;
import android.net.LocalSocketAddress;

import com.torrora.android.oudegreecalculator.OUDegreeCalculatorApplication;
import com.welsalio.sqlite.xray.google.fbs.FlatBufferBuilder;
import com.welsalio.sqlite.xray.protocol.request.BinaryValue;
import com.welsalio.sqlite.xray.protocol.request.ExecuteInsertRequest;
import com.welsalio.sqlite.xray.protocol.request.ExecuteQueryRequest;
import com.welsalio.sqlite.xray.protocol.request.ExecuteUpdateOrDeleteRequest;
import com.welsalio.sqlite.xray.protocol.request.FindDatabaseRequest;
import com.welsalio.sqlite.xray.protocol.request.GetColumnsRequest;
import com.welsalio.sqlite.xray.protocol.request.GetTablesRequest;
import com.welsalio.sqlite.xray.protocol.request.NullValue;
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
import com.welsalio.sqlite.xray.protocol.response.Response;
import com.welsalio.sqlite.xray.protocol.response.ResponseTypes;
import com.welsalio.sqlite.xray.protocol.response.RowResult;
import com.welsalio.sqlite.xray.protocol.response.SuccessResponse;
import com.welsalio.sqlite.xray.protocol.response.TableInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.HashMap;
import java.util.Map;

/** Talks to the server the app starts, as the desktop client does. */
@RunWith(RobolectricTestRunner.class)
public class SQLiteXRayServerTest {

    /**
     * The same name serves as the name sent in requests and, through getDatabasePath, as the file
     * that openDirectly opens.
     */
    private static final String DATABASE = "OUModuleDatabase";

    /**
     * JUnit makes a new instance for each test method, so each test starts with its own empty
     * builder. Several sends within one test share that builder.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    private final FlatBufferBuilder builder = new FlatBufferBuilder();

    private LocalSocket connect() throws IOException {
        LocalSocket socket = new LocalSocket();
        socket.connect(new LocalSocketAddress("sqlite_xray_" + app.getPackageName()));
        return socket;
    }

    /**
     * content is an offset already built in builder. It becomes the union member of a Request
     * whose tag is type, and that Request is finished as the root.
     */
    private Response send(byte type, int content) throws IOException {
        Request.finishRequestBuffer(builder, Request.createRequest(builder, type, content));
        byte[] request = builder.sizedByteArray();
        LocalSocket socket = connect();
        try {
            DataOutputStream out = new DataOutputStream(socket.getOutputStream());
            DataInputStream in = new DataInputStream(socket.getInputStream());
            // writeLong sends the 8 bytes big-endian. The server checks them before anything else;
            // aWrongMagicIsAnsweredByAClosedConnection shows that another value closes the
            // connection.
            out.writeLong(215861493890L);
            // The server answers the magic with an int before it reads the request; any value but
            // 6 fails the test here.
            assertEquals(6, in.readInt());
            // The request is framed as a 4-byte big-endian length followed by exactly that many
            // bytes.
            out.writeInt(request.length);
            out.write(request);
            // readAllBytes returns only at end of stream. The response therefore carries no
            // length, and send only returns once the server closes its side after answering.
            return Response.getRootAsResponse(ByteBuffer.wrap(in.readAllBytes()));
        } finally {
            // One connection per request: the next send connects again.
            socket.close();
        }
    }

    /**
     * Sends the SQL as an ExecuteQueryRequest against the app's database.
     */
    private Response query(String sql) throws IOException {
        return send(RequestTypes.ExecuteQueryRequest, ExecuteQueryRequest.createExecuteQueryRequest(builder,
                builder.createString(DATABASE), builder.createString(sql)));
    }

    /**
     * The value always travels as text, and only type carries the Cursor field type code. For
     * example, arg(FIELD_TYPE_INTEGER, "60") relies on the server converting "60" to a number when
     * it binds it.
     */
    private int arg(int type, String text) {
        return UpdateArg.createUpdateArg(builder, type, ValueTypes.TextValue, TextValue.createTextValue(builder, builder.createString(text)));
    }

    /**
     * Opens the file the server uses without going through the server, so tests can set up data
     * and check results independently of it.
     */
    private SQLiteDatabase openDirectly() {
        return SQLiteDatabase.openDatabase(app.getDatabasePath(DATABASE).getPath(), null, SQLiteDatabase.OPEN_READWRITE);
    }

    /**
     * FindDatabase is answered with a SuccessResponse whose flag tells whether the name was found.
     * Any other content type fails the test instead of returning false.
     */
    private boolean found(String name) throws IOException {
        Response response = send(RequestTypes.FindDatabaseRequest,
                FindDatabaseRequest.createFindDatabaseRequest(builder, builder.createString(name)));
        assertEquals(ResponseTypes.SuccessResponse, response.contentType());
        return ((SuccessResponse) response.content(new SuccessResponse())).success();
    }

    @Test
    public void theStartedAppFindsItsModuleDatabase() throws IOException {
        // Robolectric creates the manifest's application class. found(DATABASE) being true relies
        // on that class having started the server and created the database file.
        assertTrue(app instanceof OUDegreeCalculatorApplication);
        assertTrue(found(DATABASE));
        assertFalse(found("missing"));
    }

    @Test
    public void listsTablesWithTheirTypes() throws IOException {
        Response response = send(RequestTypes.GetTablesRequest,
                GetTablesRequest.createGetTablesRequest(builder, builder.createString(DATABASE)));
        assertEquals(ResponseTypes.GetTablesResponse, response.contentType());
        GetTablesResponse tables = (GetTablesResponse) response.content(new GetTablesResponse());
        // Tables are keyed by name, so the order the server lists them in does not matter.
        Map<String, String> types = new HashMap<>();
        for (int i = 0; i < tables.tablesLength(); i++) {
            TableInfo table = tables.tables(i);
            types.put(table.name(), table.type());
        }
        assertEquals("table", types.get("OUModule"));
        // room_master_table is the table Room adds for its own bookkeeping, so it must appear as a
        // plain table too.
        assertEquals("table", types.get("room_master_table"));
    }

    @Test
    public void listsColumnsOfATable() throws IOException {
        Response response = send(RequestTypes.GetColumnsRequest, GetColumnsRequest.createGetColumnsRequest(builder,
                builder.createString(DATABASE), builder.createString("OUModule")));
        assertEquals(ResponseTypes.GetColumnsResponse, response.contentType());
        GetColumnsResponse columns = (GetColumnsResponse) response.content(new GetColumnsResponse());
        // Six columns, as in OUModuleDatabaseTest. Columns arrive in declaration order, so index 0
        // is id and index 1 is moduleCode.
        assertEquals(6, columns.columnsLength());
        ColumnInfo id = columns.columns(0);
        assertEquals("id", id.name());
        assertEquals("INTEGER", id.type());
        assertTrue(id.notNull());
        assertTrue(id.primaryKey());
        ColumnInfo code = columns.columns(1);
        assertEquals("moduleCode", code.name());
        assertEquals("TEXT", code.type());
        assertFalse(code.notNull());
        assertFalse(code.primaryKey());
    }

    @Test
    public void queryAnswersEachValueWithItsType() throws IOException {
        // One row with one value of each SQLite storage class: integer, real, text, blob and null.
        Response response = query("SELECT 60 AS credits, 2.5 AS ratio, 'M250' AS code, x'00ff' AS data, NULL AS none");
        // The message argument prints the server's error text if the content type is wrong.
        assertEquals(response.error(), ResponseTypes.ExecuteQueryResponse, response.contentType());
        ExecuteQueryResponse result = (ExecuteQueryResponse) response.content(new ExecuteQueryResponse());
        assertEquals(5, result.columnNamesLength());
        assertEquals("credits", result.columnNames(0));
        assertEquals("none", result.columnNames(4));
        assertEquals(1, result.rowsLength());
        RowResult row = result.rows(0);
        // type holds the Cursor field type of each value.
        int[] types = {Cursor.FIELD_TYPE_INTEGER, Cursor.FIELD_TYPE_FLOAT, Cursor.FIELD_TYPE_STRING, Cursor.FIELD_TYPE_BLOB, Cursor.FIELD_TYPE_NULL};
        // Integers and reals also arrive as TextValue, so 60 comes back as "60" and 2.5 as "2.5".
        // Only the blob uses BinaryValue and only the null uses NullValue.
        byte[] valueTypes = {ValueTypes.TextValue, ValueTypes.TextValue, ValueTypes.TextValue, ValueTypes.BinaryValue, ValueTypes.NullValue};
        for (int i = 0; i < types.length; i++) {
            assertEquals(types[i], row.columns(i).type());
            assertEquals(valueTypes[i], row.columns(i).valueType());
        }
        // The response package has its own TextValue, and the imported name is the request one, so
        // this one is written out in full.
        assertEquals("60", ((com.welsalio.sqlite.xray.protocol.response.TextValue) row.columns(0).value(new com.welsalio.sqlite.xray.protocol.response.TextValue())).value());
        assertEquals("2.5", ((com.welsalio.sqlite.xray.protocol.response.TextValue) row.columns(1).value(new com.welsalio.sqlite.xray.protocol.response.TextValue())).value());
        BinaryValue data = (BinaryValue) row.columns(3).value(new BinaryValue());
        // x'00ff' is two bytes, 0x00 then 0xff, so index 1 is 0xff.
        assertEquals(2, data.valueLength());
        assertEquals((byte) 0xff, data.value(1));
    }

    @Test
    public void insertBindsEachArgumentByItsType() throws IOException {
        // The columns have no declared type, so SQLite keeps each value in the storage class it
        // was bound with. typeof then shows how the server bound each argument.
        try (SQLiteDatabase db = openDirectly()) {
            db.execSQL("CREATE TABLE sample (a, b, c, d, e)");
        }
        // Three text-carried values with different type codes, then a real blob and a null. The
        // server must bind each one by its type code, not by how it travels.
        int[] args = {
                arg(Cursor.FIELD_TYPE_STRING, "M250"),
                arg(Cursor.FIELD_TYPE_INTEGER, "60"),
                arg(Cursor.FIELD_TYPE_FLOAT, "2.5"),
                UpdateArg.createUpdateArg(builder, Cursor.FIELD_TYPE_BLOB, ValueTypes.BinaryValue,
                        BinaryValue.createBinaryValue(builder, BinaryValue.createValueVector(builder, new byte[] {1, 2}))),
                UpdateArg.createUpdateArg(builder, Cursor.FIELD_TYPE_NULL, ValueTypes.NullValue, nullValue()),
        };
        Response response = send(RequestTypes.ExecuteInsertRequest, ExecuteInsertRequest.createExecuteInsertRequest(builder,
                builder.createString(DATABASE), builder.createString("INSERT INTO sample VALUES (?, ?, ?, ?, ?)"),
                ExecuteInsertRequest.createArgsVector(builder, args)));
        assertEquals(ResponseTypes.SuccessResponse, response.contentType());
        assertTrue(((SuccessResponse) response.content(new SuccessResponse())).success());
        try (SQLiteDatabase db = openDirectly();
             Cursor cursor = db.rawQuery("SELECT typeof(a), typeof(b), typeof(c), typeof(d), typeof(e), a, b, c, d FROM sample", null)) {
            assertTrue(cursor.moveToFirst());
            // typeof answers lower-case storage class names. "integer" for b proves the text "60"
            // was bound as a number.
            String[] types = {"text", "integer", "real", "blob", "null"};
            for (int i = 0; i < types.length; i++) {
                assertEquals(types[i], cursor.getString(i));
            }
            assertEquals("M250", cursor.getString(5));
            assertEquals(60, cursor.getLong(6));
            // A delta of 0 asks for exact equality, which holds because 2.5 is exactly
            // representable as a double.
            assertEquals(2.5, cursor.getDouble(7), 0);
            assertArrayEquals(new byte[] {1, 2}, cursor.getBlob(8));
        }
    }

    /**
     * NullValue has no fields, but the union still needs a table offset, so an empty table is
     * built. It must not be started while another table is under construction in builder.
     */
    private int nullValue() {
        NullValue.startNullValue(builder);
        return NullValue.endNullValue(builder);
    }

    @Test
    public void updateOrDeleteAnswersTheCountOfRowsChanged() throws IOException {
        try (SQLiteDatabase db = openDirectly()) {
            // Three rows with a = 1, 2 and 3.
            db.execSQL("CREATE TABLE sample (a INTEGER)");
            db.execSQL("INSERT INTO sample VALUES (1), (2), (3)");
        }
        // The argument "1" is bound as an integer, so a > 1 matches 2 and 3 and the expected count
        // is 2.
        Response response = send(RequestTypes.ExecuteUpdateOrDeleteRequest, ExecuteUpdateOrDeleteRequest.createExecuteUpdateOrDeleteRequest(builder,
                builder.createString(DATABASE), builder.createString("DELETE FROM sample WHERE a > ?"),
                ExecuteUpdateOrDeleteRequest.createArgsVector(builder, new int[] {arg(Cursor.FIELD_TYPE_INTEGER, "1")})));
        assertEquals(ResponseTypes.ExecuteUpdateResponse, response.contentType());
        assertEquals(2, ((ExecuteUpdateResponse) response.content(new ExecuteUpdateResponse())).updateCount());
    }

    @Test
    public void aFailedRequestAnswersItsErrorMessage() throws IOException {
        // The misspelled keyword makes SQLite reject the statement. The server then answers with
        // no content and puts SQLite's message in error.
        Response badSql = query("SELEC nothing");
        assertEquals(ResponseTypes.NONE, badSql.contentType());
        assertTrue(badSql.error(), badSql.error().contains("syntax error"));

        // A database name the server cannot find also yields an error and no content.
        Response unknown = send(RequestTypes.GetTablesRequest,
                GetTablesRequest.createGetTablesRequest(builder, builder.createString("missing")));
        assertEquals(ResponseTypes.NONE, unknown.contentType());
        assertNotNull(unknown.error());
    }

    @Test
    public void aWrongMagicIsAnsweredByAClosedConnection() throws IOException {
        // Connects by hand so that a wrong magic can be written instead of the one send uses.
        LocalSocket socket = connect();
        try {
            new DataOutputStream(socket.getOutputStream()).writeLong(42L);
            // read() returning -1 means the server closed the connection without writing anything,
            // not even the int that send expects.
            assertEquals(-1, socket.getInputStream().read());
        } finally {
            socket.close();
        }
    }

    /**
     * If a silent client blocked the server, found would wait forever; the timeout turns that wait
     * into a failure.
     */
    @Test(timeout = 10000)
    public void aClientThatSendsNothingHoldsUpNoOther() throws IOException {
        // This connection is opened first and never writes. The server must still answer the
        // request that found makes on a second connection.
        LocalSocket silent = connect();
        try {
            assertTrue(found(DATABASE));
        } finally {
            silent.close();
        }
    }

    @Test
    public void pausesResumesAndDestroys() throws IOException {
        // A server object built here on the same application. Pausing and then resuming it must
        // leave requests answered.
        SQLiteXRayServer server = new SQLiteXRayServer(app);
        server.pause();
        assertTrue(server.isPaused());
        server.resume();
        assertFalse(server.isPaused());
        assertTrue(found(DATABASE));
        server.destroy();
        assertTrue(server.isDestroyed());
        // Once destroy has run, connecting to the socket name must throw IOException; a successful
        // connect fails the test.
        try {
            connect();
            fail("the destroyed server's socket still accepts connections");
        } catch (IOException expected) {
        }
    }
}
