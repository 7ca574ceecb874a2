/*
 * A shared, stateless encoder whose encode always throws the exception that
 * ExceptionFactory.create makes from the message.
 */
package app.util;

import static com.google.crypto.tink.shaded.protobuf.Q_2.j;
import static com.google.crypto.tink.shaded.protobuf.Q_2.n;

import app.common.ExceptionFactory;
import com.google.firebase.encoders.ObjectEncoder;
import com.google.firebase.encoders.ObjectEncoderContext;
import com.google.firebase.encoders.proto.AtProtobuf;
import com.google.firebase.encoders.proto.Protobuf;

public final class ProtoSchema10 implements ObjectEncoder<Object> {

    public static final ProtoSchema10 INSTANCE = new ProtoSchema10();

    static {
        // Unlike the sibling schemas, no d call appears here: the tag-1 annotation goes through j
        // once before n.
        n(j(Protobuf.class, AtProtobuf.builder().tag(1).build()));
    }

    @Override
    public final void encode(Object message, ObjectEncoderContext patch) {
        throw ExceptionFactory.create(message);
    }

}
