/*
 * Packs a file or a whole directory tree into one zip archive at the destination file. zip opens a
 * buffered ZipOutputStream and passes it to addToZip, which walks directories depth first and
 * calls writeEntry for each regular file. writeEntry copies one file's bytes into a new entry.
 * Only zip closes the stream, in its finally block, so the helpers must leave it open.
 */
package com.easemob.util;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class ZipUtil
{
  /**
   * Does nothing when srcFile is missing, so destZipFile is then neither created nor truncated.
   */
  public static void zip(File srcFile, File destZipFile)
    throws IOException
  {
    if (srcFile.exists())
    {
      ZipOutputStream zip = new ZipOutputStream(new BufferedOutputStream(new FileOutputStream(destZipFile),1048576));
      try {
        // An empty name marks the top level. A single source file then becomes an entry under its
        // own name, and a directory's children get names that start with a backslash.
        addToZip(srcFile, zip, "");
        zip.flush();
      } finally {
        zip.close();
      }
    }
  }

  // Adds a file, or every file below a directory, to the archive
  static void addToZip(File futureChild, ZipOutputStream zip, String fullName)
    throws IOException
  {
    if (futureChild.exists())
    {
      if (futureChild.isDirectory())
      {
        File[] flist = futureChild.listFiles();
        if (flist != null)
        {
          for (File f : flist)
          {
            // Child names are the parent's name plus a backslash, so zipping a folder holding
            // sub/a.txt yields the entry \sub\a.txt. Empty directories add no entry.
            addToZip(f, zip, fullName + "\\" + f.getName());
          }
        }
      }
      else
        writeEntry(futureChild, zip, fullName);
    }
  }

  // Writes one file's content as an entry named fullName
  static void writeEntry(File sourceFile, ZipOutputStream zip, String fullName)
    throws IOException
  {
    // A 1 MiB copy buffer, the same size as both stream buffers.
    byte[] buf = new byte[1024* 1024];
    BufferedInputStream origin = new BufferedInputStream(new FileInputStream(sourceFile),1024* 1024);
    String name;
    if ("".equals(fullName)){
    	name=sourceFile.getName();
    }else{
    	name=fullName;
    }
    ZipEntry entry = new ZipEntry(name);
    try {
      // The entry is opened inside the try, so the input file is closed even when putNextEntry or
      // a write fails.
      zip.putNextEntry(entry);
      int count;
      while ((count = origin.read(buf)) != -1) {
        zip.write(buf, 0, count);
      }
    } finally {
      origin.close();
    }
    zip.flush();
    zip.closeEntry();
  }
}
