/*
 * As a LinkedHashMap, any JSON object binds here and is written back with its keys in arrival
 * order.
 */
package com.belrotro.ekyc.gateway.model.dto.transaction;

import java.util.LinkedHashMap;

/**
 * The gateway's answer kept as it came, key by key; nothing here reads inside it.
 */
public class GatewayTransactionResponse extends LinkedHashMap<String, Object> {
    private static final long serialVersionUID = 1L;
}
