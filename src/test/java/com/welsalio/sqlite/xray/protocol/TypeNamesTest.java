/*
 * Checks that each name() lookup turns a constant back into its own identifier. One constant is
 * checked from each of the request types, the response types and both ValueTypes classes.
 */
package com.welsalio.sqlite.xray.protocol;

import static org.junit.Assert.assertEquals;

import com.welsalio.sqlite.xray.protocol.request.RequestTypes;
import com.welsalio.sqlite.xray.protocol.response.ResponseTypes;

import org.junit.Test;

public class TypeNamesTest {

    @Test
    public void namesMatchTheirConstants() {
        assertEquals("GetTablesRequest", RequestTypes.name(RequestTypes.GetTablesRequest));
        assertEquals("ExecuteUpdateResponse", ResponseTypes.name(ResponseTypes.ExecuteUpdateResponse));
        // Request and response each have a ValueTypes class, so both are written out in full.
        assertEquals("BinaryValue", com.welsalio.sqlite.xray.protocol.request.ValueTypes.name(com.welsalio.sqlite.xray.protocol.request.ValueTypes.BinaryValue));
        assertEquals("NullValue", com.welsalio.sqlite.xray.protocol.response.ValueTypes.name(com.welsalio.sqlite.xray.protocol.response.ValueTypes.NullValue));
    }
}
