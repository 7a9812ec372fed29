// Stand-in for firebase-encoders-proto's com.google.firebase.encoders.proto.Protobuf (field number of a
// getter), kept at run time so that encoding.ProtoEncoder can read it: the real annotation is only read
// by Firebase's build-time code generator.
package annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface ProtoTag {
    int tag();
}
