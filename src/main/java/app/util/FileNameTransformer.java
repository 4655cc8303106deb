/*
 * Reduces a slash-separated file name to its last segment.
 */
package app.util;

public class FileNameTransformer implements FileNaming.NameTransformer {

  @Override
  public String transformName(String fileName) {
    // lastIndexOf gives -1 when there is no slash, so a/b/c.txt becomes c.txt and c.txt stays
    // whole.
    return fileName.substring(fileName.lastIndexOf("/") + 1, fileName.length());
  }

}
