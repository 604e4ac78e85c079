package com.selrira.wrapper;

import com.selrira.wrapper.events.BoxInfo;
import com.selrira.wrapper.events.ContactData;
import com.selrira.wrapper.events.ContactMetaData;
import com.selrira.wrapper.events.ConversationMessageType;
import com.selrira.wrapper.events.ConversationMetaData;
import com.selrira.wrapper.events.ConversationMetaDataUpdateEvent;
import com.selrira.wrapper.events.ConversationType;
import com.selrira.wrapper.events.CreateHttpCommonRequestEvent;
import com.selrira.wrapper.events.CreateHttpCommonRequestResultEvent;
import com.selrira.wrapper.events.DateType;
import com.selrira.wrapper.events.DeRegisterForConversationEvent;
import com.selrira.wrapper.events.EventFrameworkEvent;
import com.selrira.wrapper.events.GetContactByIdEvent;
import com.selrira.wrapper.events.GetContactByIdResultEvent;
import com.selrira.wrapper.events.GetContactDetailsEvent;
import com.selrira.wrapper.events.GetContactDetailsResultEvent;
import com.selrira.wrapper.events.GetContactListEvent;
import com.selrira.wrapper.events.GetContactListFilteredEvent;
import com.selrira.wrapper.events.GetContactListFilteredResultEvent;
import com.selrira.wrapper.events.GetContactListResultEvent;
import com.selrira.wrapper.events.GetContactsForConversationIdEvent;
import com.selrira.wrapper.events.GetContactsForConversationIdResultEvent;
import com.selrira.wrapper.events.GetContactsForListIdEvent;
import com.selrira.wrapper.events.GetContactsForListIdResultEvent;
import com.selrira.wrapper.events.GetConversationEvent;
import com.selrira.wrapper.events.GetConversationListEntryEvent;
import com.selrira.wrapper.events.GetConversationListEntryResultEvent;
import com.selrira.wrapper.events.GetConversationListEvent;
import com.selrira.wrapper.events.GetConversationListResultEvent;
import com.selrira.wrapper.events.GetConversationResultAsyncEvent;
import com.selrira.wrapper.events.GetConversationResultEvent;
import com.selrira.wrapper.events.GetListDetailsForConversationIdEvent;
import com.selrira.wrapper.events.GetListDetailsForConversationIdResultEvent;
import com.selrira.wrapper.events.GetListDetailsForListIdEvent;
import com.selrira.wrapper.events.GetListDetailsForListIdResultEvent;
import com.selrira.wrapper.events.GetMediaEvent;
import com.selrira.wrapper.events.GetMediaMetaDataForConversationEvent;
import com.selrira.wrapper.events.GetMediaMetaDataForConversationResultEvent;
import com.selrira.wrapper.events.GetMediaResultEvent;
import com.selrira.wrapper.events.GetMessagesByCategoryEvent;
import com.selrira.wrapper.events.GetMessagesByCategoryResultAsyncEvent;
import com.selrira.wrapper.events.GetMessagesByCategoryResultEvent;
import com.selrira.wrapper.events.GetMessagesByTagEvent;
import com.selrira.wrapper.events.GetMessagesByTagResultAsyncEvent;
import com.selrira.wrapper.events.GetMessagesByTagResultEvent;
import com.selrira.wrapper.events.GetPropertyEvent;
import com.selrira.wrapper.events.GetPropertyResultEvent;
import com.selrira.wrapper.events.GetServicePictureEvent;
import com.selrira.wrapper.events.GetServicePictureResultEvent;
import com.selrira.wrapper.events.GetServiceProviderVersionsByFreeTextSearchEvent;
import com.selrira.wrapper.events.GetServiceProviderVersionsByFreeTextSearchResultEvent;
import com.selrira.wrapper.events.GetServiceProviderVersionsEvent;
import com.selrira.wrapper.events.GetServiceProviderVersionsResultEvent;
import com.selrira.wrapper.events.GetServiceVersionDataEvent;
import com.selrira.wrapper.events.GetServiceVersionDataResultEvent;
import com.selrira.wrapper.events.GetServiceVersionEvent;
import com.selrira.wrapper.events.GetServiceVersionResultEvent;
import com.selrira.wrapper.events.GetServiceVersionsEvent;
import com.selrira.wrapper.events.GetServiceVersionsResultEvent;
import com.selrira.wrapper.events.GetUnreadResponsesEvent;
import com.selrira.wrapper.events.GetUnreadResponsesResultEvent;
import com.selrira.wrapper.events.ListDetails;
import com.selrira.wrapper.events.Member;
import com.selrira.wrapper.events.Message;
import com.selrira.wrapper.events.NewFilteredMessageEvent;
import com.selrira.wrapper.events.NewFilteredResponseEvent;
import com.selrira.wrapper.events.NewMessageEvent;
import com.selrira.wrapper.events.MessageReadEvent;
import com.selrira.wrapper.events.MessageReadResultEvent;
import com.selrira.wrapper.events.MessageStatus;
import com.selrira.wrapper.events.PropertyOwnerType;
import com.selrira.wrapper.events.PropertyType;
import com.selrira.wrapper.events.QueryStatus;
import com.selrira.wrapper.events.RegisterForEventsEvent;
import com.selrira.wrapper.events.RegisterForEventsResultEvent;
import com.selrira.wrapper.events.ResponseReadEvent;
import com.selrira.wrapper.events.ResponseReadResultEvent;
import com.selrira.wrapper.events.SendMessageEvent;
import com.selrira.wrapper.events.SendMessageResultEvent;
import com.selrira.wrapper.events.SendResponseEvent;
import com.selrira.wrapper.events.SendResponseResultEvent;
import com.selrira.wrapper.events.ServiceOrderType;
import com.selrira.wrapper.events.ServiceVersionObject;
import com.selrira.wrapper.events.SetPropertyEvent;
import com.selrira.wrapper.events.SetPropertyResultEvent;
import com.selrira.wrapper.events.SetServiceUsageEvent;
import com.selrira.wrapper.events.SetServiceUsageResultEvent;
import com.selrira.wrapper.events.SignDataEvent;
import com.selrira.wrapper.events.SignDataResultEvent;
import com.selrira.wrapper.events.StartEvent;
import com.selrira.wrapper.events.StatusType;
import com.selrira.wrapper.events.UploadMediaEvent;
import com.selrira.wrapper.events.UploadMediaResultEvent;
import com.selrira.wrapper.events.UserIdentifier;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.KeyStore;
import java.security.MessageDigest;
import java.security.Signature;
import java.security.cert.Certificate;
import java.security.cert.CertificateFactory;
import java.util.ArrayList;
import java.util.Base64;
import java.util.BitSet;
import java.util.Collection;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLException;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import okhttp3.Credentials;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * STAND-IN part of the native core (see {@link NativeInterface}): conversations with the messages
 * and responses sent to them, contacts and services from the server data ({@link NativeData}),
 * uploaded media, properties, payment message queries, signing with a key of the user, and HTTP
 * requests run for real with OkHttp.
 */
final class NativeChat {

  private static final ExecutorService HTTP = Executors.newCachedThreadPool();

  /** Messages by conversation id, oldest first. */
  private static final Map<String, List<Stored>> conversations = new LinkedHashMap<>();
  private static final Map<String, Media> media = new HashMap<>();
  private static final Map<String, Property> properties = new HashMap<>();
  private static final Map<String, String> handles = new HashMap<>();
  private static final Map<String, Integer> usage = new HashMap<>();
  private static final Map<String, KeyPair> keys = new HashMap<>();
  /** The step each service thread (by process id) takes next. */
  private static final Map<String, Integer> threads = new HashMap<>();
  /** The conversations a chat screen registered for (GetConversationEvent) and not yet deregistered. */
  private static final Set<String> registered = new HashSet<>();
  private static long sequence;

  /** A stored message or response; responses hang off their request. */
  private static final class Stored {
    ConversationMessageType type;
    String conversationId;
    String id;
    String idOfRequest;
    String json;
    String fromEcoId;
    String fromUserId;
    String timestamp;
    BoxInfo box;
    MessageStatus status;
    String mediaId;
    String category;
    final List<Stored> responses = new ArrayList<>();

    Message message() {
      List<Message> answers = new ArrayList<>();
      for (Stored response : responses) {
        answers.add(response.message());
      }
      return new Message(type, conversationId, id, idOfRequest, json, fromEcoId, fromUserId, timestamp, box, status,
          answers, mediaId, category);
    }
  }

  private static final class Media {
    byte[] data;
    String secrets;
  }

  private static final class Property {
    byte[] data;
    PropertyType type;
    int ttl;
    int flags;
    long expires;
  }

  private NativeChat() {
  }

  static void reset() {
    conversations.clear();
    media.clear();
    properties.clear();
    handles.clear();
    usage.clear();
    keys.clear();
    threads.clear();
    registered.clear();
    sequence = 0;
    standin.MPayServer.messenger = NativeChat::fromPaymentService;
  }

  static EventFrameworkEvent answer(EventFrameworkEvent e) {
    if (e instanceof SendMessageEvent) {
      Stored stored = store(((SendMessageEvent) e).getMessageData(), null);
      return NativeInterface.thenPush(new SendMessageResultEvent(stored.id), () -> {
        // The sent message is new in its conversation, for the chat registered for it (a thread's INIT is none).
        if (registered.contains(stored.conversationId) && !"init".equals(field(stored.json, "messageType"))) {
          NativeInterface.push(new NewMessageEvent(stored.message()));
        }
        updated(stored);
        payment(stored, stored);
        serviceTurn(stored, stored);
      });
    }
    if (e instanceof SendResponseEvent) {
      Message response = ((SendResponseEvent) e).getResponse();
      Stored request = find(response.getConversationId(), response.getMessageIdOfRequest());
      if (request == null) {
        return new SendResponseResultEvent(null);
      }
      Stored stored = store(response, request);
      return NativeInterface.thenPush(new SendResponseResultEvent(stored.id), () -> {
        updated(stored);
        payment(stored, request);
        serviceTurn(stored, request);
      });
    }
    if (e instanceof GetConversationEvent) {
      GetConversationEvent p = (GetConversationEvent) e;
      registered.add(p.getConversationId());
      List<Message> page = page(stored(p.getConversationId()), p.getMessageId(), p.getMessageCount(), p.getDateType());
      return NativeInterface.thenPush(new GetConversationResultEvent(page),
          () -> NativeInterface.push(new GetConversationResultAsyncEvent(p.getConversationId(), page)));
    }
    if (e instanceof DeRegisterForConversationEvent) {
      registered.remove(((DeRegisterForConversationEvent) e).getConversationId());
      return null;
    }
    if (e instanceof MessageReadEvent) {
      markRead(((MessageReadEvent) e).getMessageId());
      return new MessageReadResultEvent();
    }
    if (e instanceof ResponseReadEvent) {
      markRead(((ResponseReadEvent) e).getResponseId());
      return new ResponseReadResultEvent();
    }
    if (e instanceof GetUnreadResponsesEvent) {
      List<Message> unread = new ArrayList<>();
      for (Stored message : all()) {
        for (Stored response : message.responses) {
          if (response.box == BoxInfo.INBOX && response.status != MessageStatus.READ) {
            unread.add(response.message());
          }
        }
      }
      return new GetUnreadResponsesResultEvent(unread);
    }
    if (e instanceof GetMediaMetaDataForConversationEvent) {
      List<Message> messages = new ArrayList<>();
      List<Message> responses = new ArrayList<>();
      for (Stored message : stored(((GetMediaMetaDataForConversationEvent) e).getConversationId())) {
        if (hasContent(message.mediaId)) {
          messages.add(message.message());
        }
        for (Stored response : message.responses) {
          if (hasContent(response.mediaId)) {
            responses.add(response.message());
          }
        }
      }
      return new GetMediaMetaDataForConversationResultEvent(messages, responses);
    }
    if (e instanceof GetConversationListEvent) {
      GetConversationListEvent p = (GetConversationListEvent) e;
      List<ConversationMetaData> list = new ArrayList<>();
      for (String conversationId : conversations.keySet()) {
        list.add(metaData(conversationId));
      }
      return new GetConversationListResultEvent(list, p.isIncludeContacts() ? contactsOf(list) : new HashMap<>());
    }
    if (e instanceof GetConversationListEntryEvent) {
      GetConversationListEntryEvent p = (GetConversationListEntryEvent) e;
      ConversationMetaData entry = metaData(p.getConversationId());
      List<ConversationMetaData> one = new ArrayList<>();
      one.add(entry);
      return new GetConversationListEntryResultEvent(entry, p.isIncludeContacts() ? contactsOf(one) : new HashMap<>());
    }
    if (e instanceof GetMessagesByCategoryEvent) {
      GetMessagesByCategoryEvent p = (GetMessagesByCategoryEvent) e;
      List<Stored> matching = new ArrayList<>();
      for (Stored message : all()) {
        if (p.getCategory() != null && p.getCategory().equals(message.category)
            && (p.getMessageStatuses().isEmpty() || p.getMessageStatuses().contains(message.status))) {
          matching.add(message);
        }
      }
      List<Message> page = page(matching, p.getMessageId(), p.getMessageCount(), p.getDateType());
      return NativeInterface.thenPush(new GetMessagesByCategoryResultEvent(page),
          () -> NativeInterface.push(new GetMessagesByCategoryResultAsyncEvent(page, QueryStatus.DONE)));
    }
    if (e instanceof GetMessagesByTagEvent) {
      GetMessagesByTagEvent p = (GetMessagesByTagEvent) e;
      List<Stored> matching = new ArrayList<>();
      for (Stored message : all()) {
        if (p.getTag() != null && p.getTag().equals(tag(message))
            && (p.getMessageStatuses().isEmpty() || p.getMessageStatuses().contains(message.status))) {
          matching.add(message);
        }
      }
      List<Message> page = page(matching, p.getMessageId(), p.getMessageCount(), p.getDateType());
      return NativeInterface.thenPush(new GetMessagesByTagResultEvent(page),
          () -> NativeInterface.push(new GetMessagesByTagResultAsyncEvent(page, QueryStatus.DONE)));
    }
    if (e instanceof RegisterForEventsEvent) {
      String handle = UUID.randomUUID().toString();
      handles.put(handle, ((RegisterForEventsEvent) e).getCategory());
      return new RegisterForEventsResultEvent(handle);
    }
    if (e instanceof SetPropertyEvent) {
      SetPropertyEvent p = (SetPropertyEvent) e;
      String key = propertyKey(p.getPropertyOwner(), p.getPropertyKey());
      if (key == null) {
        return new SetPropertyResultEvent(StatusType.INVALID_STATE, 0, 0);
      }
      Property property = new Property();
      property.data = p.getPropertyData();
      property.type = p.getPropertyType();
      property.ttl = p.getPropertyTtl();
      property.flags = p.getPropertyFlags();
      property.expires = p.getPropertyTtl() > 0 ? System.currentTimeMillis() + p.getPropertyTtl() * 1000L : Long.MAX_VALUE;
      properties.put(key, property);
      return new SetPropertyResultEvent(StatusType.OK, 0, 0);
    }
    if (e instanceof GetPropertyEvent) {
      GetPropertyEvent p = (GetPropertyEvent) e;
      String key = propertyKey(p.getPropertyOwner(), p.getPropertyKey());
      Property property = key == null ? null : properties.get(key);
      if (property == null || property.expires < System.currentTimeMillis()) {
        return new GetPropertyResultEvent(key == null ? StatusType.INVALID_STATE : StatusType.NEGATIVE, null, null, 0, 0);
      }
      return new GetPropertyResultEvent(StatusType.OK, property.data, property.type, property.ttl, property.flags);
    }
    if (e instanceof UploadMediaEvent) {
      Media stored = new Media();
      stored.data = ((UploadMediaEvent) e).getData();
      stored.secrets = UUID.randomUUID().toString();
      String mediaId = UUID.randomUUID().toString();
      media.put(mediaId, stored);
      String security = "{\"secrets\":\"" + stored.secrets + "\",\"signature\":\"" + sha256(stored.data) + "\"}";
      return new UploadMediaResultEvent(mediaId, security);
    }
    if (e instanceof GetMediaEvent) {
      GetMediaEvent p = (GetMediaEvent) e;
      Media stored = media.get(p.getMediaId());
      String secrets = null;
      try {
        secrets = new JSONObject(p.getMediaSecurityJson()).optString("secrets");
      } catch (JSONException | NullPointerException ignored) {
        // no or unreadable security data: no access
      }
      return new GetMediaResultEvent(stored != null && stored.secrets.equals(secrets) ? stored.data : null);
    }
    if (e instanceof SignDataEvent) {
      NativeInterface.User user = NativeInterface.loggedIn();
      byte[] data = ((SignDataEvent) e).getDataToSign();
      if (user == null || data == null) {
        return new SignDataResultEvent(null, null);
      }
      return new SignDataResultEvent(data, sign(user, data));
    }
    if (e instanceof GetContactListFilteredEvent) {
      return new GetContactListFilteredResultEvent(contactLists(((GetContactListFilteredEvent) e).getQueryParameter()));
    }
    if (e instanceof GetContactListEvent) {
      return new GetContactListResultEvent(contactLists(new BitSet()));
    }
    if (e instanceof GetContactByIdEvent) {
      GetContactByIdEvent p = (GetContactByIdEvent) e;
      for (ContactMetaData contact : contacts(null)) {
        if (contact.getUserId().equals(p.getUserId()) && contact.getEcoId().equals(p.getEcoId())) {
          return new GetContactByIdResultEvent(contact);
        }
      }
      return new GetContactByIdResultEvent(null);
    }
    if (e instanceof GetContactDetailsEvent) {
      ContactMetaData meta = ((GetContactDetailsEvent) e).getMetaData();
      for (ContactMetaData contact : contacts(null)) {
        if (contact.getUserId().equals(meta.getUserId()) && contact.getEcoId().equals(meta.getEcoId())) {
          meta = contact;
        }
      }
      return new GetContactDetailsResultEvent(new ContactData(meta.getUserId(), meta.getEcoId(),
          meta.getConversationId(), meta.getDisplayIcon(), null, meta.getMember()));
    }
    if (e instanceof GetContactsForConversationIdEvent) {
      return new GetContactsForConversationIdResultEvent(contactsOfConversation(((GetContactsForConversationIdEvent) e).getConversationId()));
    }
    if (e instanceof GetContactsForListIdEvent) {
      GetContactsForListIdEvent p = (GetContactsForListIdEvent) e;
      JSONObject list = list(p.getEcoId(), p.getListId());
      return new GetContactsForListIdResultEvent(list == null ? new ArrayList<>() : contacts(list));
    }
    if (e instanceof GetListDetailsForListIdEvent) {
      GetListDetailsForListIdEvent p = (GetListDetailsForListIdEvent) e;
      JSONObject list = list(p.getEcoId(), p.getListId());
      // a list the core doesn't have is answered with an error event, not a result without a list
      return list == null ? new com.selrira.wrapper.events.WarningEvent(com.selrira.wrapper.events.ErrorType.SCP_ERROR_RETRIEVING_CONTACT_DATA,
          "No list " + p.getListId(), 0) : new GetListDetailsForListIdResultEvent(listDetails(list));
    }
    if (e instanceof GetListDetailsForConversationIdEvent) {
      String conversationId = ((GetListDetailsForConversationIdEvent) e).getConversationId();
      List<ListDetails> found = new ArrayList<>();
      for (JSONObject list : lists()) {
        boolean member = conversationId.equals(list.optString("conversationId"));
        for (ContactMetaData contact : contacts(list)) {
          member |= conversationId.equals(contact.getConversationId());
        }
        if (member) {
          found.add(listDetails(list));
        }
      }
      return new GetListDetailsForConversationIdResultEvent(found);
    }
    if (e instanceof GetServiceVersionsEvent) {
      return new GetServiceVersionsResultEvent(services((GetServiceVersionsEvent) e));
    }
    if (e instanceof GetServiceVersionEvent) {
      String uuid = ((GetServiceVersionEvent) e).getServiceVersionUuid();
      for (ServiceVersionObject service : services(null)) {
        if (service.getServiceVersionUuid().equals(uuid)) {
          return new GetServiceVersionResultEvent(service);
        }
      }
      return new GetServiceVersionResultEvent(null);
    }
    if (e instanceof GetServiceVersionDataEvent) {
      GetServiceVersionDataEvent p = (GetServiceVersionDataEvent) e;
      for (ServiceVersionObject service : services(null)) {
        if (service.getServiceProviderUuid().equals(p.getServiceProviderUuid()) && service.getName().equals(p.getName())) {
          return new GetServiceVersionDataResultEvent(service);
        }
      }
      return new GetServiceVersionDataResultEvent(null);
    }
    if (e instanceof GetServiceProviderVersionsEvent) {
      String provider = ((GetServiceProviderVersionsEvent) e).getServiceProviderUuid();
      List<ServiceVersionObject> found = new ArrayList<>();
      for (ServiceVersionObject service : services(null)) {
        if (service.getServiceProviderUuid().equals(provider)) {
          found.add(service);
        }
      }
      return new GetServiceProviderVersionsResultEvent(found);
    }
    if (e instanceof GetServiceProviderVersionsByFreeTextSearchEvent) {
      String search = ((GetServiceProviderVersionsByFreeTextSearchEvent) e).getSearch().toLowerCase(Locale.ROOT);
      List<ServiceVersionObject> found = new ArrayList<>();
      for (ServiceVersionObject service : services(null)) {
        boolean match = service.getName().toLowerCase(Locale.ROOT).contains(search);
        for (String tag : service.getTags()) {
          match |= tag.toLowerCase(Locale.ROOT).contains(search);
        }
        if (match) {
          found.add(service);
        }
      }
      return new GetServiceProviderVersionsByFreeTextSearchResultEvent(found);
    }
    if (e instanceof GetServicePictureEvent) {
      String uuid = ((GetServicePictureEvent) e).getServiceUuid();
      for (JSONObject service : NativeData.get().services) {
        if (uuid.equals(service.optString("serviceVersionUuid")) && service.has("picture")) {
          return new GetServicePictureResultEvent(service.optString("pictureType", "image/png"),
              Base64.getDecoder().decode(service.optString("picture")));
        }
      }
      return new GetServicePictureResultEvent(null, null);
    }
    if (e instanceof SetServiceUsageEvent) {
      usage.merge(((SetServiceUsageEvent) e).getServiceVersionUuid(), 1, Integer::sum);
      return new SetServiceUsageResultEvent();
    }
    if (e instanceof CreateHttpCommonRequestEvent) {
      CreateHttpCommonRequestEvent request = (CreateHttpCommonRequestEvent) e;
      HTTP.execute(() -> AbstractNativeInterface.SetResultCallback.callback(request, http(request)));
      return NativeInterface.LATER;
    }
    return null;
  }

  // ---- messages ----

  /** For tests: a message another user sent arrives in its conversation at the server. */
  static void receive(Message message) {
    Stored stored = store(message, null);
    stored.fromEcoId = message.getFromEcoId();
    stored.fromUserId = message.getFromUserId();
    stored.box = BoxInfo.INBOX;
    // new in its conversation, for the chat registered for it
    if (registered.contains(stored.conversationId)) {
      NativeInterface.push(new NewMessageEvent(stored.message()));
    }
    updated(stored);
  }

  private static Stored store(Message message, Stored request) {
    Stored stored = new Stored();
    stored.type = request == null ? ConversationMessageType.MESSAGE : ConversationMessageType.RESPONSE;
    stored.conversationId = message.getConversationId();
    stored.id = String.format(Locale.ROOT, "%012d", ++sequence);
    stored.idOfRequest = request == null ? message.getMessageIdOfRequest() : request.id;
    stored.json = message.getMessageJson();
    NativeInterface.User user = NativeInterface.loggedIn();
    stored.fromEcoId = user == null ? message.getFromEcoId() : user.tenantId;
    stored.fromUserId = user == null ? message.getFromUserId() : user.userId;
    stored.timestamp = now();
    stored.box = BoxInfo.OUTBOX;
    stored.status = MessageStatus.SENT;
    stored.mediaId = message.getMediaId();
    stored.category = message.getCategory();
    if (request != null) {
      request.responses.add(stored);
    } else {
      conversations.computeIfAbsent(stored.conversationId, id -> new ArrayList<>()).add(stored);
    }
    return stored;
  }

  /** The core's own time of a message it stores, in ISO form. */
  private static String now() {
    return java.time.format.DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'")
        .withZone(java.time.ZoneOffset.UTC).format(java.time.Instant.now());
  }

  /**
   * A payment message goes to the payment peer (the mPay stand-in, standin.MPayServer); each answer
   * becomes a response to the payment's request, pushed to whoever registered for payment events.
   */
  private static void payment(Stored sent, Stored request) {
    if (!"payment".equals(sent.category) || sent.json == null) {
      return;
    }
    standin.MPayServer.responder = json -> {
      Message answer = new Message(ConversationMessageType.RESPONSE, request.conversationId, null, request.id, json,
          request.fromEcoId, request.fromUserId, sent.timestamp, BoxInfo.INBOX, MessageStatus.SENT, new ArrayList<>(),
          null, "payment");
      Stored stored;
      synchronized (NativeInterface.class) {
        stored = store(answer, request);
        stored.box = BoxInfo.INBOX;
      }
      for (Map.Entry<String, String> handle : new ArrayList<>(handles.entrySet())) {
        if ("payment".equals(handle.getValue())) {
          NativeInterface.push(new NewFilteredResponseEvent(handle.getKey(), stored.message()));
        }
      }
    };
    String service = null;
    for (ContactMetaData contact : contacts(null)) {
      if (contact.getConversationId().equals(sent.conversationId)) {
        service = contact.getUserId();
      }
    }
    standin.MPayServer.onPaymentMessage(sent.json, service);
  }

  /**
   * A new payment message from a payment service (its contact's user id): stored in the
   * conversation with the service and reported to whoever registered for payment events.
   */
  private static void fromPaymentService(String service, String json) {
    synchronized (NativeInterface.class) {
      for (ContactMetaData contact : contacts(null)) {
        if (!contact.getUserId().equals(service)) {
          continue;
        }
        Stored stored = new Stored();
        stored.type = ConversationMessageType.MESSAGE;
        stored.conversationId = contact.getConversationId();
        stored.id = String.format(Locale.ROOT, "%012d", ++sequence);
        stored.json = json;
        stored.fromEcoId = contact.getEcoId();
        stored.fromUserId = service;
        stored.timestamp = now();
        stored.box = BoxInfo.INBOX;
        stored.status = MessageStatus.RECEIVED;
        stored.category = "payment";
        conversations.computeIfAbsent(stored.conversationId, id -> new ArrayList<>()).add(stored);
        updated(stored);
        for (Map.Entry<String, String> handle : new ArrayList<>(handles.entrySet())) {
          if ("payment".equals(handle.getValue())) {
            NativeInterface.push(new NewFilteredMessageEvent(handle.getKey(), stored.message()));
          }
        }
        return;
      }
    }
  }

  /**
   * The service of the conversation runs its thread: an INIT message (re)starts the thread, an
   * answer to one of the thread's requests moves it on; then the service sends the next of its
   * "steps" (message JSON in the server data) in the thread, or the one that the answered step's
   * "next" names for the answer's text. An activation step carries a user the
   * service has just issued an activation code to, in the sender's tenant.
   */
  private static void serviceTurn(Stored sent, Stored request) {
    JSONObject service = null;
    for (JSONObject json : NativeData.get().services) {
      if (json.optString("conversationId").equals(sent.conversationId) && json.has("steps")) {
        service = json;
      }
    }
    String processId = field(request.json, "processId");
    if (service == null || processId == null) {
      return;
    }
    if ("init".equals(field(sent.json, "messageType")) && sent == request) {
      threads.put(processId, 0);
    } else if (sent == request || !threads.containsKey(processId)) {
      return;
    }
    int step = threads.get(processId);
    JSONArray steps = service.optJSONArray("steps");
    // The "next" of the step answered names the step an answer text leads to; by default the following one.
    JSONObject next = step > 0 && sent != request ? steps.optJSONObject(step - 1).optJSONObject("next") : null;
    String answer = next == null ? null : field(String.valueOf(field(sent.json, "messageContent")), "messageText");
    if (answer != null && next.has(answer)) {
      step = next.optInt(answer);
    }
    if (step >= steps.length()) {
      return;
    }
    threads.put(processId, step + 1);
    try {
      JSONObject reply = new JSONObject(steps.getJSONObject(step).toString()).put("processId", processId);
      reply.remove("next");
      JSONObject content = reply.optJSONObject("messageContent");
      if (content != null && "activation".equals(content.optString("actionType"))) {
        String userId = "user-" + NativeInterface.digits(6);
        String code = NativeInterface.digits(8);
        NativeInterface.addUser(sent.fromEcoId, userId, code, null);
        content.put("actionParameter", new JSONObject().put("userId", userId).put("activationCode", code));
      }
      JSONObject user = new JSONObject(service.optString("json", "{}")).optJSONObject("user");
      Message message = new Message(ConversationMessageType.MESSAGE, sent.conversationId, null, null, reply.toString(),
          user == null ? null : user.optString("ecoId"), user == null ? null : user.optString("userId"), sent.timestamp,
          BoxInfo.INBOX, MessageStatus.SENT, new ArrayList<>(), null, sent.category);
      Stored stored = store(message, null);
      stored.fromEcoId = message.getFromEcoId();
      stored.fromUserId = message.getFromUserId();
      stored.box = BoxInfo.INBOX;
      NativeInterface.push(new NewMessageEvent(stored.message()));
      updated(stored);
    } catch (JSONException ex) {
      throw new IllegalStateException("Bad step " + step + " of service " + service.optString("name"), ex);
    }
  }

  /** A service's description (its json), which names the service's communication type, as the data file's entry does. */
  private static String description(JSONObject service) {
    try {
      JSONObject json = new JSONObject(service.optString("json", "{}"));
      return (json.has("communicationType") ? json : json.put("communicationType", service.optString("communicationType"))).toString();
    } catch (JSONException ex) {
      return service.optString("json", "{}");
    }
  }

  /** A top-level string field of message JSON, null when absent or not JSON. */
  private static String field(String json, String name) {
    try {
      return json == null ? null : new JSONObject(json).optString(name, null);
    } catch (JSONException ex) {
      return null;
    }
  }

  private static void updated(Stored stored) {
    NativeInterface.push(new ConversationMetaDataUpdateEvent(stored.conversationId, stored.category));
  }

  private static List<Stored> stored(String conversationId) {
    List<Stored> messages = conversations.get(conversationId);
    return messages == null ? new ArrayList<>() : messages;
  }

  static List<String> sent(String conversationId) {
    List<String> sent = new ArrayList<>();
    for (Stored message : stored(conversationId)) {
      if (message.box == BoxInfo.OUTBOX) {
        sent.add(message.json);
      }
    }
    return sent;
  }

  private static List<Stored> all() {
    List<Stored> all = new ArrayList<>();
    for (List<Stored> messages : conversations.values()) {
      all.addAll(messages);
    }
    all.sort(Comparator.comparing(message -> message.id));
    return all;
  }

  private static Stored find(String conversationId, String messageId) {
    for (Stored message : stored(conversationId)) {
      if (message.id.equals(messageId)) {
        return message;
      }
    }
    return null;
  }

  /**
   * Up to count messages next to messageId, older or newer ones as dateType says; without a
   * messageId the newest ones. Oldest first.
   */
  private static List<Message> page(List<Stored> messages, String messageId, int count, DateType dateType) {
    int from = 0;
    int to = messages.size();
    if (hasContent(messageId)) {
      int at = 0;
      while (at < messages.size() && !messages.get(at).id.equals(messageId)) {
        at++;
      }
      if (dateType == DateType.NEWER) {
        from = Math.min(at + 1, messages.size());
      } else {
        to = at;
      }
    }
    if (count > 0) {
      if (dateType == DateType.NEWER && hasContent(messageId)) {
        to = Math.min(to, from + count);
      } else {
        from = Math.max(from, to - count);
      }
    }
    List<Message> page = new ArrayList<>();
    for (Stored message : messages.subList(from, to)) {
      page.add(message.message());
    }
    return page;
  }

  private static void markRead(String id) {
    for (Stored message : all()) {
      if (message.id.equals(id) && message.box == BoxInfo.INBOX) {
        message.status = MessageStatus.READ;
        updated(message);
      }
      for (Stored response : message.responses) {
        if (response.id.equals(id) && response.box == BoxInfo.INBOX) {
          response.status = MessageStatus.READ;
          updated(response);
        }
      }
    }
  }

  /** The value at the tag path (from the StartEvent's configuration) in the message JSON. */
  private static String tag(Stored message) {
    StartEvent start = NativeInterface.startEvent();
    if (start == null || start.getConfigurationData() == null || message.json == null
        || !start.getConfigurationData().getCategory().equals(message.category)) {
      return null;
    }
    try {
      Object value = new JSONObject(message.json);
      for (String name : start.getConfigurationData().getTagName().split("\\.")) {
        value = value instanceof JSONObject ? ((JSONObject) value).opt(name) : null;
      }
      return value == null ? null : value.toString();
    } catch (JSONException ex) {
      return null;
    }
  }

  private static ConversationMetaData metaData(String conversationId) {
    List<Stored> messages = stored(conversationId);
    Message last = messages.isEmpty() ? null : messages.get(messages.size() - 1).message();
    int unread = 0;
    String firstUnread = null;
    for (Stored message : messages) {
      if (message.box == BoxInfo.INBOX && message.status != MessageStatus.READ) {
        unread++;
        firstUnread = firstUnread == null ? message.id : firstUnread;
      }
    }
    List<UserIdentifier> partners = new ArrayList<>();
    for (ContactMetaData contact : contactsOfConversation(conversationId)) {
      partners.add(new UserIdentifier(contact.getEcoId(), contact.getUserId()));
    }
    ListDetails group = null;
    for (JSONObject list : lists()) {
      if (conversationId.equals(list.optString("conversationId"))) {
        group = listDetails(list);
      }
    }
    ConversationType type = group != null ? ConversationType.CHAT
        : partners.isEmpty() && service(conversationId) == null ? ConversationType.UNDEFINED : ConversationType.PERSON;
    String ecoId = partners.isEmpty() ? null : partners.get(0).getTenantId();
    String id = partners.isEmpty() ? null : partners.get(0).getUserId();
    ServiceVersionObject service = service(conversationId);
    if (service != null) {
      id = service.getServiceVersionUuid();
      try {
        JSONObject user = new JSONObject(service.getJson()).optJSONObject("user");
        ecoId = ecoId == null && user != null ? user.optString("ecoId") : ecoId;
      } catch (JSONException ex) {
        // a service without a user keeps no tenant
      }
    }
    return new ConversationMetaData(conversationId, last, unread, type, ecoId, id, partners, group, firstUnread);
  }

  private static Map<UserIdentifier, ContactMetaData> contactsOf(List<ConversationMetaData> list) {
    Map<UserIdentifier, ContactMetaData> found = new HashMap<>();
    for (ConversationMetaData conversation : list) {
      for (ContactMetaData contact : contactsOfConversation(conversation.getConversationId())) {
        found.put(new UserIdentifier(contact.getEcoId(), contact.getUserId()), contact);
      }
    }
    return found;
  }

  // ---- contacts and services (server data) ----

  private static List<ContactMetaData> contactsOfConversation(String conversationId) {
    List<ContactMetaData> found = new ArrayList<>();
    for (JSONObject list : lists()) {
      boolean group = conversationId != null && conversationId.equals(list.optString("conversationId"));
      for (ContactMetaData contact : contacts(list)) {
        if (group || (conversationId != null && conversationId.equals(contact.getConversationId()))) {
          found.add(contact);
        }
      }
    }
    return found;
  }

  /** The lists of the data file; one marked anonymous (the service an anonymous user signs up with) only such users see. */
  private static List<JSONObject> lists() {
    NativeInterface.User user = NativeInterface.loggedIn();
    List<JSONObject> found = new ArrayList<>();
    for (JSONObject list : NativeData.get().lists) {
      if (!list.optBoolean("anonymous") || (user != null && user.anonymous)) {
        found.add(list);
      }
    }
    return found;
  }

  /** Lists with their contacts of the user types set in the query (bits 1 person, 2 service, 3 provider; 0 any). */
  private static Map<ListDetails, List<ContactMetaData>> contactLists(BitSet query) {
    Set<String> types = new HashSet<>();
    if (query.get(1)) {
      types.add("person");
    }
    if (query.get(2)) {
      types.add("service");
    }
    if (query.get(3)) {
      types.add("serviceProvider");
    }
    Map<ListDetails, List<ContactMetaData>> found = new LinkedHashMap<>();
    for (JSONObject list : lists()) {
      List<ContactMetaData> contacts = new ArrayList<>();
      for (ContactMetaData contact : contacts(list)) {
        if (types.isEmpty() || query.get(0) || (contact.getMember() != null && types.contains(contact.getMember().getUserType()))) {
          contacts.add(contact);
        }
      }
      found.put(listDetails(list), contacts);
    }
    return found;
  }

  private static JSONObject list(String ecoId, String listId) {
    for (JSONObject list : lists()) {
      if (list.optString("ecoId").equals(ecoId) && list.optString("listId").equals(listId)) {
        return list;
      }
    }
    return null;
  }

  private static ListDetails listDetails(JSONObject list) {
    return new ListDetails(list.optString("listId"), list.optString("ecoId"), list.optString("category"),
        list.optString("type"), list.optString("displayName"), null, list.optString("conversationId"));
  }

  /** The contacts of one list, or of all lists for null. */
  private static List<ContactMetaData> contacts(JSONObject list) {
    List<ContactMetaData> found = new ArrayList<>();
    Collection<JSONObject> lists = list == null ? lists() : java.util.Collections.singletonList(list);
    for (JSONObject each : lists) {
      JSONArray contacts = each.optJSONArray("contacts");
      for (int i = 0; contacts != null && i < contacts.length(); i++) {
        JSONObject contact = contacts.optJSONObject(i);
        JSONObject member = contact.optJSONObject("member");
        found.add(new ContactMetaData(contact.optString("userId"), contact.optString("ecoId"),
            contact.optString("conversationId"), null, member == null ? null
            : new Member(member.optString("userType"), member.optString("firstName"), member.optString("lastName"),
                member.optString("staticAttributesJson", "{}"), member.optString("personalAttributesJson", "{}"),
                member.optBoolean("activated", true))));
      }
    }
    return found;
  }

  private static ServiceVersionObject service(String conversationId) {
    for (ServiceVersionObject service : services(null)) {
      if (conversationId != null && conversationId.equals(service.getConversationId())) {
        return service;
      }
    }
    return null;
  }

  /** The services of the server data, all for null, else the ones the query asks for in its order. */
  private static List<ServiceVersionObject> services(GetServiceVersionsEvent query) {
    List<ServiceVersionObject> found = new ArrayList<>();
    for (JSONObject json : NativeData.get().services) {
      Set<String> tags = new HashSet<>();
      JSONArray tagArray = json.optJSONArray("tags");
      for (int i = 0; tagArray != null && i < tagArray.length(); i++) {
        tags.add(tagArray.optString(i));
      }
      String uuid = json.optString("serviceVersionUuid");
      ServiceVersionObject service = new ServiceVersionObject(json.optString("serviceProviderUuid"),
          json.optString("category"), json.optString("serviceProviderVersion"), json.optString("name"),
          (float) json.optDouble("priority", 0), uuid, json.optInt("serviceVersionVersion", 1),
          json.optString("type", "service"), description(json), usage.getOrDefault(uuid, 0),
          json.optString("communicationType"), tags, json.optString("conversationId"));
      if (query == null || matches(query, service)) {
        found.add(service);
      }
    }
    if (query != null) {
      found.sort(query.getServiceOrderType() == ServiceOrderType.RECENTLY_USED
          ? Comparator.comparingInt(ServiceVersionObject::getUsage).reversed()
          : Comparator.comparingDouble((ServiceVersionObject service) -> service.getPriority()).reversed());
      if (query.getCount() > 0 && found.size() > query.getCount()) {
        found = new ArrayList<>(found.subList(0, query.getCount()));
      }
    }
    return found;
  }

  private static boolean matches(GetServiceVersionsEvent query, ServiceVersionObject service) {
    if (hasContent(query.getServiceVersionUuid()) && !query.getServiceVersionUuid().equals(service.getServiceVersionUuid())) {
      return false;
    }
    if (query.getServiceOrderType() == ServiceOrderType.RECENTLY_USED && service.getUsage() == 0) {
      return false;
    }
    boolean category = query.getCategories() == null || query.getCategories().isEmpty();
    for (Set<String> categories : query.getCategories() == null ? new ArrayList<Set<String>>() : query.getCategories()) {
      category |= categories.contains(service.getCategory()) || service.getTags().stream().anyMatch(categories::contains);
    }
    return category && (query.getCommunicationTypes() == null || query.getCommunicationTypes().isEmpty()
        || query.getCommunicationTypes().contains(service.getCommunicationType()));
  }

  // ---- properties, media, signing ----

  private static String propertyKey(PropertyOwnerType owner, String key) {
    NativeInterface.User user = NativeInterface.loggedIn();
    return owner == PropertyOwnerType.USER && user == null ? null : owner + "/" + (user == null ? "" : user.tenantId + "/" + user.userId) + "/" + key;
  }

  private static byte[] sign(NativeInterface.User user, byte[] data) {
    try {
      KeyPair pair = keys.get(user.tenantId + "/" + user.userId);
      if (pair == null) {
        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        generator.initialize(2048);
        pair = generator.generateKeyPair();
        keys.put(user.tenantId + "/" + user.userId, pair);
      }
      Signature signature = Signature.getInstance("SHA256withRSA");
      signature.initSign(pair.getPrivate());
      signature.update(data);
      return signature.sign();
    } catch (GeneralSecurityException ex) {
      return null;
    }
  }

  private static String sha256(byte[] data) {
    try {
      return Base64.getEncoder().encodeToString(MessageDigest.getInstance("SHA-256").digest(data));
    } catch (GeneralSecurityException ex) {
      throw new IllegalStateException(ex);
    }
  }

  // ---- HTTP ----

  /**
   * Runs the request: url as given, path as the payload of a POST with query as its content type,
   * userName and password as basic credentials, body as the certificates (PEM) to trust instead of
   * the system ones. Redirects are not followed: a 3xx comes back with its headers.
   */
  private static CreateHttpCommonRequestResultEvent http(CreateHttpCommonRequestEvent request) {
    try {
      OkHttpClient.Builder client = new OkHttpClient.Builder().followRedirects(false).followSslRedirects(false)
          .connectTimeout(30, TimeUnit.SECONDS).readTimeout(30, TimeUnit.SECONDS);
      X509TrustManager trust = trustManager(request.getBody());
      if (trust != null) {
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(null, new javax.net.ssl.TrustManager[] {trust}, null);
        client.sslSocketFactory(ssl.getSocketFactory(), trust);
      }
      Request.Builder call = new Request.Builder().url(request.getUrl());
      if (request.getHeaders() != null) {
        for (Map.Entry<String, String> header : request.getHeaders().entrySet()) {
          call.header(header.getKey(), header.getValue());
        }
      }
      if (hasContent(request.getUserName())) {
        call.header("Authorization", Credentials.basic(request.getUserName(), String.valueOf(request.getPassword())));
      }
      if (request.getHttpMethod() == CreateHttpCommonRequestEvent.HttpMethod.POST) {
        MediaType type = MediaType.parse(hasContent(request.getQuery()) ? request.getQuery() : "application/json");
        String payload = request.getPath() == null ? "" : request.getPath();
        call.post(RequestBody.create(payload.getBytes(StandardCharsets.UTF_8), type));
      } else if (request.getHttpMethod() == CreateHttpCommonRequestEvent.HttpMethod.DELETE) {
        call.delete();
      }
      try (Response response = client.build().newCall(call.build()).execute()) {
        Map<String, String> headers = new LinkedHashMap<>();
        for (String name : response.headers().names()) {
          headers.put(name.toLowerCase(Locale.ROOT), String.join(", ", response.headers(name)));
        }
        ResponseBody body = response.body();
        return new CreateHttpCommonRequestResultEvent(response.code() < 400
            ? CreateHttpCommonRequestResultEvent.Status.SUCCESS : CreateHttpCommonRequestResultEvent.Status.HTTP_STATUS_NOT_OK,
            response.code(), body == null ? new byte[0] : body.bytes(), headers);
      }
    } catch (SocketTimeoutException ex) {
      return failed(CreateHttpCommonRequestResultEvent.Status.TIMEOUT);
    } catch (SSLException ex) {
      return failed(CreateHttpCommonRequestResultEvent.Status.SSL_HANDSHAKE_FAILED);
    } catch (ConnectException | UnknownHostException ex) {
      return failed(CreateHttpCommonRequestResultEvent.Status.SERVER_NOR_REACHABLE);
    } catch (IOException | IllegalArgumentException | GeneralSecurityException ex) {
      return failed(CreateHttpCommonRequestResultEvent.Status.REQUEST_FAILED);
    }
  }

  private static CreateHttpCommonRequestResultEvent failed(CreateHttpCommonRequestResultEvent.Status status) {
    return new CreateHttpCommonRequestResultEvent(status, null, null, new HashMap<>());
  }

  /** A trust manager for the PEM certificates in pem, or null when it holds none. */
  private static X509TrustManager trustManager(byte[] pem) throws GeneralSecurityException, IOException {
    if (pem == null || pem.length == 0) {
      return null;
    }
    Collection<? extends Certificate> certificates;
    try {
      certificates = CertificateFactory.getInstance("X.509").generateCertificates(new ByteArrayInputStream(pem));
    } catch (GeneralSecurityException ex) {
      return null;
    }
    if (certificates.isEmpty()) {
      return null;
    }
    KeyStore store = KeyStore.getInstance(KeyStore.getDefaultType());
    store.load(null, null);
    int i = 0;
    for (Certificate certificate : certificates) {
      store.setCertificateEntry("trusted" + i++, certificate);
    }
    TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
    factory.init(store);
    return (X509TrustManager) factory.getTrustManagers()[0];
  }

  private static boolean hasContent(String text) {
    return text != null && !text.isEmpty();
  }
}
