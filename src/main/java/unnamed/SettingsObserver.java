/*
 * ContentObserver that, on any change notification, builds a fresh probe event from its owner's
 * context, key and holder and passes it to the owner's update method.
 */
package unnamed;

import android.content.ContentResolver;
import android.content.Context;
import android.database.ContentObserver;
import android.net.Uri;
import android.os.Handler;

public final class SettingsObserver extends ContentObserver {
    public final ProbeHandler owner;
    public final ContentResolver resolver;
    public final Uri uri;

    public SettingsObserver(ProbeHandler owner, Handler handler, ContentResolver resolver, Uri uri) {
        super(handler);
        this.owner = owner;
        this.resolver = resolver;
        this.uri = uri;
    }

    @Override
    public final void onChange(boolean selfChange) {
        ProbeHandler owner = this.owner;
        owner.update(ProbeEventFactory.create((Context) owner.context, (IntKey) owner.key, (TaggedHolder) owner.holder));
    }
}
