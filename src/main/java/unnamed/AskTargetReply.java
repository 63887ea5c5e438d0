package unnamed;

import java.util.List;
import java.util.Map;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * Dart's answer to "askTarget": where an ask from the open bar would go (the current chat and a
 * fresh one), a problem to show instead, the voice input's state, the offer id and recent chats.
 * Kept only while the bar and its serial are still current.
 */
public final class AskTargetReply implements Function1<Object, Unit> {
    public final long serial;
    public final ChatInputBar bar;
    public final boolean forCompanion;
    public final IntRect anchor;

    public AskTargetReply(long serial, ChatInputBar bar, boolean forCompanion, IntRect anchor) {
        this.serial = serial;
        this.bar = bar;
        this.forCompanion = forCompanion;
        this.anchor = anchor;
    }

    @Override
    public final Unit invoke(Object reply) {
        if (serial != PetOverlayController.askSerial || PetOverlayController.askBar != bar || !(reply instanceof Map)) {
            return Unit.INSTANCE;
        }
        Map map = (Map) reply;
        Object offer = map.get("offer");
        Object recent = map.get("recent");
        PetOverlayController.askBarRequest = new AskTarget2(AskTarget.from(map.get("current")), AskTarget.from(map.get("fresh")),
                PhoneFields.asString(map.get("problem")), PhoneFields.asString(map.get("voice")),
                offer instanceof Number ? Long.valueOf(((Number) offer).longValue()) : null,
                recent instanceof List ? (List) recent : CollectionUtils.EMPTY);
        PetOverlayController.applyAskTarget(bar);
        return Unit.INSTANCE;
    }
}
