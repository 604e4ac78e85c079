package com.selrira.ui.screen.login

import com.google.gson.Gson
import com.selrira.ui.screen.login.qrscan.QrPayloadTypeToken
import com.selrira.ui.screen.login.qrscan.parsing.ActivationPayload
import com.selrira.ui.utils.widgets.ReactivationInputCheck
import com.selrira.ui.utils.widgets.ReactivationInputCheck.ReactivationInputCheckResult
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Test

/** The rules the activation screens rest on: QR payloads and activation-code checks. */
class LoginRulesTest {

    @Test
    fun qrPayloads() {
        // Four-line form: a header line, then tenant, activation code and user id; CRLF and blanks trimmed.
        assertEquals(ActivationPayload("12345678", "demo", "alice"),
            ActivationPayload.parseQrCode("activation\r\n demo\r\n12345678 \r\nalice\r\n"))
        assertThrows(IndexOutOfBoundsException::class.java) { ActivationPayload.parseQrCode("demo\nalice") }
        // JSON form (several tenants): the tenant comes as ecoId.
        val json = Gson().fromJson<ActivationPayload>(
            """{"activationCode":"12345678","ecoId":"demo","userId":"alice"}""", QrPayloadTypeToken().type)
        assertEquals(ActivationPayload("12345678", "demo", "alice"), json)
    }

    @Test
    fun activationCodeCheck() {
        assertEquals(ReactivationInputCheckResult.kActivationCodeEmpty, ReactivationInputCheck.checkCode(null))
        assertEquals(ReactivationInputCheckResult.kActivationCodeEmpty, ReactivationInputCheck.checkCode(""))
        assertEquals(ReactivationInputCheckResult.kActivationCodeTooShort, ReactivationInputCheck.checkCode("12345"))
        assertEquals(ReactivationInputCheckResult.kValid, ReactivationInputCheck.checkCode("123456"))
    }
}
