/*
 * Holds two public string fields, a pay URL and a channel, each with a getter and a setter; the
 * fields are public, so callers can also read and write them directly.
 */
package app.core.data.model;

public class ChannelOptions {
    public String payUrl;
    public String channel;

    // Does nothing.
    public void reset(String data) {
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public String getPayUrl() {
        return payUrl;
    }

    public String getChannel() {
        return channel;
    }

    public void setPayUrl(String payUrl) {
        this.payUrl = payUrl;
    }
}
