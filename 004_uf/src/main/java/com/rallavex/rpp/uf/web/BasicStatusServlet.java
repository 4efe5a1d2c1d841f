package com.rallavex.rpp.uf.web;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.OutputStream;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * This serves up the status page.  Whenever accessed, the status.html page stored in the
 * application's resources directory is passed on to the calling client without any processing.
 * 
 */
public class BasicStatusServlet extends HttpServlet {
	
	
	private static final long serialVersionUID = 1L;

	@Override
	protected void doGet(HttpServletRequest request, HttpServletResponse response)
			throws ServletException, IOException {
		
		final File statusFile = new File(getServletContext().getRealPath("/")
				+ "/resources/status.html");
		
		if (!statusFile.exists()) {
			
			response.sendError(HttpServletResponse.SC_NOT_FOUND, "Main Page Could Not Be Found");
			return;
		}
		
		// pass on the contents of the file
		response.setContentType("text/html");
		
		final FileInputStream fin = new FileInputStream(statusFile);
		try {
			
			final OutputStream out = response.getOutputStream();

			final byte[] buffer = new byte[8192];

			int bytesRead = 0;
			while (true) {
				
				bytesRead = fin.read(buffer);
				
		        if (-1 == bytesRead) {
		        	
		        	break;
		        }
		        if (0 == bytesRead) {
		        	
		        	continue;
		        }
		        
		        out.write(buffer, 0, bytesRead);
		    }
			
			out.close();
			
		} finally {
			
			fin.close();
		}
		
		
		response.setStatus(HttpServletResponse.SC_OK);
	}

	@Override
	protected void doPost(HttpServletRequest request, HttpServletResponse response)
			throws ServletException, IOException {
		
		doGet(request, response);
	}

}
