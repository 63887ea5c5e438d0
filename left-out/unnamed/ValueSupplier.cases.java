// Cases of ValueSupplier (a merged class: each case was one small class) that no constructor in the app
// builds and whose types are gone from the tree; kept here, out of the build (see README).
            case 0:
                return ShizukuStarter.create();
