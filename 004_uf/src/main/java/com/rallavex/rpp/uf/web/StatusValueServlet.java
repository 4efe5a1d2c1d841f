/*
 * Runs a fixed status script on each GET or POST and turns its comma-separated output into a small
 * XML result. getStatusValues waits for the script to exit, joins its output lines and splits
 * them. doGet then needs at least four fields, which it writes in order as Current, Max,
 * DecPercent and Percent, and it writes a fifth, when present, as StatTxt. A non-zero exit code or
 * empty output yields no values, and the client then gets a 204 error instead of a document.
 */
package com.rallavex.rpp.uf.web;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * This servlet serves up the current status values, as reported by the status script, as an
 * XML document.
 * 
 */
public class StatusValueServlet extends HttpServlet {

	private static final String SERVER_NAME = "RPPUF";
	private static final String SERVER_HEADER_NAME = "Server";
	private static final String CACHE_CONTROL_HEADER_NAME = "Cache-Control";
	private static final String NO_CACHE = "no-cache";

	private static final long serialVersionUID = 1L;

	private static final String XML_START = "<?xml version=\"1.0\" encoding=\"ISO-8859-1\"?>"
			+ '\n' + "<Result>" + '\n';
	private static final String XML_END = "</Result>";

	private static final String CURRENT_TAG_START = "<Current>";
	private static final String CURRENT_TAG_END = "</Current>" + '\n';

	private static final String MAX_TAG_START = "<Max>";
	private static final String MAX_TAG_END = "</Max>" + '\n';

	private static final String PERCENT_TAG_START = "<Percent>";
	private static final String PERCENT_TAG_END = "</Percent>" + '\n';

	private static final String DEC_PERCENT_TAG_START = "<DecPercent>";
	private static final String DEC_PERCENT_TAG_END = "</DecPercent>" + '\n';

	private static final String STAT_TXT_TAG_START = "<StatTxt>";
	private static final String STAT_TXT_TAG_END = "</StatTxt>" + '\n';

	/**
	 * Runtime.exec splits this string on whitespace, so the script receives getall as its only
	 * argument.
	 */
	private static final String STATUS_CMD = "/opt/rallavex/rpp/bin/uf/status.py getall";

	public static final String DEFAULT_CONTENT_TYPE = "application/xml";

	/**
	 * Constructor.
	 * 
	 */
	public StatusValueServlet() {

		// intentionally empty, no initialization required
	}

	@Override
	protected void doGet(HttpServletRequest request, HttpServletResponse response) throws ServletException,
			IOException {

		response.setHeader(CACHE_CONTROL_HEADER_NAME, NO_CACHE);
		response.setHeader(SERVER_HEADER_NAME, SERVER_NAME);

		final String[] values = getStatusValues();
		// A null result means the script failed or printed nothing, and fewer than four fields
		// leaves no complete set of numbers to report.
		if ((null == values) || (values.length < 4)) {

			// no content value to give the client
			response.sendError(HttpServletResponse.SC_NO_CONTENT);
			return;
		}

		final OutputStream out = response.getOutputStream();

		response.setContentType(DEFAULT_CONTENT_TYPE);
		out.write(XML_START.getBytes());

		out.write(CURRENT_TAG_START.getBytes());
		out.write(values[0].getBytes());
		out.write(CURRENT_TAG_END.getBytes());

		out.write(MAX_TAG_START.getBytes());
		out.write(values[1].getBytes());
		out.write(MAX_TAG_END.getBytes());

		// The third field goes to DecPercent before the fourth goes to Percent, so for fields
		// 3,10,0.3,30 this writes DecPercent 0.3 and then Percent 30.
		out.write(DEC_PERCENT_TAG_START.getBytes());
		out.write(values[2].getBytes());
		out.write(DEC_PERCENT_TAG_END.getBytes());

		out.write(PERCENT_TAG_START.getBytes());
		out.write(values[3].getBytes());
		out.write(PERCENT_TAG_END.getBytes());

		out.write(STAT_TXT_TAG_START.getBytes());
		// StatTxt is always written and is left empty when the script gave only four fields. Any
		// fields past the fifth, such as pieces of a status text that itself held a comma, are
		// dropped.
		if (values.length > 4) {

			out.write(values[4].getBytes());
		}
		out.write(STAT_TXT_TAG_END.getBytes());

		out.write(XML_END.getBytes());

		response.setStatus(HttpServletResponse.SC_OK);

		out.flush();
		response.flushBuffer();
	}

	@Override
	protected void doPost(HttpServletRequest request, HttpServletResponse response) throws ServletException,
			IOException {

		doGet(request, response);
	}

	private static String[] getStatusValues() throws IOException {

		// run the status script and split its joined output lines on commas
		String outputString = "";
		Runtime rt = Runtime.getRuntime();
		Process pr = rt.exec(STATUS_CMD);
		try {
			try {
				// The exit code is checked before any output is read, so a failing script returns
				// null and its output is ignored.
				if (pr.waitFor() != 0) {

					return null;
				}

			} catch (InterruptedException e) {

				throw new IOException(e);
			}

			BufferedReader input = new BufferedReader(new InputStreamReader(pr.getInputStream()));
			String line;

			while ((line = input.readLine()) != null) {
				// Lines are joined with no separator, so 3,10 followed by the line ,0.3,30,copying
				// becomes 3,10,0.3,30,copying, which splits into five fields.
				outputString = outputString + line;
			}

			input.close();
			if (outputString.isEmpty()) {

				return null;
			}

			return outputString.split(",");

		} finally {

			// the script's three pipes are released on every return
			pr.getOutputStream().close();
			pr.getErrorStream().close();
			pr.getInputStream().close();
		}
	}
}
