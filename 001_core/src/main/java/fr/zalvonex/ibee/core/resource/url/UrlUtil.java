/*
 * Declares an empty public class with no members.
 */
package fr.zalvonex.ibee.core.resource.url;

public class UrlUtil {
}
