/*
 * Immutable wrapper around one MessagingClientEvent, built through a small builder and serialized
 * by passing the whole object to ProtoEncoder.encode.
 */
package app.envelope;

import annotation.ProtoTag;

import com.google.firebase.messaging.reporting.MessagingClientEvent;

import encoding.ProtoEncoder;

public final class Envelope {
    /**
     * No payload is set, so DEFAULT carries null.
     */
    public static final Envelope DEFAULT = new Builder().build();

    public final MessagingClientEvent payload;

    public static Builder newBuilder() {
        return new Builder();
    }


    public Envelope(MessagingClientEvent payload) {
        this.payload = payload;
    }


    @ProtoTag(tag = 1)
    public MessagingClientEvent getPayload() {
        return this.payload;
    }

    public static final class Builder {
        /**
         * Starts null, so build() without setPayload gives an envelope like DEFAULT.
         */
        public MessagingClientEvent payload = null;

        public Builder setPayload(MessagingClientEvent payload) {
            this.payload = payload;
            return this;
        }

        public Envelope build() {
            return new Envelope(payload);
        }
    }

    public byte[] toBytes() {
        return ProtoEncoder.encode(this);
    }
}
