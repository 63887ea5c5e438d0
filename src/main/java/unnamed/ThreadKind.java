/*
 * Three thread kinds, CAMERA, SCOPE and THREAD, also held in an entry list.
 */
package unnamed;

public enum ThreadKind {

  CAMERA,

  SCOPE,

  THREAD;

  private static final EntryList $ENTRIES =
      new ArrayEntryList(ThreadKind.values());
}
