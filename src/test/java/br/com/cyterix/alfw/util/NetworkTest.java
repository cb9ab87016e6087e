package br.com.cyterix.alfw.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.util.Arrays;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import br.com.cyterix.alfw.CallerApplication;

/** L22 the HTTP helper and L24 self-update, against a small server started by the test. */
@RunWith(RobolectricTestRunner.class)
@Config(application = CallerApplication.class)
public class NetworkTest {
	private static final byte[] APK = "PK\u0003\u0004 pacote novo".getBytes();
	private HttpServer m_server;
	private String m_base;

	@Before
	public void startServer() throws IOException {
		m_server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		m_server.createContext("/", new HttpHandler() {
			@Override
			public void handle(HttpExchange p_exchange) throws IOException {
				String v_path = p_exchange.getRequestURI().getPath();
				byte[] v_body = read(p_exchange.getRequestBody());
				byte[] v_answer = v_path.equals("/apk") ? APK
						: (p_exchange.getRequestMethod() + ":" + new String(v_body, "UTF-8")).getBytes("UTF-8");
				int v_status = v_path.equals("/falha") ? 500 : v_path.equals("/sumiu") ? 404 : 200;
				p_exchange.sendResponseHeaders(v_status, v_answer.length);
				p_exchange.getResponseBody().write(v_answer);
				p_exchange.close();
			}
		});
		m_server.start();
		m_base = "http://127.0.0.1:" + m_server.getAddress().getPort();
	}

	@After
	public void stopServer() {
		m_server.stop(0);
	}

	private static byte[] read(InputStream p_input) throws IOException {
		ByteArrayOutputStream v_bytes = new ByteArrayOutputStream();
		byte[] v_buffer = new byte[1024];
		for (int v_read; (v_read = p_input.read(v_buffer)) > 0;) {
			v_bytes.write(v_buffer, 0, v_read);
		}
		return v_bytes.toByteArray();
	}

	@Test
	public void L22_getAndPost() throws Exception {
		assertEquals("GET:", HttpUtil.get(m_base + "/linhas"));
		assertEquals("POST:cidade=VSR", HttpUtil.post(m_base + "/eco", "cidade=VSR"));
		assertEquals("POST:cidade=VSR&nome=Vila+Velha", HttpUtil.post(m_base + "/eco", Arrays.<NameValuePair>asList(
				new BasicNameValuePair("cidade", "VSR"), new BasicNameValuePair("nome", "Vila Velha"))));
	}

	@Test
	public void statusOtherThan200() throws Exception {
		assertNull(HttpUtil.post(m_base + "/falha", Arrays.<NameValuePair>asList(new BasicNameValuePair("a", "1"))));
		assertNull(HttpUtil.post("http://127.0.0.1:1/fechado", Arrays.<NameValuePair>asList(new BasicNameValuePair("a", "1"))));
		try {
			HttpUtil.get(m_base + "/sumiu");
			fail();
		} catch (FileNotFoundException v_expected) {
		}
	}

	@Test
	public void L24_updateDownloadsAndOpensTheInstaller() throws Exception {
		new VersionUpdater().update(m_base + "/apk");

		Intent v_install = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, v_install.getAction());
		assertEquals("application/vnd.android.package-archive", v_install.getType());
		assertArrayEquals(APK, FileUtil.readBytes(new File(v_install.getData().getPath())));
		assertTrue(v_install.getData().getPath().startsWith(RuntimeEnvironment.getApplication().getFilesDir().getPath()));
	}

	@Test
	public void updateFromAMissingFileFails() {
		try {
			new VersionUpdater().update(m_base + "/sumiu");
			fail();
		} catch (Exception v_exception) {
			assertTrue(v_exception.getMessage(), v_exception.getMessage().startsWith("Erro ao atualizar o aplicativo: "));
		}
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
	}
}
