// Cases of CameraCaptureHelper (a merged class: each case was one small class) that no constructor in the app
// builds and whose types are gone from the tree; kept here, out of the build (see README).
            case 17:
                this.first = PrimaryDefault.INSTANCE;
                this.second = SecondaryDefault.INSTANCE;
                return;
            case 21: {
                ProviderHolder holder = new ProviderHolder(4);
                this.first = context.getApplicationContext();
                this.second = holder;
                return;
            }
