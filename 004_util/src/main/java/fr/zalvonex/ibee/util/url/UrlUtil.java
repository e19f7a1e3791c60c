package fr.zalvonex.ibee.util.url;

import java.net.MalformedURLException;
import java.net.URL;

public class UrlUtil
{

	/**
	 * Construct a {@link URL} from a string representation.
	 * @param urlString string to convert into url
	 * @throws RuntimeException if url is invalid
	 * @return the converted {@link URL}
	 */
	public static URL fromString(String urlString)
	{
		URL url;

		try {
			url = new URL(urlString);
		} catch (MalformedURLException e) {
			// MalformedURLException becomes unchecked, so this method never returns null and
			// callers need no catch.
			throw new RuntimeException(e);
		}
		return url;
	}

}
