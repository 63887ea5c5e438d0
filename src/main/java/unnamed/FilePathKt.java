/*
 * Splits a File's path into a root prefix and the remaining name segments, each returned as a
 * File, using the platform separator character.
 */
package unnamed;

import kotlin.collections.EmptyList;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public abstract class FilePathKt {
   public static final PathComponents splitPath(File file) {
      file.getClass();
      String path = file.getPath();
      path.getClass();
      char separator = File.separatorChar;
      int firstSeparator = StringUtils.indexOf(path, separator, 0, 4);
      // Length of the root prefix: a share root, a drive prefix or a leading separator.
      int rootLength;
      // Two leading separators start a share root, which runs through the separator after the
      // share name. With '/', "//host/share/a" gives hostEnd 6, shareEnd 12 and the root
      // "//host/share/". Without a separator after the share, the whole path is the root; without
      // one after the host, the root is only the first character.
      if (firstSeparator == 0) {
         if (path.length() > 1 && path.charAt(1) == separator) {
            int hostEnd = StringUtils.indexOf(path, separator, 2, 4);
            if (hostEnd >= 0) {
               int shareEnd = StringUtils.indexOf(path, separator, hostEnd + 1, 4);
               if (shareEnd >= 0) {
                  rootLength = shareEnd + 1;
               } else {
                  rootLength = path.length();
               }
            } else {
               rootLength = 1;
            }
         } else {
            rootLength = 1;
         }
      } else if (firstSeparator > 0 && path.charAt(firstSeparator - 1) == ':') {
         // A separator right after a colon ends a drive prefix, so "C:/x" has the root "C:/".
         rootLength = firstSeparator + 1;
      } else if (firstSeparator == -1 && StringUtils.contains(path, ':')) {
         // A colon with no separator anywhere makes the whole path the root.
         rootLength = path.length();
      } else {
         // No root prefix, so the path is relative.
         rootLength = 0;
      }

      String root = path.substring(0, rootLength);
      String rest = path.substring(rootLength);
      List segments;
      // An empty remainder, such as a bare root, gives an empty segment list.
      if (rest.length() == 0) {
         segments = EmptyList.INSTANCE;
      } else {
         Iterable parts = StringUtils.split(rest, new char[]{separator}, 0, 6);
         ArrayList list = new ArrayList<>(CollectionUtils.sizeHint(parts));
         for (String part : (Iterable<String>) parts) {
            list.add(new File(part));
         }

         segments = list;
      }

      return new PathComponents(new File(root), segments);
   }
}
