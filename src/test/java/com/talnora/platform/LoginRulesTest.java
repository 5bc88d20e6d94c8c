/*
 * Checks, without screens, how EfunHelper.StrToLoginParameters reads a server answer and how
 * UserDaoImpl treats empty fields. JSON that carries a code becomes LoginParameters, with absent
 * fields left null, and other input gives null. DAO calls with an empty or null required field
 * answer with a params_error code.
 */
package com.talnora.platform;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.talnora.platform.bean.ListenerParameters;
import com.talnora.platform.bean.LoginParameters;
import com.talnora.platform.dao.impl.UserDaoImpl;
import com.talnora.platform.utils.EfunHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The rules the login jobs rest on: reading the server's answer, and the checks before a request. */
@RunWith(RobolectricTestRunner.class)
public class LoginRulesTest {

    @Test
    public void answersBecomeLoginParameters() {
        // userid and timestamp are JSON numbers read as Long; 1700000000000 is past the int range,
        // so a long is needed.
        LoginParameters done = EfunHelper.StrToLoginParameters(
                "{\"code\":\"1000\",\"message\":\"Done\",\"userid\":10001,\"timestamp\":1700000000000,\"sign\":\"abc\"}");
        assertEquals("1000", done.getCode());
        assertEquals("Done", done.getMessage());
        assertEquals(Long.valueOf(10001), done.getUserId());
        assertEquals(Long.valueOf(1700000000000L), done.getTimestamp());
        assertEquals("abc", done.getSign());

        // A refusal keeps its code and message, and fields absent from the JSON stay null rather
        // than zero.
        LoginParameters refused = EfunHelper.StrToLoginParameters("{\"code\":\"1004\",\"message\":\"Wrong password\"}");
        assertEquals("1004", refused.getCode());
        assertNull(refused.getUserId());
        assertNull(refused.getTimestamp());
        assertNull(refused.getSign());
    }

    @Test
    public void emptyBrokenOrCodelessAnswersGiveNothing() {
        // Empty, null, non-JSON, truncated JSON and JSON without a code all give null instead of
        // throwing.
        assertNull(EfunHelper.StrToLoginParameters(""));
        assertNull(EfunHelper.StrToLoginParameters(null));
        assertNull(EfunHelper.StrToLoginParameters("<html>502</html>"));
        assertNull(EfunHelper.StrToLoginParameters("{\"code\":\"1000\""));
        assertNull(EfunHelper.StrToLoginParameters("{\"message\":\"Done\",\"userid\":1}"));
        // With the extra "login" argument, even a code-only answer gives null.
        assertNull(EfunHelper.StrToLoginParameters("{\"code\":\"1000\"}", "login"));
    }

    @Test
    public void emptyFieldsAreRefusedWithoutARequest() throws Exception {
        UserDaoImpl dao = new UserDaoImpl();
        ListenerParameters nameOnly = new ListenerParameters();
        nameOnly.setUserName("player1");
        // Each case leaves one required field empty or null. They cover: the login name, the login
        // password, a register with only a name, a third-party register with nothing set, each of
        // the last two change-password arguments in turn, and the email for recovery.
        String[] answers = {
                dao.onClickLogin("", "secret1"),
                dao.onClickLogin("player1", null),
                dao.register(nameOnly),
                dao.thirdPartRegister(new ListenerParameters()),
                dao.changePwd("player1", "secret1", ""),
                dao.changePwd("player1", "", "secret2"),
                dao.findPwdByMail("player1", ""),
        };
        for (String answer : answers) {
            // The raw answer is the assertion message, so a failure shows what came back.
            assertEquals(answer, "params_error", EfunHelper.StrToLoginParameters(answer).getCode());
        }
    }
}
