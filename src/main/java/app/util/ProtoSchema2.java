/*
 * A stateless encoder shared through INSTANCE. The static block runs once at class load, and
 * encode never completes normally: it throws the exception that ExceptionFactory.create builds for
 * the given message.
 */
package app.util;

import static com.google.crypto.tink.shaded.protobuf.Q_2.d;
import static com.google.crypto.tink.shaded.protobuf.Q_2.j;
import static com.google.crypto.tink.shaded.protobuf.Q_2.n;

import app.common.ExceptionFactory;
import com.google.firebase.encoders.ObjectEncoder;
import com.google.firebase.encoders.ObjectEncoderContext;
import com.google.firebase.encoders.proto.AtProtobuf;
import com.google.firebase.encoders.proto.Protobuf;

public final class ProtoSchema2 implements ObjectEncoder<Object> {

    public static final ProtoSchema2 INSTANCE = new ProtoSchema2();

    static {
        Class<Protobuf> baseFragment2Class = Protobuf.class;
        // This is the deepest nesting among these schemas: nine j calls alternate with eight d
        // calls. The d calls take 2 on the innermost through 9 on the outermost, starting from the
        // tag-1 annotation.
        n(j(baseFragment2Class, d(j(baseFragment2Class, d(j(baseFragment2Class, d(j(baseFragment2Class, d(j(baseFragment2Class, d(j(baseFragment2Class, d(j(baseFragment2Class, d(j(baseFragment2Class, d(j(baseFragment2Class, AtProtobuf.builder().tag(1).build()), 2)), 3)), 4)), 5)), 6)), 7)), 8)), 9)));
    }

    @Override
    public final void encode(Object message, ObjectEncoderContext patch) {
        throw ExceptionFactory.create(message);
    }

}
