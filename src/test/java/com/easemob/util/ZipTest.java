/*
 * Tests ZipUtil.zip on real files in a temporary folder. Each archive is read back with ZipFile
 * into entries sorted by name, so a result compares as one string. The tests cover a single file,
 * a folder tree and a missing source.
 */
package com.easemob.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Map;
import java.util.TreeMap;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class ZipTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * Creates the parent folders first so nested paths such as sub/a.txt can be written; the
     * content is written as UTF-8.
     */
    private static File write(File f, String text) throws IOException {
        f.getParentFile().mkdirs();
        FileOutputStream out = new FileOutputStream(f);
        out.write(text.getBytes("UTF-8"));
        out.close();
        return f;
    }

    /** Entry name to content, in name order. */
    private static Map<String, String> entries(File zip) throws IOException {
        // TreeMap sorts the entries by name, so toString does not depend on their order in the
        // archive.
        Map<String, String> m = new TreeMap<String, String>();
        ZipFile z = new ZipFile(zip);
        for (ZipEntry e : java.util.Collections.list(z.entries())) {
            m.put(e.getName(), new String(z.getInputStream(e).readAllBytes(), "UTF-8"));
        }
        z.close();
        return m;
    }

    @Test
    public void zipsOneFileUnderItsName() throws IOException {
        File log = write(new File(tmp.getRoot(), "easemob.log"), "line 1");
        File zip = new File(tmp.getRoot(), "log.zip");
        ZipUtil.zip(log, zip);
        // A single file is stored under its bare name, with no folder prefix.
        assertEquals("{easemob.log=line 1}", entries(zip).toString());
    }

    @Test
    public void zipsAFolderTreeWithBackslashNames() throws IOException {
        File dir = tmp.newFolder("logs");
        write(new File(dir, "sub/a.txt"), "a");
        write(new File(dir, "b.txt"), "b");
        new File(dir, "empty").mkdirs();
        File zip = new File(tmp.getRoot(), "logs.zip");
        // The names start below the zipped folder, so logs itself does not appear in any entry.
        ZipUtil.zip(dir, zip);
        // as the comment says: \sub\a.txt, and no entry for the empty folder
        assertEquals("{\\b.txt=b, \\sub\\a.txt=a}", entries(zip).toString());
    }

    @Test
    public void missingSourceLeavesNoZip() throws IOException {
        File zip = new File(tmp.getRoot(), "none.zip");
        ZipUtil.zip(new File(tmp.getRoot(), "missing"), zip);
        // The call returns without an exception and creates no archive file.
        assertFalse(zip.exists());
    }
}
