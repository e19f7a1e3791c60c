/*
 * Saves the shop model with each writer, loads it back with the matching reader twice in a row and
 * compares a sorted text snapshot of every object against the original. The snapshot is taken with
 * a variant context active on the resource, so saved values must be the stored ones. After
 * loading, the context is read back from the model and applied to show that the variant survived.
 * Other tests check that contexts are skipped without a variants list, that failing stream readers
 * leave no file descriptor open, and how each reader treats an unknown domain.
 */
package fr.zalvonex.ibee.core.resource;

import static org.junit.Assert.*;

import fr.zalvonex.ibee.core.exception.IbeeException;
import fr.zalvonex.ibee.core.iml.domain.IAttributeFeature;
import fr.zalvonex.ibee.core.iml.domain.IElementFeature;
import fr.zalvonex.ibee.core.iml.domain.IListFeature;
import fr.zalvonex.ibee.core.iml.model.IElement;
import fr.zalvonex.ibee.core.iml.model.impl.ElementHandleImpl;
import fr.zalvonex.ibee.core.iml.model.impl.ListHandleImpl;
import fr.zalvonex.ibee.core.resource.reader.BinaryIbeeResourceReaderMultiFile;
import fr.zalvonex.ibee.core.resource.reader.BinaryIbeeResourceReaderSingleFile;
import fr.zalvonex.ibee.core.resource.reader.XmlIbeeResourceReaderMultiFile;
import fr.zalvonex.ibee.core.resource.reader.XmlIbeeResourceReaderSingleFile;
import fr.zalvonex.ibee.core.resource.reader.XmlLocalResourceReader;
import fr.zalvonex.ibee.core.resource.reader.sax.SaxIbeeResourceReader;
import fr.zalvonex.ibee.core.resource.reader.sax.SaxIbeeResourceReaderGeneric;
import fr.zalvonex.ibee.core.resource.writer.BinaryIbeeResourceWriterMultiFile;
import fr.zalvonex.ibee.core.resource.writer.BinaryIbeeResourceWriterSingleFile;
import fr.zalvonex.ibee.core.resource.writer.XmlIbeeResourceWriterMultiFile;
import fr.zalvonex.ibee.core.resource.writer.XmlIbeeResourceWriterSingleFile;
import fr.zalvonex.ibee.core.resource.writer.XmlLocalResourceWriter;
import fr.zalvonex.ibee.core.resource.writer.sax.SaxIbeeResourceWriter;
import fr.zalvonex.ibee.core.resource.writer.sax.SaxIbeeResourceWriterGeneric;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Assume;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** Every save/load format round-trips the shop model, variants included; unknown domains are handled. */
public class ResourceFormatsTest {

	static {
		// registers the shop domain before any file is read
		IbeeResourceTest.D.getName();
	}

	/**
	 * A fresh folder per test, deleted afterwards, holds every saved and handcrafted file.
	 */
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/**
	 * Writers take the resource first and readers the path first; these two interfaces let lambdas
	 * and readModel references share one roundTrip.
	 */
	interface Saver {
		void save(IbeeResource res, String path) throws Exception;
	}

	interface Loader {
		void load(String path, IbeeResource res) throws Exception;
	}

	/** Ids, types, parents, attributes, list and element feature ids of all contained objects. */
	static String snapshot(IbeeResource res) {
		// One line per object: id and type name run together, then parent id (-1 for none),
		// attributes, list ids and element ids; sorting makes the result independent of
		// getAllObjects order.
		List<String> lines = new ArrayList<>();
		for (IElement e : res.getAllObjects()) {
			StringBuilder b = new StringBuilder().append(e.giGetElementId()).append(e.giGetElementType().getName())
					.append(" parent=").append(e.giGetParent() == null ? -1 : e.giGetParent().giGetElementId());
			for (IAttributeFeature f : e.giGetElementType().getAttributeFeatures())
				b.append(' ').append(f.getName()).append('=').append(e.giGetAttribute(f, null));
			for (IListFeature f : e.giGetElementType().getListFeatures())
				b.append(' ').append(f.getName()).append(((ListHandleImpl<IElement>) e.giGetList(f)).getAllElementIds());
			for (IElementFeature f : e.giGetElementType().getElementFeatures())
				b.append(' ').append(f.getName()).append('=').append(((ElementHandleImpl) e.giGetElement(f)).getElementId());
			lines.add(b.toString());
		}
		Collections.sort(lines);
		// The root id goes first so that a loaded model with another root fails the comparison.
		return "root=" + res.getRoot().giGetElementId() + "\n" + String.join("\n", lines);
	}

	void roundTrip(String name, Saver saver, Loader loader) throws Exception {
		IbeeResource res = IbeeResourceTest.shopModel();
		Context ctx = new Context();
		ctx.setName("sale");
		AttributeAssignment a = new AttributeAssignment();
		a.setAttributePattern("issue4shop:item:price");
		a.setValue("1");
		ctx.getVariant().addAttributeAssignement(a);
		// The five objects from shopModel plus the two that storing the context adds make the
		// seven asserted below.
		ContextUtil.putContextToModel(ctx, res);
		// a context set on the resource must not leak into the saved values
		res.setContext(ctx);
		String expected = snapshot(res);
		assertEquals(name, 7, res.getAllObjects().size());
		// load then save again, reading with the same reader both times
		for (int round = 0; round < 2; round++) {
			// Each round writes to a fresh path, e.g. "xml0" then "xml1", under the temporary
			// folder.
			String path = new File(tmp.getRoot(), name + round).getPath();
			saver.save(res, path);
			// A new resource per round, so the second save writes what the first load produced.
			res = ResourceFactory.getInstance().createIbeeResource();
			loader.load(path, res);
			assertEquals(name + round, expected, snapshot(res));
		}
		// The variant must survive both round trips: with it applied, apple reads 1.
		res.setContext(ContextUtil.getContextFromModel("sale", res));
		assertEquals(name, "1", IbeeResourceTest.named(res, "apple").giGetAttribute("price"));
	}

	@Test
	public void everyFormatRoundTripsTheModel() throws Exception {
		roundTrip("xml", (r, p) -> new XmlIbeeResourceWriterSingleFile().write(r, p, -1),
				new XmlIbeeResourceReaderSingleFile()::readModel);
		roundTrip("xmlMulti", (r, p) -> new XmlIbeeResourceWriterMultiFile().write(r, p, -1),
				new XmlIbeeResourceReaderMultiFile()::readModel);
		roundTrip("bin", (r, p) -> new BinaryIbeeResourceWriterSingleFile().write(r, p, -1),
				new BinaryIbeeResourceReaderSingleFile()::readModel);
		roundTrip("binMulti", (r, p) -> new BinaryIbeeResourceWriterMultiFile().write(r, p, -1),
				new BinaryIbeeResourceReaderMultiFile()::readModel);
		roundTrip("local", (r, p) -> new XmlLocalResourceWriter().write(r, p, -1),
				new XmlLocalResourceReader()::readModel);
		// The stream writers take a File rather than a path string.
		roundTrip("stax", (r, p) -> new SaxIbeeResourceWriter().write(r, new File(p)),
				new SaxIbeeResourceReader()::readModel);
		SaxIbeeResourceWriter zipped = new SaxIbeeResourceWriter();
		// The zipped output is read by the same reader as the plain one.
		zipped.setZipped(true);
		roundTrip("staxZip", (r, p) -> zipped.write(r, new File(p)), new SaxIbeeResourceReader()::readModel);
		roundTrip("generic", (r, p) -> new SaxIbeeResourceWriterGeneric().write(r, new File(p)),
				new SaxIbeeResourceReaderGeneric()::readModel);
	}

	@Test
	public void aContextIsSkippedWhereTheRootHasNoVariants() {
		Context ctx = new Context();
		ctx.setName("sale");
		IbeeResource res = ResourceFactory.getInstance().createIbeeResource();
		// The first call finds no root, the second a root item with no variants list; neither adds
		// an object, so only the item remains.
		ContextUtil.putContextToModel(ctx, res);
		res.setRoot(IbeeResourceTest.item(res, "apple", "3"));
		ContextUtil.putContextToModel(ctx, res);
		assertEquals(1, res.getAllObjects().size());
	}

	@Test
	public void staxReadersCloseAFileTheyFailToRead() throws Exception {
		// Lists the process's open file descriptors; Assume skips the test where that directory is
		// absent.
		File fds = new File("/proc/self/fd");
		Assume.assumeTrue(fds.isDirectory());
		String[] files = { file("bad.stax", "<resource><root id=\"1\" type=\"shop\" domain=\"nowhere\"/></resource>"),
				file("bad.generic", "<element domain=\"issue4shop\" id=\"1\" type=\"shop\"><wrong/></element>") };
		Loader[] loaders = { new SaxIbeeResourceReader()::readModel, new SaxIbeeResourceReaderGeneric()::readModel };
		int open = 0;
		// the first round loads the classes; later reads, stopped by the unknown domain or tag, leave no file open
		for (int i = 0; i < 8; i++) {
			try {
				loaders[i % 2].load(files[i % 2], ResourceFactory.getInstance().createIbeeResource());
				fail("bad file read");
			} catch (IbeeException e) {
				// Each message names what stopped the read: the unknown domain or the unknown tag.
				assertTrue(e.getMessage(), e.getMessage().contains(i % 2 == 0 ? "nowhere" : "wrong"));
			}
			if (i == 1)
				open = fds.list().length;
		}
		assertTrue(fds.list().length + " > " + open, fds.list().length <= open);
	}

	String file(String name, String content) throws Exception {
		File f = new File(tmp.getRoot(), name);
		// Creates parent directories, as needed for "bad/data.xml".
		f.getParentFile().mkdirs();
		Files.write(f.toPath(), content.getBytes("UTF-8"));
		return f.getPath();
	}

	@Test
	public void unknownDomainsAreSkippedOrRejected() throws Exception {
		String bad = "<element type=\"shop\" domain=\"nowhere\" id=\"1\"/>";
		// the DOM readers log and stop at an unknown domain, leaving no root
		String xml = file("bad/data.xml", "<model root=\"1\">" + bad + "</model>");
		IbeeResource res = ResourceFactory.getInstance().createIbeeResource();
		// The single-file XML reader is given the directory that holds data.xml.
		new XmlIbeeResourceReaderSingleFile().readModel(new File(xml).getParent(), res);
		assertNull(res.getRoot());
		assertEquals(0, res.getSize());
		try {
			// Unlike the directory reader, the local reader throws, naming the domain.
			new XmlLocalResourceReader().readModel(xml, res);
			fail("unknown root domain accepted");
		} catch (IbeeException e) {
			assertTrue(e.getMessage().contains("nowhere"));
		}
		try {
			new SaxIbeeResourceReader().readModel(file("bad.stax", "<resource><root id=\"1\" type=\"shop\" domain=\"nowhere\"/></resource>"), res);
			fail("unknown root domain accepted");
		} catch (IbeeException e) {
			assertTrue(e.getMessage().contains("nowhere"));
		}
		// the generic reader skips an unknown element with all its content
		new SaxIbeeResourceReaderGeneric().readModel(file("bad.generic",
				"<element domain=\"issue4shop\" id=\"1\" type=\"shop\"><attribute name=\"name\">Corner</attribute><list name=\"items\">"
						+ "<element domain=\"nowhere\" id=\"2\" type=\"x\"><attribute name=\"name\">lost</attribute></element>"
						+ "<element domain=\"issue4shop\" id=\"3\" type=\"item\"><attribute name=\"name\">kept</attribute></element>"
						+ "</list></element>"), res);
		assertEquals("Corner", res.getRoot().giGetAttribute("name"));
		assertEquals(1, res.getRoot().giGetList("items").size());
		assertEquals("kept", res.getObject(3).giGetAttribute("name"));
	}
}
