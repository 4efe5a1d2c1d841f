package com.rallavex.rpp.uf.web;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.ServerConnector;
import org.eclipse.jetty.webapp.WebAppContext;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Deploys 004_uf/src/main/webapp with its web.xml in Jetty on a free port, the file reader's folder
 * set to a temporary one. The status script is the stand-in from stubs/, which reads the progress
 * file named by UF_STATUS_FILE (set by the build to target/uf-status).
 */
class StatusWebAppTest {

	private static Server server;
	private static String base;

	@TempDir
	static File dir;

	private static File served;

	@BeforeAll
	static void startServer() throws Exception {
		server = new Server(0);
		WebAppContext context = new WebAppContext();
		served = new File(dir, "served");
		served.mkdir();
		File override = new File(dir, "override-web.xml");
		write(override, ("<web-app xmlns=\"http://xmlns.jcp.org/xml/ns/javaee\" version=\"3.1\"><servlet>"
				+ "<servlet-name>fileReader</servlet-name><init-param><param-name>directory</param-name><param-value>"
				+ served + "</param-value></init-param></servlet></web-app>").getBytes(StandardCharsets.UTF_8));
		context.setOverrideDescriptor(override.getPath());
		context.setResourceBase(new File(System.getProperty("project.basedir"), "004_uf/src/main/webapp").getPath());
		context.setContextPath("/");
		context.setParentLoaderPriority(true);
		server.setHandler(context);
		server.start();
		base = "http://127.0.0.1:" + ((ServerConnector) server.getConnectors()[0]).getLocalPort();
	}

	@AfterAll
	static void stopServer() throws Exception {
		server.stop();
	}

	private static String[] get(String path, String readPos) throws IOException {
		HttpURLConnection connection = (HttpURLConnection) new URL(base + path).openConnection();
		if (null != readPos) {
			connection.setRequestProperty(FileReaderServlet.POSITION_READ_HEADER_NAME, readPos);
		}
		int status = connection.getResponseCode();
		InputStream in = 200 == status ? connection.getInputStream() : null;
		ByteArrayOutputStream body = new ByteArrayOutputStream();
		if (null != in) {
			byte[] buffer = new byte[4096];
			for (int n; (n = in.read(buffer)) > 0;) {
				body.write(buffer, 0, n);
			}
			in.close();
		}
		return new String[] { String.valueOf(status), body.toString("ISO-8859-1") };
	}

	private static void write(File file, byte[] content) throws IOException {
		FileOutputStream out = new FileOutputStream(file);
		out.write(content);
		out.close();
	}

	@Test
	void statusPage() throws Exception {
		String[] response = get("/status", null);
		assertEquals("200", response[0]);
		assertTrue(response[1].contains("statusValues"), response[1]);
	}

	@Test
	void statusValuesComeFromTheStatusScript() throws Exception {
		File progress = new File(System.getenv("UF_STATUS_FILE"));
		write(progress, "3 12 copying files\n".getBytes(StandardCharsets.US_ASCII));
		String[] response = get("/statusValues", null);
		assertEquals("200", response[0]);
		assertTrue(response[1].contains("<Current>3</Current>\n<Max>12</Max>\n<DecPercent>25.0</DecPercent>\n"
				+ "<Percent>25</Percent>\n<StatTxt>copying files</StatTxt>"), response[1]);

		write(progress, "three of twelve\n".getBytes(StandardCharsets.US_ASCII));
		assertEquals("204", get("/statusValues", null)[0]);
		progress.delete();
		assertEquals("204", get("/statusValues", null)[0]);
	}

	@Test
	void fileReader() throws Exception {
		File file = new File(served, "update.log");
		write(file, "line one\nline\u0001two\u00e9\n".getBytes(StandardCharsets.ISO_8859_1));
		String name = URLEncoder.encode(file.getPath(), "UTF-8");

		String[] response = get("/fileReader?file=" + name + "&passback=p1", null);
		assertEquals("200", response[0]);
		assertTrue(response[1].contains("<Passback><![CDATA[p1]]></Passback>"), response[1]);
		assertTrue(response[1].contains("<Value><![CDATA[line one\nline two \n]]></Value>\n<Position>19</Position>"), response[1]);

		assertTrue(get("/fileReader?file=" + name + "&pos=9", null)[1].contains("<![CDATA[line two \n]]>"));
		assertTrue(get("/fileReader?file=" + name, "14")[1].contains("<![CDATA[two \n]]>"));
		assertEquals("204", get("/fileReader?file=" + name + "&pos=19", null)[0]);

		assertEquals("400", get("/fileReader", null)[0]);
		assertEquals("400", get("/fileReader?file=" + name + "&pos=x", null)[0]);
		assertEquals("400", get("/fileReader?file=" + name, "x")[0]);
		assertEquals("404", get("/fileReader?file=" + URLEncoder.encode(new File(served, "none").getPath(), "UTF-8"), null)[0]);

		// a name is taken in the served folder, and no file outside it is served
		assertTrue(get("/fileReader?file=update.log&pos=14", null)[1].contains("<![CDATA[two \n]]>"));
		write(new File(dir, "secret.txt"), "secret\n".getBytes(StandardCharsets.US_ASCII));
		assertEquals("404", get("/fileReader?file=../secret.txt", null)[0]);
		assertEquals("404", get("/fileReader?file=" + URLEncoder.encode(new File(dir, "secret.txt").getPath(), "UTF-8"), null)[0]);
	}
}
