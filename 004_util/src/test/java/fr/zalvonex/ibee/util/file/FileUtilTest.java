package fr.zalvonex.ibee.util.file;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

public class FileUtilTest {

	@Test
	public void extensionIsTakenFromTheFileNameOnly() {
		assertEquals("gz", FileUtil.getExtension("/tmp/a.tar.gz"));
		assertEquals("/tmp/a.tar.xml", FileUtil.replaceExtension("/tmp/a.tar.gz", ".xml"));
		assertEquals("/tmp/a.tar", FileUtil.replaceExtension("/tmp/a.tar.gz", null));
		assertNull(FileUtil.getExtension("/home/u/.ibee/model"));
		assertEquals("/home/u/.ibee/model.xml", FileUtil.replaceExtension("/home/u/.ibee/model", "xml"));
	}
}
