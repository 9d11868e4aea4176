package com.lorreno.opensdk.base.gesture;

import kotlin.jvm.functions.Function0;

/**
 * Kotlin no-argument function that holds a detector and picks what to build from it only when
 * invoked, so creation can be deferred.
 */
public final class GestureDetectorFunction implements Function0 {
    /**
     * 选择器，用于区分 invoke 的行为
     */
    public final int selector;
    /**
     * 手势检测器实例
     */
    public final CustomGestureDetector detector;

    // 构造函数，初始化 detector 和 selector
    /**
     * 构造函数，初始化 detector 和 selector
     * @param detector 手势检测器实例
     * @param selector 选择器，用于区分不同类型的手势检测
     */
    public GestureDetectorFunction(CustomGestureDetector detector, int selector) {
        this.selector = selector;
        this.detector = detector;
    }

    // invoke 函数，根据 selector 的值选择不同的行为
    /**
     * 调用方法，根据 selector 的值选择不同的行为
     * @return 返回根据 selector 得到的手势处理器或手势检测器
     */
    @Override
    public final Object invoke() {
        // Only selector 0 yields the handler; every other value, negative ones included, falls
        // through to the detector.
        switch (selector) {
            case 0:
                // 返回手势处理器
                return CustomGestureDetector.createGestureHandler(detector);
            default:
                // 返回手势检测器
                return CustomGestureDetector.createGestureDetector(detector);
        }
    }
}
