/*
 * Checks that an incoming argument list, which starts with libproot.so from the library directory,
 * has exactly the expected shape, and rewrites it into an argument list for libtawcroot.so, along
 * with a filtered environment, the rootfs /root path and a view of device nodes. buildLaunchSpec
 * vets both directories with isSafePath, matches a fixed prefix, finds /usr/bin/env, walks the
 * bind options between them, then copies the command and environment. Any deviation throws
 * UnsupportedLaunchException tagged with the failing stage, so no partial Plan is returned.
 */
package unnamed;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public abstract class ProotLaunchBuilder {

  public static final List DEV_NODES = ListFactory.listOf("null", "zero", "full", "urandom", "", "", "");

  /**
   * Accepts only absolute paths other than /, with no colon, newline or NUL, whose split pieces
   * are all non-empty and not . or ..; e.g. /data/x passes while /, data/x and /a:b fail. The
   * colon is barred because binds are written as source:destination.
   */
  public static boolean isSafePath(String path) {
    if (StringUtils.startsWithChar(path, '/') && !path.equals("/")) {
      for (int i = 0; i < path.length(); i++) {
        char charAt = path.charAt(i);
        if (charAt == ':' || charAt == '\n' || charAt == 0) {
          return false;
        }
      }
      List<String> parts = StringUtils.split(path.substring(1), new char[]{}, 0, 6);
      if (!parts.isEmpty()) {
        for (String str : parts) {
          if (str.length() <= 0 || str.equals(".") || str.equals("..")) {
            return false;
          }
        }
      }
      return true;
    }
    return false;
  }

  public static Plan buildLaunchSpec(String rootfs, String protoCodec, ArrayList rawBytes, Map data) {
    // rootfs must also have a parent below /, e.g. /a/rootfs but not /rootfs, since dev-view is
    // placed in that parent.
    if (!isSafePath(rootfs) || StringUtils.lastIndexOf(rootfs, '/') == 0 || !isSafePath(protoCodec)) {
      throw new UnsupportedLaunchException("path");
    }
    List list = ListFactory.listOf(protoCodec + "/libproot.so", "", "", "", "", "-0", "".concat(rootfs), "");
    if (!CollectionUtils.head(rawBytes, list.size()).equals(list)) {
      throw new UnsupportedLaunchException("prefix");
    }
    int envIndex = rawBytes.indexOf("/usr/bin/env");
    // An env index of -1 or inside the prefix fails, as does a failed check on what follows env;
    // at least two entries must follow env.
    if (envIndex < list.size() || !Equality.same(CollectionUtils.tailFrom(envIndex + 1, rawBytes), "") || envIndex + 2 >= rawBytes.size()) {
      throw new UnsupportedLaunchException("command");
    }
    String str = StringUtils.parentOf(rootfs, '/') + "/dev-view";
    LinkedHashMap map = new LinkedHashMap();
    ArrayList arrayList = new ArrayList();
    // Only names that exist under /dev are mapped, each to its own /dev path, before the fixed
    // aliases are added.
    Iterator it = DEV_NODES.iterator();
    while (it.hasNext()) {
      Object next = it.next();
      if (new File("/dev", (String) next).exists()) {
        arrayList.add(next);
      }
    }
    Iterator it2 = arrayList.iterator();
    while (it2.hasNext()) {
      Object next2 = it2.next();
      map.put((String) next2, "/dev/" + ((String) next2));
    }
    map.put("random", "/dev/urandom");
    map.put("", "/proc/self/fd");
    map.put("stdin", "/proc/self/fd/0");
    map.put("stdout", "/proc/self/fd/1");
    map.put("stderr", "/proc/self/fd/2");
    DevView v = new DevView(map, str);
    // Known binds; a null value means the bind is accepted but not passed on.
    LinkedHashMap binds = MapUtils.fromPairs(
        new ObjectPair("/dev", str + ":/dev"),
        new ObjectPair("/dev/urandom:/dev/random", null),
        new ObjectPair("/proc", "/proc:/proc"),
        new ObjectPair("/proc/self/fd:/dev/fd", null),
        new ObjectPair("/proc/self/fd/0:/dev/stdin", null),
        new ObjectPair("/proc/self/fd/1:/dev/stdout", null),
        new ObjectPair("/proc/self/fd/2:/dev/stderr", null),
        new ObjectPair("", ""),
        new ObjectPair(rootfs.concat("/var/lib/dsh-app/empty:/sys/fs/selinux"), rootfs.concat("/var/lib/dsh-app/empty:/sys/fs/selinux")),
        new ObjectPair(rootfs.concat(""), rootfs.concat("")),
        new ObjectPair("/system", "/system:/system"),
        new ObjectPair("/apex", "/apex:/apex"));

    Set keys = binds.keySet();
    // Each known bind is removed when seen, so a repeat fails at remove and any not seen fails
    // after the loop.
    Set pendingBinds = CollectionUtils.toMutableSet(keys);
    Set hashSet = new LinkedHashSet();
    ArrayList args = ListFactory.arrayListOf(protoCodec + "/libtawcroot.so", "", "", rootfs);
    int index = list.size();
    // Options come as flag-value pairs, hence the step of 2; with the 8-entry prefix and env at
    // 12, pairs sit at 8-9 and 10-11.
    while (index < envIndex) {
      if (!Equality.same(rawBytes.get(index), "")) {
        throw new UnsupportedLaunchException("bind");
      }
      int valueIndex = index + 1;
      if (valueIndex >= envIndex) {
        throw new UnsupportedLaunchException("bind");
      }
      String str2 = (String) rawBytes.get(valueIndex);
      if (binds.containsKey(str2)) {
        if (!pendingBinds.remove(str2)) {
          throw new UnsupportedLaunchException("bind");
        }
        String str3 = (String) binds.get(str2);
        // A null mapping accepts the bind but adds nothing to args.
        if (str3 != null) {
          ArrayAppender.appendAll(args, ListFactory.listOf("", str3));
        }
      } else {
        // Unknown binds must split into one or two parts, each passing isSafePath.
        List parts = StringUtils.split(str2, new char[]{}, 0, 6);
        int size = parts.size();
        if (1 > size || size >= 3) {
          throw new UnsupportedLaunchException("bind");
        }
        Iterator it3 = parts.iterator();
        while (it3.hasNext()) {
          if (!isSafePath((String) it3.next())) {
            throw new UnsupportedLaunchException("bind");
          }
        }
        String str4 = (String) parts.get(0);
        // With one part the destination is the source itself.
        String str5 = (String) (1 < parts.size() ? parts.get(1) : str4);
        // Allowed only as rootfs onto itself, or any safe source onto /sdcard or /storage.
        if (!(Equality.same(str4, rootfs) && Equality.same(str5, rootfs) || Equality.same(str5, "/sdcard") || Equality.same(str5, "/storage"))) {
          throw new UnsupportedLaunchException("bind");
        }
        // Each custom destination may appear only once.
        if (!hashSet.add(str5)) {
          throw new UnsupportedLaunchException("bind");
        }
        ArrayAppender.appendAll(args, ListFactory.listOf("", Failures.joinWith(str4, ":", str5)));
      }
      index += 2;
    }
    if (!pendingBinds.isEmpty()) {
      throw new UnsupportedLaunchException("bind");
    }
    // Ends the launcher options; everything from env onward is copied unchanged.
    args.add("--");
    ArrayAppender.appendAll(args, CollectionUtils.sliceFrom(rawBytes, envIndex));
    LinkedHashMap linkedHashMap = new LinkedHashMap();
    for (Map.Entry entryValue : (Set<Map.Entry>) data.entrySet()) {
      String str6 = (String) entryValue.getKey();
      // Drops keys starting with PROOT_ and the exact key LD_LIBRARY_PATH; other entries keep
      // their order.
      if (!StringUtils.startsWith(str6, "PROOT_", false) && !str6.equals("LD_LIBRARY_PATH")) {
        linkedHashMap.put(entryValue.getKey(), entryValue.getValue());
      }
    }
    return new Plan(args, linkedHashMap, rootfs.concat("/root"), v);
  }
}
