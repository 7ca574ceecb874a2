package app.util;

import static com.google.crypto.tink.shaded.protobuf.Q_2.d;
import static com.google.crypto.tink.shaded.protobuf.Q_2.j;
import static com.google.crypto.tink.shaded.protobuf.Q_2.n;

import R2.Encoder;

public final class ProtoSchema4 implements Encoder {

    public static final ProtoSchema4 INSTANCE = new ProtoSchema4();

    static {
        Class<BaseFragment2> baseFragment2Class = BaseFragment2.class;
        // Runs once at class load; tag 1 sits innermost and tag 2 wraps it.
        n(j(baseFragment2Class, d(j(baseFragment2Class, new FieldTag(1)), 2)));
    }

    @Override
    public final void encode(Object message, Object patch) {
        // Always throws, so encode never returns normally.
        throw A.JsStringBuilder.toException(message);
    }

}
