package com.apple.app;

public final class Manifest { 
    /**
     * Permission names as compile-time constants, so each use is inlined where it is referenced.
     */
    public static final class permission { 
        /** Permission required by main app to receive JPush messages  <p>Value: com.funxue.fun.permission.JPUSH_MESSAGE */
        public static final String JPUSH_MESSAGE="com.funxue.fun.permission.JPUSH_MESSAGE";
    }
}
