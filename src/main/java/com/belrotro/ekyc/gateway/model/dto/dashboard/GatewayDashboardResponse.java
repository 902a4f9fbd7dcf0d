/*
 * Outer layer of the dashboard answer; its data holds a GatewayDashboard.
 */
package com.belrotro.ekyc.gateway.model.dto.dashboard;

import lombok.Data;

@Data
public class GatewayDashboardResponse {
    private GatewayDashboard data;
}
