/*
 * Stores a flat set of response fields: a success flag, a code and two messages, identity and
 * profile data, several tokens, a session key, a nonce, a device id and an expiry. Every field is
 * a public string except the boolean success, and each starts as null or false until set.
 * errorMessage, signature and expireTime have no accessors, and code, avatarUrl and nickName have
 * getters only.
 */
package app.core.data.session;

public class LoginSession {
    public String code;
    /**
     * Separate from message: setMessage and getMessage touch only message, so this field must be
     * read and written directly.
     */
    public String errorMessage;
    public String message;
    public String signature;
    public String phone;
    public String avatarUrl;
    /**
     * Kept apart from token, and setting one leaves the other unchanged.
     */
    public String accessToken;
    public String uid;
    public String sessionKey;
    public String refreshToken;
    public String email;
    public String nickName;
    public String transactionId;
    public String token;
    public String openId;
    /**
     * Defaults to false, so isSuccess reports failure until setSuccess(true) or a direct
     * assignment.
     */
    public boolean success;
    public String nonce;
    public String deviceId;
    /**
     * Held as a plain string, not a time value, and nothing here parses or compares it, so any
     * expiry check has to parse it first.
     */
    public String expireTime;

    public boolean isSuccess() {
        return success;
    }

    public String getUid() {
        return uid;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public void setNonce(String nonce) {
        this.nonce = nonce;
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }

    public String getPhone() {
        return phone;
    }

    public String getCode() {
        return code;
    }

    public String getNickName() {
        return nickName;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public String getToken() {
        return token;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getNonce() {
        return nonce;
    }

    public String getOpenId() {
        return openId;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getSessionKey() {
        return sessionKey;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setTransactionId(String transactionId) {
        this.transactionId = transactionId;
    }

    public String getEmail() {
        return email;
    }

    public String getMessage() {
        return message;
    }

    public void setToken(String token) {
        this.token = token;
    }

    // Does nothing.
    public void clear(String data) {
    }

    public void setRefreshToken(String refreshToken) {
        this.refreshToken = refreshToken;
    }

    public String getRefreshToken() {
        return refreshToken;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public String getTransactionId() {
        return transactionId;
    }

    public void setSessionKey(String sessionKey) {
        this.sessionKey = sessionKey;
    }
}
