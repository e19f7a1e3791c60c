/*
 * Exercises the resource model on a small shop domain that a static block registers once: building
 * and purging elements, undo and redo through the resource's command stack, and a variant context
 * that overrides one attribute. shopModel builds the shared fixture that ResourceFormatsTest also
 * saves and loads. named and ids read elements back by name and list features as ids, so results
 * can be compared without holding object references.
 */
package fr.zalvonex.ibee.core.resource;

import static org.junit.Assert.*;

import fr.zalvonex.ibee.core.command.CommandStack;
import fr.zalvonex.ibee.core.command.CommandUtil;
import fr.zalvonex.ibee.core.command.ResourceCommand;
import fr.zalvonex.ibee.core.iml.domain.Domain;
import fr.zalvonex.ibee.core.iml.domain.DomainRegistry;
import fr.zalvonex.ibee.core.iml.domain.IFeature;
import fr.zalvonex.ibee.core.iml.domain.impl.AttributeFeatureImpl;
import fr.zalvonex.ibee.core.iml.domain.impl.ElementTypeImpl;
import fr.zalvonex.ibee.core.iml.domain.impl.ListFeatureImpl;
import fr.zalvonex.ibee.core.iml.domain.types.IntegerType;
import fr.zalvonex.ibee.core.iml.domain.types.StringType;
import fr.zalvonex.ibee.core.iml.model.IElement;
import fr.zalvonex.ibee.core.iml.model.impl.ElementHandleImpl;
import fr.zalvonex.ibee.core.iml.model.impl.ListHandleImpl;
import fr.zalvonex.ibee.core.library.IbeeLibrary;
import fr.zalvonex.ibee.core.resource.url.IbeeResourceUrl;
import fr.zalvonex.ibee.core.resource.url.URL;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import org.junit.Test;

/** Model building, undo/redo and variants, on a small domain defined as a caller does. */
public class IbeeResourceTest {

	/** A shop holding items: lists and single features, containment and references. */
	public static class ShopDomain extends Domain {
		// set by init(), which runs inside the Domain constructor
		public ElementTypeImpl shop, item;

		/**
		 * The domain name is the first part of attribute patterns such as "issue4shop:item:price"
		 * used by the variant tests.
		 */
		public ShopDomain() {
			super("issue4shop");
		}

		@Override
		public void init() {
			shop = (ElementTypeImpl) ElementTypeImpl.create("shop", this);
			item = (ElementTypeImpl) ElementTypeImpl.create("item", this);
			shop.addAttribute("name", StringType.instance);
			// items and manager contain their elements, giving them a parent; favs and best only
			// refer to elements held elsewhere.
			shop.addList("items", item).isContainment(true);
			shop.addList("favs", item);
			shop.addElement("manager", item).isContainment(true);
			shop.addElement("best", item);
			// variants takes no element type; ResourceFormatsTest checks that a root without such
			// a list gets no context.
			shop.addList("variants").isContainment(true);
			item.addAttribute("name", StringType.instance);
			item.addAttribute("price", IntegerType.instance);
			add(shop);
			add(item);
		}
	}

	/**
	 * Created and registered in the static initializer, so touching D from another test class
	 * registers the domain before any file names it.
	 */
	public static final ShopDomain D = new ShopDomain();

	static {
		DomainRegistry.register(D);
	}

	/**
	 * Price goes in as text; the integer attribute gives the same text back, as the test reads
	 * "3".
	 */
	static IElement item(IbeeResource res, String name, String price) {
		IElement e = res.create(D.item);
		e.giSetAttribute("name", name);
		e.giSetAttribute("price", price);
		return e;
	}

	/** Root shop "Corner" with items apple, pear, plum, a manager, favs [plum, apple] and best pear. */
	public static IbeeResource shopModel() {
		IbeeResource res = ResourceFactory.getInstance().createIbeeResource();
		IElement shop = res.create(D.shop);
		res.setRoot(shop);
		shop.giSetAttribute("name", "Corner");
		IElement apple = item(res, "apple", "3"), pear = item(res, "pear", "5"), plum = item(res, "plum", "7");
		shop.giGetList("items").addElements(Arrays.asList(apple, pear, plum));
		// The manager is made by the domain, not the resource; setting it into a containment
		// feature of the root brings it into res.
		IElement manager = D.create(D.item);
		manager.giSetAttribute("name", "Bob");
		shop.giGetElement("manager").setElement(manager);
		shop.giGetList("favs").addElements(Arrays.asList(plum, apple));
		shop.giGetElement("best").setElement(pear);
		return res;
	}

	static List<Long> ids(IElement e, String list) {
		// Ids, not elements, so that lists of a clone outside any resource and of a loaded copy
		// can be compared.
		return ((ListHandleImpl<IElement>) e.giGetList(list)).getAllElementIds();
	}

	static IElement named(IbeeResource res, String name) {
		for (IElement e : res.getAllObjects()) {
			// The null context reads the stored value, ignoring any variant set on the resource;
			// the first element so named is returned, or null when there is none.
			if (name.equals(e.giGetAttribute("name", (Context) null))) {
				return e;
			}
		}
		return null;
	}

	@Test
	public void buildsModelWithContainmentCloneRemoveAndPurge() {
		List<String> events = new ArrayList<>();
		IbeeResource res = ResourceFactory.getInstance().createIbeeResource();
		res.addModificationListener(new ResourceModificationListener() {
			public void modified(IElement e, IFeature f, Object o, Object n) { events.add("mod " + f.getName()); }
			public void added(IElement e) { events.add("add"); }
			public void removed(IElement e) { events.add("rem"); }
		});
		IElement shop = res.create(D.shop);
		res.setRoot(shop);
		shop.giSetAttribute("name", "Corner");
		IElement apple = item(res, "apple", "3");
		shop.giGetList("items").addElement(apple);
		IElement manager = D.create(D.item);
		shop.giGetElement("manager").setElement(manager);

		assertSame(shop, apple.giGetParent());
		assertSame(res, manager.giGetResource());
		assertEquals("3", apple.giGetAttribute("price"));
		// Three objects: shop, apple and manager.
		assertEquals(3, res.getAllObjects().size());
		assertTrue(events.containsAll(Arrays.asList("add", "mod name", "mod items", "mod manager")));
		// addAll at an index inserts there; removing an element held elsewhere leaves its parent
		IElement pear = item(res, "pear", "5"), plum = item(res, "plum", "7");
		shop.giGetList("items").addAll(0, Arrays.asList(pear, plum));
		assertEquals(Arrays.asList(pear, plum, apple), shop.giGetList("items").getElements());
		// The manager is held by the manager feature, not by items, so this removal changes
		// nothing.
		shop.giGetList("items").removeElement(manager);
		assertSame(shop, manager.giGetParent());

		// clone copies attributes and references by id, outside any resource
		IElement copy = shop.clone();
		assertNull(copy.giGetResource());
		assertEquals("Corner", copy.giGetAttribute("name"));
		assertEquals(ids(shop, "items"), ids(copy, "items"));

		// an element outside the containment tree is purged, and references to it are cleared
		IElement stray = item(res, "stray", "1");
		shop.giGetList("favs").addElements(Arrays.asList(stray, apple));
		shop.giGetElement("best").setElement(stray);
		// purge returns what it removed: stray is in favs and best but in no containment feature,
		// so it goes, favs keeps only apple and best holds id -1.
		assertEquals(Arrays.asList(stray), res.purge());
		assertNull(res.getObject(stray.giGetElementId()));
		assertEquals(Arrays.asList(apple.giGetElementId()), ids(shop, "favs"));
		assertEquals(-1, ((ElementHandleImpl) shop.giGetElement("best")).getElementId());

		// Removing apple disposes it and fires the listener's removed event.
		res.remove(apple, true);
		assertTrue(apple.isDisposed());
		assertTrue(events.contains("rem"));
		// a type of no domain still makes an element
		ElementTypeImpl loose = (ElementTypeImpl) ElementTypeImpl.create("loose");
		assertNotNull(D.create(loose));
		// a feature name is refused only when a feature of the same kind has it
		loose.addElement("x");
		loose.addAttribute("x", StringType.instance);
		loose.addList("l");
		// Names clash regardless of case: "X" is refused because an attribute "x" exists, while
		// element "x" and attribute "x" coexist.
		assertThrows(RuntimeException.class, () -> loose.addAttribute("X", IntegerType.instance));
		assertThrows(RuntimeException.class, () -> loose.addAttribute(new AttributeFeatureImpl("x", StringType.instance)));
		assertThrows(RuntimeException.class, () -> loose.addList(new ListFeatureImpl("l")));
	}

	@Test
	public void undoesAndRedoesRecordedEdits() throws Exception {
		IbeeResource res = shopModel();
		IElement shop = res.getRoot(), apple = named(res, "apple");
		List<Long> before = ids(shop, "items");
		// Each recorded call adds one entry to the resource's command stack, three in all with the
		// anonymous command below.
		CommandUtil.executeRecorded(res, () -> shop.giSetAttribute("name", "Renamed"), null);
		IElement kiwi = D.create(D.item);
		CommandUtil.executeRecorded(res, () -> shop.giGetList("items").addElement(kiwi), null);
		new ResourceCommand() {
			public void execute() {
				shop.giGetList("items").removeElement(apple);
				// Disposing inside the command is recorded too, so undo brings apple back into the
				// resource under its id.
				apple.dispose();
			}
		}.executeRecorded(res);
		CommandStack stack = res.getEditingDomain().getCommandStack();
		assertEquals(3, stack.getSize());

		// Three undos revert the removal of apple, the addition of kiwi (disposing it) and the
		// rename, last first.
		stack.undo();
		stack.undo();
		stack.undo();
		assertEquals("Corner", shop.giGetAttribute("name"));
		// undo merges restored ids back at the end of a containment list
		assertEquals(new HashSet<>(before), new HashSet<>(ids(shop, "items")));
		assertSame(apple, res.getObject(apple.giGetElementId()));
		assertTrue(kiwi.isDisposed());

		stack.redo();
		stack.redo();
		stack.redo();
		assertEquals("Renamed", shop.giGetAttribute("name"));
		assertTrue(apple.isDisposed());
		assertFalse(kiwi.isDisposed());
		assertEquals(Arrays.asList(named(res, "pear"), named(res, "plum"), kiwi), shop.giGetList("items").getElements());

		// nested commands join the outer entry; a library detached meanwhile is no longer recorded
		IbeeResource other = shopModel();
		IbeeLibrary lib = new IbeeLibrary();
		lib.setResource(other);
		res.addLibrary(lib, "lib", -1);
		// The two inner calls pass the outer stack and merge into the outer entry, so the stack
		// grows from 3 to 4.
		CommandUtil.executeRecorded(res, () -> {
			CommandUtil.executeRecorded(other, () -> other.getRoot().giSetAttribute("name", "A"), stack);
			CommandUtil.executeRecorded(other, () -> other.getRoot().giSetAttribute("name", "B"), stack);
			res.removeLibrary(lib);
		}, null);
		assertEquals(4, stack.getSize());
		// Once removeLibrary has run inside the command, edits in other are not recorded, so the
		// undo below leaves price 9.
		named(other, "apple").giSetAttribute("price", "9");
		stack.undo();
		assertEquals("9", named(other, "apple").giGetAttribute("price"));
	}

	@Test
	public void variantContextOverridesMatchingAttribute() {
		IbeeResource res = shopModel();
		Context ctx = new Context();
		ctx.setName("sale");
		AttributeAssignment a = new AttributeAssignment();
		// The pattern reads domain:type:attribute; the object pattern limits the override to the
		// item named apple, so pear keeps 5.
		a.setAttributePattern("issue4shop:item:price");
		a.setObjectPattern("apple");
		a.setValue("1");
		ctx.getVariant().addAttributeAssignement(a);
		// The context is stored into the model and read back by name, so both directions are
		// tested before it is applied.
		ContextUtil.putContextToModel(ctx, res);

		Context read = ContextUtil.getContextFromModel("sale", res);
		res.setContext(read);
		assertEquals("1", named(res, "apple").giGetAttribute("price"));
		assertEquals("5", named(res, "pear").giGetAttribute("price"));
		res.setContext(null);
		assertEquals("3", named(res, "apple").giGetAttribute("price"));
	}

	@Test
	public void ibeeUrlOfSidAndPathEqualsParsedOne() {
		URL url = new IbeeResourceUrl("s1", "a/b");
		assertEquals(new URL("ibee://s1/a/b"), url);
		assertFalse(url.isValid());
	}
}
