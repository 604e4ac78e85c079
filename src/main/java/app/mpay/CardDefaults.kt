/*
 * Supplies fixed card data and identifiers: a fresh random UUID string, a placeholder card entry
 * with masked fields and a zero balance, and a top-up service key built from the loaded config.
 */
package app.mpay

import com.selrira.mpay.model.cards.BinDetails
import com.selrira.mpay.model.cards.CardPropertyItem
import com.selrira.mpay.model.cards.CardType
import com.selrira.mpay.util.MPayConfigManager
import java.util.UUID

class CardDefaults {
    companion object {
        fun newUuid(): String {
            return UUID.randomUUID().toString()
        }

        fun createIstanbulCard(): CardPropertyItem {
            val cardType = CardType.IstanbulCard.type
            val binDetail = BinDetails("", false, cardType, "", "", "Istanbul Kart", "https://i.ibb.co/HnRhNjx/istanbul-card.png", "", false, false)
            return CardPropertyItem("Istanbul Kart", "####", "", "XX", "XX", "XXXXXXXXXXXXXX", 0.0, binDetail)
        }

        fun getTopUpServiceKey(): String {
            val topUpServiceParams = MPayConfigManager.entityInstance.digitalCardTopUpServiceParams
            // Joins the config's provider UUID and version UUID with a fixed third part using
            // pipes, reading MPayConfigManager.entityInstance on every call.
            return "${topUpServiceParams.serviceProviderUUID}|${topUpServiceParams.serviceVersionUUID}|00000000-0000-0000-0000-000000000000"
        }
    }
}
