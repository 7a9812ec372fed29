package app.envelope;

import annotation.ProtoTag;

import encoding.ProtoEncoder;

public final class Envelope {
    /**
     * Built with no payload set, so DEFAULT.payload is null.
     */
    public static final Envelope DEFAULT = new Builder().build();

    public final Payload payload;

    public static Builder newBuilder() {
        return new Builder();
    }


    public Envelope(Payload payload) {
        this.payload = payload;
    }


    /**
     * Field number 1 in the encoded bytes from toBytes; changing it changes the output.
     */
    @ProtoTag(tag = 1)
    public Payload getPayload() {
        return this.payload;
    }

    public static final class Builder {
        public Payload payload = null;

        public Builder setPayload(Payload payload) {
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
