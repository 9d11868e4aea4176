package com.galviren.camera.monitor;

import java.util.Map;
import java.util.function.Consumer;

/**
 * Posts one discovered LAN device map through the discovery handler. 通过发现处理器投递单个 LAN 设备结果。
 */
public final class LanSearchResultConsumer implements Consumer<Map<String, Object>> {
    public final LanDiscoveryHandler handler;
    public final LanDiscoveryHandler.Search search;

    /**
     * Creates one result bridge for a tracked search session. 为已跟踪的发现会话创建单个结果桥接。
     */
    public LanSearchResultConsumer(LanDiscoveryHandler handler, LanDiscoveryHandler.Search search) {
        this.handler = handler;
        this.search = search;
    }

    @Override
    public void accept(Map<String, Object> item) {
        handler.mainHandler.post(new DispatchTask(handler, search, item, 4));
    }
}
