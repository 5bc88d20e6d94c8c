/*
 * Stand-in for the game's sign-in server (the five standard_*.shtml requests of UserDaoImpl):
 * an HTTP server on 127.0.0.1 with an in-memory account table.
 */
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.talnora.core.tools.EfunStringUtil;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;

/**
 * Answers {"code","message"} plus "userid", "timestamp" and "sign" (md5 hex of userid +
 * timestamp) when an account is found or made. Codes: 1000 done, 1001 no such account, 1004
 * wrong password, 1005 wrong email, 1006 account exists (with its userid for a third-party
 * login).
 */
public class LoginServer {

    private static String address;

    /** Accounts by login name. */
    private static final Map<String, Account> ACCOUNTS = new HashMap<String, Account>();

    /** User ids of third-party accounts by thirdPlate + ":" + loginid. */
    private static final Map<String, Long> THIRD_PARTY_ACCOUNTS = new HashMap<String, Long>();

    private static long nextUserId = 10001;

    private static class Account {
        String password;
        String email;
        long userId;
    }

    /**
     * Starts the server once per JVM on a free port, points System property
     * "efun.login.server" at it and returns its address, "http://127.0.0.1:port/".
     */
    public static synchronized String start() throws IOException {
        if (address == null) {
            HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
            server.createContext("/", new HttpHandler() {
                @Override
                public void handle(HttpExchange exchange) throws IOException {
                    answer(exchange);
                }
            });
            server.start();
            address = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
            System.setProperty("efun.login.server", address);
        }
        return address;
    }

    private static void answer(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        Map<String, String> form = readForm(exchange);
        String json = null;
        if ("POST".equals(exchange.getRequestMethod())) {
            if (path.equals("/standard_login.shtml")) {
                json = login(form.get("loginName"), form.get("loginPwd"));
            } else if (path.equals("/standard_register.shtml")) {
                json = register(form.get("loginName"), form.get("loginPwd"), form.get("email"));
            } else if (path.equals("/standard_thirdPlateLogin.shtml")) {
                json = thirdPlateLogin(form.get("params").split(",")[3], form.get("loginid"));
            } else if (path.equals("/standard_changePwd.shtml")) {
                json = changePassword(form.get("loginName"), form.get("loginPwd"), form.get("newPwd"));
            } else if (path.equals("/standard_findPwdByEmail.shtml")) {
                json = findPasswordByEmail(form.get("loginName"), form.get("email"));
            }
        }
        byte[] body = (json == null ? "" : json).getBytes("UTF-8");
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
        exchange.sendResponseHeaders(json == null ? 404 : 200, json == null ? -1 : body.length);
        OutputStream out = exchange.getResponseBody();
        out.write(body);
        out.close();
    }

    private static String login(String name, String password) {
        Account account = ACCOUNTS.get(name);
        if (account == null) {
            return result("1001", "No such account");
        }
        if (!account.password.equals(password)) {
            return result("1004", "Wrong password");
        }
        return success("1000", "Done", account.userId);
    }

    private static String register(String name, String password, String email) {
        if (ACCOUNTS.containsKey(name)) {
            return result("1006", "Account already exists");
        }
        Account account = new Account();
        account.password = password;
        account.email = email;
        account.userId = nextUserId++;
        ACCOUNTS.put(name, account);
        return success("1000", "Done", account.userId);
    }

    private static String thirdPlateLogin(String thirdPlate, String loginId) {
        String key = thirdPlate + ":" + loginId;
        Long userId = THIRD_PARTY_ACCOUNTS.get(key);
        if (userId != null) {
            return success("1006", "Account already exists", userId);
        }
        userId = nextUserId++;
        THIRD_PARTY_ACCOUNTS.put(key, userId);
        return success("1000", "Done", userId);
    }

    private static String changePassword(String name, String password, String newPassword) {
        Account account = ACCOUNTS.get(name);
        if (account == null) {
            return result("1001", "No such account");
        }
        if (!account.password.equals(password)) {
            return result("1004", "Wrong password");
        }
        account.password = newPassword;
        return success("1000", "Done", account.userId);
    }

    private static String findPasswordByEmail(String name, String email) {
        Account account = ACCOUNTS.get(name);
        if (account == null) {
            return result("1001", "No such account");
        }
        if (!account.email.equals(email)) {
            return result("1005", "Wrong email");
        }
        return success("1000", "Done", account.userId);
    }

    private static String result(String code, String message) {
        return "{\"code\":\"" + code + "\",\"message\":\"" + message + "\"}";
    }

    private static String success(String code, String message, long userId) {
        long timestamp = System.currentTimeMillis();
        return "{\"code\":\"" + code + "\",\"message\":\"" + message + "\",\"userid\":" + userId
                + ",\"timestamp\":" + timestamp + ",\"sign\":\""
                + EfunStringUtil.toMd5(String.valueOf(userId) + timestamp, false) + "\"}";
    }

    /** The url-encoded form in the request body. */
    private static Map<String, String> readForm(HttpExchange exchange) throws IOException {
        Map<String, String> form = new HashMap<String, String>();
        String body = new String(exchange.getRequestBody().readAllBytes(), "UTF-8");
        for (String pair : body.split("&")) {
            int equals = pair.indexOf('=');
            if (equals > 0) {
                form.put(URLDecoder.decode(pair.substring(0, equals), "UTF-8"),
                        URLDecoder.decode(pair.substring(equals + 1), "UTF-8"));
            }
        }
        return form;
    }
}
