package app.util;

import app.common.ExceptionFactory;
import app.encoding.ValueEncoder;

import com.google.crypto.tink.shaded.protobuf.Q_2;

public final class UnsupportedSchemaC implements ValueEncoder {
    public static final UnsupportedSchemaC
        INSTANCE = new UnsupportedSchemaC();

    static {
        // Runs once at class load, after INSTANCE is assigned, with tag numbers 1 through 3.
        Q_2.n(Q_2.j(FieldTag.class,
                Q_2.d(Q_2.j(FieldTag.class,
                Q_2.d(Q_2.j(FieldTag.class, new FieldTagValue(1)),
                2)), 3)));
    }

    /**
     * Never encodes; every call throws.
     */
    @Override public void encode(Object value, Object context) {
        throw ExceptionFactory.create(value);
    }
}
