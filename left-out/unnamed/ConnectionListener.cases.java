// Cases of ConnectionListener (a merged class: each case was one small class) that no constructor in the app
// builds and whose types are gone from the tree; kept here, out of the build (see README).
            case 3:
                final List list = (List) obj;
                list.getClass();
                MessageChannelHandler messageChannelHandler = (MessageChannelHandler) this.receiver;
                messageChannelHandler.getClass();
                // A cancel message does not stop the loop, so later pairs in the same batch are
                // still launched. Other message types are ignored.
                for (ChannelMessage channelMessage : (List<ChannelMessage>) list) {
                    if (channelMessage instanceof AbstractListenerBase) {
                        messageChannelHandler.cancel(null);
                    } else if (channelMessage instanceof DualSourcePair) {
                        kotlinx.coroutines.BuildersKt.async(messageChannelHandler.scope, kotlin.coroutines.EmptyCoroutineContext.INSTANCE, kotlinx.coroutines.CoroutineStart.UNDISPATCHED, new LaunchBlock((DualSourcePair) channelMessage, null, 6));
                    }
                }
                return Unit.INSTANCE;
            case 11:
                final MapKeyedValue mapKeyedValue = (MapKeyedValue) obj;
                mapKeyedValue.getClass();
                PhoneControl phoneControl = (PhoneControl) this.receiver;
                // The clock is read when this runs.
                return new SessionTimestamp(mapKeyedValue, phoneControl, phoneControl.clock.now(), 2);
            case 18:
                final CallbackRef callbackRef = (CallbackRef) obj;
                ((AtomicReference) this.receiver).set(callbackRef);
                return Unit.INSTANCE;
