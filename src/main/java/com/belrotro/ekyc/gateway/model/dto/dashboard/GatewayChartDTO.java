/*
 * Starting with empty lists lets callers add labels and series without null checks.
 */
package com.belrotro.ekyc.gateway.model.dto.dashboard;

import java.util.ArrayList;
import java.util.List;

import lombok.Data;

/**
 * Chart labels and one series of values per line, both empty at first.
 */
@Data
public class GatewayChartDTO {
    private List<String> labels = new ArrayList<>();
    private List<List<Integer>> data = new ArrayList<>();
}
