// Cases of MultiStepFunction (a merged class: each case was one small class) that no constructor in the app
// builds and whose types are gone from the tree; kept here, out of the build (see README).
            case 0:
                return RootStarter.handleProcessEvent((RootStarter) this.first, (RootProcess) this.second, (String) obj);
            case 4:
                HashMap hashMap = (HashMap) this.first;
                CameraSelector cameraSelector = (CameraSelector) this.second;
                CameraFeatureType key = (CameraFeatureType) obj;
                key.getClass();
                FeatureEntry featureEntry = (FeatureEntry) hashMap.get(key);
                Object feature = null;
                // A feature type with no entry in the map logs an error and yields null instead of
                // a feature.
                if (featureEntry != null) {
                    feature = key.create(cameraSelector, featureEntry.provider, featureEntry.config);
                    feature.getClass();
                } else {
                    Logger3.error("Required value was null.");
                }
                return feature;
