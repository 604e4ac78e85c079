package com.selrira.wrapper;

import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;

import com.selrira.wrapper.events.AcknowledgeEvent;
import com.selrira.wrapper.events.ActivationResultEvent;
import com.selrira.wrapper.events.AddUserResultEvent;
import com.selrira.wrapper.events.AppVersion;
import com.selrira.wrapper.events.ChangePinResultEvent;
import com.selrira.wrapper.events.ChatInitialisedEvent;
import com.selrira.wrapper.events.ClearIamTokenCacheEvent;
import com.selrira.wrapper.events.ClearIamTokenCacheResultEvent;
import com.selrira.wrapper.events.CreateAnonymousUserEvent;
import com.selrira.wrapper.events.CreateAnonymousUserResultEvent;
import com.selrira.wrapper.events.DataModelRequestStatus;
import com.selrira.wrapper.events.DeleteUserResultEvent;
import com.selrira.wrapper.events.DisplayConfirmationEvent;
import com.selrira.wrapper.events.DisplayConfirmationResultEvent;
import com.selrira.wrapper.events.EventFrameworkEvent;
import com.selrira.wrapper.events.GetDataEntryEvent;
import com.selrira.wrapper.events.GetDataEntryResultEvent;
import com.selrira.wrapper.events.GetDeviceInformationEvent;
import com.selrira.wrapper.events.GetDeviceInformationResultEvent;
import com.selrira.wrapper.events.GetInformationEvent;
import com.selrira.wrapper.events.GetInformationResultEvent;
import com.selrira.wrapper.events.GetLoggedInUserEvent;
import com.selrira.wrapper.events.GetLoggedInUserResultEvent;
import com.selrira.wrapper.events.GetStateEventEvent;
import com.selrira.wrapper.events.GetUpdateInformationEvent;
import com.selrira.wrapper.events.GetUserDataEntryEvent;
import com.selrira.wrapper.events.GetUserDataEntryResultEvent;
import com.selrira.wrapper.events.IamConfigurationData;
import com.selrira.wrapper.events.InvalidStateEvent;
import com.selrira.wrapper.events.IsChatInitialisedEvent;
import com.selrira.wrapper.events.LoginEvent;
import com.selrira.wrapper.events.LoginResultEvent;
import com.selrira.wrapper.events.LoginWithTokenEvent;
import com.selrira.wrapper.events.ProvideActivationCodeAndUserIdEvent;
import com.selrira.wrapper.events.ProvideActivationCodeAndUserIdForAddUserEvent;
import com.selrira.wrapper.events.ProvideActivationCodeAndUserIdForReactivationEvent;
import com.selrira.wrapper.events.ProvidePinEvent;
import com.selrira.wrapper.events.ProvidePinResultEvent;
import com.selrira.wrapper.events.ProvideSetNewPinEvent;
import com.selrira.wrapper.events.ProvideSetPinEvent;
import com.selrira.wrapper.events.ProvideSetPinForAddUserEvent;
import com.selrira.wrapper.events.ProvideSetPinForReactivationEvent;
import com.selrira.wrapper.events.ProvideSetUserIdToDeleteEvent;
import com.selrira.wrapper.events.ProvideTokenAndUserIdEvent;
import com.selrira.wrapper.events.ProvideTokenAndUserIdForAddUserEvent;
import com.selrira.wrapper.events.ReactivationResultEvent;
import com.selrira.wrapper.events.RequestTokenEvent;
import com.selrira.wrapper.events.RequestTokenResultEvent;
import com.selrira.wrapper.events.RestartEvent;
import com.selrira.wrapper.events.RestartResultEvent;
import com.selrira.wrapper.events.SetDataEntryEvent;
import com.selrira.wrapper.events.SetDataEntryResultEvent;
import com.selrira.wrapper.events.SetDeviceNameEvent;
import com.selrira.wrapper.events.SetDeviceNameResultEvent;
import com.selrira.wrapper.events.SetPushTokenEvent;
import com.selrira.wrapper.events.SetPushTokenResultEvent;
import com.selrira.wrapper.events.SetUserDataEntryEvent;
import com.selrira.wrapper.events.SetUserDataEntryResultEvent;
import com.selrira.wrapper.events.StartActivationSetPinEvent;
import com.selrira.wrapper.events.StartActivationUserIdAndCodeOnlyEvent;
import com.selrira.wrapper.events.StartAddUserEvent;
import com.selrira.wrapper.events.StartAddUserSetPinEvent;
import com.selrira.wrapper.events.StartAddUserUserIdAndCodeOnlyEvent;
import com.selrira.wrapper.events.StartChangePinEvent;
import com.selrira.wrapper.events.StartDeleteUserEvent;
import com.selrira.wrapper.events.StartEvent;
import com.selrira.wrapper.events.StartLoginEvent;
import com.selrira.wrapper.events.StartReactivationEvent;
import com.selrira.wrapper.events.StartReactivationSetPinEvent;
import com.selrira.wrapper.events.StartReactivationUserIdAndCodeOnlyEvent;
import com.selrira.wrapper.events.StartSetNewPinEvent;
import com.selrira.wrapper.events.StartSetUserIdToDeleteEvent;
import com.selrira.wrapper.events.StartTransactionEvent;
import com.selrira.wrapper.events.StatusType;
import com.selrira.wrapper.events.TransactionEndEvent;
import com.selrira.wrapper.events.TransactionPinRequiredRequestEvent;
import com.selrira.wrapper.events.TriggerBannerEvent;
import com.selrira.wrapper.events.UpdateInformationEvent;
import com.selrira.wrapper.events.UserIdentifier;

import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * STAND-IN for the native business core (the missing native library behind
 * com.selrira.wrapper.NativeInterface); not the real core. It keeps its state in memory (users with
 * activation codes and PINs, the logged-in user, data entries, and in {@link NativeChat}
 * conversations, media and properties) and answers each request event on a worker thread: the
 * answer goes back on the result path ({@link AbstractNativeInterface.SetResultCallback}), the
 * follow-ups (prompts, login and activation outcomes, chat events) on the notification path
 * ({@link AbstractNativeInterface.SendEventCallback}). What only a server holds is read from
 * stubs/native_core.json ({@link NativeData}). Members are the ones the app calls, plus
 * {@link #reset()}, {@link #addUser}, {@link #receive}, {@link #sent} and {@link #requestTransaction} for tests.
 */
public final class NativeInterface {

  static final int PIN_TRIES = 3;
  /** Answer of a request that is answered later, from another thread. */
  static final EventFrameworkEvent LATER = new EventFrameworkEvent();

  private static final ExecutorService WORKER = Executors.newSingleThreadExecutor();
  private static final SecureRandom RANDOM = new SecureRandom();

  /** Users by tenantId + "/" + userId, in the order they were activated. */
  private static final Map<String, User> users = new LinkedHashMap<>();
  private static final Map<String, String> dataEntries = new HashMap<>();
  private static final String serialNumber = UUID.randomUUID().toString();

  private static Context context;
  private static StartEvent start;
  private static User loggedIn;
  /** The user an activation, add-user or reactivation waits for a PIN for. */
  private static User pendingPin;
  /** The prompt last pushed, pushed again on GetStateEventEvent. */
  private static EventFrameworkEvent prompt;
  /** The anonymous user created and not yet activated: one sign-up at a time. */
  private static User signUp;

  static final class User {
    final String tenantId;
    final String userId;
    String activationCode;
    String pin;
    boolean activated;
    int tries = PIN_TRIES;
    String deviceId = "0";
    String deviceName;
    String pushToken;
    boolean anonymous;
    /** The transaction waiting for the user. */
    Transaction transaction;
    final Map<String, String> entries = new HashMap<>();

    User(String tenantId, String userId) {
      this.tenantId = tenantId;
      this.userId = userId;
    }

    UserIdentifier id() {
      return new UserIdentifier(tenantId, userId);
    }
  }

  /** A transaction the server puts before a user: its text, confirmed with the PIN or else approved or denied, seconds to answer. */
  public static final class Transaction {
    final String text;
    final boolean pin;
    final int timer;
    /** How the user ended it at the core; null while it waits. */
    public volatile StatusType end;

    Transaction(String text, boolean pin, int timer) {
      this.text = text;
      this.pin = pin;
      this.timer = timer;
    }
  }

  private NativeInterface() {
  }

  // ---- members the app calls ----

  public static void initJniEnv(Context context) {
    NativeInterface.context = context.getApplicationContext();
  }

  public static void init(Context context, AssetManager assets, Intent launch, Intent other) {
    initJniEnv(context);
  }

  public static void registerCallbacks(Object[][] callbacks) {
    // The callbacks are the static Java methods of AbstractNativeInterface, called directly.
  }

  public static boolean isDebug() {
    return false;
  }

  public static String getWrapperVersion() {
    return "stand-in 1.0";
  }

  public static void suspend() {
  }

  public static StatusType resume() {
    return StatusType.OK;
  }

  public static void deleteEvent(long pointer) {
  }

  public static void setResult(long pointer, Object result) {
  }

  public static void sendEvent(final EventFrameworkEvent event) {
    WORKER.execute(() -> {
      synchronized (NativeInterface.class) {
        EventFrameworkEvent answer = answer(event);
        if (answer == null) {
          answer = NativeChat.answer(event);
        }
        // Configuration, tracing, cancel and the like need no more than an acknowledgement.
        if (answer != LATER) {
          AbstractNativeInterface.SetResultCallback.callback(event, answer == null ? new AcknowledgeEvent() : answer);
        }
      }
    });
  }

  // ---- for tests: preset and clear the state ----

  /**
   * Adds a user the server knows with its activation code; with a PIN it is activated already.
   */
  public static synchronized void addUser(String tenantId, String userId, String activationCode, String pin) {
    User user = new User(tenantId, userId);
    user.activationCode = activationCode;
    user.pin = pin;
    user.activated = pin != null;
    // An activated user has its device, as setPin gives one.
    user.deviceId = user.activated ? digits(12) : user.deviceId;
    users.put(key(tenantId, userId), user);
  }

  /** A message another user sent (INBOX) arrives in its conversation. */
  public static synchronized void receive(com.selrira.wrapper.events.Message message) {
    NativeChat.receive(message);
  }

  /** The message JSON the app sent in a conversation, oldest first. */
  public static synchronized List<String> sent(String conversationId) {
    return NativeChat.sent(conversationId);
  }

  /** The server puts a transaction before the user, as it does before it pushes the transaction to the app. */
  public static synchronized Transaction requestTransaction(String tenantId, String userId, String text, boolean pin, int timer) {
    Transaction transaction = new Transaction(text, pin, timer);
    users.get(key(tenantId, userId)).transaction = transaction;
    return transaction;
  }

  /** Forgets all state and reads the data file again. */
  public static synchronized void reset() {
    users.clear();
    dataEntries.clear();
    loggedIn = null;
    pendingPin = null;
    prompt = null;
    start = null;
    signUp = null;
    NativeData.reload();
    NativeChat.reset();
    for (NativeData.ServerUser known : NativeData.get().users) {
      addUser(known.tenantId, known.userId, known.activationCode, null);
    }
  }

  static {
    reset();
  }

  // ---- the core ----

  static synchronized StartEvent startEvent() {
    return start;
  }

  static synchronized User loggedIn() {
    return loggedIn;
  }

  static void push(EventFrameworkEvent event) {
    AbstractNativeInterface.SendEventCallback.callback(event);
  }

  private static EventFrameworkEvent answer(EventFrameworkEvent e) {
    if (e instanceof StartEvent) {
      start = (StartEvent) e;
      return ackThen(NativeInterface::pushStartPrompt);
    }
    if (e instanceof RestartEvent) {
      loggedIn = null;
      pendingPin = null;
      signUp = null;
      return thenPush(new RestartResultEvent(), NativeInterface::pushStartPrompt);
    }
    if (e instanceof GetStateEventEvent) {
      return ackThen(() -> {
        if (prompt == null) {
          pushStartPrompt();
        } else {
          push(copy(prompt));
        }
      });
    }
    if (e instanceof ProvideActivationCodeAndUserIdEvent) {
      ProvideActivationCodeAndUserIdEvent p = (ProvideActivationCodeAndUserIdEvent) e;
      return activate(p.getActivationCode(), p.getUserIdentifier(), Flow.ACTIVATION);
    }
    if (e instanceof ProvideActivationCodeAndUserIdForAddUserEvent) {
      ProvideActivationCodeAndUserIdForAddUserEvent p = (ProvideActivationCodeAndUserIdForAddUserEvent) e;
      return activate(p.getActivationCode(), p.getUserIdentifier(), Flow.ADD_USER);
    }
    if (e instanceof ProvideActivationCodeAndUserIdForReactivationEvent) {
      ProvideActivationCodeAndUserIdForReactivationEvent p = (ProvideActivationCodeAndUserIdForReactivationEvent) e;
      return activate(p.getActivationCode(), p.getUserIdentifier(), Flow.REACTIVATION);
    }
    if (e instanceof ProvideTokenAndUserIdEvent) {
      ProvideTokenAndUserIdEvent p = (ProvideTokenAndUserIdEvent) e;
      return activateWithToken(p.getToken(), p.getUserIdentifier(), p.isAutoLogin(), Flow.ACTIVATION);
    }
    if (e instanceof ProvideTokenAndUserIdForAddUserEvent) {
      ProvideTokenAndUserIdForAddUserEvent p = (ProvideTokenAndUserIdForAddUserEvent) e;
      return activateWithToken(p.getToken(), p.getUserIdentifier(), p.isAutoLogin(), Flow.ADD_USER);
    }
    if (e instanceof ProvideSetPinEvent) {
      return setPin(((ProvideSetPinEvent) e).getPin(), ((ProvideSetPinEvent) e).isAutoLogin(), Flow.ACTIVATION);
    }
    if (e instanceof ProvideSetPinForAddUserEvent) {
      ProvideSetPinForAddUserEvent p = (ProvideSetPinForAddUserEvent) e;
      return setPin(p.getPin(), p.isAutoLogin(), Flow.ADD_USER);
    }
    if (e instanceof ProvideSetPinForReactivationEvent) {
      ProvideSetPinForReactivationEvent p = (ProvideSetPinForReactivationEvent) e;
      return setPin(p.getPin(), p.isAutoLogin(), Flow.REACTIVATION);
    }
    if (e instanceof CreateAnonymousUserEvent) {
      if (signUp != null) {
        return new InvalidStateEvent();
      }
      String tenantId = ((CreateAnonymousUserEvent) e).getTenantId();
      tenantId = tenantId == null || tenantId.isEmpty() ? NativeData.get().tenant : tenantId;
      String userId = "anonymous-" + UUID.randomUUID();
      String code = digits(8);
      addUser(tenantId, userId, code, null);
      signUp = users.get(key(tenantId, userId));
      signUp.anonymous = true;
      return new CreateAnonymousUserResultEvent(userId, tenantId, code);
    }
    if (e instanceof LoginEvent) {
      LoginEvent p = (LoginEvent) e;
      return ackThen(() -> login(p.getUserIdentifier(), p.getPin(), true));
    }
    if (e instanceof LoginWithTokenEvent) {
      return ackThen(() -> login(((LoginWithTokenEvent) e).getUserIdentifier(), null, false));
    }
    if (e instanceof StartAddUserEvent) {
      return ackThen(() -> prompt(new StartAddUserUserIdAndCodeOnlyEvent()));
    }
    if (e instanceof StartReactivationEvent) {
      return ackThen(() -> prompt(new StartReactivationUserIdAndCodeOnlyEvent()));
    }
    if (e instanceof StartDeleteUserEvent) {
      return ackThen(() -> prompt(new StartSetUserIdToDeleteEvent()));
    }
    if (e instanceof ProvideSetUserIdToDeleteEvent) {
      UserIdentifier id = ((ProvideSetUserIdToDeleteEvent) e).getUserIdentifier();
      User user = users.remove(key(id));
      if (user != null && user == loggedIn) {
        loggedIn = null;
      }
      return ackThen(() -> push(new DeleteUserResultEvent(user == null ? StatusType.INVALID_USER_ID : StatusType.OK)));
    }
    if (e instanceof StartChangePinEvent) {
      if (loggedIn == null) {
        return new InvalidStateEvent();
      }
      return ackThen(() -> prompt(new StartSetNewPinEvent()));
    }
    if (e instanceof ProvideSetNewPinEvent) {
      ProvideSetNewPinEvent p = (ProvideSetNewPinEvent) e;
      if (loggedIn == null) {
        return new InvalidStateEvent();
      }
      final User user = loggedIn;
      return ackThen(() -> push(changePin(user, p.getPin(), p.getNewPin())));
    }
    if (e instanceof StartTransactionEvent) {
      if (loggedIn == null) {
        return new InvalidStateEvent();
      }
      // The transaction waiting for the user, with its timer, then its confirmation or PIN request; none waiting, nothing.
      Transaction t = loggedIn.transaction;
      return ackThen(() -> {
        if (t != null) {
          push(new TriggerBannerEvent(null, t.text, t.timer, true));
          // The app hands each pushed event on from a thread of its own, so events pushed at once may
          // arrive in either order: the confirmation waits a moment to follow the banner with its timer.
          try { Thread.sleep(200); } catch (InterruptedException ex) { throw new IllegalStateException(ex); }
          push(t.pin ? new TransactionPinRequiredRequestEvent(t.timer) : new DisplayConfirmationEvent(null, t.text));
        }
      });
    }
    if (e instanceof ProvidePinEvent) {
      Transaction t = loggedIn == null ? null : loggedIn.transaction;
      if (t == null || !t.pin) {
        return new InvalidStateEvent();
      }
      StatusType status = checkPin(loggedIn, ((ProvidePinEvent) e).getPin());
      boolean ends = status == StatusType.OK || loggedIn.tries == 0;
      if (ends) {
        t.end = status;
        loggedIn.transaction = null;
      }
      return thenPush(new ProvidePinResultEvent(status, loggedIn.tries),
          () -> { if (ends) push(new TransactionEndEvent(status)); });
    }
    if (e instanceof DisplayConfirmationResultEvent) {
      Transaction t = loggedIn == null ? null : loggedIn.transaction;
      if (t == null || t.pin) {
        return new InvalidStateEvent();
      }
      StatusType status = ((DisplayConfirmationResultEvent) e).getStatus();
      t.end = status;
      loggedIn.transaction = null;
      return ackThen(() -> push(new TransactionEndEvent(status)));
    }
    if (e instanceof GetDeviceInformationEvent) {
      User user = users.get(key(((GetDeviceInformationEvent) e).getUserIdentifier()));
      return user == null ? new GetDeviceInformationResultEvent("0") : new GetDeviceInformationResultEvent(user.deviceId, user.deviceName);
    }
    if (e instanceof SetDeviceNameEvent) {
      if (loggedIn == null) {
        return new SetDeviceNameResultEvent(StatusType.INVALID_STATE);
      }
      loggedIn.deviceName = ((SetDeviceNameEvent) e).getDeviceName();
      return new SetDeviceNameResultEvent(StatusType.OK);
    }
    if (e instanceof GetInformationEvent) {
      return information();
    }
    if (e instanceof GetUpdateInformationEvent) {
      // Without an update in the data file the running version is the newest.
      org.json.JSONObject update = NativeData.get().update;
      return update == null ? new UpdateInformationEvent(StatusType.OK, "", "", null, new byte[0], 0)
          : new UpdateInformationEvent(updateStatus(), update.optString("updateUrl"), update.optString("infoUrl"), null,
              new byte[0], update.optInt("expiresInSeconds"));
    }
    if (e instanceof GetLoggedInUserEvent) {
      return new GetLoggedInUserResultEvent(loggedIn == null ? new UserIdentifier("", "") : loggedIn.id());
    }
    if (e instanceof SetPushTokenEvent) {
      if (loggedIn == null) {
        return new SetPushTokenResultEvent(StatusType.INVALID_STATE);
      }
      loggedIn.pushToken = ((SetPushTokenEvent) e).getPushToken();
      return new SetPushTokenResultEvent(StatusType.OK);
    }
    if (e instanceof RequestTokenEvent) {
      if (loggedIn == null) {
        return new RequestTokenResultEvent(StatusType.INVALID_STATE, null);
      }
      return new RequestTokenResultEvent(StatusType.OK, token(loggedIn, ((RequestTokenEvent) e).getAudience()));
    }
    if (e instanceof ClearIamTokenCacheEvent) {
      return new ClearIamTokenCacheResultEvent();
    }
    if (e instanceof SetDataEntryEvent) {
      dataEntries.put(((SetDataEntryEvent) e).getKey(), ((SetDataEntryEvent) e).getValue());
      return new SetDataEntryResultEvent(DataModelRequestStatus.SUCCESS);
    }
    if (e instanceof GetDataEntryEvent) {
      String key = ((GetDataEntryEvent) e).getKey();
      return dataEntries.containsKey(key)
          ? new GetDataEntryResultEvent(DataModelRequestStatus.SUCCESS, dataEntries.get(key))
          : new GetDataEntryResultEvent(DataModelRequestStatus.FAILURE, null);
    }
    if (e instanceof SetUserDataEntryEvent) {
      SetUserDataEntryEvent p = (SetUserDataEntryEvent) e;
      User user = users.get(key(p.getUserIdentifier()));
      if (user == null) {
        // An empty value removes an entry: a user the core no longer has keeps nothing to remove.
        boolean removal = p.getValue() == null || p.getValue().isEmpty();
        return new SetUserDataEntryResultEvent(removal ? DataModelRequestStatus.SUCCESS : DataModelRequestStatus.FAILURE);
      }
      user.entries.put(p.getKey(), p.getValue());
      return new SetUserDataEntryResultEvent(DataModelRequestStatus.SUCCESS);
    }
    if (e instanceof GetUserDataEntryEvent) {
      GetUserDataEntryEvent p = (GetUserDataEntryEvent) e;
      User user = users.get(key(p.getUserIdentifier()));
      return user != null && user.entries.containsKey(p.getKey())
          ? new GetUserDataEntryResultEvent(DataModelRequestStatus.SUCCESS, user.entries.get(p.getKey()))
          : new GetUserDataEntryResultEvent(DataModelRequestStatus.FAILURE, null);
    }
    if (e instanceof IsChatInitialisedEvent) {
      if (loggedIn == null) {
        return new AcknowledgeEvent();
      }
      return ackThen(() -> push(new ChatInitialisedEvent()));
    }
    return null;
  }

  private enum Flow { ACTIVATION, ADD_USER, REACTIVATION }

  private static void pushStartPrompt() {
    List<UserIdentifier> activated = new ArrayList<>();
    for (User user : users.values()) {
      if (user.activated) {
        activated.add(user.id());
      }
    }
    prompt(activated.isEmpty() ? new StartActivationUserIdAndCodeOnlyEvent() : new StartLoginEvent(activated));
  }

  private static void prompt(EventFrameworkEvent event) {
    prompt = event;
    push(copy(event));
  }

  /** A pushed event hands its future out once, so each push gets a fresh event of the kind. */
  private static EventFrameworkEvent copy(EventFrameworkEvent event) {
    if (event instanceof StartLoginEvent) {
      return new StartLoginEvent(new ArrayList<>(((StartLoginEvent) event).getUserIdentifierList()));
    }
    try {
      return event.getClass().getConstructor().newInstance();
    } catch (ReflectiveOperationException ex) {
      throw new IllegalStateException(ex);
    }
  }

  private static EventFrameworkEvent activate(String code, UserIdentifier id, Flow flow) {
    User user = id == null ? null : users.get(key(id));
    StatusType status;
    if (user == null) {
      status = StatusType.INVALID_USER_ID;
    } else if (flow == Flow.ADD_USER && user.activated) {
      status = StatusType.USER_ID_ALREADY_EXISTS;
    } else if (code == null || !code.equals(user.activationCode)) {
      status = StatusType.INVALID_ACTIVATION_CODE;
    } else {
      status = StatusType.OK;
    }
    if (status != StatusType.OK) {
      return ackThen(() -> push(result(flow, status)));
    }
    pendingPin = user;
    EventFrameworkEvent setPin = flow == Flow.ACTIVATION ? new StartActivationSetPinEvent()
        : flow == Flow.ADD_USER ? new StartAddUserSetPinEvent() : new StartReactivationSetPinEvent();
    return ackThen(() -> prompt(setPin));
  }

  private static EventFrameworkEvent activateWithToken(String token, UserIdentifier id, boolean autoLogin, Flow flow) {
    if (token == null || token.isEmpty() || id == null || !namesUser(token, id)) {
      return ackThen(() -> push(result(flow, StatusType.WRONG_CREDENTIALS)));
    }
    User user = users.get(key(id));
    if (user == null) {
      user = new User(id.getTenantId(), id.getUserId());
      users.put(key(id), user);
    }
    final User activated = user;
    activated.activated = true;
    activated.deviceId = digits(12);
    return ackThen(() -> {
      push(result(flow, StatusType.OK));
      if (autoLogin) {
        login(activated.id(), null, false);
      }
    });
  }

  /** Whether the token's claims name the user and its tenant ("sub", "tenantId"), as the IAM's access token does. */
  private static boolean namesUser(String token, UserIdentifier id) {
    try {
      org.json.JSONObject claims = new org.json.JSONObject(
          new String(Base64.getUrlDecoder().decode(token.split("\\.")[1]), StandardCharsets.UTF_8));
      return claims.optString("sub").equals(id.getUserId()) && claims.optString("tenantId").equals(id.getTenantId());
    } catch (RuntimeException | org.json.JSONException e) {
      return false;
    }
  }

  private static EventFrameworkEvent setPin(String pin, boolean autoLogin, Flow flow) {
    if (pendingPin == null) {
      return new InvalidStateEvent();
    }
    if (pin == null || pin.length() < 4) {
      return ackThen(() -> push(result(flow, StatusType.INVALID_NEW_PIN_FORMAT)));
    }
    final User user = pendingPin;
    pendingPin = null;
    signUp = signUp == user ? null : signUp;
    user.pin = pin;
    user.activated = true;
    user.tries = PIN_TRIES;
    user.activationCode = null;
    user.deviceId = digits(12);
    return ackThen(() -> {
      push(result(flow, StatusType.OK));
      if (autoLogin) {
        login(user.id(), pin, true);
      } else {
        pushStartPrompt();
      }
    });
  }

  private static EventFrameworkEvent result(Flow flow, StatusType status) {
    return flow == Flow.ACTIVATION ? new ActivationResultEvent(status)
        : flow == Flow.ADD_USER ? new AddUserResultEvent(status) : new ReactivationResultEvent(status);
  }

  private static void login(UserIdentifier id, String pin, boolean withPin) {
    User user = id == null ? null : users.get(key(id));
    if (user == null || !user.activated) {
      push(new LoginResultEvent(StatusType.INVALID_USER_ID, id, null, 0, 0));
      return;
    }
    StatusType status = withPin ? checkPin(user, pin) : StatusType.OK;
    if (status != StatusType.OK) {
      push(new LoginResultEvent(status, id, null, user.tries, 0));
      return;
    }
    StatusType update = updateStatus();
    if (update == StatusType.UPDATE_NECESSARY) {
      push(new LoginResultEvent(update, user.id(), null, user.tries, 0));
      return;
    }
    loggedIn = user;
    prompt = null;
    push(new LoginResultEvent(update, user.id(), digits(6), user.tries, 0));
    // With an update available the app asks for the chat's start itself (IsChatInitialisedEvent) once the user chose.
    if (update == StatusType.OK) {
      push(new ChatInitialisedEvent());
    }
  }

  /** OK, or the status of the update the data file offers. */
  private static StatusType updateStatus() {
    org.json.JSONObject update = NativeData.get().update;
    return update == null ? StatusType.OK : StatusType.valueOf(update.optString("status", "OK"));
  }

  /** Compares with the user's PIN: a wrong one uses up a try, none left locks the user. */
  private static StatusType checkPin(User user, String pin) {
    if (user.tries <= 0) {
      return StatusType.TEMPORARY_LOCKED;
    }
    if (user.pin == null || !user.pin.equals(pin)) {
      user.tries--;
      return StatusType.WRONG_CREDENTIALS;
    }
    user.tries = PIN_TRIES;
    return StatusType.OK;
  }

  private static ChangePinResultEvent changePin(User user, String pin, String newPin) {
    StatusType status = checkPin(user, pin);
    if (status == StatusType.OK) {
      if (newPin == null || newPin.length() < 4) {
        status = StatusType.INVALID_NEW_PIN_FORMAT;
      } else {
        user.pin = newPin;
      }
    }
    return new ChangePinResultEvent(status, user.tries);
  }

  private static GetInformationResultEvent information() {
    NativeData.Servers servers = NativeData.get().servers;
    String locale = start == null ? null : start.getLocale();
    AppVersion version = start == null ? null : start.getVersion();
    String appName = start == null ? null : start.getAppName();
    String appConfig = start == null ? null : start.getScpConfig();
    IamConfigurationData iam = new IamConfigurationData(servers.iamClientId, servers.iamServerUrl, new byte[0]);
    return new GetInformationResultEvent(getWrapperVersion(), serialNumber, locale, version, appName, appConfig,
        servers.tokenIssuer, servers.addressBook, servers.messageRouter, servers.presence,
        loggedIn == null ? null : loggedIn.id(), iam);
  }

  /** An unsigned JWT (alg none) naming the user and the audience. */
  private static String token(User user, String audience) {
    long now = System.currentTimeMillis() / 1000;
    String header = "{\"alg\":\"none\",\"typ\":\"JWT\"}";
    String claims = "{\"iss\":\"" + NativeData.get().servers.tokenIssuer + "\",\"sub\":\"" + user.userId
        + "\",\"tid\":\"" + user.tenantId + "\",\"aud\":\"" + audience + "\",\"iat\":" + now
        + ",\"exp\":" + (now + 3600) + "}";
    Base64.Encoder b64 = Base64.getUrlEncoder().withoutPadding();
    return b64.encodeToString(header.getBytes(StandardCharsets.UTF_8)) + "."
        + b64.encodeToString(claims.getBytes(StandardCharsets.UTF_8)) + ".";
  }

  /** Answers with an AcknowledgeEvent and afterwards runs the pushes. */
  static EventFrameworkEvent ackThen(Runnable pushes) {
    return thenPush(new AcknowledgeEvent(), pushes);
  }

  static EventFrameworkEvent thenPush(EventFrameworkEvent answer, Runnable pushes) {
    WORKER.execute(() -> {
      synchronized (NativeInterface.class) {
        pushes.run();
      }
    });
    return answer;
  }

  static String digits(int count) {
    StringBuilder out = new StringBuilder();
    for (int i = 0; i < count; i++) {
      out.append(RANDOM.nextInt(10));
    }
    return out.toString();
  }

  private static String key(UserIdentifier id) {
    if (id.getTenantId() == null || id.getTenantId().isEmpty()) {
      // An app with a single tenant names its users without the tenant.
      for (User user : users.values()) {
        if (user.userId.equals(id.getUserId())) {
          return key(user.tenantId, user.userId);
        }
      }
    }
    return key(id.getTenantId(), id.getUserId());
  }

  private static String key(String tenantId, String userId) {
    return tenantId + "/" + userId;
  }
}
