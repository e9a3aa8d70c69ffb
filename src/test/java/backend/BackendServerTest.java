/*
 * Runs the backend server from BackendServer.start() through the app's Lemon request layer, after
 * saving the server's URL as the app's API address. Each test starts logged out, so calls that
 * need a token fail until logIn posts the seed credentials and stores the returned member with
 * UserMannager. Requests answer through listeners: each helper passes a listener that appends one
 * result to a list, waits with Idle.until until the list has an entry, then reads its first entry.
 * object() returns a parsed entity or fails the test with the error text, and failureCode()
 * returns the error code, with 0 for success.
 */
package backend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import com.ixnerix.yst.Idle;
import com.ixnerix.yst.AppTestSupport;
import com.ixnerix.yst.SeedLogin;
import com.ixnerix.yst.Lemon.Lemon;
import com.ixnerix.yst.Lemon.listener.OnRequestErrorListener;
import com.ixnerix.yst.Lemon.listener.OnRequestNullListener;
import com.ixnerix.yst.Lemon.listener.OnRequestObjectListener;
import com.ixnerix.yst.entity.ApiConfig;
import com.ixnerix.yst.entity.lesson.Comments;
import com.ixnerix.yst.entity.news.ArticleEntity;
import com.ixnerix.yst.entity.setting.MemberEntity;
import com.ixnerix.yst.utils.UserMannager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** The API stand-in, reached through the app's Lemon layer and its API-URL setting. */
@RunWith(RobolectricTestRunner.class)
public class BackendServerTest {

    @Before
    public void setUp() throws Exception {
        // Saves the server's URL as the app's API address before any request, so every Lemon call
        // made by the test goes to it.
        AppTestSupport.pointApiAt(RuntimeEnvironment.getApplication(), BackendServer.start());
        // Each test starts logged out; the first test depends on this for its 10000 check.
        UserMannager.getInstance().logout();
    }

    @After
    public void tearDown() {
        SeedLogin.stop();
    }

    private static Map<String, Object> params(Object... kv) {
        Map<String, Object> p = new HashMap<>();
        // Reads the arguments as key-value pairs: params("modules", "login:1", "username", "x")
        // gives {modules=login:1, username=x}. An odd count throws at kv[i + 1], and a repeated
        // key keeps the last value.
        for (int i = 0; i < kv.length; i += 2) p.put((String) kv[i], kv[i + 1]);
        return p;
    }

    /** Runs the request; the listener puts the parsed object, or the failure as text, into got. */
    private static Object object(String api, Map<String, Object> p, OnRequestErrorListener listener, List<Object> got) {
        Lemon.newPost().url(api).params(p).build().execute(listener);
        // Only the first entry of got is read, so the listener is expected to add exactly one
        // result per request.
        Idle.until(() -> !got.isEmpty());
        // The listeners store a failure as text, so a String here fails the test with that text.
        if (got.get(0) instanceof String) throw new AssertionError(got.get(0));
        return got.get(0);
    }

    private static int failureCode(String api, Map<String, Object> p) {
        final List<Integer> got = new ArrayList<>();
        Lemon.newPost().url(api).params(p).build().execute(new OnRequestNullListener() {
            // A success is recorded as 0, so a return of 0 means the call succeeded.
            @Override public void onSuccess() { got.add(0); }
            @Override public void onFailure(int errorCode, String message) { got.add(errorCode); }
        });
        Idle.until(() -> !got.isEmpty());
        return got.get(0);
    }

    private void logIn() {
        final List<Object> got = new ArrayList<>();
        MemberEntity member = (MemberEntity) object(ApiConfig.INSTANCE.getApi_Member(),
                params("modules", "login:1", "username", "13800000001", "password", "123456"),
                new OnRequestObjectListener<MemberEntity>() {
                    @Override public void onSuccess(MemberEntity entity) { got.add(entity); }
                    @Override public void onFailure(int errorCode, String message) { got.add(errorCode + " " + message); }
                }, got);
        // Saved so later calls carry the logged-in user, which the token checks in the tests rely
        // on.
        UserMannager.getInstance().saveUser(member);
    }

    @Test
    public void loginChecksThePasswordAndOtherCallsTheToken() {
        // Called before logging in, so the test expects code 10000.
        assertEquals(10000, failureCode(ApiConfig.INSTANCE.getApi_Course(), params("modules", "comments:1", "courseid", 1)));
        int wrong = failureCode(ApiConfig.INSTANCE.getApi_Member(),
                params("modules", "login:1", "username", "13800000001", "password", "nope"));
        // A wrong password only has to fail with some non-zero code; no particular code is
        // checked.
        assertNotEquals(0, wrong);
        logIn();
        assertEquals("13800000001", UserMannager.getInstance().loadMember().getMobile());
        // The same token-needing kind of call now succeeds (0) after logIn.
        assertEquals(0, failureCode(ApiConfig.INSTANCE.getApi_Course(), params("modules", "addplan:1", "courseid", 1)));
    }

    @Test
    public void listDetailAndAPostedCommentShowingUpInTheList() {
        logIn();
        // Fetched before posting, so the count rising from 2 to 3 shows the new comment.
        Comments before = comments();
        assertEquals(2, before.items.size());

        final List<Object> got = new ArrayList<>();
        ArticleEntity news = (ArticleEntity) object(ApiConfig.INSTANCE.getApi_Company(),
                params("modules", "newscontent:1", "contentid", 2), new OnRequestObjectListener<ArticleEntity>() {
                    @Override public void onSuccess(ArticleEntity entity) { got.add(entity); }
                    @Override public void onFailure(int errorCode, String message) { got.add(errorCode + " " + message); }
                }, got);
        assertEquals(2, news.getContentid());
        assertTrue(news.getHtml().contains("冬季感冒用药"));

        // submitcomment reports success as 0 through failureCode, with no entity returned.
        assertEquals(0, failureCode(ApiConfig.INSTANCE.getApi_Course(),
                params("modules", "submitcomment:1", "courseid", 1, "content", "测试评论", "score", 3)));
        Comments after = comments();
        assertEquals(3, after.items.size());
        boolean found = false;
        // Matches content and score together, so the test passes only when one comment has both.
        for (com.ixnerix.yst.entity.lesson.CommentItem c : after.items) found |= "测试评论".equals(c.content) && c.score == 3;
        assertTrue(found);
    }

    private Comments comments() {
        final List<Object> got = new ArrayList<>();
        return (Comments) object(ApiConfig.INSTANCE.getApi_Course(),
                params("modules", "comments:1", "courseid", 1, "page", 1, "pagesize", 20), new OnRequestObjectListener<Comments>() {
                    @Override public void onSuccess(Comments entity) { got.add(entity); }
                    @Override public void onFailure(int errorCode, String message) { got.add(errorCode + " " + message); }
                }, got);
    }
}
