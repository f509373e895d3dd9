/*
 * Checks that dataConvert returns the data only when the code matches the success code, "200" by
 * default or the one passed in, and otherwise throws HttpReqException carrying the entity and its
 * message.
 */
package com.sky.kotlin.network

import com.sky.kotlin.network.entity.NetworkBaseEntity
import com.sky.kotlin.network.exception.HttpReqException
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Test

class NetworkBaseEntityTest {
    @Test
    fun dataConvertReturnsDataForTheSuccessCodeOnly() {
        assertEquals("x", NetworkBaseEntity("200", "ok", 0, 0, "x").dataConvert())
        assertEquals("y", NetworkBaseEntity("0", "ok", 0, 0, "y").dataConvert("0"))
        val error = assertThrows(HttpReqException::class.java) { NetworkBaseEntity("500", "bad", 0, 0, "x").dataConvert() }
        assertEquals("500", error.baseBean.code)
        assertEquals("bad", error.message)
    }
}
