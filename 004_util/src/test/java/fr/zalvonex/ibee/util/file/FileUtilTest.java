/*
 * Checks FileUtil's extension helpers on paths with several dots, including a dot inside a folder
 * name, and checks copyDir and getFolderSize on a temporary folder tree.
 */
package fr.zalvonex.ibee.util.file;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class FileUtilTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void extensionIsTakenFromTheFileNameOnly() {
		// Only the last dot in the file name counts, so "a.tar.gz" gives "gz" while the dot in the
		// ".ibee" folder is ignored.
		assertEquals("gz", FileUtil.getExtension("/tmp/a.tar.gz"));
		// The new extension is accepted with or without a leading dot and ends up with a single
		// dot; null drops the extension entirely.
		assertEquals("/tmp/a.tar.xml", FileUtil.replaceExtension("/tmp/a.tar.gz", ".xml"));
		assertEquals("/tmp/a.tar", FileUtil.replaceExtension("/tmp/a.tar.gz", null));
		assertNull(FileUtil.getExtension("/home/u/.ibee/model"));
		assertEquals("/home/u/.ibee/model.xml", FileUtil.replaceExtension("/home/u/.ibee/model", "xml"));
	}

	@Test
	public void folderIsCopiedWithItsEmptyFoldersAndMeasured() throws Exception {
		File src = tmp.newFolder("src");
		new File(src, "empty").mkdir();
		Files.write(new File(src, "a.txt").toPath(), "abc".getBytes());
		File target = new File(tmp.getRoot(), "target");
		// copyDir puts the source folder inside the target, so the copy lives at target/src, and
		// an empty subfolder is copied too.
		FileUtil.copyDir(src.getPath(), target.getPath());
		assertTrue(new File(target, "src/empty").isDirectory());
		// Three bytes, from "abc"; the empty folder adds nothing.
		assertEquals(3, FileUtil.getFolderSize(new File(target, "src")));
		// A folder that does not exist measures 0.
		assertEquals(0, FileUtil.getFolderSize(new File(tmp.getRoot(), "missing")));
	}
}
