/*
 * A stateless encoder shared through INSTANCE. Its static block runs once at class load, and
 * encode always throws the exception that ExceptionFactory.create builds, whatever message and
 * context are passed.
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

public final class ProtoSchema12 implements ObjectEncoder<Object> {

    public static final ProtoSchema12 INSTANCE = new ProtoSchema12();

    static {
        Class<Protobuf> baseFragment2Class = Protobuf.class;
        // Two d calls are nested here, taking 2 on the inner call and 3 on the outer, each
        // preceded by a j call around the tag-1 annotation.
        n(j(baseFragment2Class, d(j(baseFragment2Class, d(j(baseFragment2Class, AtProtobuf.builder().tag(1).build()), 2)), 3)));
    }

    @Override
    public final void encode(Object message, ObjectEncoderContext patch) {
        throw ExceptionFactory.create(message);
    }

}
