package com.selrira.ui.api

import android.app.Application
import android.os.Looper
import org.robolectric.RuntimeEnvironment
import com.selrira.ui.api.ast.AstService
import com.selrira.ui.api.mc.UiMasterController
import com.selrira.ui.api.mc.service.filter.EventFilter
import com.selrira.ui.api.mc.wrapper.MasterControllerWrapper
import com.selrira.ui.data.model.KsUserIdentifier
import com.selrira.wrapper.NativeInterface
import com.selrira.wrapper.events.ActivationResultEvent
import com.selrira.wrapper.events.CreateHttpCommonRequestEvent
import com.selrira.wrapper.events.CreateHttpCommonRequestResultEvent
import com.selrira.wrapper.events.EventFrameworkEvent
import com.selrira.wrapper.events.LoginResultEvent
import com.selrira.wrapper.events.StartActivationSetPinEvent
import com.selrira.wrapper.events.StatusType
import com.sun.net.httpserver.HttpServer
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.net.InetSocketAddress
import java.util.concurrent.CopyOnWriteArrayList

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class CoreStandInTest {

    private val events = CopyOnWriteArrayList<EventFrameworkEvent>()

    @Before
    fun setUp() {
        NativeInterface.reset()
        val context = RuntimeEnvironment.getApplication()
        if (UiMasterController.get() == null) {
            // As UiMasterControllerInitializer does, after MasterControllerWrapperInitializer.
            MasterControllerWrapper.getInstance(context)
            UiMasterController.initialize(context, StartConfig(context))
        }
        AstService.getInstance().addServiceObserver(EventFilter { _, event -> events.add(event); true })
    }

    private inline fun <reified T : EventFrameworkEvent> await(): T {
        val end = System.currentTimeMillis() + 5000
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            events.filterIsInstance<T>().firstOrNull()?.let { return it }
            Thread.sleep(10)
        }
        throw AssertionError("no ${T::class.java.simpleName} in $events")
    }

    @Test
    fun loginWithTheRightPin() {
        NativeInterface.addUser("t", "alice", null, "1234")
        AstService.getInstance().sendLoginEvent(KsUserIdentifier("t", "alice"), "1234")
        assertEquals(StatusType.OK, await<LoginResultEvent>().status)
    }

    @Test
    fun wrongPinUsesUpTriesThenLocks() {
        NativeInterface.addUser("t", "alice", null, "1234")
        val alice = KsUserIdentifier("t", "alice")
        val results = (1..4).map {
            events.clear()
            AstService.getInstance().sendLoginEvent(alice, "0000")
            await<LoginResultEvent>()
        }
        assertEquals(listOf(StatusType.WRONG_CREDENTIALS, StatusType.WRONG_CREDENTIALS, StatusType.WRONG_CREDENTIALS,
            StatusType.TEMPORARY_LOCKED), results.map { it.status })
        assertEquals(listOf(2, 1, 0, 0), results.map { it.retryCounter })
    }

    @Test
    fun activationWithCodeThenPin() {
        NativeInterface.addUser("t", "bob", "ACT-1", null)
        val bob = KsUserIdentifier("t", "bob")
        AstService.getInstance().sendProvideActivationCodeAndUserIdEvent("WRONG", bob)
        assertEquals(StatusType.INVALID_ACTIVATION_CODE, await<ActivationResultEvent>().status)
        events.clear()
        AstService.getInstance().sendProvideActivationCodeAndUserIdEvent("ACT-1", bob)
        await<StartActivationSetPinEvent>()
        AstService.getInstance().sendProvideSetPinEvent("4321", true)
        assertEquals(StatusType.OK, await<ActivationResultEvent>().status)
        assertEquals(StatusType.OK, await<LoginResultEvent>().status)
    }

    @Test
    fun dataEntryWrittenAndReadBack() = runBlocking {
        NativeInterface.addUser("t", "alice", null, "1234")
        val alice = KsUserIdentifier("t", "alice")
        val scope = CoroutineScope(Dispatchers.IO)
        val service = AstService.getInstance()
        assertTrue(service.setUserDataEntrySuspend(scope, alice, "draft", "hello"))
        assertEquals("hello", service.getUserDataEntrySuspend(scope, alice, "draft"))
        assertNull(service.getUserDataEntrySuspend(scope, alice, "other"))
    }

    @Test
    fun httpRequestToLoopbackServer() = runBlocking {
        val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
        server.createContext("/echo") { exchange ->
            val body = exchange.requestBody.readBytes()
            exchange.responseHeaders.add("X-Type", exchange.requestHeaders.getFirst("Content-Type"))
            exchange.sendResponseHeaders(if (body.isEmpty()) 404 else 200, body.size.toLong().coerceAtLeast(1))
            exchange.responseBody.use { it.write(if (body.isEmpty()) byteArrayOf(0) else body) }
        }
        server.start()
        try {
            val url = "http://127.0.0.1:${server.address.port}/echo"
            fun request(payload: String) = CreateHttpCommonRequestEvent(url, CreateHttpCommonRequestEvent.HttpMethod.POST,
                payload, "application/json", null, null, null, null, null, mapOf("Accept" to "application/json"))
            val ok = UiMasterController.instance.sendEvent<CreateHttpCommonRequestResultEvent>(request("{\"a\":1}"))!!
            assertEquals(CreateHttpCommonRequestResultEvent.Status.SUCCESS, ok.status)
            assertEquals(200, ok.httpStatus)
            assertEquals("{\"a\":1}", String(ok.responseBody))
            assertTrue(ok.responseHeaders["x-type"]!!.startsWith("application/json"))
            val notFound = UiMasterController.instance.sendEvent<CreateHttpCommonRequestResultEvent>(request(""))!!
            assertEquals(CreateHttpCommonRequestResultEvent.Status.HTTP_STATUS_NOT_OK, notFound.status)
        } finally {
            server.stop(0)
        }
    }
}
