package maps.model;

import binder.BinderStub;

/**
 * Adds nothing to BinderStub and g but the constant below.
 */
public abstract class CallbackStub extends BinderStub implements g {
    public static final int defaultCode = 0;
}
