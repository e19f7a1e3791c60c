/*
 * Holds a sid and a path, the part of a URL after the scheme, and converts them to and from the
 * form sid/path.
 */
package fr.zalvonex.ibee.core.resource.url;

import java.io.Serializable;

public class Uri implements Serializable {

	private static final long serialVersionUID = 1L;

	private String sid = "";
	private String path = "";

	public Uri() {
	}
	
	public Uri(String uri) {
		// Splits at the first "/": "s1/a/b" gives sid "s1" and path "a/b", while "s1" alone gives
		// an empty path, which toString renders as "s1/".
		int index = uri.indexOf("/");
		if (index >= 0) {
			sid = uri.substring(0, index);
			path = uri.substring(index + 1);
		} else {
			sid = uri;
			path = "";
		}
	}
	
	public Uri(String sid, String path) {
		this.sid = sid;
		this.path = path;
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
	
	@Override
	public String toString() {
		return new StringBuilder().append(sid).append("/").append(path).toString();
	}
	
}
