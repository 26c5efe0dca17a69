package com.taltavex.entity;

/**
 * 设备是否存在
 * Result type of the device existence check. Nothing reads its content; the check only cares
 * whether the call succeeds.
 */
public class DeviceExisteEntity {
}
