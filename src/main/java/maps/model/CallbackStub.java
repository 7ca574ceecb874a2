package maps.model;

import maps.model.g;

/**
 * Adds nothing to c2.b_2 and g but the constant below.
 */
public abstract class CallbackStub extends c2.b_2 implements g {
    public static final int defaultCode = 0;
}
