/*
 * Immutable pair of a feed token and API key, both required non-null by the constructor, with
 * value equality over both fields, as used by StreamFeedManager.initClient.
 */
package app.network;

import kotlin.jvm.internal.Intrinsics;

public final class StreamCredentials {
    public final String token;
    public final String apiKey;

    public StreamCredentials(String token, String apiKey) {
        // A null argument throws here, which is why hashCode can dereference both fields without
        // checks.
        Intrinsics.checkNotNullParameter(token, "token");
        Intrinsics.checkNotNullParameter(apiKey, "apiKey");
        this.token = token;
        this.apiKey = apiKey;
    }

    public final String getApiKey() {
        return this.apiKey;
    }

    public final String getToken() {
        return this.token;
    }

    @Override
    public boolean equals(Object object) {

        if (this == object) return true;
        if (!(object instanceof StreamCredentials)) return false;
        StreamCredentials streamCredentials = (StreamCredentials) object;
        if (!Intrinsics.areEqual(token, streamCredentials.token)) return false;
        if (!Intrinsics.areEqual(apiKey, streamCredentials.apiKey)) return false;
        return true;
    }

    @Override
    public int hashCode() {
        // Example: equal token and apiKey strings always give the same 31*token+apiKey hash,
        // matching equals.
        return (token.hashCode()*31) + apiKey.hashCode();
    }

    @Override
    public String toString() {

        return "StreamCredentials(token="+token+", apiKey="+apiKey+")";
    }
}
