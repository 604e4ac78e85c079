package axwef.nfc

import android.nfc.tech.IsoDep
import com.selrira.mpay.model.paymentrequest.physical.CardUIDWrapper

/**
 * The card side of the NFC relay: the card's UID, and the APDU commands that the server sends
 * over the WebSocket, sent to the card one by one with their answers in the same order.
 */
object CardCommands {
    fun calculateCardUid(isoDep: IsoDep): CardUIDWrapper = CardUIDWrapper(isoDep.tag.id)

    fun applyCommandsToCard(isoDep: IsoDep, commands: List<CardUIDWrapper>): List<CardUIDWrapper> {
        if (!isoDep.isConnected) isoDep.connect()
        return commands.map { CardUIDWrapper(isoDep.transceive(it.nativeArray())) }
    }
}
