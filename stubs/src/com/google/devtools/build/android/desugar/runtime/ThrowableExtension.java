package com.google.devtools.build.android.desugar.runtime;

/**
 * Stand-in for the desugar runtime that a desugaring build adds: the project's code calls it
 * where the source had Throwable.printStackTrace().
 */
public final class ThrowableExtension {

    private ThrowableExtension() {
    }

    public static void printStackTrace(Throwable throwable) {
        throwable.printStackTrace();
    }
}
