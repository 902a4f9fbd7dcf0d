/*
 * Base class for the API and service tests. It gives each test the full Spring context, a MockMvc
 * client, and a MockRestServiceServer bound anew to the RestTemplate before every test. Its
 * helpers build JSON requests, script gateway answers with a chosen result code, and seed
 * merchants and pool rows through the repositories. Seeding ends in flushAndClear, so the request
 * under test reads rows from the database and not objects cached by the test.
 */
package com.belrotro.ekyc;

import static org.springframework.test.web.client.match.MockRestRequestMatchers.requestTo;
import static org.springframework.test.web.client.response.MockRestResponseCreators.withSuccess;

import com.belrotro.ekyc.account_quota.model.entity.AccountQuota;
import com.belrotro.ekyc.account_quota.repository.IAccountQuotaRepository;
import com.belrotro.ekyc.core.model.entity.User;
import com.belrotro.ekyc.core.repository.IRoleRepository;
import com.belrotro.ekyc.core.repository.IUserRepository;
import com.belrotro.ekyc.merchant_info.model.entity.MerchantInfo;
import com.belrotro.ekyc.merchant_info.repository.IMerchantInfoRepository;
import com.belrotro.ekyc.quota_vmg.model.entity.QuotaVMG;
import com.belrotro.ekyc.quota_vmg.repository.IQuotaVMGRepository;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.util.HashSet;
import java.util.Set;

import javax.persistence.EntityManager;

import org.hamcrest.Matchers;
import org.junit.jupiter.api.BeforeEach;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.autoconfigure.web.servlet.AutoConfigureMockMvc;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.http.MediaType;
import org.springframework.security.core.userdetails.UserDetailsService;
import org.springframework.security.test.context.support.WithUserDetails;
import org.springframework.security.test.web.servlet.request.SecurityMockMvcRequestPostProcessors;
import org.springframework.test.web.client.RequestMatcher;
import org.springframework.test.web.client.ResponseActions;
import org.springframework.test.web.client.match.MockRestRequestMatchers;
import org.springframework.test.web.client.MockRestServiceServer;
import org.springframework.test.web.servlet.MockMvc;
import org.springframework.test.web.servlet.ResultActions;
import org.springframework.test.web.servlet.request.RequestPostProcessor;
import org.springframework.test.web.servlet.request.MockHttpServletRequestBuilder;
import org.springframework.test.web.servlet.request.MockMvcRequestBuilders;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.web.client.RestTemplate;

/**
 * The whole service on the test database (ekyc_test, made anew each run), signed in as the seeded
 * staff user; each test rolls back, and the gateway is answered at the RestTemplate bean.
 */
@SpringBootTest(properties = {
        "spring.datasource.url=jdbc:postgresql://${DB_HOST:localhost}:${DB_PORT:5432}/${DB_TEST_NAME:ekyc_test}",
        "spring.jpa.hibernate.ddl-auto=create"})
@AutoConfigureMockMvc
@Transactional
@WithUserDetails("admin")
public abstract class ApiTest {
    @Autowired
    protected MockMvc mvc;
    @Autowired
    protected ObjectMapper mapper;
    @Autowired
    protected EntityManager entityManager;
    @Autowired
    protected IUserRepository userRepository;
    @Autowired
    private IRoleRepository roleRepository;
    @Autowired
    protected IMerchantInfoRepository merchantInfoRepository;
    @Autowired
    protected IAccountQuotaRepository accountQuotaRepository;
    @Autowired
    protected IQuotaVMGRepository quotaVMGRepository;
    // This bean is the one the mock server is bound to, so the service's gateway calls through it
    // are answered by the expectations each test sets.
    @Autowired
    private RestTemplate restTemplate;
    @Autowired
    private UserDetailsService userDetailsService;

    // Rebuilt before each test, so expectations never carry from one test into the next; tests
    // call verify to check that every expected call was made.
    protected MockRestServiceServer gateway;

    @BeforeEach
    void bindGateway() {
        // bindTo swaps the RestTemplate's request factory for the mock, so any outgoing call
        // through this bean that matches no expectation fails the test.
        gateway = MockRestServiceServer.bindTo(restTemplate).build();
    }

    // vars fill URI template placeholders in order, e.g. get("/v1/options/{id}", 5) requests
    // /v1/options/5, signed in as the class's user.
    protected ResultActions get(String url, Object... vars) throws Exception {
        return mvc.perform(MockMvcRequestBuilders.get(url, vars));
    }

    protected ResultActions send(MockHttpServletRequestBuilder request, Object body) throws Exception {
        // The body is serialised with the application's own ObjectMapper; the caller picks the
        // method and URL, e.g. post("/v1/options").
        return mvc.perform(request.contentType(MediaType.APPLICATION_JSON).content(mapper.writeValueAsString(body)));
    }

    /** Expects one gateway call at path and answers it with the given result code. */
    protected ResponseActions gatewayAnswers(String path, int code) {
        // endsWith ignores the gateway's base URL, so only the tail of the URI has to match, and
        // any query string counts as part of that tail.
        ResponseActions call = gateway.expect(requestTo(Matchers.endsWith(path)));
        // The answer carries the code and a fixed message; tests that expect a refusal check that
        // this message comes back, as with code 7 in the account quota tests.
        call.andRespond(withSuccess("{\"result\":{\"code\":" + code + ",\"message\":\"gateway says no\"}}", MediaType.APPLICATION_JSON));
        // Returned so the caller can add matchers on the outgoing body; they still apply to this
        // call although the response is already set.
        return call;
    }

    /** Signs the request in as that user, with the authorities of its roles. */
    protected RequestPostProcessor as(String username) {
        // The user is loaded through the application's UserDetailsService, so an unknown username
        // fails here before any request is made.
        return SecurityMockMvcRequestPostProcessors.user(userDetailsService.loadUserByUsername(username));
    }

    /** Matches a value of the JSON body sent to the gateway. */
    protected static RequestMatcher sent(String path, Object value) {
        // Paired with gatewayAnswers to check fields of the body the service sends, e.g.
        // "$.quotaChange" equal to -70 for a withdrawal.
        return MockRestRequestMatchers.jsonPath(path).value(value);
    }

    /** A merchant with its info, and a type 1 quota when quota is not null. */
    protected User merchant(String username, Integer quota) {
        User user = new User();
        user.setUsername(username);
        user.setPassword("-");
        user.setChannelId(1);
        user.setStatus(1);
        // Takes the role flagged as merchant default; the HashSet gives the entity a mutable set,
        // as Set.of alone is immutable.
        user.setRoles(new HashSet<>(Set.of(roleRepository.findByMerchantDefault(true))));
        // The user is saved first so the MerchantInfo and AccountQuota below can refer to a
        // persistent row.
        user = userRepository.save(user);
        MerchantInfo info = new MerchantInfo();
        info.setUser(user);
        info.setName(username + " shop");
        info.setEmail(username + "@shop.vn");
        info.setTaxId("TAX-" + username);
        // The phone is built from the username's length, e.g. alpha gives 09005, so two usernames
        // of equal length share a phone.
        info.setPhone("0900" + username.length());
        info.setNameRepresent("Rep " + username);
        // The API connection starts on (1); the change-status endpoint toggles it from this value.
        info.setStatusConnectAPI(1);
        merchantInfoRepository.save(info);
        if (quota != null) {
            AccountQuota accountQuota = new AccountQuota();
            accountQuota.setUser(user);
            accountQuota.setTypeId(1);
            accountQuota.setQuota(quota);
            // quota and totalQuota both take the amount, so merchant("alpha", 70) holds 70, and
            // merchants with 70 and 30 total 100.
            accountQuota.setTotalQuota((long) quota);
            accountQuotaRepository.save(accountQuota);
        }
        // After this the returned user is detached; tests that need its current state reload it
        // through a repository.
        flushAndClear();
        return user;
    }

    // Seeds one type 1 pool row with its whole total still remaining. It is not flushed here; in
    // the tests the merchant call that follows does so through flushAndClear.
    protected void pool(long remain) {
        QuotaVMG quotaVMG = new QuotaVMG();
        quotaVMG.setType(1);
        quotaVMG.setTotalQuota(remain);
        quotaVMG.setRemainQuota(remain);
        quotaVMGRepository.save(quotaVMG);
    }

    /** Ends the unit of work as a request would, so later reads load rows anew. */
    protected void flushAndClear() {
        // Flushing must come before clearing, or pending inserts would be dropped along with the
        // cached entities.
        entityManager.flush();
        entityManager.clear();
    }
}
