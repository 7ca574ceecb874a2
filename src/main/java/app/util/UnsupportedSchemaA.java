package app.util;

import app.common.ExceptionFactory;
import com.google.firebase.encoders.ObjectEncoder;
import com.google.firebase.encoders.ObjectEncoderContext;
import com.google.firebase.encoders.proto.AtProtobuf;
import com.google.firebase.encoders.proto.Protobuf;

import com.google.crypto.tink.shaded.protobuf.Q_2;

public final class UnsupportedSchemaA implements ObjectEncoder<Object> {
    public static final UnsupportedSchemaA
        INSTANCE = new UnsupportedSchemaA();

    static {
        // Runs once at class load, after INSTANCE is assigned, with tag numbers 1 through 3.
        Q_2.n(Q_2.j(Protobuf.class,
                Q_2.d(Q_2.j(Protobuf.class,
                Q_2.d(Q_2.j(Protobuf.class, AtProtobuf.builder().tag(1).build()),
                2)), 3)));
    }

    /**
     * Never encodes; every call throws.
     */
    @Override public void encode(Object value, ObjectEncoderContext context) {
        throw ExceptionFactory.create(value);
    }
}
