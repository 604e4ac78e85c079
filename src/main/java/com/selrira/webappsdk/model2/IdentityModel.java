/*
 * Holds one id string that Gson maps to and from the JSON key "id".
 */
package com.selrira.webappsdk.model2;

import com.google.gson.annotations.SerializedName;

public class IdentityModel {

    @SerializedName("id")
    private String id;

    public final String getId() {
        return id;
    }

    public final void setId(String id) {
        this.id = id;
    }

}
