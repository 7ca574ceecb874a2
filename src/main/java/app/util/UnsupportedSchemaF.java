package app.util;

import app.common.ExceptionFactory;
import com.google.firebase.encoders.ObjectEncoder;
import com.google.firebase.encoders.ObjectEncoderContext;
import com.google.firebase.encoders.proto.AtProtobuf;
import com.google.firebase.encoders.proto.Protobuf;

import com.google.crypto.tink.shaded.protobuf.Q_2;

public final class UnsupportedSchemaF implements ObjectEncoder<Object> {
    public static final UnsupportedSchemaF
        INSTANCE = new UnsupportedSchemaF();

    static {
        // Runs once at class load with the single tag number 1.
        Q_2.n(Q_2.j(Protobuf.class, AtProtobuf.builder().tag(1).build()));
    }

    /**
     * Every call throws; nothing is encoded.
     */
    @Override public void encode(Object value, ObjectEncoderContext context) {
        throw ExceptionFactory.create(value);
    }
}
