package app.util;

import static com.google.crypto.tink.shaded.protobuf.Q_2.j;
import static com.google.crypto.tink.shaded.protobuf.Q_2.n;

import R2.Encoder;

public final class ProtoSchema10 implements Encoder {

    public static final ProtoSchema10 INSTANCE = new ProtoSchema10();

    static {
        // Runs once at class load with the single tag 1.
        n(j(BaseFragment2.class, new FieldTag(1)));
    }

    @Override
    public final void encode(Object message, Object patch) {
        // Always throws, so encode never returns normally.
        throw A.JsStringBuilder.toException(message);
    }

}
