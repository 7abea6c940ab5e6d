package com.lordatia.sdk.impl;

import android.graphics.HardwareRenderer;
import android.graphics.RenderNode;

import com.google.android.exoplayer2.ui.DefaultTimeBar;

import dalvik.system.DelegateLastClassLoader;
import dalvik.system.InMemoryDexClassLoader;

import java.nio.ByteBuffer;
import java.util.List;

/**
 * Static factories and forwarders that reach platform constructors and methods from one place.
 * Each one builds or forwards with the arguments as given and adds no checks of its own.
 */
public final class ApiModelHelper {
    public static HardwareRenderer createHardwareRenderer() {
        return new HardwareRenderer();
    }
    public static RenderNode createRenderNode(String name) {
        return new RenderNode(name);
    }
    public static DelegateLastClassLoader createDelegateLastClassLoader(String dexPath, ClassLoader parent) {
        return new DelegateLastClassLoader(dexPath, parent);
    }
    public static InMemoryDexClassLoader createInMemoryDexClassLoader(ByteBuffer dexBuffer, ClassLoader parent) {
        return new InMemoryDexClassLoader(dexBuffer, parent);
    }
    public static void noop1() {
    }

    /**
     * The list is raw-typed, so its element types are not checked here before it reaches the time
     * bar.
     */
    public static void setSystemGestureExclusionRects(DefaultTimeBar view, List exclusionRects) {
        view.setSystemGestureExclusionRects(exclusionRects);
    }

    public static void noop2() {
    }

    public static void noop3() {
    }

    public static void noop4() {
    }
}
