package app.util;

import app.common.ExceptionFactory;
import app.encoding.ValueEncoder;

import com.google.crypto.tink.shaded.protobuf.Q_2;

import java.util.Collections;
import java.util.HashMap;

public final class UnsupportedSchemaB implements ValueEncoder {
    public static final UnsupportedSchemaB
        INSTANCE = new UnsupportedSchemaB();

    static {
        // Runs once at class load, after INSTANCE is assigned, with tag numbers 1 through 11 in
        // nesting order.
        HashMap map = Q_2.j(FieldTag.class,
                Q_2.d(Q_2.j(FieldTag.class,
                Q_2.d(Q_2.j(FieldTag.class,
                Q_2.d(Q_2.j(FieldTag.class,
                Q_2.d(Q_2.j(FieldTag.class,
                Q_2.d(Q_2.j(FieldTag.class,
                Q_2.d(Q_2.j(FieldTag.class,
                Q_2.d(Q_2.j(FieldTag.class,
                Q_2.d(Q_2.j(FieldTag.class,
                Q_2.d(Q_2.j(FieldTag.class,
                Q_2.d(Q_2.j(FieldTag.class, new FieldTagValue(1)),
                2)), 3)), 4)), 5)), 6)), 7)), 8)), 9)), 10)), 11));
        Collections.unmodifiableMap(new HashMap<>(map));
    }

    /**
     * Never encodes anything; every call throws the exception ExceptionFactory creates for the
     * value, whatever the context.
     */
    @Override public void encode(Object value, Object context) {
        throw ExceptionFactory.create(value);
    }
}
