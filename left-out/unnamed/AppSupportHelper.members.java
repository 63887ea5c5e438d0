// A method of AppSupportHelper (a merged helper class) that nothing in the app calls: it wires the
// datatransport runtime, which is not in the tree; kept verbatim, out of the build (see README).
    /**
     * Builds the provider graph. It throws IllegalStateException when no context is set.
     */
    public final ResourceHolder buildComponent() {
        Context context = this.context;
        if (context == null) {
            throw new IllegalStateException(Context.class.getCanonicalName() + " must be set");
        }
        ResourceHolder obj = new ResourceHolder();

        obj.staticProvider = ProviderCache.of(DefaultFactory.INSTANCE);

        ConstantFactory constantFactory = new ConstantFactory(3, context);
        // This must be assigned before the reads of obj.contextFactory below, which take it back
        // from the holder.
        obj.contextFactory = constantFactory;

        ClockWrapper clockWrapper = new ClockWrapper(3, constantFactory);

        obj.combinedProvider = ProviderCache.of(new CameraProviderFactory(constantFactory, clockWrapper, 20));

        ConstantFactory contextFactory = obj.contextFactory;
        PluginBridge pluginBridge = new PluginBridge(12, contextFactory);

        ValueProvider wrappedProvider = ProviderCache.of(new PluginBridge(10, pluginBridge));
        obj.wrappedProvider = wrappedProvider;

        SimpleFactory simpleFactory = new SimpleFactory(13);

        ConstantFactory contextFactory2 = obj.contextFactory;
        CompositeFactory compositeFactory = new CompositeFactory(contextFactory2, wrappedProvider, simpleFactory, 20, false);

        ValueProvider staticProvider = obj.staticProvider;
        ValueProvider combinedProvider = obj.combinedProvider;
        ProviderBundle bundle = new ProviderBundle();
        bundle.staticProvider = staticProvider;
        bundle.combinedProvider = combinedProvider;
        bundle.compositeFactory = compositeFactory;
        bundle.wrappedProvider = wrappedProvider;
        // Both slots get the same wrappedProvider instance, which is also passed twice to each
        // factory below.
        bundle.secondWrappedProvider = wrappedProvider;

        ConfigHolder configHolder = new ConfigHolder(contextFactory2, combinedProvider, wrappedProvider, compositeFactory, staticProvider, wrappedProvider);

        DependencyFactory dependencyFactory = new DependencyFactory(staticProvider, wrappedProvider, compositeFactory, wrappedProvider, 29, false);

        obj.mainProvider = ProviderCache.of(new SwitchingFactory(bundle, configHolder, dependencyFactory, 3));

        return obj;
    }

