package unnamed;

import java.util.Collection;

/** What a node shows: its text and its state descriptions (checked, selected, ...). */
public final class NodeInfoData {
    public final String text;
    public final Collection state;

    public NodeInfoData(String text, Collection state) {
        state.getClass();
        this.text = text;
        this.state = state;
    }
}
