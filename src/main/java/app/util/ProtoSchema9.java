package app.util;

import static com.google.crypto.tink.shaded.protobuf.Q_2.d;
import static com.google.crypto.tink.shaded.protobuf.Q_2.j;
import static com.google.crypto.tink.shaded.protobuf.Q_2.n;

import R2.Encoder;

public final class ProtoSchema9 implements Encoder {

    public static final ProtoSchema9 INSTANCE = new ProtoSchema9();

    static {
        Class<BaseFragment2> baseFragment2Class = BaseFragment2.class;
        // Runs once at class load; tags nest from 1 innermost up to 4 outermost.
        n(j(baseFragment2Class, d(j(baseFragment2Class, d(j(baseFragment2Class, d(j(baseFragment2Class, new FieldTag(1)), 2)), 3)), 4)));
    }

    @Override
    public final void encode(Object message, Object patch) {
        // Always throws, so encode never returns normally.
        throw A.JsStringBuilder.toException(message);
    }

}
