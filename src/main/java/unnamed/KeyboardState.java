package unnamed;

import java.util.ArrayList;
import java.util.LinkedHashMap;

public final class KeyboardState {
  public final Object targetKey;
  public final Object callback;
  public final Object keyboardShown;
  public final Object pressedKeys;
  public boolean attached;
  public boolean busy;
  public boolean dirty;
  public Cloneable keys;

  public KeyboardState(String targetKey, ArrayList keys, ScreenRect callback, Boolean isKeyDown, boolean attached, boolean busy, ArrayList pressedKeys) {
    keys.getClass();
    callback.getClass();
    
    this.targetKey = targetKey;
    this.callback = callback;
    this.keyboardShown = isKeyDown;
    this.attached = attached;
    this.busy = busy;
    this.pressedKeys = pressedKeys;
    this.dirty = !Preconditions.copy(keys).isEmpty();
    
    ArrayList<KeyInfo> keyInfos = new ArrayList<>(CollectionUtils2.capacityFor(keys));
    int size = keys.size();
    int index = 0;
    while (index < size) {
      Object obj = keys.get(index++);
      WindowEntry key = (WindowEntry) obj;
      keyInfos.add(new KeyInfo(key.code, key.label, key.text, key.down, key.extra));
    }
    this.keys = keyInfos;
  }

  public String describeChange(KeyboardState newState) {
    Boolean oldIsDown = (Boolean) this.keyboardShown;
    Boolean newIsDown = (Boolean) newState.keyboardShown;
    String key = (String) this.targetKey;
    if (key != null && key.equals((String) newState.targetKey)) {
      ArrayList<KeyInfo> oldKeys = (ArrayList<KeyInfo>) this.keys;
      ArrayList<KeyValue> oldPairs = new ArrayList<>(CollectionUtils2.capacityFor(oldKeys));
      int size = oldKeys.size();
      int index = 0;
      while (index < size) {
        Object obj = oldKeys.get(index++);
        KeyInfo event = (KeyInfo) obj;
        KeyValue pair = new KeyValue(event.code, event.text);
        oldPairs.add(pair);
      }
      
      ArrayList<KeyInfo> newKeys = (ArrayList<KeyInfo>) newState.keys;
      ArrayList<KeyValue> newPairs = new ArrayList<>(CollectionUtils2.capacityFor(newKeys));
      size = newKeys.size();
      index = 0;
      while (index < size) {
        Object obj = newKeys.get(index++);
        KeyInfo event = (KeyInfo) obj;
        KeyValue pair = new KeyValue(event.code, event.text);
        newPairs.add(pair);
      }
      
      if (oldPairs.equals(newPairs)) {
        if (Objects2.equal(newIsDown, Boolean.TRUE) && Objects2.equal(oldIsDown, Boolean.FALSE)) {
          return "键盘已收起。";
        }
        if (Objects2.equal(newIsDown, Boolean.FALSE) && Objects2.equal(oldIsDown, Boolean.TRUE)) {
          return "键盘已弹出。";
        }
      }
    }
    return null;
  }

  public void attach() {
    LifecycleOwner lifecycleOwner = (StateRegistryOwner) targetKey;
    if (lifecycleOwner.getLifecycle().state == LifecycleState.INITIALIZED) {
      if (!attached) {
        ((PauseCheck) callback).invoke();
        lifecycleOwner.getLifecycle().addObserver(new RestoreObserver(this));
        attached = true;
        return;
      }
      ErrorLogger.error("SavedStateRegistry was already attached.");
      return;
    }
    ErrorLogger.error("Restarter must be created only during owner's initialization stage");
  }

  public boolean isSameState(KeyboardState newState) {
    if (!attached && !newState.attached && !busy && !newState.busy && !dirty && !newState.dirty) {
      Boolean shown = (Boolean) keyboardShown;
      if (shown != null && shown.equals((Boolean) newState.keyboardShown) && isSameKeys(newState)
          && ((ArrayList) pressedKeys).equals((ArrayList) newState.pressedKeys)) {
        return true;
      }
    }
    return false;
  }

  public boolean isSameKeys(KeyboardState newState) {
    ArrayList<KeyInfo> oldKeys = (ArrayList<KeyInfo>) this.keys;
    newState.getClass();
    String key = (String) this.targetKey;
    return key != null && key.equals((String) newState.targetKey) && !oldKeys.isEmpty()
        && oldKeys.equals((ArrayList) newState.keys)
        && Objects2.equal((ScreenRect) callback, (ScreenRect) newState.callback);
  }

  public KeyboardState(StateRegistryOwner owner, PauseCheck callback) {
    this.targetKey = owner;
    this.callback = callback;
    this.keyboardShown = new AppUtils();
    this.pressedKeys = new LinkedHashMap<>();
    this.dirty = true;
  }
}
