// Stand-in for the shrinker's outlined helper class of this package (Q_2 in the build): short
// code sequences it moved out of their callers. Only the members the project calls, written anew:
// the field-descriptor steps of the generated protobuf encoders and three string joins.
package com.google.crypto.tink.shaded.protobuf;

import com.google.firebase.encoders.proto.AtProtobuf;
import com.google.firebase.encoders.proto.Protobuf;

import java.lang.annotation.Annotation;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public final class Q_2 {

    private Q_2() {
    }

    /**
     * Starts a field's property map with one annotation, keyed by its annotation type.
     */
    public static HashMap<Class<? extends Annotation>, Annotation> j(Class<? extends Annotation> type, Annotation value) {
        HashMap<Class<? extends Annotation>, Annotation> properties = new HashMap<>();
        properties.put(type, value);
        return properties;
    }

    /**
     * Seals the property map of one field and returns the protobuf tag of the next one.
     */
    public static Protobuf d(HashMap<Class<? extends Annotation>, Annotation> properties, int tag) {
        n(properties);
        return AtProtobuf.builder().tag(tag).build();
    }

    /**
     * Seals a field's property map: an unmodifiable copy.
     */
    public static Map<Class<? extends Annotation>, Annotation> n(HashMap<Class<? extends Annotation>, Annotation> properties) {
        return Collections.unmodifiableMap(new HashMap<>(properties));
    }

    public static String f(String text, int value) {
        return text + value;
    }

    public static String g(String first, String second) {
        return first + second;
    }

    public static String h(StringBuilder builder, String first, String second) {
        return builder.append(first).append(second).toString();
    }
}
