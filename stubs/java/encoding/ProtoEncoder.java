// Stand-in for firebase-messaging's com.google.firebase.messaging.ProtoEncoderDoNotUse, whose encoder is
// generated at build time for the messaging classes only. This one encodes with the real
// firebase-encoders-proto ProtobufEncoder: the messaging classes through firebase-messaging's generated
// config, any other object through its getters marked @ProtoTag (the tag is the field number).
package encoding;

import annotation.ProtoTag;

import com.google.firebase.encoders.EncodingException;
import com.google.firebase.encoders.FieldDescriptor;
import com.google.firebase.encoders.ObjectEncoder;
import com.google.firebase.encoders.proto.AtProtobuf;
import com.google.firebase.encoders.proto.ProtobufEncoder;
import com.google.firebase.messaging.AutoProtoEncoderDoNotUseEncoder;

import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.Comparator;

public final class ProtoEncoder {
    private static final ObjectEncoder<Object> TAGGED = (message, context) -> {
        Method[] getters = Arrays.stream(message.getClass().getMethods())
                .filter(m -> m.isAnnotationPresent(ProtoTag.class))
                .sorted(Comparator.comparingInt(m -> m.getAnnotation(ProtoTag.class).tag()))
                .toArray(Method[]::new);
        for (Method getter : getters) {
            FieldDescriptor field = FieldDescriptor.builder(getter.getName())
                    .withProperty(AtProtobuf.builder().tag(getter.getAnnotation(ProtoTag.class).tag()).build())
                    .build();
            try {
                context.add(field, getter.invoke(message));
            } catch (ReflectiveOperationException e) {
                throw new EncodingException("Cannot read " + getter, e);
            }
        }
    };

    private ProtoEncoder() {
    }

    @SuppressWarnings("unchecked")
    public static byte[] encode(Object message) {
        return ProtobufEncoder.builder()
                .registerEncoder((Class<Object>) message.getClass(), TAGGED)
                .configureWith(AutoProtoEncoderDoNotUseEncoder.CONFIG)
                .registerFallbackEncoder(TAGGED)
                .build()
                .encode(message);
    }
}
