/*
 * Tests the option endpoints, which store entries by group, code and name: creation, paged search
 * within a group, listing a whole group, lookup by id, editing and bulk deletion, and the
 * validation each action applies. Each test creates its options through the API itself and reads
 * the new id from the response's data.
 */
package com.belrotro.ekyc.core;

import static org.hamcrest.Matchers.contains;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.delete;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.put;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.status;

import com.belrotro.ekyc.ApiTest;
import com.belrotro.ekyc.core.model.dto.OptionDTO;
import com.fasterxml.jackson.databind.JsonNode;

import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;

class OptionControllerTest extends ApiTest {

    private long create(String group, String code, String name) throws Exception {
        // The id comes from the create response, so later calls address the option exactly as the
        // server stored it.
        String body = send(post("/v1/options"), Map.of("group", group, "code", code, "name", name))
                .andExpect(status().isOk()).andReturn().getResponse().getContentAsString();
        JsonNode data = mapper.readTree(body).get("data");
        return data.get("id").asLong();
    }

    @Test
    void createsListsAndFindsOptions() throws Exception {
        // Two payment-type options and one channel option, so the group queries have something to
        // leave out.
        long prepaid = create("payment-type", "1", "Prepaid");
        create("payment-type", "2", "Postpaid");
        create("channel", "1", "Web");

        get("/v1/options?group=payment-type&query=POST")
                .andExpect(jsonPath("$.data.totalElements").value(1))
                .andExpect(jsonPath("$.data.data[0].name").value("Postpaid"));
        // The group listing is a POST with the group in the body; it returns codes 1 and 2 in that
        // order and leaves out the channel option.
        send(post("/v1/options/group"), Map.of("group", "payment-type"))
                .andExpect(jsonPath("$.data[*].code", contains("1", "2")));
        get("/v1/options/{id}", prepaid).andExpect(jsonPath("$.data.name").value("Prepaid"));
    }

    @Test
    void editsAndDeletesOptions() throws Exception {
        long id = create("payment-type", "1", "Prepaid");
        send(put("/v1/options/{id}", id), Map.of("group", "payment-type", "code", "1", "name", "Pre-paid"))
                .andExpect(jsonPath("$.data.name").value("Pre-paid"));
        get("/v1/options/{id}", id).andExpect(jsonPath("$.data.name").value("Pre-paid"));

        OptionDTO ids = new OptionDTO();
        // One real id and one 1000 past it: the response lists only the id actually deleted, and
        // the real option then answers 404.
        ids.setIds(List.of(id, id + 1000));
        send(delete("/v1/options"), ids).andExpect(jsonPath("$.data", contains((int) id)));
        get("/v1/options/{id}", id).andExpect(status().isNotFound())
                .andExpect(jsonPath("$.message").value("option.error.notFound"));
    }

    @Test
    void checksTheConstraintsOfEachAction() throws Exception {
        // Creating without code and name is refused.
        send(post("/v1/options"), Map.of("group", "payment-type")).andExpect(status().isBadRequest());
        // Editing without a group is refused, whatever the id.
        send(put("/v1/options/{id}", 1), Map.of("code", "1", "name", "x")).andExpect(status().isBadRequest());
        // Deleting with no ids is refused.
        send(delete("/v1/options"), Map.of()).andExpect(status().isBadRequest());
    }
}
