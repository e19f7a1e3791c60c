/*
 * Holds a resource address as four strings, laid out as scheme:specificPart//sid/path. The parsing
 * constructor splits a string into these parts, and toString joins them back. Equality and
 * isParentOf compare that string form. getParent derives a new URL from the path through cloneUrl,
 * which subclasses override to keep their own type.
 */
package fr.zalvonex.ibee.core.resource.url;

import java.io.Serializable;

public class URL implements Serializable {
	private static final long serialVersionUID = 1L;
	
	protected String scheme = "";
	protected String specificPart = "";
	protected String sid = "";
	protected String path = "";
	
	/**
	 * Each part ends at its first separator: the first colon ends the scheme, the first "//" ends
	 * the specific part and the first "/" ends the sid, and a missing separator leaves that part
	 * empty. Example: "ibee:x//s1/a/b" gives scheme "ibee", specific part "x", sid "s1" and path
	 * "a/b".
	 */
	public URL(String urlString) {
		int index = urlString.indexOf(":");
		if (index >= 0) {
			scheme = urlString.substring(0, index);
			urlString = urlString.substring(index+1);
		}
		index = urlString.indexOf("//");
		if (index >= 0) {
			specificPart = urlString.substring(0, index);
			urlString = urlString.substring(index+2);
		}
		index = urlString.indexOf("/");
		if (index >= 0) {
			sid = urlString.substring(0, index);
			urlString = urlString.substring(index + 1);
		}
		path = urlString;
	}

	public URL setScheme(String scheme) {
		this.scheme = scheme;
		return this;
	}
	
	public String getScheme() {
		return scheme;
	}
	
	public void setSpecificPart(String specificPart) {
		this.specificPart = specificPart;
	}

	public String getSpecificPart() {
		return specificPart;
	}
	
	public void setSid(String sid) {
		this.sid = sid;
	}
	
	public String getSid() {
		return sid;
	}
	
	public void setPath(String path) {
		this.path = path;
	}
	
	public String getPath() {
		return path;
	}

	public URL() {	
	}
	
	public String getUrlString() {
		return toString();
	}
	
	@Override
	public String toString() {
		return new StringBuilder()
				.append(scheme).append(":").append(specificPart).append("//")
				.append(sid).append("/").append(path)
				.toString();
	}
	
	@Override
	public boolean equals(Object url) {
	    if (url != null && url instanceof URL) {
	        return toString().equals(((URL) url).toString());
	    }
	    return false;
	}
	
	public URL getParent() {
		// Drops the last "/" segment of the path on a clone, so "a/b/c" gives "a/b". An empty
		// path, or one with no slash, yields null.
		String path = getPath();
		if (path == null || path.isEmpty())
			return null;
		int index = path.lastIndexOf("/");
		if (index < 0)
			return null;
		URL result = cloneUrl();
		result.setPath(path.substring(0, index));
		return result;
	}
	
	public String getUriPart() {
		return new StringBuilder().append(sid).append("/").append(path).toString();
	}

	public String getSchemePart() {
		return new StringBuilder().append(scheme).append(":").append(specificPart).toString();
	}

	public Uri getUri() {
		return new Uri(sid, path);
	}
	
	public boolean isRelative() {
		return !isAbsolute();
	}
	
	public boolean isAbsolute() {
		return path.startsWith("/") ? true : false;
	}
	
	public boolean isValid() {
		// Requires a non-empty scheme and specific part and a non-null path; the sid is not
		// checked.
		return ((scheme != null && path != null && !scheme.isEmpty() && specificPart != null && !specificPart.isEmpty()) ? true : false );
	}
	
	static public URL createUrl(String urlString, URL parent) {
		// A relative path is placed under the parent's path, so "c" under "a/b" becomes "a/b/c".
		// An empty scheme, specific part or sid is taken from the parent, so the parent must be
		// non-null whenever any of these applies.
		URL url = new URL(urlString);
		if (url.isRelative()) {
		    url.setPath(new StringBuilder().append(parent.getPath()).append("/").append(url.getPath()).toString());
		}
		if (url.getScheme().isEmpty())
			url.setScheme(parent.getScheme());
		if (url.getSpecificPart() == null || url.getSpecificPart().isEmpty())
			url.setSpecificPart(parent.getSpecificPart());
		if (url.getSid().isEmpty()) {
			url.setSid(parent.sid);
		}
		return url;
	}
	
	public URL cloneUrl() {
		URL clone = new URL();
		clone.setScheme(getScheme());
		clone.setSpecificPart(getSpecificPart());
		clone.setSid(getSid());
		clone.setPath(getPath());
		return clone;
	}
	
	public boolean equals(URL url) {
		return toString().equals(url.toString());
	}
	
	public URL append(String path) {
	    // Changes this URL in place and returns it. A "/" is inserted only when the path is
	    // non-empty and neither side supplies one: "a" plus "b" gives "a/b", "a/" plus "b" gives
	    // "a/b", and "" plus "b" gives "b".
	    if (path.length() == 0)
	        return this;
	    if (this.path.length() > 0 && !path.startsWith("/") && !this.path.endsWith("/"))
	        this.path += "/";
	    this.path += path;
		return this;
	}

	public boolean isParentOf(URL child) {
		String s1 = toString();
		String s2 = child.toString();
		
		// Trailing slashes are removed first. The child must then start with this string and
		// either continue with "/" or end there, so "ibee:x//s/a" is the parent of "ibee:x//s/a/b"
		// and of itself, but not of "ibee:x//s/ab".
		while (s1.endsWith("/"))
			s1 = s1.substring(0, s1.length() - 1);
			
		boolean condition1 = s2.startsWith(s1);
		if (!condition1)
			return false;
		
		char nextCharacter = '/';
		if (s2.length() > s1.length())
			nextCharacter = s2.charAt(s1.length());
		
		if (nextCharacter == '/')
			return true;
		else
			return false;
	}
	
}
