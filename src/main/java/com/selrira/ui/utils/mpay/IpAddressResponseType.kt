/*
 * Gives Gson the IpAddressResponseEntity type for fromJson through a TypeToken subclass.
 */
package com.selrira.ui.utils.mpay

import com.google.gson.reflect.TypeToken
import com.selrira.mpay.model.ipaddress.IpAddressResponseEntity

internal class IpAddressResponseType : TypeToken<IpAddressResponseEntity>()
