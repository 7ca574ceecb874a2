package app.util;

import app.common.ExceptionFactory;
import app.encoding.ValueEncoder;

import com.google.crypto.tink.shaded.protobuf.Q_2;

public final class UnsupportedSchemaF implements ValueEncoder {
    public static final UnsupportedSchemaF
        INSTANCE = new UnsupportedSchemaF();

    static {
        // Runs once at class load with the single tag number 1.
        Q_2.n(Q_2.j(FieldTag.class, new FieldTagValue(1)));
    }

    /**
     * Every call throws; nothing is encoded.
     */
    @Override public void encode(Object value, Object context) {
        throw ExceptionFactory.create(value);
    }
}
