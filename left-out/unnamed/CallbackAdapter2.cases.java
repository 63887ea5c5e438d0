// Cases of CallbackAdapter2 (a merged class: each case was one small class) that no constructor in the app
// builds and whose types are gone from the tree; kept here, out of the build (see README).
            case 0:
                AtomicFile it = (AtomicFile) obj;
                // Only this branch returns the callback's own result. The other branches return
                // Unit.
                return mapper.invoke(AtomicFileMapper.read(it));
            case 1:
                stateValue = (StateValue) obj;
                Float f3 = stateValue.linearZoom;
                // A stored linearZoom wins. Otherwise the value is derived from the zoom ratio and
                // its range.
                if (f3 != null) {
                    f = f3;
                } else {
                    float f4 = stateValue.zoomRatio;
                    float f5 = stateValue.minZoomRatio;
                    float f6 = stateValue.maxZoomRatio;
                    // An empty range or a zero ratio yields 0, which keeps the divisions below
                    // away from zero.
                    if (!FloatComparison.isNearZero(f5 - f6) && !FloatComparison.isNearZero(f4)) {
                        if (FloatComparison.isNearZero(f4 - f6)) {
                            f2 = 1.0f;
                        } else if (FloatComparison.isNearZero(f4 - f5)) {
                            f2 = 0.0f;
                        } else {
                            float f7 = 1.0f / f5;
                            // Interpolates on reciprocals. With min 1, max 4 and ratio 2, this
                            // gives (1 - 0.5) / (1 - 0.25) ≈ 0.667, which is then clamped to [0,
                            // 1].
                            f2 = (f7 - (1.0f / f4)) / (f7 - (1.0f / f6));
                            if (f2 < 0.0f) {
                                f2 = 0.0f;
                            } else if (f2 > 1.0f) {
                                f2 = 1.0f;
                            }
                        }
                    } else {
                        f2 = 0.0f;
                    }
                    f = f2;
                }
                mapper.invoke(Double.valueOf(f));
                return Unit.INSTANCE;
            case 2:
                List<? extends Barcode> it2 = (List) obj;
                List<? extends Barcode> it3 = it2;
                // Presizes the list from the input's size.
                ArrayList list = new ArrayList(CollectionUtils2.sizeOrDefault((Iterable) it3));
                for (Barcode barcode : it3) {
                    list.add(BarcodeMapper.map(barcode));
                }
                mapper.invoke(list);
                return Unit.INSTANCE;
