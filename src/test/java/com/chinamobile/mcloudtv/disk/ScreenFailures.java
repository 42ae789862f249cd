package com.chinamobile.mcloudtv.disk;

/** Collects the root cause of a screen that did not open, so one run lists every broken screen. */
public final class ScreenFailures {

    private ScreenFailures() {
    }

    /**
     * Walks to the deepest cause and appends its message and at most 8 stack frames. With a trace
     * of 3 frames, all 3 are printed.
     */
    public static void append(StringBuilder out, String name, Throwable t) {
        Throwable root = t;
        while (root.getCause() != null) {
            root = root.getCause();
        }
        out.append(name).append(": ").append(root);
        for (int i = 0; i < Math.min(8, root.getStackTrace().length); i++) {
            out.append("\n    at ").append(root.getStackTrace()[i]);
        }
        out.append('\n');
    }
}
