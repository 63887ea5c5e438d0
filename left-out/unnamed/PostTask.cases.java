// Cases of PostTask (a merged class: each case was one small class) that no constructor in the app
// builds and whose types are gone from the tree; kept here, out of the build (see README).
            case 5:
                Function1 callback = (Function1) this.first;
                ControlHub controlHub = (ControlHub) this.second;
                callback.invoke(controlHub.mapper.encode((Map) this.third));
                break;
            case 13:
                PartialConsumptionHandler partialConsumptionHandler = (PartialConsumptionHandler) this.first;
                partialConsumptionHandler.linkOutputEdge((Disposable) this.second, (Map.Entry) this.third);
                break;
