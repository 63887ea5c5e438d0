/*
 * Object graph for the phone side: it holds host services and an environment and creates one
 * provider per numbered binding from 0 to 23, each given this component so it can reach the
 * others. Bindings 7 and 18 are wrapped in LazyValue3 holders that start UNSET with a KeyGroup
 * initializer, and binding 4 is kept as a bare KeyGroup. getContext reads the Android Context from
 * the host services.
 */
package unnamed;

import android.content.Context;

public final class PhoneComponent {

    public final PhoneComponent self;
    public final TaggedHolder hostServices;
    public final NibbleReader environment;
    public final ComponentProvider provider1;
    public final ComponentProvider provider0;
    public final ComponentProvider provider5;
    public final ComponentProvider lazy7;
    public final ComponentProvider provider8;
    public final ComponentProvider provider9;
    public final ComponentProvider provider10;
    public final ComponentProvider provider6;
    public final ComponentProvider provider12;
    public final ComponentProvider provider13;
    public final ComponentProvider provider11;
    public final ComponentProvider provider17;
    public final ComponentProvider provider16;
    public final ComponentProvider lazy18;
    public final ComponentProvider provider19;
    public final ComponentProvider provider15;
    public final ComponentProvider provider20;
    public final ComponentProvider provider14;
    public final KeyGroup keyGroup4;
    public final ComponentProvider provider3;
    public final ComponentProvider provider2;
    public final ComponentProvider provider21;
    public final ComponentProvider provider22;
    public final ComponentProvider provider23;

    public PhoneComponent(TaggedHolder hostServices, NibbleReader environment) {
        Object unset = LazyValue3.UNSET;

        // this is handed to every provider before the constructor finishes; a provider that read
        // these fields during construction would see later ones still null, so they must only be
        // used after construction.
        this.self = this;
        this.hostServices = hostServices;
        this.environment = environment;
        this.provider1 = IdGenerator.createProvider(this, 1);
        this.provider0 = IdGenerator.createProvider(this, 0);
        this.provider5 = IdGenerator.createProvider(this, 5);
        // The initializer carries index 7, the number createProvider would otherwise get, and the
        // holder's value starts at the shared UNSET marker.
        KeyGroup initializer7 = new KeyGroup(7, this);
        LazyValue3 lazyValue7 = new LazyValue3();
        lazyValue7.value = unset;
        lazyValue7.initializer = initializer7;
        this.lazy7 = lazyValue7;
        this.provider8 = IdGenerator.createProvider(this, 8);
        this.provider9 = IdGenerator.createProvider(this, 9);
        this.provider10 = IdGenerator.createProvider(this, 10);
        this.provider6 = IdGenerator.createProvider(this, 6);
        this.provider12 = IdGenerator.createProvider(this, 12);
        this.provider13 = IdGenerator.createProvider(this, 13);
        this.provider11 = IdGenerator.createProvider(this, 11);
        this.provider17 = IdGenerator.createProvider(this, 17);
        this.provider16 = IdGenerator.createProvider(this, 16);
        KeyGroup initializer18 = new KeyGroup(18, this);
        LazyValue3 lazyValue18 = new LazyValue3();
        lazyValue18.value = unset;
        lazyValue18.initializer = initializer18;
        this.lazy18 = lazyValue18;
        this.provider19 = IdGenerator.createProvider(this, 19);
        this.provider15 = IdGenerator.createProvider(this, 15);
        this.provider20 = IdGenerator.createProvider(this, 20);
        this.provider14 = IdGenerator.createProvider(this, 14);
        // Index 4 is stored as a KeyGroup itself rather than through createProvider.
        this.keyGroup4 = new KeyGroup(4, this);
        this.provider3 = IdGenerator.createProvider(this, 3);
        this.provider2 = IdGenerator.createProvider(this, 2);
        this.provider21 = IdGenerator.createProvider(this, 21);
        this.provider22 = IdGenerator.createProvider(this, 22);
        this.provider23 = IdGenerator.createProvider(this, 23);
    }

    public final Context getContext() {
        // hostServices.value must hold a HostServices, or the cast throws ClassCastException;
        // requireNonNull then rejects a null context.
        Context context = ((HostServices) hostServices.value).context;
        Checks.requireNonNull(context);
        return context;
    }
}
