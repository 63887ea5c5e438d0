/*
 * Answers incoming channel messages with one operation per handler instance, chosen by kind. Kind
 * 0 reads a Long from the message list and attaches a new Channel built on the shared ChannelHost
 * to the host's ChannelService. Kinds 1 to 4, and any other value, read a Channel and a Boolean
 * and store the Boolean in one of five flag fields on that Channel. A completed call sends one
 * reply list: either the success list from ListFactory.single(null) or a three-item error list
 * built from the caught Throwable.
 */
package unnamed;

import android.util.Log;

import java.util.List;

/**
 * Holds no mutable state of its own; each message only reads kind and state.
 */
public final class CallBridge implements BasicMessageChannel.MessageHandler {
    /**
     * Selects the operation: 0 attaches, 1 to 4 set firstFlag to fourthFlag, and every other value
     * sets fifthFlag.
     */
    public final int kind;
    /**
     * Host whose task.service receives the attach call in kind 0; the flag kinds only null-check
     * it.
     */
    public final ChannelHost state;

    public CallBridge(ChannelHost channelHost, int i) {
        this.kind = i;
        this.state = channelHost;
    }

    /**
     * The argument unpacking (getClass null checks, list reads and casts) runs before each try, so
     * a null, short or mistyped message throws out of onMessage and no reply is sent; only
     * failures inside the try become error replies.
     */
    @Override
    public final void onMessage(Object message, BasicMessageChannel.Reply reply) {
        List list;
        ChannelHost channelHost = this.state;
        switch (this.kind) {
            // Example: message [42L] calls attach(42, new Channel(state)) and, if that returns
            // normally, replies with the success list; an Integer in place of the Long fails the
            // cast outside the try.
            case 0: {
                message.getClass();
                Object obj = ((List) message).get(0);
                obj.getClass();
                long longValue = (Long) obj;
                try {
                    ((ChannelService) channelHost.task.service).attach(longValue, new Channel(channelHost));
                    list = ListFactory.single(null);
                } catch (Throwable th) {
                    // Error replies carry code, message and details.
                    if (th instanceof ChannelError) {
                        ChannelError error = (ChannelError) th;
                        list = ListFactory.of(new Object[]{error.code, error.errorMessage, error.details});
                    } else {
                        // For any other Throwable the reply is [simple class name, toString(),
                        // Cause/Stacktrace text joined by Failures.concatFour]; e.g.
                        // IllegalStateException("x") gives "IllegalStateException" and
                        // "java.lang.IllegalStateException: x" as the first two items.
                        list = ListFactory.of(new String[]{th.getClass().getSimpleName(), th.toString(),
                                Failures.concatFour("Cause: ", th.getCause(), ", Stacktrace: ", Log.getStackTraceString(th))});
                    }
                }
                break;
            }
            // The flag kinds share one shape: message[0] is the Channel to change and message[1]
            // the Boolean to store on it.
            case 1: {
                message.getClass();
                Object obj2 = ((List) message).get(0);
                obj2.getClass();
                Channel channel = (Channel) obj2;
                Object obj3 = ((List) message).get(1);
                obj3.getClass();
                boolean booleanValue = ((Boolean) obj3).booleanValue();
                try {
                    // A null host throws here, inside the try, so it comes back as an error reply
                    // naming NullPointerException instead of escaping.
                    channelHost.getClass();
                    channel.firstFlag = booleanValue;
                    list = ListFactory.single(null);
                } catch (Throwable th2) {
                    if (th2 instanceof ChannelError) {
                        ChannelError error = (ChannelError) th2;
                        list = ListFactory.of(new Object[]{error.code, error.errorMessage, error.details});
                    } else {
                        list = ListFactory.of(new String[]{th2.getClass().getSimpleName(), th2.toString(),
                                Failures.concatFour("Cause: ", th2.getCause(), ", Stacktrace: ", Log.getStackTraceString(th2))});
                    }
                }
                break;
            }
            case 2: {
                message.getClass();
                Object obj4 = ((List) message).get(0);
                obj4.getClass();
                Channel channel = (Channel) obj4;
                Object obj5 = ((List) message).get(1);
                obj5.getClass();
                boolean booleanValue2 = ((Boolean) obj5).booleanValue();
                try {
                    channelHost.getClass();
                    channel.secondFlag = booleanValue2;
                    list = ListFactory.single(null);
                } catch (Throwable th3) {
                    if (th3 instanceof ChannelError) {
                        ChannelError error = (ChannelError) th3;
                        list = ListFactory.of(new Object[]{error.code, error.errorMessage, error.details});
                    } else {
                        list = ListFactory.of(new String[]{th3.getClass().getSimpleName(), th3.toString(),
                                Failures.concatFour("Cause: ", th3.getCause(), ", Stacktrace: ", Log.getStackTraceString(th3))});
                    }
                }
                break;
            }
            case 3: {
                message.getClass();
                Object obj6 = ((List) message).get(0);
                obj6.getClass();
                Channel channel = (Channel) obj6;
                Object obj7 = ((List) message).get(1);
                obj7.getClass();
                boolean booleanValue3 = ((Boolean) obj7).booleanValue();
                try {
                    channelHost.getClass();
                    channel.thirdFlag = booleanValue3;
                    list = ListFactory.single(null);
                } catch (Throwable th4) {
                    if (th4 instanceof ChannelError) {
                        ChannelError error = (ChannelError) th4;
                        list = ListFactory.of(new Object[]{error.code, error.errorMessage, error.details});
                    } else {
                        list = ListFactory.of(new String[]{th4.getClass().getSimpleName(), th4.toString(),
                                Failures.concatFour("Cause: ", th4.getCause(), ", Stacktrace: ", Log.getStackTraceString(th4))});
                    }
                }
                break;
            }
            case 4: {
                message.getClass();
                Object obj8 = ((List) message).get(0);
                obj8.getClass();
                Channel channel = (Channel) obj8;
                Object obj9 = ((List) message).get(1);
                obj9.getClass();
                boolean booleanValue4 = ((Boolean) obj9).booleanValue();
                try {
                    channelHost.getClass();
                    channel.fourthFlag = booleanValue4;
                    list = ListFactory.single(null);
                } catch (Throwable th5) {
                    if (th5 instanceof ChannelError) {
                        ChannelError error = (ChannelError) th5;
                        list = ListFactory.of(new Object[]{error.code, error.errorMessage, error.details});
                    } else {
                        list = ListFactory.of(new String[]{th5.getClass().getSimpleName(), th5.toString(),
                                Failures.concatFour("Cause: ", th5.getCause(), ", Stacktrace: ", Log.getStackTraceString(th5))});
                    }
                }
                break;
            }
            // Any kind outside 0 to 4, negative ones included, lands here and writes fifthFlag.
            default: {
                message.getClass();
                Object obj10 = ((List) message).get(0);
                obj10.getClass();
                Channel channel = (Channel) obj10;
                Object obj11 = ((List) message).get(1);
                obj11.getClass();
                boolean booleanValue5 = ((Boolean) obj11).booleanValue();
                try {
                    channelHost.getClass();
                    channel.fifthFlag = booleanValue5;
                    list = ListFactory.single(null);
                } catch (Throwable th6) {
                    if (th6 instanceof ChannelError) {
                        ChannelError error = (ChannelError) th6;
                        list = ListFactory.of(new Object[]{error.code, error.errorMessage, error.details});
                    } else {
                        list = ListFactory.of(new String[]{th6.getClass().getSimpleName(), th6.toString(),
                                Failures.concatFour("Cause: ", th6.getCause(), ", Stacktrace: ", Log.getStackTraceString(th6))});
                    }
                }
                break;
            }
        }
        // Both the success and the error path assign list before break, so it is always set when
        // the reply is sent.
        reply.reply(list);
    }
}
