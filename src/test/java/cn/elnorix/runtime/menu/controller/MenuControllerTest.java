/*
 * Tests the runtime menu endpoint end to end through MockMvc on the full application context, and
 * tests RetryUtil directly. Each request names its user in the X-User-Id header, and the sign-in
 * filter turns that into the user and the current employee. The expected ids depend on the data in
 * the context's database.
 */
package cn.elnorix.runtime.menu.controller;

import static org.hamcrest.Matchers.contains;
import static org.hamcrest.Matchers.nullValue;
import static org.hamcrest.Matchers.startsWith;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.status;

import com.bcxin.saas.core.exceptions.SaasRetryableException;
import com.bcxin.saas.core.utils.RetryUtil;

import java.util.concurrent.atomic.AtomicInteger;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.autoconfigure.web.servlet.AutoConfigureMockMvc;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.test.web.servlet.MockMvc;
import org.springframework.test.web.servlet.ResultActions;

@SpringBootTest
@AutoConfigureMockMvc
class MenuControllerTest {

    @Autowired
    private MockMvc mvc;

    /**
     * Every call here asserts HTTP 200, so the unauthorized test calls mvc directly instead of
     * using this helper.
     */
    private ResultActions menus(String path, String user) throws Exception {
        return mvc.perform(get("/api/runtime/" + path).header("X-User-Id", user)).andExpect(status().isOk());
    }

    /**
     * Desktop menus for u1 in app1: only the roots A and G remain, A keeps only its child B, the
     * message starts with "d:[", and G's description equals the exact string given.
     */
    @Test
    void desktopMenusKeepPermittedShownTree() throws Exception {
        menus("app1/menus", "u1").andExpect(jsonPath("$.errcode").value(0))
            .andExpect(jsonPath("$.errmsg").value(startsWith("d:[")))
            .andExpect(jsonPath("$.data[*].id").value(contains("A", "G")))
            .andExpect(jsonPath("$.data[0].children[*].id").value(contains("B")))
            .andExpect(jsonPath("$.data[1].description").value("{*[a+b^Menu+G^true]*}"));
    }

    /**
     * The same user gets only M1 in app2 on a phone request and only D1 without isMobile, so the
     * device flag changes which menus come back.
     */
    @Test
    void phoneMenusDropViewsOfType19And20() throws Exception {
        menus("app2/menus?isMobile=true", "u1").andExpect(jsonPath("$.data[*].id").value(contains("M1")));
        menus("app2/menus", "u1").andExpect(jsonPath("$.data[*].id").value(contains("D1")));
    }

    @Test
    void scriptMenuAnswersScriptResult() throws Exception {
        // Two requests check that the script result is the same when the request is repeated.
        for (int call = 0; call < 2; call++) {
            menus("app3/menus", "u1").andExpect(jsonPath("$.data[0].actionContent").value("/portal/app3?u=u1"));
        }
    }

    /**
     * One counter is shared across both cases: ten retryable failures leave it at 10, and a
     * non-retryable exception then adds exactly one more run, giving 11.
     */
    @Test
    void retryRunsAgainOnlyOnRetryableUpToLimit() {
        AtomicInteger runs = new AtomicInteger();
        assertThrows(SaasRetryableException.class, () -> RetryUtil.execute(() -> {
            runs.incrementAndGet();
            throw new SaasRetryableException("empty");
        }, 10));
        assertEquals(10, runs.get());
        assertThrows(IllegalStateException.class, () -> RetryUtil.execute(() -> {
            runs.incrementAndGet();
            throw new IllegalStateException();
        }, 10));
        assertEquals(11, runs.get());
    }

    @Test
    void todoTotalsCountViewRows() throws Exception {
        // Three menus: a count of 3 shows as "3", a count above the cap shows as "99+", and the
        // third menu has a null totalRow.
        menus("app4/menus", "u1").andExpect(jsonPath("$.data[0].totalRow").value("3"))
            .andExpect(jsonPath("$.data[1].totalRow").value("99+"))
            .andExpect(jsonPath("$.data[2].totalRow").value(nullValue()));
    }

    @Test
    void premiumKeepsPermitOptionsAndOaAppDropsExcludedRoots() throws Exception {
        // Before any properties are set, u2 keeps P1 and P3 in app5 and u3 gets an empty list.
        // After app5 becomes the OA app, with P3 excluded for premium and G excluded for basic, u2
        // loses P3 and u1 loses G in app1.
        menus("app5/menus", "u2").andExpect(jsonPath("$.data[*].id").value(contains("P1", "P3")));
        menus("app5/menus", "u3").andExpect(jsonPath("$.data.length()").value(0));
        System.setProperty("saas.oa.application.id", "app5");
        System.setProperty("saas.user.management.application.id", "app1");
        System.setProperty("saas.oa.menus.exclude.premium", "P3");
        System.setProperty("saas.oa.menus.exclude.basic", "G");
        try {
            menus("app5/menus", "u2").andExpect(jsonPath("$.data[*].id").value(contains("P1")));
            menus("app1/menus", "u1").andExpect(jsonPath("$.data[*].id").value(contains("A")));
        } finally {
            // Removes every saas.* property even when an assertion fails, because Constants reads
            // these properties on every call and later tests would see them.
            System.getProperties().keySet().removeIf(key -> key.toString().startsWith("saas."));
        }
    }

    /**
     * A missing header and an unknown user both give 401.
     */
    @Test
    void noSignedInEmployeeIsUnauthorized() throws Exception {
        mvc.perform(get("/api/runtime/app1/menus")).andExpect(status().isUnauthorized());
        mvc.perform(get("/api/runtime/app1/menus").header("X-User-Id", "nobody")).andExpect(status().isUnauthorized());
    }
}
