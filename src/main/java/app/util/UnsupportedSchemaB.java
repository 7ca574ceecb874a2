package app.util;

import app.common.ExceptionFactory;
import com.google.firebase.encoders.ObjectEncoder;
import com.google.firebase.encoders.ObjectEncoderContext;
import com.google.firebase.encoders.proto.AtProtobuf;
import com.google.firebase.encoders.proto.Protobuf;

import com.google.crypto.tink.shaded.protobuf.Q_2;

import java.util.Collections;
import java.util.HashMap;

public final class UnsupportedSchemaB implements ObjectEncoder<Object> {
    public static final UnsupportedSchemaB
        INSTANCE = new UnsupportedSchemaB();

    static {
        // Runs once at class load, after INSTANCE is assigned, with tag numbers 1 through 11 in
        // nesting order.
        HashMap map = Q_2.j(Protobuf.class,
                Q_2.d(Q_2.j(Protobuf.class,
                Q_2.d(Q_2.j(Protobuf.class,
                Q_2.d(Q_2.j(Protobuf.class,
                Q_2.d(Q_2.j(Protobuf.class,
                Q_2.d(Q_2.j(Protobuf.class,
                Q_2.d(Q_2.j(Protobuf.class,
                Q_2.d(Q_2.j(Protobuf.class,
                Q_2.d(Q_2.j(Protobuf.class,
                Q_2.d(Q_2.j(Protobuf.class,
                Q_2.d(Q_2.j(Protobuf.class, AtProtobuf.builder().tag(1).build()),
                2)), 3)), 4)), 5)), 6)), 7)), 8)), 9)), 10)), 11));
        Collections.unmodifiableMap(new HashMap<>(map));
    }

    /**
     * Never encodes anything; every call throws the exception ExceptionFactory creates for the
     * value, whatever the context.
     */
    @Override public void encode(Object value, ObjectEncoderContext context) {
        throw ExceptionFactory.create(value);
    }
}
