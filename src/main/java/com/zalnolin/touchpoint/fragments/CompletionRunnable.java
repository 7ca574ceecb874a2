package com.zalnolin.touchpoint.fragments;

/**
 * Kind 0: the completion of LoadingFragment.dismissPresenting; runs the caller's completion, if
 * any, once the splash screen is gone.
 */
public final class CompletionRunnable implements Runnable {
    public final int kind;
    public final LoadingFragment fragment;
    public final Runnable completion;

    public CompletionRunnable(int kind, LoadingFragment fragment, Runnable completion) {
        this.kind = kind;
        this.fragment = fragment;
        this.completion = completion;
    }

    @Override
    public void run() {
        if (kind == 0 && completion != null) {
            completion.run();
        }
    }
}
