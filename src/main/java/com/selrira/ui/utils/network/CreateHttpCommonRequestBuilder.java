package com.selrira.ui.utils.network;

import com.selrira.wrapper.events.CreateHttpCommonRequestEvent;

import java.util.Map;

/**
 * Collects the fields of a {@link CreateHttpCommonRequestEvent}. As the callers fill it: path
 * carries the payload, query its content type and body the trusted server certificates (PEM).
 * Kotlin callers use the fields as properties or through the setters; httpRequest/buildRequest
 * create one, send/sendWithDefaults hand it to the core.
 */
public class CreateHttpCommonRequestBuilder {

    private String url;
    private CreateHttpCommonRequestEvent.HttpMethod method;
    private String path;
    private String query;
    private String contentType;
    private String accept;
    private String userName;
    private String password;
    private byte[] body;
    private Map<String, String> headers;

    public String getUrl() { return url; }

    public void setUrl(String url) { this.url = url; }

    public CreateHttpCommonRequestEvent.HttpMethod getMethod() { return method; }

    public void setMethod(CreateHttpCommonRequestEvent.HttpMethod method) { this.method = method; }

    public CreateHttpCommonRequestEvent.HttpMethod getHttpMethod() { return method; }

    public void setHttpMethod(CreateHttpCommonRequestEvent.HttpMethod method) { this.method = method; }

    public String getPath() { return path; }

    public void setPath(String path) { this.path = path; }

    public String getQuery() { return query; }

    public void setQuery(String query) { this.query = query; }

    public String getContentType() { return contentType; }

    public void setContentType(String contentType) { this.contentType = contentType; }

    public String getAccept() { return accept; }

    public void setAccept(String accept) { this.accept = accept; }

    public String getUserName() { return userName; }

    public void setUserName(String userName) { this.userName = userName; }

    public String getPassword() { return password; }

    public void setPassword(String password) { this.password = password; }

    public byte[] getBody() { return body; }

    public void setBody(byte[] body) { this.body = body; }

    public Map<String, String> getHeaders() { return headers; }

    public void setHeaders(Map<String, String> headers) { this.headers = headers; }

    public CreateHttpCommonRequestEvent build() {
        return new CreateHttpCommonRequestEvent(url, method, path, query, contentType, accept, userName,
                password, body, headers);
    }

    @Override
    public String toString() {
        return "CreateHttpCommonRequestBuilder [url=" + url + ", method=" + method + ", query=" + query
                + ", headers=" + (headers == null ? null : headers.keySet()) + ", body.length="
                + (body == null ? 0 : body.length) + "]";
    }
}
