package com.rallavex.rpp.uf.web;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.OutputStream;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * This servlet will serve up the contents of the request file.
 * 
 */
public class FileReaderServlet 
		extends HttpServlet {

	private static final int FORM_FEED = 0x0C;
	private static final int CARRIAGE_RETURN = 0x0D;
	private static final int LINE_FEED = 0x0A;
	private static final int TILDE = 0x7E;
	private static final int SPACE = 0x20;
	
	
	private static final String SERVER_NAME = "RPPUF";
	private static final String SERVER_HEADER_NAME = "Server";
	private static final String CACHE_CONTROL_HEADER_NAME = "Cache-Control";
	private static final String NO_CACHE = "no-cache";
	
	private static final long serialVersionUID = 1L;
	
	private static final String XML_START = 
			"<?xml version=\"1.0\" encoding=\"ISO-8859-1\"?>" + '\n' +
			"<Result>" + '\n';
	private static final String XML_END = 
			"</Result>";
	
	private static final String FILE_TAG_START = 
			"<File>"; 
	private static final String FILE_TAG_END = 
			"</File>" + '\n';
	
	private static final String POSITON_TAG_START = 
			"<Position>"; 
	private static final String POSITON_TAG_END = 
			"</Position>" + '\n';
	
	private static final String PASSBACK_TAG_START = 
			"<Passback><![CDATA[";
	private static final String PASSBACK_TAG_END = 
			"]]></Passback>" + '\n';
	
	private static final String VALUE_TAG_START = 
			"<Value><![CDATA[";
	private static final String VALUE_TAG_END = 
			"]]></Value>" + '\n';
	
	private static final String NO_FILE_MSG = "No Such File:";
	private static final String NO_FILE_PARAM_MSG = "File Parameter Required";
	private static final String BAD_POS_PARAM_MSG = "Position Parameter Needs To Be Numeric";
	private static final String BAD_POS_HEADER_MSG = "Position Read Header Needs To Be Numeric";
	
	private static final int FILE_READ_BUFFER_SIZE = 16384;
	private static final String FILE_PARAM = "file";
	private static final String POSITION_PARAM = "pos";
	private static final String PASSBACK_PARAM = "passback";
	private static final String DIRECTORY_PARAM = "directory";
	
	private static final String NO_PASSBACK_VALUE = "NONE";
	public static final String POSITION_READ_HEADER_NAME = "Readpos";
	
	public static final String DEFAULT_CONTENT_TYPE = "application/xml";
	
	/** the folder, set by the init parameter "directory", that every served file lies in */
	private File directory;
	
	/**
	 * Constructor.
	 *
	 */
	public FileReaderServlet() {
		
		// intentionally empty, no initialization required
	}
	
	@Override
	public void init() throws ServletException {
		
		this.directory = new File(getInitParameter(DIRECTORY_PARAM));
	}
	

	@Override
	protected void doGet(HttpServletRequest request, HttpServletResponse response)
			throws ServletException, IOException {
		
		final String fileNameParam = request.getParameter(FILE_PARAM);
		if ((null == fileNameParam) || (fileNameParam.isEmpty())) {
			
			// must have a request parameter keyed on "file"
			response.sendError(HttpServletResponse.SC_BAD_REQUEST, NO_FILE_PARAM_MSG);
			return;
		}
		
		long startPos = 0;
		String startPosParam = request.getParameter(POSITION_PARAM);
		if ((null != startPosParam) && (!startPosParam.isEmpty())) {
		
			try {

				startPos = Long.parseLong(startPosParam);
				
			} catch (NumberFormatException e) {
				
				response.sendError(HttpServletResponse.SC_BAD_REQUEST, 
						BAD_POS_PARAM_MSG);
				return;
			}
		
		} else {
			
			String reqReadPosHeaderValue = request.getHeader(POSITION_READ_HEADER_NAME);
			if ((null != reqReadPosHeaderValue) && (!reqReadPosHeaderValue.isEmpty())) {
			
				try {

					startPos = Long.parseLong(reqReadPosHeaderValue);
					
				} catch (NumberFormatException e) {
					
					response.sendError(HttpServletResponse.SC_BAD_REQUEST, 
							BAD_POS_HEADER_MSG);
					return;
				}
			}
		}
		
		String passback = "";
		String passbackPrm = request.getParameter(PASSBACK_PARAM);
		if ((null != passbackPrm) || (!passback.isEmpty())) {
			
			passback = passbackPrm;
		}
		if ((null == passback) || (passback.isEmpty())) {
			
			passback = NO_PASSBACK_VALUE;
		}
		
		response.setHeader(CACHE_CONTROL_HEADER_NAME, NO_CACHE);
		response.setHeader(SERVER_HEADER_NAME, SERVER_NAME);
		
		OutputStream out = response.getOutputStream();
		
		response.setContentType(DEFAULT_CONTENT_TYPE);
		out.write(XML_START.getBytes());
		
		out.write(FILE_TAG_START.getBytes());
		out.write(escapeXml(fileNameParam).getBytes());
		out.write(FILE_TAG_END.getBytes());
		
		out.write(PASSBACK_TAG_START.getBytes());
		// a CDATA end marker in the value is split so that it cannot close the section
		out.write(passback.replace("]]>", "]]]]><![CDATA[>").getBytes());
		out.write(PASSBACK_TAG_END.getBytes());
		
		// write value tag
		out.write(VALUE_TAG_START.getBytes());
		long endPos = FileReaderServlet.readFile(resolveFile(fileNameParam), 
				startPos, out);
		out.write(VALUE_TAG_END.getBytes());
		
		// write position tag
		out.write(POSITON_TAG_START.getBytes());
		out.write(("" + endPos).getBytes());
		out.write(POSITON_TAG_END.getBytes());
		
		out.write(XML_END.getBytes());
		
		if (0 < endPos) {
			
			response.setStatus(HttpServletResponse.SC_OK);
			
		} else if (0 > endPos) {
			
			response.sendError(HttpServletResponse.SC_NOT_FOUND, (NO_FILE_MSG + fileNameParam));
			
		} else {

			// nothing was read
			response.setStatus(HttpServletResponse.SC_NO_CONTENT);
			out.flush();
			response.flushBuffer();
		}
		
		out.flush();
		response.flushBuffer();
	}

	@Override
	protected void doPost(HttpServletRequest request, HttpServletResponse response)
			throws ServletException, IOException {
		
		doGet(request, response);
	}

	/**
	 * @param fileName a path in the served folder, or an absolute one
	 * @return the file's path, or null when the file lies outside the served folder
	 * @throws IOException
	 */
	private String resolveFile(final String fileName) throws IOException {
		
		File file = new File(fileName);
		if (!file.isAbsolute()) {
			
			file = new File(this.directory, fileName);
		}
		final String path = file.getCanonicalPath();
		if (!path.startsWith(this.directory.getCanonicalPath() + File.separator)) {
			
			return null;
		}
		return path;
	}

	/**
	 * 
	 * @param fileName the path of the file to read
	 * @param startPosition the start position to start reading at
	 * @param output the output stream to write into
	 * @return the position after the last byte read (used for next read of large file), 0 when 
	 *   nothing was read, -2 for a null file name (one outside the served folder), -3 when the 
	 *   file does not exist, -1 when the file could not be opened, -5 on a read error
	 * @throws IOException
	 */
	private static long readFile(final String fileName, final long startPosition, 
			final OutputStream output) throws IOException {
		
		if (null == fileName) {
			
			return -2l;
		}
		
		File file = new File(fileName);
		if (!file.exists()) {
			
			return -3l;
		}
		
		final byte[] buffer = new byte[FILE_READ_BUFFER_SIZE];

		long lastPos = startPosition;
		if (lastPos < 0) {
			
			lastPos = 0;
		}
		int readPos = 0;
		boolean hasReadSomething = false;
		FileInputStream input = null;
		try {
			
			input = new FileInputStream(file);
			if (lastPos > 0) {
				
				input.skip(lastPos);
			}
			
			while (true) {
				
				readPos = input.read(buffer);
		        if (-1 == readPos) {
		        	
		        	// end of file
		        	break;
		        }
		        if (0 == readPos) {
		        	
		        	continue;
		        }
		        
		        hasReadSomething = true;
		        
		        // count the data that we are going to write
		        lastPos += readPos;
		        
		        // transform weird characters into spaces here
		        fixBuffer(buffer, readPos);
		        output.write(buffer, 0, readPos);
		    }
		
		} catch (FileNotFoundException e) {
			
			return -1l;
			
		} catch (IOException e) {
			
			output.write(e.getMessage().getBytes());
			
			return -5l;
			
		} finally {
			
			if (null != input) {
				
				input.close();
			}
		}

		if (hasReadSomething) {
			
			return lastPos;
		
		} else {
			
			return 0l;
		}
	}

	private static void fixBuffer(final byte[] buffer, final int length) {
		
		if (null == buffer) {
			
			return;
		}
		
		byte b;
		for (int i=0; i<length; i++) {
			
			b = buffer[i];
			if (((b < SPACE) || (b > TILDE)) 
					&& (b != LINE_FEED) && (b != CARRIAGE_RETURN) && (b != FORM_FEED)) {
				
				buffer[i] = SPACE;
			}
		}
	}

	private static String escapeXml(final String text) {
		
		return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;")
				.replace("\"", "&quot;").replace("'", "&apos;");
	}
}
