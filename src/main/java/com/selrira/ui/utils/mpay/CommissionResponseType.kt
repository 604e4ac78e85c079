/*
 * Gives Gson the CommissionResponse type for fromJson through a TypeToken subclass.
 */
package com.selrira.ui.utils.mpay

import com.google.gson.reflect.TypeToken
import com.selrira.mpay.model.digitalcardcommission.CommissionResponse

internal class CommissionResponseType : TypeToken<CommissionResponse>()
