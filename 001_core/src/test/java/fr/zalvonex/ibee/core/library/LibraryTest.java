/*
 * Tests copying element trees between a resource and a library with a small domain of Folder and
 * Item types. It covers importing into a library entry and back into a resource, listener calls
 * when a library is added or removed and when an element is created, how the sid prefix is cut,
 * and purging an entry.
 */
package fr.zalvonex.ibee.core.library;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Test;

import fr.zalvonex.ibee.core.iml.domain.Domain;
import fr.zalvonex.ibee.core.iml.domain.DomainRegistry;
import fr.zalvonex.ibee.core.iml.domain.IFeature;
import fr.zalvonex.ibee.core.iml.domain.impl.ElementTypeImpl;
import fr.zalvonex.ibee.core.iml.domain.types.StringType;
import fr.zalvonex.ibee.core.iml.model.IElement;
import fr.zalvonex.ibee.core.iml.model.impl.ElementHandleImpl;
import fr.zalvonex.ibee.core.iml.model.impl.ListHandleImpl;
import fr.zalvonex.ibee.core.resource.IbeeResource;
import fr.zalvonex.ibee.core.resource.LibraryDescriptor;
import fr.zalvonex.ibee.core.resource.ResourceImporter;
import fr.zalvonex.ibee.core.resource.ResourceLibraryListener;
import fr.zalvonex.ibee.core.resource.impl.IbeeResourceImpl;

public class LibraryTest {

	/**
	 * Folder has a name, a containment list "items", a plain list "links" and a single reference
	 * "best", all pointing to Item. The static fields are set in init and read by the helpers and
	 * tests.
	 */
	static class ShapeDomain extends Domain {
		static ElementTypeImpl folder;
		static ElementTypeImpl item;

		ShapeDomain() {
			super("librarytest");
		}

		@Override
		public void init() {
			folder = (ElementTypeImpl) ElementTypeImpl.create("Folder", this);
			item = (ElementTypeImpl) ElementTypeImpl.create("Item", this);
			folder.addAttribute("name", StringType.instance);
			item.addAttribute("name", StringType.instance);
			folder.addList("items", item).isContainment(true);
			folder.addList("links", item);
			folder.addElement("best", item);
			add(folder);
			add(item);
		}
	}

	static final ShapeDomain DOMAIN = new ShapeDomain();
	static {
		DomainRegistry.register(DOMAIN);
	}

	/**
	 * The root is created in res. Each item is created through the domain and added to the root's
	 * containment list, so the tree holds 1 + items.length elements, as the count of 3 below
	 * shows.
	 */
	private static IElement folder(IbeeResource res, String name, String... items) {
		IElement root = res.create(ShapeDomain.folder);
		root.giSetAttribute("name", name);
		for (String n : items) {
			IElement item = DOMAIN.create(ShapeDomain.item);
			root.giGetList("items").addElement(item);
			item.giSetAttribute("name", n);
		}
		return root;
	}

	@Test
	public void treeGoesIntoLibraryEntryAndBackIntoResource() {
		IElement tree = folder(new IbeeResourceImpl(), "shapes", "circle", "square");
		IbeeLibrary lib = new IbeeLibrary();
		lib.setName("basics");
		// Cutting the "lib:" prefix gives the entry sid "shapes". The returned root is a copy
		// inside the library, not the original tree.
		IElement libRoot = new LibraryImporter(lib).importIntoLibrary(tree, "lib:shapes");
		assertNotSame(tree, libRoot);
		assertSame(libRoot, lib.getRoot("shapes"));
		assertEquals("shapes", lib.getEntry("shapes").getSid());
		assertEquals(3, lib.getObjects("shapes").size());

		IbeeResourceImpl libRes = new IbeeResourceImpl();
		lib.setResource(libRes);
		IbeeResourceImpl res = new IbeeResourceImpl();
		final List<String> seen = new ArrayList<>();
		res.addLibraryListener(new ResourceLibraryListener() {
			public void libraryRenamed(LibraryDescriptor library) {
			}

			public void libraryAdded(IbeeResource resource, LibraryDescriptor library) {
				seen.add("libraryAdded " + library.getUrl());
			}

			public void libraryRemoved(IbeeResource resource, LibraryDescriptor library) {
				seen.add("libraryRemoved " + library.getUrl());
			}

			public void libraryOrderChanged(IbeeResource resource) {
			}

			public void modified(IbeeLibrary library, IElement element, IFeature feature, Object o, Object n) {
			}

			public void added(IbeeLibrary library, IElement element) {
				seen.add("added " + element.giGetElementType().getName());
			}

			public void removed(IbeeLibrary library, IElement element) {
			}
		});
		// Once res lists the library, creating an element in the library's resource is reported as
		// "added Item"; after removeLibrary the second create is not reported.
		res.addLibrary(lib, null, -1);
		assertSame(lib, res.getLibrary("basics"));
		libRes.create(ShapeDomain.item);

		IElement copy = new ResourceImporter(res).importFromLibrary(lib, "shapes");
		assertSame(res, copy.giGetResource());
		assertEquals("shapes", copy.giGetAttribute("name"));
		List<IElement> items = copy.giGetList("items").getElements();
		assertEquals("circle", items.get(0).giGetAttribute("name"));
		assertEquals("square", items.get(1).giGetAttribute("name"));
		// The copied item's parent is the copied folder, so containment is rebuilt in the target
		// resource.
		assertSame(copy, items.get(1).giGetParent());
		// An entry name the library does not know gives null instead of a copy.
		assertNull(new ResourceImporter(res).importFromLibrary(lib, "unknown"));

		res.removeLibrary(lib);
		libRes.create(ShapeDomain.item);
		assertEquals(Arrays.asList("libraryAdded basics", "added Item", "libraryRemoved basics"), seen);
	}

	@Test
	public void sidPrefixIsCutOnceSoEveryPutReachesOneEntry() {
		IbeeLibrary lib = new IbeeLibrary();
		// Both puts with "lib:a:b" land in one entry "a:b". Only the first "lib:" part is cut,
		// whatever the boolean argument.
		lib.putObject("lib:a:b", DOMAIN.create(ShapeDomain.item), true);
		lib.putObject("lib:a:b", DOMAIN.create(ShapeDomain.item), false);
		assertEquals(Collections.singleton("a:b"), lib.getIdentifiers());
		assertEquals(2, lib.getObjects("lib:a:b").size());
		// With true, an unknown key yields an entry whose sid is the part after the first colon,
		// here "new".
		assertEquals("new", lib.getEntry("x:new", true).getSid());
	}

	@Test
	public void purgeKeepsTheRootTreeAndDropsTheRest() {
		IbeeLibrary lib = new IbeeLibrary();
		IElement root = new LibraryImporter(lib).importIntoLibrary(folder(new IbeeResourceImpl(), "f", "i"), "f");
		IElement stray = DOMAIN.create(ShapeDomain.item);
		// The entry now holds the root, its item "i" and the stray item, which is outside the
		// root's tree.
		lib.putObject("f", stray, false);
		Long kept = ((ListHandleImpl<?>) root.giGetList("items")).getAllElementIds().get(0);
		ListHandleImpl<?> links = (ListHandleImpl<?>) root.giGetList("links");
		// links now refers to both the kept item and the stray one, and best refers to the stray
		// one, so purge must clear those references.
		links.setAllElementsByIdInject(Arrays.asList(kept, stray.giGetElementId()), false);
		ElementHandleImpl best = (ElementHandleImpl) root.giGetElement("best");
		best.setElementByIdInject(stray.giGetElementId(), false);
		// Only the element outside the root's tree is returned and removed; the root and its
		// contained item remain.
		assertEquals(Collections.singletonList(stray), lib.purge("f"));
		assertEquals(2, lib.getObjects("f").size());
		assertTrue(lib.getObjects("f").contains(root));
		// references to the purged element are cleared
		assertEquals(Arrays.asList(kept), links.getAllElementIds());
		// The cleared single reference reads back as the id −1.
		assertEquals(-1L, (long) best.getElementId());
	}
}
