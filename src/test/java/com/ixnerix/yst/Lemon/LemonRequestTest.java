/*
 * Each test sets the local server's one answer and sends a request through Lemon's builder chain
 * (newPost or newGet, url, params, build, execute). The listener appends to a list, and Idle.until
 * waits until that list fills. The test then checks both what the listener got and what the server
 * recorded of the request. A fresh TestServer is started and the app pointed at it before each
 * test, and stopped after, so answers and recorded requests never carry over.
 */
package com.ixnerix.yst.Lemon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.ixnerix.yst.Idle;
import com.ixnerix.yst.Lemon.listener.OnRequestFlowListener;
import com.ixnerix.yst.Lemon.listener.OnRequestNullListener;
import com.ixnerix.yst.Lemon.listener.OnRequestObjectListener;
import com.ixnerix.yst.TestServer;
import com.ixnerix.yst.entity.setting.MemberEntity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** The request layer's rules, through Lemon's own code against a local server. */
@RunWith(RobolectricTestRunner.class)
public class LemonRequestTest {
    private TestServer server;

    @Before
    public void setUp() throws Exception {
        server = TestServer.start();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * A mutable map, so callers can add paging or body keys next to modules.
     */
    private Map<String, Object> modules(String m) {
        Map<String, Object> p = new HashMap<>();
        p.put("modules", m);
        return p;
    }

    @Test
    public void successEnvelopeParsesData() {
        server.answer("{\"code\":0,\"message\":\"\",\"data\":{\"name\":\"张三\",\"mobile\":\"13800000000\"}}");
        final List<MemberEntity> got = new ArrayList<>();
        Lemon.newPost().url("member").params(modules("info:1")).build().execute(new OnRequestObjectListener<MemberEntity>() {
            @Override public void onSuccess(MemberEntity entity) { got.add(entity); }
            // A failure throws instead of adding, so the wait never ends through the wrong
            // callback.
            @Override public void onFailure(int errorCode, String message) { throw new AssertionError(message); }
        });
        Idle.until(() -> !got.isEmpty());
        assertEquals("13800000000", got.get(0).getMobile());
        // The base URL that TestServer sets ends in a slash, so the relative url member reaches
        // the path /member.
        assertEquals("/member", server.lastPath);
    }

    @Test
    public void failureCodesReachOnFailure() {
        // Two nonzero codes; the list is made anew each round, so each wait only sees that round's
        // answer, e.g. 1043 must arrive as "1043 m1043".
        for (int code : new int[]{1043, 10000}) {
            server.answer("{\"code\":" + code + ",\"message\":\"m" + code + "\",\"data\":null}");
            final List<String> got = new ArrayList<>();
            Lemon.newPost().url("member").params(modules("login:1")).build().execute(new OnRequestNullListener() {
                @Override public void onSuccess() { got.add("success"); }
                @Override public void onFailure(int errorCode, String message) { got.add(errorCode + " " + message); }
            });
            Idle.until(() -> !got.isEmpty());
            assertEquals(code + " m" + code, got.get(0));
        }
    }

    @Test
    public void flowDataPagesIntoFlowDataEntity() {
        // One page of two items with more still to come; total 5 is sent but not checked.
        server.answer("{\"code\":0,\"data\":{\"items\":[{\"name\":\"a\"},{\"name\":\"b\"}],\"more\":true,\"total\":5}}");
        final List<FlowDataEntity<MemberEntity>> got = new ArrayList<>();
        Map<String, Object> p = modules("search:1");
        p.put("page", 1);
        p.put("pagesize", 2);
        // A GET, so page and pagesize are expected in the query string rather than the body.
        Lemon.newGet().url("contact").params(p).build().execute(new OnRequestFlowListener<MemberEntity>() {
            @Override public void onSuccess(FlowDataEntity<MemberEntity> flow) { got.add(flow); }
            @Override public void onFailure(int errorCode, String message) { throw new AssertionError(message); }
        });
        Idle.until(() -> !got.isEmpty());
        assertEquals(2, got.get(0).getItems().size());
        assertEquals("b", got.get(0).getItems().get(1).getName());
        assertTrue(got.get(0).hasMore());
        assertTrue(server.lastQuery.contains("page=1") && server.lastQuery.contains("pagesize=2"));
    }

    @Test
    public void nestedParamsAreFormEncoded() {
        server.answer("{\"code\":0,\"data\":null}");
        // Insertion order keeps id before type, and one map inside a list gives index 0.
        Map<String, Object> goods = new LinkedHashMap<>();
        goods.put("id", 7);
        goods.put("type", "course");
        Map<String, Object> p = modules("shopping:1");
        p.put("goods", Arrays.asList(goods));
        final List<String> got = new ArrayList<>();
        Lemon.newPost().url("order").params(p).build().execute(new OnRequestNullListener() {
            @Override public void onSuccess() { got.add("ok"); }
            @Override public void onFailure(int errorCode, String message) { got.add(message); }
        });
        Idle.until(() -> !got.isEmpty());
        // Expects goods[0][id]=7 with its brackets percent-encoded; the body is the assertion
        // message, so a failure shows what was sent.
        assertTrue(server.lastBody, server.lastBody.contains("goods%5B0%5D%5Bid%5D=7"));
        assertTrue(server.lastBody, server.lastBody.contains("goods%5B0%5D%5Btype%5D=course"));
    }
}
