package unnamed;

/**
 * Kind 15: a companion voice plug-in's idle task; once no utterance is pending, the speech audio
 * focus is given back.
 */
public final class RunnableTask implements Runnable {
    public final int kind;
    public final Object target;

    public RunnableTask(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void run() {
        CompanionVoicePlugin plugin = (CompanionVoicePlugin) this.target;
        if (plugin.pendingUtterances.isEmpty()) {
            plugin.abandonAudioFocus();
        }
    }
}
