/*
 * Converts between maps and Bundles for self-update calls. updateBundle copies entries into a
 * Bundle, and updateReceipt reads a receipt back out of one.
 */
package io.github.taldafen.dsh_app.update.privileged;

import android.os.Bundle;

import java.util.Iterator;
import java.util.Map;


public final class SelfUpdateInstallerServiceKt {
	public static final Bundle updateBundle(Map<String, ?> map) {
		Bundle result = new Bundle();
		Iterator iterator = map.entrySet().iterator();

		while (iterator.hasNext()) {
			Map.Entry entry = (Map.Entry) iterator.next();
			String key = (String) entry.getKey();
			Object value = entry.getValue();
			// Null is stored as a null string. Only Boolean, Integer, Long and String values are
			// accepted, so a Double, for example, reports invalidArguments.
			if (value == null) result.putString(key, null);
			else if (value instanceof Boolean) result.putBoolean(key, (Boolean) value);
			else if (value instanceof Integer) result.putInt(key, (Integer) value);
			else if (value instanceof Long) result.putLong(key, (Long) value);
			else {
				if (!(value instanceof String)) {
					SelfUpdatePolicy.INSTANCE.fail("invalidArguments");
					return null;
				}

				result.putString(key, (String) value);
			}
		}

		return result;
	}

	public static final SelfUpdateReceipt updateReceipt(Bundle bundle) {
		String status = bundle.getString("status");
		if (status == null) status = "unknown";

		// A missing status becomes unknown, a missing errorCode stays null, and absent flags read
		// as false.
		return new SelfUpdateReceipt(status, bundle.getString("errorCode"), bundle.getBoolean("submitted"), bundle.getBoolean("outcomeUnknown"));
	}
}
