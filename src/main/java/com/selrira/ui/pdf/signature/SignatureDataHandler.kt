/*
 * Produces the signature bytes the PDF library asks for by handing the document data to another
 * part of the app and waiting for its reply. appendData collects the bytes to be signed.
 * createSignature posts them as a SignDataEvent and blocks on a latch that SignResultHandler
 * releases when the result event comes back, and reset clears the state between runs. success and
 * result are shared between the waiting thread and the handler, and the latch makes their writes
 * visible to the waiting thread once await returns.
 */
package com.selrira.ui.pdf.signature

import com.selrira.ui.api.mc.UiMasterController
import com.selrira.ui.pdf.error.Error
import com.selrira.ui.pdf.error.PdfErrorListener
import com.selrira.ui.utils.extensions.debug
import com.selrira.ui.utils.extensions.error
import com.selrira.wrapper.EventResultHandler
import com.selrira.wrapper.events.EventFrameworkEvent
import com.selrira.wrapper.events.SignDataEvent
import com.selrira.wrapper.events.SignDataResultEvent
import com.pdftron.sdf.SignatureHandler
import java.io.ByteArrayOutputStream
import java.io.IOException
import java.util.Objects
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit

internal class SignatureDataHandler constructor(private val errorListener: PdfErrorListener) :
    SignatureHandler() {
    /**
     * Bytes gathered by appendData; null means nothing has been appended since creation or the
     * last reset.
     */
    private var data: ByteArray? = null
    var success = false
    var result: SignDataResultEvent? = null

    override fun appendData(bytes: ByteArray) {
        val oldData = data
        if (oldData != null) {
            try {
                // Grows by copying: after 3 and then 2 bytes, data holds a new 5-byte array. If
                // the append fails, data keeps its earlier value.
                data = byteAppender(oldData, bytes)
            } catch (e: IOException) {
                Objects.requireNonNull(errorListener,
                    "Could not report exception(APPEND_FAILED), error listener is null.")
                errorListener.onError(Error.APPEND_FAILED)

                error(this,
                    "Append failed. ${e.message}", "appendData",
                    "SignatureHandler")
            }
        } else {
            data = bytes
        }
    }

    @Throws(IOException::class)
    fun byteAppender(first: ByteArray, second: ByteArray): ByteArray {
        val outputStream = ByteArrayOutputStream()
        outputStream.write(first)
        outputStream.write(second)
        val combined = outputStream.toByteArray()
        outputStream.close()
        return combined
    }

    override fun createSignature(): ByteArray? {
        debug(this, "Called",
            "createSignature", "SignatureHandler")

        val latch = CountDownLatch(1)

        val signDataEvent = SignDataEvent(data)
        val asyncEvent = UiMasterController.getInstance().postEvent(signDataEvent)

        asyncEvent.then(SignResultHandler(latch, this))

        debug(this, "waiting for data receive",
            "createSignature", "SignatureHandler")

        try {
            // Waits at most 15 seconds. The boolean that await returns is not read, so the return
            // below depends only on success.
            latch.await(15, TimeUnit.SECONDS)
            // just block the thread shortly until the "async task" handled the event
        } catch (e: InterruptedException) {
            error(this, "Waiting for data receive failed. ${e.message}",
                "createSignature", "SignatureHandler")

            Objects.requireNonNull(errorListener,
                "Could not report exception(AWAIT_FAILED), error listener is null.")
            errorListener.onError(Error.AWAIT_FAILED)
        }

        debug(this, "completed waiting for data",
            "createSignature", "SignatureHandler")

        // success is set only after result has been given an event with a non-null signature, so
        // result is non-null on this branch.
        return if (success) result!!.signature else null
    }

    override fun getName(): String {
        debug(this, "Called", "getName",
            "SignatureHandler")
        // Adobe.PPKLite is the standard PDF signature filter name, reported here as this handler's
        // name.
        return "Adobe.PPKLite"
    }

    override fun reset(): Boolean {
        debug(this, "Called", "reset", "SignatureHandler")
        success = false
        data = null
        return true
    }

    internal class SignResultHandler(
        private val latch: CountDownLatch,
        private val dataHandler: SignatureDataHandler
    ) : EventResultHandler {
        /**
         * Stores any SignDataResultEvent in result, but sets success only when both signature and
         * signedData are non-null. countDown runs after every branch, so the waiting
         * createSignature always gets released.
         */
        override fun handle(eventFrameworkEvent: EventFrameworkEvent) {
            debug(this, "enter returnedEvent",
                "handle", "SignatureHandler")
            if (eventFrameworkEvent is SignDataResultEvent) {
                dataHandler.result = eventFrameworkEvent
                if (dataHandler.result!!.signature == null) {
                    error(this, "getSignatureByte was null",
                        "handle", "SignatureHandler")
                } else if (dataHandler.result!!.signedData == null) {
                    error(this, "result.getSingedData was null",
                        "handle", "SignatureHandler")
                } else {
                    debug(this, "createSignature was successful returned from master",
                        "handle", "SignatureHandler")
                    dataHandler.success = true
                }
            } else {
                error(this, "eventParameter was no instanceof SignDataResultEvent",
                    "handle", "SignatureHandler")
            }
            latch.countDown()
        }
    }
}
