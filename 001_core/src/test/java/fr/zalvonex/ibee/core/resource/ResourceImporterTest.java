/*
 * Checks how ResourceImporter resolves a target element that is not in the resource: each added
 * library is searched by the target's id, and the source entry's features are copied into what is
 * found, whether it is stored there as a root or not.
 */
package fr.zalvonex.ibee.core.resource;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

import fr.zalvonex.ibee.core.iml.domain.Domain;
import fr.zalvonex.ibee.core.iml.domain.DomainRegistry;
import fr.zalvonex.ibee.core.iml.domain.impl.ElementTypeImpl;
import fr.zalvonex.ibee.core.iml.domain.types.StringType;
import fr.zalvonex.ibee.core.iml.model.IElement;
import fr.zalvonex.ibee.core.iml.model.impl.ElementImpl;
import fr.zalvonex.ibee.core.library.IbeeLibrary;
import fr.zalvonex.ibee.core.resource.impl.IbeeResourceImpl;

public class ResourceImporterTest {

	/**
	 * Static so the test reaches the types without the instance; they are filled in when init
	 * runs.
	 */
	static class MarkDomain extends Domain {
		static ElementTypeImpl folder;
		static ElementTypeImpl marker;

		MarkDomain() {
			super("importertest");
		}

		@Override
		public void init() {
			folder = (ElementTypeImpl) ElementTypeImpl.create("Folder", this);
			marker = (ElementTypeImpl) ElementTypeImpl.create("Marker", this);
			folder.addAttribute("name", StringType.instance);
			add(folder);
			add(marker);
		}
	}

	static final MarkDomain DOMAIN = new MarkDomain();
	static {
		DomainRegistry.register(DOMAIN);
	}

	@Test
	public void targetOutsideTheResourceIsSoughtInEachLibrary() {
		IbeeLibrary lib = new IbeeLibrary();
		// The third argument true stores the entry as a root, as store does for key 7 but not for
		// key 8.
		lib.putObject("mark", DOMAIN.create(MarkDomain.marker), true);
		IElement target = DOMAIN.create(MarkDomain.folder);
		((ElementImpl) target).giSetId(7);
		target.giSetAttribute("name", "old");
		IbeeLibrary store = new IbeeLibrary();
		store.putObject("7", target, true);
		IbeeResourceImpl res = new IbeeResourceImpl();
		res.addLibrary(lib, "lib", -1);
		res.addLibrary(store, "store", -1);

		// lib has no entry "7": it is passed over and the root found in store is cleared
		assertNull(new ResourceImporter(res).importFromLibrary(lib, "mark", target));
		assertNull(target.giGetAttribute("name"));

		// a target that store holds but not as a root is found too, and the features are copied into it
		IElement folder = DOMAIN.create(MarkDomain.folder);
		folder.giSetAttribute("name", "new");
		lib.putObject("folder", folder, true);
		IElement other = DOMAIN.create(MarkDomain.folder);
		((ElementImpl) other).giSetId(8);
		store.putObject("8", other, false);
		// The Folder source named "new" overwrites the target's name.
		new ResourceImporter(res).importFromLibrary(lib, "folder", other);
		assertEquals("new", other.giGetAttribute("name"));
	}
}
