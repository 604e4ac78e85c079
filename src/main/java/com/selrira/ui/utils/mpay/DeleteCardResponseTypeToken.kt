/*
 * Gson type token for the nullable DeleteCardResponseEntity, used when parsing delete-card
 * replies.
 */
package com.selrira.ui.utils.mpay

import com.google.gson.reflect.TypeToken
import com.selrira.mpay.model.deletacard.DeleteCardResponseEntity

class DeleteCardResponseTypeToken : TypeToken<DeleteCardResponseEntity?>(){

}
