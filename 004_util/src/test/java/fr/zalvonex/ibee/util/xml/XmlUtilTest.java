/*
 * Builds a document whose root element carries a name attribute, writes it with writeXmlFile,
 * reads it back with readXmlFile and checks that the attribute survived, once under folders that
 * do not exist yet and once as a bare file name.
 */
package fr.zalvonex.ibee.util.xml;

import static org.junit.Assert.assertEquals;

import java.io.File;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class XmlUtilTest {

	/**
	 * TemporaryFolder gives each test a fresh folder and deletes it afterwards.
	 */
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	private static Document model(String name) {
		Document doc = XmlUtil.createNewDocument();
		Element root = doc.createElement("model");
		root.setAttribute("name", name);
		doc.appendChild(root);
		return doc;
	}

	@Test
	public void fileIsWrittenIntoNewFoldersAndReadBack() throws Exception {
		// Folders a and b do not exist yet, so the write must create them.
		String path = new File(tmp.getRoot(), "a/b/model.xml").getPath();
		XmlUtil.writeXmlFile(model("m1"), path);
		assertEquals("m1", XmlUtil.readXmlFile(path).getDocumentElement().getAttribute("name"));
	}

	@Test
	public void bareFileNameIsWrittenInTheWorkingFolder() throws Exception {
		// A relative name resolves against the working folder, outside the temporary folder, so
		// the finally block deletes the file by hand.
		File bare = new File("xmlutiltest-bare.xml");
		try {
			XmlUtil.writeXmlFile(model("m2"), bare.getName());
			assertEquals("m2", XmlUtil.readXmlFile(bare).getDocumentElement().getAttribute("name"));
		} finally {
			bare.delete();
		}
	}
}
