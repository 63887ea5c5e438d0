// Cases of PhoneControllerTask (a merged class: each case was one small class) that no constructor in the app
// builds and whose types are gone from the tree; kept here, out of the build (see README).
                case 4:
                    this.controller.updateReceiver();
                    this.controller.publishStatus();
                    return Unit.INSTANCE;
                case 5:
                    return this.controller.selfCheckPrefs.getString("tasks", null);
                case 7:
                    return new PromptRequest(new PhoneControllerTask(this.controller, 16), new DispatchFunction(3)).load();
                case 8:
                    return this.controller.policies.value;
                case 11:
                    return new RemoteHandoffChannel(this.controller.handoffTransport, this.controller.handoffSession, this.controller.handoffListener);
