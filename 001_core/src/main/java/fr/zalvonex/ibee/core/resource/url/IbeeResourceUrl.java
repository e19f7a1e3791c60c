/*
 * Creates URLs whose scheme every constructor except the empty one sets to "ibee", either by
 * parsing a string or from a sid and a path.
 */
package fr.zalvonex.ibee.core.resource.url;

import fr.zalvonex.ibee.core.resource.type.IbeeResourceType;

import java.io.Serializable;

public class IbeeResourceUrl extends URL implements Serializable {

    private static final long serialVersionUID = 1L;
    
    static public final String schemeName = IbeeResourceType.getInstance().getName();

    public IbeeResourceUrl() {
        super();
    }
    
    public IbeeResourceUrl(String uri) {
        super(uri);
        // The parsed string's scheme is replaced, while its specific part, sid and path are kept.
        setScheme(schemeName);
    }

    /**
     * specificPart stays empty here, as in the sid/path constructor.
     */
    public IbeeResourceUrl(Uri uri) {
        setSid(uri.getSid());
        setPath(uri.getPath());
        setScheme(schemeName);
    }
    
    public IbeeResourceUrl(String sid, String path) {
        setSid(sid);
        setPath(path);
        setScheme(schemeName);
    }

    @Override
    public URL cloneUrl() {
        // Returning this subclass makes getParent, which calls cloneUrl, produce an
        // IbeeResourceUrl.
        IbeeResourceUrl url = new IbeeResourceUrl();
        url.setScheme(schemeName);
        url.setSpecificPart(getSpecificPart());
        url.setSid(getSid());
        url.setPath(getPath());
        return url;
    }
}
