package com.selrira.wrapper;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

/**
 * STAND-IN part of the native core: what only its servers hold, read from a JSON file (the system
 * property "native.core.data", else stubs/native_core.json): server addresses, users a tenant has
 * issued activation codes to, the services a tenant offers and its contact lists. A missing file
 * gives empty data.
 */
final class NativeData {

  static final class Servers {
    String tokenIssuer = "";
    String addressBook = "";
    String messageRouter = "";
    String presence = "";
    String iamClientId = "";
    String iamServerUrl = "";
  }

  static final class ServerUser {
    String tenantId;
    String userId;
    String activationCode;
  }

  final Servers servers = new Servers();
  final List<ServerUser> users = new ArrayList<>();
  /** Objects with the fields of ServiceVersionObject. */
  final List<JSONObject> services = new ArrayList<>();
  /** Objects with the fields of ListDetails and a "contacts" array of ContactMetaData fields. */
  final List<JSONObject> lists = new ArrayList<>();
  /** The newer app version the server offers: status (UPDATE_AVAILABLE or UPDATE_NECESSARY), updateUrl, infoUrl, expiresInSeconds; null when none. */
  JSONObject update;
  /** The tenant of a request that names none, as a single-tenant app's requests do. */
  String tenant = "";

  private static NativeData data = new NativeData();

  private NativeData() {
  }

  static synchronized NativeData get() {
    return data;
  }

  static synchronized void reload() {
    File file = new File(System.getProperty("native.core.data", "stubs/native_core.json"));
    NativeData read = new NativeData();
    if (file.isFile()) {
      try {
        JSONObject root = new JSONObject(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
        JSONObject servers = root.optJSONObject("servers");
        if (servers != null) {
          read.servers.tokenIssuer = servers.optString("tokenIssuer");
          read.servers.addressBook = servers.optString("addressBook");
          read.servers.messageRouter = servers.optString("messageRouter");
          read.servers.presence = servers.optString("presence");
          read.servers.iamClientId = servers.optString("iamClientId");
          read.servers.iamServerUrl = servers.optString("iamServerUrl");
        }
        JSONArray users = root.optJSONArray("users");
        for (int i = 0; users != null && i < users.length(); i++) {
          ServerUser user = new ServerUser();
          user.tenantId = users.getJSONObject(i).getString("tenantId");
          user.userId = users.getJSONObject(i).getString("userId");
          user.activationCode = users.getJSONObject(i).getString("activationCode");
          read.users.add(user);
        }
        addAll(root.optJSONArray("services"), read.services);
        addAll(root.optJSONArray("lists"), read.lists);
        read.update = root.optJSONObject("update");
        read.tenant = root.optString("tenant");
      } catch (IOException | JSONException e) {
        throw new IllegalStateException("Cannot read " + file, e);
      }
    }
    data = read;
  }

  private static void addAll(JSONArray array, List<JSONObject> into) throws JSONException {
    for (int i = 0; array != null && i < array.length(); i++) {
      into.add(array.getJSONObject(i));
    }
  }
}
