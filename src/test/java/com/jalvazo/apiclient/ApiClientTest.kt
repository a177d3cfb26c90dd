/*
 * Tests the Retrofit client built by EncryptRetrofitClient against a MockWebServer. service()
 * starts the server and builds an ApiConfig whose base request carries token-1 and whose online
 * check reads the test's online field. The first test checks the JSON that goes out and the
 * BaseRsp that comes back. The second checks that going offline, or an HTTP 500, yields a failed
 * BaseRsp and not an exception.
 */
package com.jalvazo.apiclient

import com.jalvazo.apiclient.apis.kid.ApiConfig
import com.jalvazo.apiclient.apis.kid.client.EncryptRetrofitClient
import com.jalvazo.apiclient.apis.kid.models.BaseReq
import com.jalvazo.apiclient.apis.kid.models.BaseRspCode
import com.jalvazo.apiclient.apis.kid.swaggertool.models.TodayCardReq
import com.jalvazo.apiclient.apis.kid.swaggertool.service.OtherService
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ApiClientTest {
    private val server = MockWebServer()
    /**
     * This is read through a lambda on each request, so a test can flip it after the service is
     * built.
     */
    private var online = true

    /**
     * MockWebServer can be started only once, so each test calls this once.
     */
    private fun service(): OtherService {
        server.start()
        val config = ApiConfig(false, server.url("/").toString(),
            { BaseReq("parent", 100, "dev-1", "15", "brand", 0, "now", "token-1", null) },
            { online }, { })
        return EncryptRetrofitClient.getInstance()!!.getApiRetrofit(config).create(OtherService::class.java)
    }

    @After
    fun tearDown() = server.shutdown()

    @Test
    fun postsBaseReqAndParsesBaseRsp() {
        server.enqueue(MockResponse().setHeader("Content-Type", "application/json;charset=utf-8").setBody(
            """{"Code":"Success","Msg":"","IsSuccess":true,"RspTime":"","ReqId":"1",
               "BusParam":[{"Title":"早安","Content":"今天","ImgUrl":"","TargetDate":"2026-12-17","OrderNum":2}]}"""))
        // blockingFirst waits for the single emitted response on the test thread.
        val rsp = service().todayCard(TodayCardReq(3)).blockingFirst()

        // takeRequest returns the one recorded request. Its body must hold the BaseReq fields at
        // the top level and the TodayCardReq under BusParam.
        val sent = JSONObject(server.takeRequest().body.readUtf8())
        assertEquals("token-1", sent.getString("AuthToken"))
        assertEquals(3, sent.getJSONObject("BusParam").getInt("Limit"))
        assertTrue(rsp.IsSuccess)
        assertEquals("早安", rsp.BusParam!![0].Title)
    }

    @Test
    fun offlineAndServerErrorsBecomeFailedBaseRsp() {
        // The service is built while online; the flag is flipped afterwards for each call.
        val api = service()
        online = false
        val offline = api.todayCard(TodayCardReq(1)).blockingFirst()
        assertEquals(BaseRspCode.NetWorkUnavailable.value, offline.Code)
        // A request count of 0 shows that the offline check answers before anything reaches the
        // server.
        assertEquals(0, server.requestCount)

        online = true
        // The 500 status comes back as a BaseRsp whose Msg is the status code followed by fixed
        // text.
        server.enqueue(MockResponse().setResponseCode(500))
        val failed = api.todayCard(TodayCardReq(1)).blockingFirst()
        assertFalse(failed.IsSuccess)
        assertEquals("500服务器异常", failed.Msg)
    }
}
