package com.selrira.wrapper.events;

import java.util.Map;

/**
 * An HTTP request the core runs for the app. As the callers fill it: path carries the payload,
 * query the content type of the payload, body the trusted server certificates (PEM).
 */
public class CreateHttpCommonRequestEvent extends EventFrameworkEvent {

  public enum HttpMethod {
    GET, POST, DELETE
  }

  private String url;
  private HttpMethod httpMethod;
  private String path;
  private String query;
  private String contentType;
  private String accept;
  private String userName;
  private String password;
  private byte[] body;
  private Map<String, String> headers;

  public CreateHttpCommonRequestEvent(String url, HttpMethod httpMethod, String path, String query,
      String contentType, String accept, String userName, String password, byte[] body,
      Map<String, String> headers) {
    this.url = url;
    this.httpMethod = httpMethod;
    this.path = path;
    this.query = query;
    this.contentType = contentType;
    this.accept = accept;
    this.userName = userName;
    this.password = password;
    this.body = body;
    this.headers = headers;
  }

  public String getUrl() {
    return url;
  }

  public HttpMethod getHttpMethod() {
    return httpMethod;
  }

  public String getPath() {
    return path;
  }

  public String getQuery() {
    return query;
  }

  public String getContentType() {
    return contentType;
  }

  public String getAccept() {
    return accept;
  }

  public String getUserName() {
    return userName;
  }

  public String getPassword() {
    return password;
  }

  public byte[] getBody() {
    return body;
  }

  public Map<String, String> getHeaders() {
    return headers;
  }

  @Override
  public String toString() {
    return "CreateHttpCommonRequestEvent [url=" + url + ", httpMethod=" + httpMethod + ", query=" + query
        + ", contentType=" + contentType + ", body.length=" + (body == null ? 0 : body.length)
        + ", toString()=" + super.toString() + "]";
  }
}
