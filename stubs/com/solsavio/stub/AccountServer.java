/*
 * Stand-in for the SDK's account server, a sign-in service that is not part of this library. It
 * serves the player centre's requests on loopback only, from the accounts, gifts and forum links
 * in stubs/server-data.json. Run: AccountServer <port>.
 */
package com.solsavio.stub;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Map;

public class AccountServer {
	private static final int[] ID_WEIGHTS = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
	private static final String ID_CHECKS = "10X98765432";

	private final HttpServer server;
	private final JsonObject data;
	private final Map<String, String> passwords = new HashMap<>();
	private final Map<String, String> codes = new HashMap<>();
	private final SecureRandom random = new SecureRandom();

	public AccountServer(int port) throws IOException {
		data = new Gson().fromJson(Files.readString(Paths.get("stubs/server-data.json")), JsonObject.class);
		data.getAsJsonObject("accounts").entrySet()
				.forEach(e -> passwords.put(e.getKey(), e.getValue().getAsString()));
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		server.createContext("/", this::handle);
		server.start();
	}

	public int getPort() {
		return server.getAddress().getPort();
	}

	public void stop() {
		server.stop(0);
	}

	/** The last code sent to the account's phone, as the SMS would show it. */
	public synchronized String codeFor(String account) {
		return codes.get(account);
	}

	private synchronized void handle(HttpExchange exchange) throws IOException {
		Map<String, String> form = new HashMap<>();
		try (InputStream in = exchange.getRequestBody()) {
			for (String pair : new String(in.readAllBytes(), StandardCharsets.UTF_8).split("&")) {
				String[] kv = pair.split("=", 2);
				if (kv.length == 2) {
					form.put(kv[0], URLDecoder.decode(kv[1], StandardCharsets.UTF_8));
				}
			}
		}
		String account = form.getOrDefault("account", "");
		String body;
		switch (exchange.getRequestURI().getPath()) {
		case "/bind/code":
			if (!form.getOrDefault("phone", "").matches("\\d{11}")) {
				body = result(0, "手机号码格式不正确");
			} else {
				String code = String.format("%06d", random.nextInt(1000000));
				codes.put(account, code);
				System.out.println("SMS to " + form.get("phone") + ": " + code);
				body = result(1, "验证码已发送");
			}
			break;
		case "/bind/phone":
			String code = codes.get(account);
			if (code != null && code.equals(form.get("code"))) {
				codes.remove(account);
				body = result(1, "绑定成功");
			} else {
				body = result(0, "验证码错误");
			}
			break;
		case "/password":
			String password = passwords.get(account);
			if (password != null && password.equals(form.get("password"))) {
				passwords.put(account, form.get("newpassword"));
				body = result(1, "修改密码成功");
			} else {
				body = result(0, "旧密码错误");
			}
			break;
		case "/fcm":
			body = validIdCard(form.getOrDefault("idcard", "")) ? result(1, "认证成功")
					: result(-100, "身份证号码不正确");
			break;
		case "/gift":
			JsonObject gifts = new JsonObject();
			gifts.add("gifts", data.get("gifts"));
			body = gifts.toString();
			break;
		case "/bbs":
			body = data.get("bbs").toString();
			break;
		default:
			exchange.sendResponseHeaders(404, -1);
			exchange.close();
			return;
		}
		byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
		exchange.sendResponseHeaders(200, bytes.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(bytes);
		}
	}

	private static String result(int ret, String msg) {
		JsonObject result = new JsonObject();
		result.addProperty("ret", ret);
		result.addProperty("msg", msg);
		return result.toString();
	}

	/** GB 11643: 17 digits, then the check character of their weighted sum. */
	private static boolean validIdCard(String id) {
		if (!id.matches("\\d{17}[0-9Xx]")) {
			return false;
		}
		int sum = 0;
		for (int i = 0; i < 17; i++) {
			sum += (id.charAt(i) - '0') * ID_WEIGHTS[i];
		}
		return Character.toUpperCase(id.charAt(17)) == ID_CHECKS.charAt(sum % 11);
	}

	public static void main(String[] args) throws IOException {
		AccountServer server = new AccountServer(Integer.parseInt(args[0]));
		System.out.println("Account server stand-in on 127.0.0.1:" + server.getPort());
	}
}
