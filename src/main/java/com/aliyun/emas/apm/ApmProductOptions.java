package com.aliyun.emas.apm;

/** Options of one APM product (a component), handed in with ApmOptions. */
public interface ApmProductOptions {
}
