/*
 * Wraps another HttpManager and, before passing each call on unchanged, rewrites the request's
 * scheme and host to the server named by a system property, keeping the path and query. Every
 * method goes through redirect, which edits the given RequestParams in place and returns the same
 * object.
 */
package com.brineria.xxyykbdd.application;

import org.xutils.HttpManager;
import org.xutils.common.Callback;
import org.xutils.http.HttpMethod;
import org.xutils.http.RequestParams;

/**
 * 把 x.http() 与 x.image() 的全部请求发往设置的服务器地址，路径不变
 */
public class ServerHttpManager implements HttpManager {

    /** 服务器地址的设置项（如 http://127.0.0.1:8080）；未设置时使用代码中的地址 */
    public static final String SERVER_PROPERTY = "xxyykbdd.server";

    public final HttpManager target;

    public ServerHttpManager(HttpManager target) {
        this.target = target;
    }

    public RequestParams redirect(RequestParams params) {
        // The property is read on every request; trailing slashes are dropped so the kept path's
        // own leading slash is not doubled.
        String server = System.getProperty(SERVER_PROPERTY, "").replaceAll("/+$", "");
        String uri = params.getUri();
        int hostStart = uri.indexOf("://");
        // An empty property or a uri without "://" leaves the request untouched.
        if (!server.isEmpty() && hostStart >= 0) {
            int pathStart = uri.indexOf('/', hostStart + 3);
            params.setUri(server + (pathStart < 0 ? "/" : uri.substring(pathStart)));
        }
        return params;
    }

    @Override
    public <T> Callback.Cancelable get(RequestParams params, Callback.CommonCallback<T> callback) {
        return target.get(redirect(params), callback);
    }

    @Override
    public <T> Callback.Cancelable post(RequestParams params, Callback.CommonCallback<T> callback) {
        return target.post(redirect(params), callback);
    }

    @Override
    public <T> Callback.Cancelable request(HttpMethod method, RequestParams params, Callback.CommonCallback<T> callback) {
        return target.request(method, redirect(params), callback);
    }

    @Override
    public <T> T getSync(RequestParams params, Class<T> resultType) throws Throwable {
        return target.getSync(redirect(params), resultType);
    }

    @Override
    public <T> T postSync(RequestParams params, Class<T> resultType) throws Throwable {
        return target.postSync(redirect(params), resultType);
    }

    @Override
    public <T> T requestSync(HttpMethod method, RequestParams params, Class<T> resultType) throws Throwable {
        return target.requestSync(method, redirect(params), resultType);
    }

    @Override
    public <T> T requestSync(HttpMethod method, RequestParams params, Callback.TypedCallback<T> callback) throws Throwable {
        return target.requestSync(method, redirect(params), callback);
    }
}
