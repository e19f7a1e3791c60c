package fr.zalvonex.ibee.core.task;

import fr.zalvonex.ibee.core.log.LogHandler;
import fr.zalvonex.ibee.core.log.LogLevel;
import fr.zalvonex.ibee.core.log.Logger;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;

/**
 * Thread that reads a process stream line by line and passes the text to the handler in batches.
 */
public class StreamReader extends Thread {
	


	private BufferedReader in;
	private LogHandler handler;
	private LogLevel logLevel = LogLevel.INFO;
	
	
	public void setHandler(LogHandler handler) {
		this.handler = handler;
	}
	
	public void setLogLevel(LogLevel level) {
		logLevel = level;
	}

	public StreamReader(InputStream in) {
		try {
			// ISO-8859-1 maps every byte to exactly one character, so no input byte is rejected
			// while decoding.
			this.in = new BufferedReader(new InputStreamReader(in, "ISO-8859-1"));
		} catch (UnsupportedEncodingException e) {
			Logger.log(e);
		}
	}

	@Override
	public void run() {
		try {
			String s;
			StringBuilder msg = new StringBuilder();
			while ((s = in.readLine()) != null) {
				if (msg.length() > 0) {
					msg.append("\n");
				}
				msg.append(s);
				// on suppose que si le buffer n'est plus pret, il n'y a pas d'autre message
				// attention c'est incoherent, on peut recevoir une sortie erreur en premier
				// puis une sortie standard ensuite...
				if (!in.ready()) {
					// Lines that arrive while more input is already buffered are joined with
					// newlines and sent as one message.
					handler.log(msg.toString(), logLevel);
					msg = new StringBuilder();
				}
				
			}
		} catch (IOException e) {			
			// setHandler must be called before start, because run uses the handler without a null
			// check.
			handler.log(e);
		}
	}

}
